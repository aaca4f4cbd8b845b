/*
 * Shows a dialog grid of 57 color swatch cards, tints each card from a named color resource, and
 * reports the tapped swatch to a callback before closing. onCreateView binds every card from the
 * layout, gathers them into cardViewList in a fixed order, makes the fragment their click
 * listener, then reads a dark-mode flag from shared preferences to choose a shade and passes it to
 * applyShade. applyShade walks colorPrefixes and shadeSuffixes in step with cardViewList, so the
 * list order, the 19 prefixes and the 3 suffixes must stay in agreement. onClick turns the tapped
 * card's background color into a hex string and sends it, with the card's content description, to
 * callback.
 */
package app.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.note.callback.InfoView;
import app.util.AppUtils;

import com.telberia.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * One onClick serves every card, so each card registers the fragment itself as its listener rather
 * than getting its own handler.
 */
public final class ColorPickerFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set once in the constructor; gets one showInfo call per tapped card, right before the dialog
     * is dismissed.
     */
    public final InfoView callback;

    /**
     * Nineteen read-only prefixes; the prefix at index i colors cards 3i to 3i+2 of cardViewList,
     * so reordering this list moves colors between cards.
     */
    public final List<String> colorPrefixes;

    /**
     * The empty middle suffix gives the middle card of each group of three a name with no ending,
     * e.g. "red_" + "100" + "" gives "red_100", while the first card gets "red_100_light".
     */
    public final List<String> shadeSuffixes;

    /**
     * Each card field is bound once per onCreateView; the declaration order here has no effect,
     * only the order in cardViewList decides which color a card shows.
     */
    public CardView centerColor11;

    public CardView centerColor13;

    public CardView centerColor21;

    public CardView centerColor26;

    public CardView centerColor31;

    public CardView centerColor36;

    public CardView centerColor41;

    public CardView centerColor46;

    public CardView centerColor51;

    public CardView centerColor56;

    public CardView centerColor61;

    public CardView centerColor66;

    public CardView centerColor71;

    public CardView centerColor76;

    public CardView centerColor81;

    public CardView centerColor86;

    public CardView centerColor91;

    public CardView centerColor93;

    public CardView centerColor12;

    public CardView centerColor22;

    public CardView centerColor23;

    public CardView centerColor24;

    public CardView centerColor25;

    public CardView centerColor32;

    public CardView centerColor33;

    public CardView centerColor34;

    public CardView centerColor35;

    public CardView centerColor42;

    public CardView centerColor43;

    public CardView centerColor44;

    public CardView centerColor45;

    public CardView centerColor47;

    public CardView centerColor48;

    public CardView centerColor49;

    public CardView centerColor52;

    public CardView centerColor53;

    public CardView centerColor54;

    public CardView centerColor55;

    public CardView centerColor57;

    public CardView centerColor58;

    public CardView centerColor59;

    public CardView centerColor62;

    public CardView centerColor63;

    public CardView centerColor64;

    public CardView centerColor65;

    public CardView centerColor67;

    public CardView centerColor68;

    public CardView centerColor69;

    public CardView centerColor72;

    public CardView centerColor73;

    public CardView centerColor74;

    public CardView centerColor75;

    public CardView centerColor82;

    public CardView centerColor83;

    public CardView centerColor84;

    public CardView centerColor85;

    public CardView centerColor92;

    /**
     * Holds 57 cards, exactly 19 prefixes times 3 suffixes; applyShade reads index prefixIndex * 3
     * + suffixIndex, so the list must never be shorter than that or get().
     */
    public ArrayList<CardView> cardViewList;

    /**
     * The color lists are built here, while the cards are bound later in onCreateView.
     */
    public ColorPickerFragment(InfoView callback) {
        super();
        this.callback = callback;
        this.colorPrefixes = CollectionsKt.listOf("red_", "pink_", "purple_", "deep_purple_", "indigo_", "blue_", "light_blue_", "cyan_", "teal_", "green_", "light_green_", "lime_", "yellow_", "amber_", "orange_", "deep_orange_", "brown_", "grey_", "blue_grey_");
        this.shadeSuffixes = CollectionsKt.listOf("_light", "", "_dark");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String shade;

        // With a non-null container this two-argument inflate also attaches the layout to it; the
        // returned root is the view every card lookup runs against.
        final View root = inflater.inflate(R.layout.color_picker_view, container);
        // Each lookup casts straight to CardView, so a missing id or a view of another type in the
        // layout fails here at creation time.
        View findViewById = root.findViewById(R.id.center_color_11);
        this.centerColor11 = (CardView) findViewById;
        final View v = root.findViewById(R.id.center_color_12);
        this.centerColor12 = (CardView) v;
        final View v1 = root.findViewById(R.id.center_color_13);
        this.centerColor13 = (CardView) v1;
        final View v2 = root.findViewById(R.id.center_color_21);
        this.centerColor21 = (CardView) v2;
        final View v3 = root.findViewById(R.id.center_color_22);
        this.centerColor22 = (CardView) v3;
        final View v4 = root.findViewById(R.id.center_color_23);
        this.centerColor23 = (CardView) v4;
        final View v5 = root.findViewById(R.id.center_color_24);
        this.centerColor24 = (CardView) v5;
        final View v6 = root.findViewById(R.id.center_color_25);
        this.centerColor25 = (CardView) v6;
        final View v7 = root.findViewById(R.id.center_color_26);
        this.centerColor26 = (CardView) v7;
        final View v8 = root.findViewById(R.id.center_color_31);
        this.centerColor31 = (CardView) v8;
        final View v9 = root.findViewById(R.id.center_color_32);
        this.centerColor32 = (CardView) v9;
        final View v10 = root.findViewById(R.id.center_color_33);
        this.centerColor33 = (CardView) v10;
        final View v11 = root.findViewById(R.id.center_color_34);
        this.centerColor34 = (CardView) v11;
        final View v12 = root.findViewById(R.id.center_color_35);
        this.centerColor35 = (CardView) v12;
        final View v13 = root.findViewById(R.id.center_color_36);
        this.centerColor36 = (CardView) v13;

        final View v14 = root.findViewById(R.id.center_color_41);
        this.centerColor41 = (CardView) v14;
        final View v15 = root.findViewById(R.id.center_color_42);
        this.centerColor42 = (CardView) v15;
        final View v16 = root.findViewById(R.id.center_color_43);
        this.centerColor43 = (CardView) v16;
        final View v17 = root.findViewById(R.id.center_color_44);
        this.centerColor44 = (CardView) v17;
        final View v18 = root.findViewById(R.id.center_color_45);
        this.centerColor45 = (CardView) v18;
        final View v19 = root.findViewById(R.id.center_color_46);
        this.centerColor46 = (CardView) v19;
        final View v20 = root.findViewById(R.id.center_color_47);
        this.centerColor47 = (CardView) v20;
        final View v21 = root.findViewById(R.id.center_color_48);
        this.centerColor48 = (CardView) v21;
        final View v22 = root.findViewById(R.id.center_color_49);
        this.centerColor49 = (CardView) v22;

        final View v23 = root.findViewById(R.id.center_color_51);
        this.centerColor51 = (CardView) v23;
        final View v24 = root.findViewById(R.id.center_color_52);
        this.centerColor52 = (CardView) v24;
        final View v25 = root.findViewById(R.id.center_color_53);
        this.centerColor53 = (CardView) v25;
        final View v26 = root.findViewById(R.id.center_color_54);
        this.centerColor54 = (CardView) v26;
        final View v27 = root.findViewById(R.id.center_color_55);
        this.centerColor55 = (CardView) v27;
        final View v28 = root.findViewById(R.id.center_color_56);
        this.centerColor56 = (CardView) v28;
        final View v29 = root.findViewById(R.id.center_color_57);
        this.centerColor57 = (CardView) v29;
        final View v30 = root.findViewById(R.id.center_color_58);
        this.centerColor58 = (CardView) v30;
        final View v31 = root.findViewById(R.id.center_color_59);
        this.centerColor59 = (CardView) v31;

        final View v32 = root.findViewById(R.id.center_color_61);
        this.centerColor61 = (CardView) v32;
        final View v33 = root.findViewById(R.id.center_color_62);
        this.centerColor62 = (CardView) v33;
        final View v34 = root.findViewById(R.id.center_color_63);
        this.centerColor63 = (CardView) v34;
        final View v35 = root.findViewById(R.id.center_color_64);
        this.centerColor64 = (CardView) v35;
        final View v36 = root.findViewById(R.id.center_color_65);
        this.centerColor65 = (CardView) v36;
        final View v37 = root.findViewById(R.id.center_color_66);
        this.centerColor66 = (CardView) v37;
        final View v38 = root.findViewById(R.id.center_color_67);
        this.centerColor67 = (CardView) v38;
        final View v39 = root.findViewById(R.id.center_color_68);
        this.centerColor68 = (CardView) v39;
        final View v40 = root.findViewById(R.id.center_color_69);
        this.centerColor69 = (CardView) v40;

        final View v41 = root.findViewById(R.id.center_color_71);
        this.centerColor71 = (CardView) v41;
        final View v42 = root.findViewById(R.id.center_color_72);
        this.centerColor72 = (CardView) v42;
        final View v43 = root.findViewById(R.id.center_color_73);
        this.centerColor73 = (CardView) v43;
        final View v44 = root.findViewById(R.id.center_color_74);
        this.centerColor74 = (CardView) v44;
        final View v45 = root.findViewById(R.id.center_color_75);
        this.centerColor75 = (CardView) v45;
        final View v46 = root.findViewById(R.id.center_color_76);
        this.centerColor76 = (CardView) v46;

        final View v47 = root.findViewById(R.id.center_color_81);
        this.centerColor81 = (CardView) v47;
        final View v48 = root.findViewById(R.id.center_color_82);
        this.centerColor82 = (CardView) v48;
        final View v49 = root.findViewById(R.id.center_color_83);
        this.centerColor83 = (CardView) v49;
        final View v50 = root.findViewById(R.id.center_color_82);
        this.centerColor82 = (CardView) v50;
        final View v51 = root.findViewById(R.id.center_color_83);
        this.centerColor83 = (CardView) v51;
        final View v52 = root.findViewById(R.id.center_color_84);
        this.centerColor84 = (CardView) v52;
        final View v53 = root.findViewById(R.id.center_color_85);
        this.centerColor85 = (CardView) v53;
        final View v54 = root.findViewById(R.id.center_color_86);
        this.centerColor86 = (CardView) v54;

        final View v55 = root.findViewById(R.id.center_color_91);
        this.centerColor91 = (CardView) v55;
        final View v56 = root.findViewById(R.id.center_color_92);
        this.centerColor92 = (CardView) v56;
        final View v57 = root.findViewById(R.id.center_color_93);
        this.centerColor93 = (CardView) v57;
        // Cards are listed in ascending order of the digits in their ids; applyShade depends on
        // this order, e.g. index 5 is centerColor23, which receives the "pink_" prefix with the
        // "_dark" suffix.
        this.cardViewList = CollectionsKt.arrayListOf(this.centerColor11, this.centerColor12, this.centerColor13, this.centerColor21, this.centerColor22, this.centerColor23, this.centerColor24, this.centerColor25, this.centerColor26, this.centerColor31, this.centerColor32, this.centerColor33, this.centerColor34, this.centerColor35, this.centerColor36, this.centerColor41, this.centerColor42, this.centerColor43, this.centerColor44, this.centerColor45, this.centerColor46, this.centerColor47, this.centerColor48, this.centerColor49, this.centerColor51, this.centerColor52, this.centerColor53, this.centerColor54, this.centerColor55, this.centerColor56, this.centerColor57, this.centerColor58, this.centerColor59, this.centerColor61, this.centerColor62, this.centerColor63, this.centerColor64, this.centerColor65, this.centerColor66, this.centerColor67, this.centerColor68, this.centerColor69, this.centerColor71, this.centerColor72, this.centerColor73, this.centerColor74, this.centerColor75, this.centerColor76, this.centerColor81, this.centerColor82, this.centerColor83, this.centerColor84, this.centerColor85, this.centerColor86, this.centerColor91, this.centerColor92, this.centerColor93);
        // Every card in cardViewList gets the same listener, so a tap on any of them reaches
        // onClick.
        centerColor11.setOnClickListener(this);

        centerColor12.setOnClickListener(this);
        centerColor13.setOnClickListener(this);
        centerColor21.setOnClickListener(this);
        centerColor22.setOnClickListener(this);
        centerColor23.setOnClickListener(this);
        centerColor24.setOnClickListener(this);
        centerColor25.setOnClickListener(this);
        centerColor26.setOnClickListener(this);
        centerColor31.setOnClickListener(this);
        centerColor32.setOnClickListener(this);
        centerColor33.setOnClickListener(this);
        centerColor34.setOnClickListener(this);
        centerColor35.setOnClickListener(this);
        centerColor36.setOnClickListener(this);
        centerColor41.setOnClickListener(this);
        centerColor42.setOnClickListener(this);
        centerColor43.setOnClickListener(this);
        centerColor44.setOnClickListener(this);
        centerColor45.setOnClickListener(this);
        centerColor46.setOnClickListener(this);
        centerColor47.setOnClickListener(this);
        centerColor48.setOnClickListener(this);
        centerColor49.setOnClickListener(this);
        centerColor51.setOnClickListener(this);
        centerColor52.setOnClickListener(this);
        centerColor53.setOnClickListener(this);
        centerColor54.setOnClickListener(this);
        centerColor55.setOnClickListener(this);
        centerColor56.setOnClickListener(this);
        centerColor57.setOnClickListener(this);
        centerColor58.setOnClickListener(this);
        centerColor59.setOnClickListener(this);
        centerColor61.setOnClickListener(this);
        centerColor62.setOnClickListener(this);
        centerColor63.setOnClickListener(this);
        centerColor64.setOnClickListener(this);
        centerColor65.setOnClickListener(this);
        centerColor66.setOnClickListener(this);
        centerColor67.setOnClickListener(this);
        centerColor68.setOnClickListener(this);
        centerColor69.setOnClickListener(this);
        centerColor71.setOnClickListener(this);
        centerColor72.setOnClickListener(this);
        centerColor73.setOnClickListener(this);
        centerColor74.setOnClickListener(this);
        centerColor75.setOnClickListener(this);
        centerColor76.setOnClickListener(this);
        centerColor81.setOnClickListener(this);
        centerColor82.setOnClickListener(this);
        centerColor83.setOnClickListener(this);
        centerColor84.setOnClickListener(this);
        centerColor85.setOnClickListener(this);
        centerColor86.setOnClickListener(this);
        centerColor91.setOnClickListener(this);
        centerColor92.setOnClickListener(this);
        centerColor93.setOnClickListener(this);

        Context context = this.getContext();
        // getContext returns null when the fragment is not attached; the preference file and key
        // must match those written elsewhere for dark mode to be read.
        SharedPreferences sharedPref = context != null ? context.getSharedPreferences("theme_file", Context.MODE_PRIVATE) : null;
        boolean isDarkModeEnabled = sharedPref.getBoolean("dark_mode", false);
        // Dark mode picks the "900" shade for every swatch, otherwise "100"; the shade sits
        // between prefix and suffix in each resource name.
        if (isDarkModeEnabled) {
            shade = "900";
        } else {
            shade = "100";

        }
        // Must run after cardViewList is built, since applyShade reads cards from it by index.
        applyShade(shade);
        return root;
    }

    @Override public void onClick(final View v) {
        // Only cards register this listener, but the check keeps the casts below from failing if
        // another view ever shares it.
        if (v instanceof CardView) {
            final ColorStateList cardBackgroundColor = ((CardView)v).getCardBackgroundColor();
            // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six upper-case digits,
            // e.g. a color of 0x80123456 gives "#123456" and 0x0000FF gives "#0000FF".
            String colorHex = String.format("#%06X", 0xFFFFFF & cardBackgroundColor.getDefaultColor());
            // The content description is the name applyShade stored on the card, so the callback
            // receives both the hex value and the color's name.
            callback.showInfo(colorHex, ((CardView)v).getContentDescription().toString());
            // Closing the dialog after the callback means each opening of the picker reports one
            // choice.
            dismiss();
        }
    }

    /**
     * Tints each card from the color resource named by prefix, shade and suffix, and stores that
     * name as the card's content description; it must run after onCreateView has filled
     * cardViewList, and it reads resources, so the fragment must be attached.
     */
    public final void applyShade(final String shade) {
        // Cards are filled in list order: every color prefix takes each shade suffix in turn.
        int count = 0;
        for (String colorPrefix : this.colorPrefixes) {
            for (String shadeSuffix : this.shadeSuffixes) {
                // getColorStateList taking a Theme exists only from API 23, so older devices take
                // the branch below that calls the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CardView cardView = this.cardViewList.get(count);
                    Resources res = this.getResources();
                    // AppUtils.join3 builds the resource name from the same three parts that make
                    // up the content description set after the branch.
                    String colorName = AppUtils.join3(colorPrefix, shade, shadeSuffix);
                    Activity activity = this.getActivity();
                    // getIdentifier returns 0 when no color resource has this name, and
                    // getColorStateList then throws Resources.NotFoundException, so each prefix
                    // and shade pair must exist as a resource in the app package.
                    int identifier = res.getIdentifier(colorName, "color", activity != null ? activity.getPackageName() : null);
                    cardView.setCardBackgroundColor(res.getColorStateList(identifier, activity != null ? activity.getTheme() : null));
                } else {
                    // Same lookup as the branch above, minus the theme argument, which this API
                    // level cannot take.
                    CardView cardView = this.cardViewList.get(count);
                    Resources res = this.getResources();
                    String colorName = AppUtils.join3(colorPrefix, shade, shadeSuffix);
                    Activity activity = this.getActivity();
                    cardView.setCardBackgroundColor(res.getColorStateList(res.getIdentifier(colorName, "color", activity != null ? activity.getPackageName() : null)));
                }
                // Runs for both API branches, naming the card by plain concatenation, e.g. "blue_"
                // + "900" + "_dark" gives "blue_900_dark".
                CardView cardView2 = this.cardViewList.get(count);
                cardView2.setContentDescription(colorPrefix + shade + shadeSuffix);
                // count advances once per prefix and suffix pair, reaching 57 when the loops
                // finish, one step per card in cardViewList.
                ++count;
            }
        }
    }


    /**
     * Only delegates to the superclass; the card fields and cardViewList keep their references
     * until the next onCreateView reassigns them.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
    }
}
