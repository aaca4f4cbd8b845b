/*
 * Shows an array of titles as cards and lets the user pick one of them. The card at
 * selectedPosition gets the window background colour with colorPrimaryDark text, while the others
 * get colorPrimary with titleTextColor text. Tapping another card, when the context is a
 * MainActivity and selectable is still true, stores that position, clears selectable, passes the
 * title to typeListener.showMessage and rebinds every row so the colours follow the new pick.
 * selectedPosition is not set in the constructor, so it starts at 0 and the first card starts as
 * the selected one.
 */
package app.calendar;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.note.callback.NoteView;

import com.telberia.MainActivity;
import com.telberia.R;

import kotlin.jvm.internal.Intrinsics;

public final class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String[] titles;
    /**
     * Index into titles of the highlighted card; starts at 0.
     */
    public int selectedPosition;
    public final Context context;
    /**
     * Set true in the constructor and cleared after the first pick, so taps are ignored while it
     * stays false.
     */
    public boolean selectable;
    /**
     * Receives the chosen title through showMessage.
     */
    public final NoteView typeListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            throw null;
        } else if (holder instanceof TaskListAdapter.TaskViewHolder) {
            ((TaskViewHolder) holder).titleText.setText(this.titles[position]);
            // The colours are set in both branches because a recycled holder keeps whatever
            // colours its previous row had.
            if (position == this.selectedPosition) {
                TypedValue backgroundValue = new TypedValue();
                this.context.getTheme().resolveAttribute(android.R.attr.windowBackground, backgroundValue, true);
                // only color values (types 28..31) are applied
                boolean isColor = backgroundValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && backgroundValue.type <= TypedValue.TYPE_LAST_COLOR_INT;
                // When windowBackground resolves to something other than a colour, such as a
                // drawable, the card keeps its previous background.
                if (isColor) {
                    ((TaskViewHolder) holder).cardView.setCardBackgroundColor(backgroundValue.data);
                }

                TypedValue textColorValue = new TypedValue();
                this.context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, textColorValue, true);
                isColor = textColorValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && textColorValue.type <= TypedValue.TYPE_LAST_COLOR_INT;
                if (isColor) {
                    ((TaskViewHolder) holder).titleText.setTextColor(textColorValue.data);
                }

                ((TaskViewHolder) holder).cardView.setOnClickListener(EmptyClickListener.INSTANCE);
            } else {
                TypedValue backgroundValue = new TypedValue();
                this.context.getTheme().resolveAttribute(android.R.attr.colorPrimary, backgroundValue, true);
                boolean isColor = backgroundValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && backgroundValue.type <= TypedValue.TYPE_LAST_COLOR_INT;
                if (isColor) {
                    ((TaskViewHolder) holder).cardView.setCardBackgroundColor(backgroundValue.data);
                }

                TypedValue textColorValue = new TypedValue();
                this.context.getTheme().resolveAttribute(R.attr.titleTextColor, textColorValue, true);
                isColor = textColorValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && textColorValue.type <= TypedValue.TYPE_LAST_COLOR_INT;
                if (isColor) {
                    ((TaskViewHolder) holder).titleText.setTextColor(textColorValue.data);
                }

                ((TaskViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(android.view.View it) {
                        // Only one pick counts: selectable is cleared at once, so further taps do
                        // nothing.
                        if (context instanceof MainActivity && selectable) {
                            selectedPosition = position;
                            selectable = false;
                            // The title is read after selectedPosition is updated, so it is the
                            // tapped card's title.
                            typeListener.showMessage(titles[selectedPosition]);
                            TaskListAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        } else {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_unit_view, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(root, "root");
            return new TaskViewHolder(root);
        }
    }

    @Override
    public int getItemCount() {
        // One card per title, with no footer row.
        return this.titles.length;
    }

    /**
     * The title array is kept as given rather than copied, so later changes to it show up on the
     * next bind.
     */
    public TaskListAdapter(Context context, String[] arrayList, NoteView typeListener) {
        super();
        if (arrayList == null) {
            Intrinsics.checkNotNullParameter(arrayList, "arrayList");
            throw null;
        } else {
            this.context = context;
            this.titles = arrayList;
            this.selectable = true;
            this.typeListener = typeListener;
        }
    }

    /**
     * Holds the title label and the clickable card of one row layout.
     */
    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final CardView cardView;

        public TaskViewHolder(final View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.title_text);
            Intrinsics.checkExpressionValueIsNotNull(this.titleText, "itemView.findViewById(R.id.title_text)");
            this.cardView = itemView.findViewById(R.id.card_click);
            Intrinsics.checkExpressionValueIsNotNull(this.cardView, "itemView.findViewById(R.id.card_click)");
        }
    }

    public static final class EmptyClickListener implements View.OnClickListener {
        /**
         * One shared instance serves every selected card.
         */
        public static final TaskListAdapter.EmptyClickListener INSTANCE = new TaskListAdapter.EmptyClickListener();

        @Override
        public final void onClick(android.view.View it) {
        }
    }
}
