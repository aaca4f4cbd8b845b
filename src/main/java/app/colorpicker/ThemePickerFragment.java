/*
 * Shows a grid of twenty colour swatches in a dialog and reports the tapped one's colour back to
 * the InfoView callback. onCreateView inflates the layout, collects the swatches in a fixed order
 * and then calls applyColorShade, which pairs each swatch with the colour prefix at the same
 * index. The saved "dark_mode" preference picks the "900" or "100" shade. onClick reads the tapped
 * swatch's background colour and label, passes both to the callback and dismisses the dialog.
 */
package app.colorpicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.note.callback.InfoView;

import com.telberia.R;

import kotlin.collections.CollectionsKt;

/**
 *
 * This class sets up the Theme Picker View objects and colors when the View is first loaded and handles
 * clicking on any of the color picker buttons
 *
 */
public final class ThemePickerFragment extends DialogFragment implements View.OnClickListener {
  /**
   * Swatches in grid order: center_color_11 to _14 fill buttons 01 to 04, center_color_21 to _24
   * fill 05 to 08, and so on up to row 5.
   */
  public CardView colorPickBtn01;
  public CardView colorPickBtn02;
  public CardView colorPickBtn03;
  public CardView colorPickBtn04;
  public CardView colorPickBtn05;
  public CardView colorPickBtn06;
  public CardView colorPickBtn07;
  public CardView colorPickBtn08;
  public CardView colorPickBtn09;
  public CardView colorPickBtn10;
  public CardView colorPickBtn11;
  public CardView colorPickBtn12;
  public CardView colorPickBtn13;
  public CardView colorPickBtn14;
  public CardView colorPickBtn15;
  public CardView colorPickBtn16;
  public CardView colorPickBtn17;
  public CardView colorPickBtn18;
  public CardView colorPickBtn19;
  public CardView colorPickBtn20;

  /**
   * Built in onCreateView, so applyColorShade must not run before the view has been created; the
   * index of each entry matches the index in colorPrefixes.
   */
  public java.util.ArrayList<CardView> cardViewList;
  public final InfoView callback;
  /**
   * Twenty prefixes, one per swatch, in the same order as cardViewList; reordering either list
   * changes which colour each grid cell shows.
   */
  public final java.util.List<String> colorPrefixes;

  /**
   * Calls the super and sets callback (InfoView) and color prefixes
   * @param callback the InfoView passed by the activity
   */
  public ThemePickerFragment( final InfoView callback ) {
    super();

    this.callback = callback;

    colorPrefixes = CollectionsKt.listOf( new String[] {
        "plane_", "red_", "pink_", "purple_",
        "deep_purple_", "indigo_", "blue_", "light_blue_",
        "cyan_", "teal_", "green_", "light_green_",
        "lime_", "yellow_", "amber_", "orange_",
        "deep_orange_", "brown_", "grey_", "blue_grey_" }
    );
  }

