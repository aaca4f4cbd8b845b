/*
 * Presents seven tag cards in a dialog and reports the chosen tag's text through the ProgressView
 * passed to the constructor. onCreateView inflates the layout, finds cards tag_view1 to tag_view7
 * and gives each a TagClickListener holding an index from 0 to 6 plus the dialog itself. On a tap
 * the listener looks up the matching text view tag_text1 to tag_text7 in the dialog's view, hands
 * its text to callback.showProgress, then dismisses the dialog. Card ids and text ids must stay
 * paired index by index, since the listener chooses the text view by index alone.
 */
package app.colorpicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.note.callback.ProgressView;

import com.telberia.R;

public final class TagAddDialog extends DialogFragment {
    public CardView cardView1;
    public CardView cardView2;
    public CardView cardView3;
    public CardView cardView4;
    public CardView cardView5;
    public CardView cardView6;
    public CardView cardView7;
    /**
     * Receives exactly one tag text per tap on a card; the dialog calls it nowhere else.
     */
    public final ProgressView callback;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tag_add_view_dialog, container);
        this.cardView1 = view.findViewById(R.id.tag_view1);
        this.cardView2 = view.findViewById(R.id.tag_view2);
        this.cardView3 = view.findViewById(R.id.tag_view3);
        this.cardView4 = view.findViewById(R.id.tag_view4);
        this.cardView5 = view.findViewById(R.id.tag_view5);
        this.cardView6 = view.findViewById(R.id.tag_view6);
        this.cardView7 = view.findViewById(R.id.tag_view7);
        // Index i pairs card tag_view(i+1) with text tag_text(i+1); for example, tapping cardView3
        // runs a listener with index 2, which reads tag_text3.
        this.cardView1.setOnClickListener(new TagClickListener(0, this));
        this.cardView2.setOnClickListener(new TagClickListener(1, this));
        this.cardView3.setOnClickListener(new TagClickListener(2, this));
        this.cardView4.setOnClickListener(new TagClickListener(3, this));
        this.cardView5.setOnClickListener(new TagClickListener(4, this));
        this.cardView6.setOnClickListener(new TagClickListener(5, this));
        this.cardView7.setOnClickListener(new TagClickListener(6, this));
        return view;
    }

    /**
     * The callback is fixed at construction and shared by all seven listeners through their owner
     * reference.
     */
    public TagAddDialog(ProgressView callback) {
        super();
        this.callback = callback;
    }

    // Passes the text of the tapped tag card to the callback, then closes the dialog.
    public static final class TagClickListener implements View.OnClickListener {
        /**
         * Expected to be 0 to 6; any other value reaches the default branch when the card is
         * clicked.
         */
        public final int index;
        /**
         * Gives the listener access to the dialog's view, its callback and dismiss.
         */
        public final TagAddDialog owner;

        @Override
        public final void onClick(View view) {
            switch(this.index) {
                case 0:
                    // requireView throws IllegalStateException if the dialog has no view;
                    // showProgress runs before dismiss, so the callback gets the text while the
                    // dialog is still shown.
                    owner.callback.showProgress(((TextView) owner.requireView().findViewById(R.id.tag_text1)).getText().toString());
                    owner.dismiss();
                    break;
                case 1:
                    owner.callback.showProgress(((TextView) owner.requireView().findViewById(R.id.tag_text2)).getText().toString());
                    owner.dismiss();
                    break;
                case 2:
                    owner.callback.showProgress(((TextView) owner.requireView().findViewById(R.id.tag_text3)).getText().toString());
                    owner.dismiss();
                    break;
                case 3:
                    owner.callback.showProgress(((TextView) owner.requireView().findViewById(R.id.tag_text4)).getText().toString());
                    owner.dismiss();
                    break;
                case 4:
                    owner.callback.showProgress(((TextView) owner.requireView().findViewById(R.id.tag_text5)).getText().toString());
                    owner.dismiss();
                    break;
                case 5:
                    owner.callback.showProgress(((TextView) owner.requireView().findViewById(R.id.tag_text6)).getText().toString());
                    owner.dismiss();
                    break;
                case 6:
                    owner.callback.showProgress(((TextView) owner.requireView().findViewById(R.id.tag_text7)).getText().toString());
                    owner.dismiss();
                    break;
                default:
                    // throw null raises a NullPointerException, so an unknown index fails on the
                    // click instead of doing nothing.
                    throw null;
            }

        }

        public TagClickListener(int index, TagAddDialog owner) {
            this.index = index;
            this.owner = owner;
        }
    }
}