  /**
   * Sets up the Theme Picker view
   * @param inflater Layout inflater passed from Activity
   * @param container the ViewGroup passed form the activity
   * @param savedInstanceState information of the instance state
   * @return the root view
   */
  @Override
  public View onCreateView(
      final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState
  ) {
    // Every swatch lookup below casts to CardView, so each id in this layout must be a CardView or
    // the cast throws.
    final View root = inflater.inflate( R.layout.theme_picker_view, container );

    View tmp = root.findViewById( R.id.center_color_11 );
    colorPickBtn01 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_12 );
    colorPickBtn02 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_13 );
    colorPickBtn03 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_14 );
    colorPickBtn04 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_21 );
    colorPickBtn05 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_22 );
    colorPickBtn06 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_23 );
    colorPickBtn07 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_24 );
    colorPickBtn08 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_31 );
    colorPickBtn09 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_32 );
    colorPickBtn10 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_33 );
    colorPickBtn11 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_34 );
    colorPickBtn12 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_41 );
    colorPickBtn13 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_42 );
    colorPickBtn14 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_43 );
    colorPickBtn15 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_44 );
    colorPickBtn16 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_51 );
    colorPickBtn17 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_52 );
    colorPickBtn18 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_53 );
    colorPickBtn19 = (CardView) tmp;

    tmp = root.findViewById( R.id.center_color_54 );
    colorPickBtn20 = (CardView) tmp;

    // The list order sets the prefix pairing, so colorPickBtn05 at index 4 gets "deep_purple_".
    cardViewList = CollectionsKt.arrayListOf( new CardView[] {
        colorPickBtn01,
        colorPickBtn02,
        colorPickBtn03,
        colorPickBtn04,
        colorPickBtn05,
        colorPickBtn06,
        colorPickBtn07,
        colorPickBtn08,
        colorPickBtn09,
        colorPickBtn10,
        colorPickBtn11,
        colorPickBtn12,
        colorPickBtn13,
        colorPickBtn14,
        colorPickBtn15,
        colorPickBtn16,
        colorPickBtn17,
        colorPickBtn18,
        colorPickBtn19,
        colorPickBtn20 } );

    // All twenty swatches share this fragment's onClick, which tells them apart only by the
    // clicked view.
    colorPickBtn01.setOnClickListener(this);
    colorPickBtn02.setOnClickListener(this);
    colorPickBtn03.setOnClickListener(this);
    colorPickBtn04.setOnClickListener(this);
    colorPickBtn05.setOnClickListener(this);
    colorPickBtn06.setOnClickListener(this);
    colorPickBtn07.setOnClickListener(this);
    colorPickBtn08.setOnClickListener(this);
    colorPickBtn09.setOnClickListener(this);
    colorPickBtn10.setOnClickListener(this);
    colorPickBtn11.setOnClickListener(this);
    colorPickBtn12.setOnClickListener(this);
    colorPickBtn13.setOnClickListener(this);
    colorPickBtn14.setOnClickListener(this);
    colorPickBtn15.setOnClickListener(this);
    colorPickBtn16.setOnClickListener(this);
    colorPickBtn17.setOnClickListener(this);
    colorPickBtn18.setOnClickListener(this);
    colorPickBtn19.setOnClickListener(this);
    colorPickBtn20.setOnClickListener(this);

    // check which shade the color pickers should apply
    final SharedPreferences appPrefs = getContext()!=null ?
      getContext().getSharedPreferences("theme_file", Context.MODE_PRIVATE) : null;

    // Without a context there are no preferences to read, and the method throws
    // NullPointerException instead of returning the view.
    if( appPrefs != null ) {
      final boolean darkMode = appPrefs.getBoolean("dark_mode", false);
      // A missing key reads as false, so the light "100" shade is the default.
      final String shade = darkMode ? "900" : "100";

      applyColorShade(shade);
    }
    else {
      throw new NullPointerException();
    }

    return root;
  }

  /**
   * Determines how the color picker buttons will be handled when they are clicked
   *
   * @param v the view that was clicked
   */
  @Override
  public void onClick(final View v) {
    // Clicks from views that are not CardViews are ignored and leave the dialog open.
    if( v instanceof CardView ) {
      final CardView card = (CardView) v;

      final ColorStateList colorList = card.getCardBackgroundColor();
      // Uses the default colour of the state list, which is the single colour applyColorShade set
      // from the colour resource.
      final int colorId = colorList.getDefaultColor();

      // Masking drops the alpha byte, so 0xFFE53935 becomes "#E53935"; the second argument is the
      // resource name stored by applyColorShade, such as "red_100".
      callback.showInfo(
          String.format("#%06X", (0xFFFFFF & colorId)), card.getContentDescription().toString());

      // Closes the picker once the choice has been reported, so each opening reports at most one
      // colour.
      dismiss();
    }
  }

  /**
   * Colors each picker button with the given shade of its color and labels it with the color name
   *
   * @param shade the color shade suffix to apply
   */
  public final void applyColorShade( final String shade ) {
    // Walks the prefixes and the swatches in parallel by index; both lists hold twenty entries.
    int count = 0;
    for( final String color : colorPrefixes ) {
      CardView view;
      ColorStateList colorList;

      // From API 23 the theme-aware getColorStateList overload is used; older releases only have
      // the deprecated one-argument form.
      if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        view = cardViewList.get( count );

        final Resources res = getResources();
        // The resource is found by name at run time, so prefix "light_blue_" with shade "900"
        // looks up the colour named "light_blue_900" in the activity's package.
        colorList = res.getColorStateList(
                getResources().getIdentifier( color + shade, "color",
                                                   getActivity() != null ? getActivity().getPackageName() : null ),
            getActivity() != null ? getActivity().getTheme() : null);
      } else {
        view = cardViewList.get( count );
        //noinspection deprecation
        colorList = getResources().getColorStateList(
            getResources().getIdentifier( color + shade, "color",
                                                   getActivity()!=null ? getActivity().getPackageName() :null ) );
      }

      // Setting the background here is what onClick later reads back as the chosen colour.
      view.setCardBackgroundColor( colorList );

      final CardView curView = cardViewList.get(count);
      // The label stores the full resource name, which onClick forwards to the callback as the
      // colour's name.
      curView.setContentDescription( color + shade );

      count++;
    }
  }

  /**
   * Only delegates to the superclass; the swatch fields and cardViewList still point to the old
   * views afterwards.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
