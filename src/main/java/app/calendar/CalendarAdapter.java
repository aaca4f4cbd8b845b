/*
 * Shows a list of NoteData in a RecyclerView using one of three row layouts (Today, Week or Month
 * holders), picked once for all rows by the viewType field, plus one footer row after the last
 * note. onBindViewHolder parses each note's created timestamp in the form "yyyy-MM-dd kk:mm:ss"
 * and shows an hour, a day number with weekday, or a full date. It hides that label when the
 * previous note has the same weekday or date, so consecutive notes share one header. Card colours
 * come from a named colour resource shifted between its "100" and "900" shade by a dark-mode flag
 * in shared preferences, else from a "#" hex string, else from the theme's colorPrimary.
 */
package app.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.note.callback.ErrorView;
import app.note.model.NoteData;

import com.telberia.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ErrorView {
    /**
     * Used for resource lookups, the theme and shared preferences during binding.
     */
    public final Context context;
    /**
     * The notes in display order; the adapter adds one footer row after them, so row positions run
     * from 0 to items.size().
     */
    public ArrayList<NoteData> items;
    /**
     * Layout for every note row: 0 gives the Today layout, 1 the Week layout and any other value
     * except 404 the Month layout.
     */
    public int viewType;

    public CalendarAdapter(Context context, ArrayList<NoteData> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType here comes from getItemViewType, so it is either the adapter's viewType
        // field or 404 for the footer row.
        switch (viewType) {
            case 404:
                final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_unit_view, parent, false);
                return new FooterViewHolder(root);
            case 0:
                final View todayRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.today_unit_view, parent, false);
                return new TodayViewHolder(todayRoot);
            case 1:
                final View weekRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_unit_view, parent, false);
                return new WeekViewHolder(weekRoot);
            default:
                final View monthRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_unit_view, parent, false);
                return new MonthViewHolder(monthRoot);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String dateTime;
        if (holder instanceof TodayViewHolder) {

            // A note with an empty created string gets a blank time label, and the grouping check
            // below treats it as a new group.
            if (items.get(position).created.length() > 0) {
                TextView startTimeView = ((TodayViewHolder) holder).startTime;
                dateTime = items.get(position).created;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                Date convertDate = new Date();
                try {
                    // If parsing fails, convertDate keeps its initial value new Date(), so an
                    // unreadable timestamp is shown as the current time.
                    convertDate = dateFormat.parse(dateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String timeText = "Date comming" + convertDate;
                System.out.println(timeText);

                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                String comingDate = dayFormat.format(convertDate);
                Date now = new Date();
                String currentDate = dayFormat.format(now);
                System.out.println("Date current" + currentDate + "coming date is " + comingDate);

                // "HH" gives the hour as 00 to 23, which the split below reduces to the hour part
                // only.
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

                timeText = timeFormat.format(convertDate);

                System.out.println("Date show" + timeText);
                // only the hour is shown, as a full hour
                StringBuilder hourText = new StringBuilder().append(timeText.split(":")[0]);
                // For example, a time of "14:35" is shown as "14:00". "HH" counts hours 0 to 23,
                // so a note at half past midnight shows as "00:00".
                hourText.append(":00");
                startTimeView.setText(hourText.toString());
            } else {
                ((TodayViewHolder) holder).startTime.setText("");
            }
            // Rows are grouped only by weekday abbreviation, so two notes on different dates that
            // share a weekday (e.g. two Mondays in a row) also share one label. INVISIBLE keeps
            // the label's space, so grouped rows stay aligned with the first one.
            if (position > 0 && items.get(position).created.length() > 0 && items.get(position - 1).created.length() > 0 && formatDayOfWeek(items.get(position).created).equals(formatDayOfWeek(items.get(position - 1).created))) {
                ((TodayViewHolder) holder).startTime.setVisibility(View.INVISIBLE);
            } else {
                ((TodayViewHolder) holder).startTime.setVisibility(View.VISIBLE);
            }

            ((TodayViewHolder) holder).noteText.setText(items.get(position).note);
            ((TodayViewHolder) holder).createText.setText(items.get(position).type);

            // The title is hidden when it is null, the literal text "null", or empty; otherwise it
            // is set and shown again, since a recycled holder may have hidden it before.
            if (items.get(position).title == null || (items.get(position).title).equals("null") || !((items.get(position).title).length()
                    > 0)) {
                ((TodayViewHolder) holder).titleText.setVisibility(View.GONE);
            } else {
                ((TodayViewHolder) holder).titleText.setText(items.get(position).title);
                ((TodayViewHolder) holder).titleText.setVisibility(View.VISIBLE);
            }

            // Only colour names longer than 5 characters are used as resource names; shorter or
            // null names fall through to the hex colour in noteColor.
            if (items.get(position).noteColorName != null && !"null".equals(items.get(position).title) && items.get(position).noteColorName.length() > 5) {
                // the colour resource name is switched to the shade that fits the current theme
                if (!isDarkMode()) {
                    String color = items.get(position).noteColorName;
                    if (color == null) {
                        throw new NullPointerException();
                    }
                    // In light mode a name such as "red_900" becomes "red_100"; a name holding
                    // neither "900" nor "100" is looked up unchanged.
                    final String colorName = color.replace("900", "100");
                    Log.d("robin_test", "-- " + colorName);
                    // Below API 23 (M) the one-argument getColorStateList is used, from M on the
                    // theme-aware overload; getIdentifier returns 0 for an unknown name, and
                    // getColorStateList then throws Resources.NotFoundException.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        ((TodayViewHolder) holder).cardView.setCardBackgroundColor(context.getResources().getColorStateList(context.getResources().getIdentifier(colorName, "color", context.getPackageName())));
                    } else {
                        ((TodayViewHolder) holder).cardView.setCardBackgroundColor(context.getResources().getColorStateList(context.getResources().getIdentifier(colorName, "color", context.getPackageName()), context.getTheme()));
                    }
                } else {
                    String color = items.get(position).noteColorName;
                    if (color == null) {
                        throw new NullPointerException();
                    }
                    // In dark mode the shift goes the other way, so "red_100" becomes "red_900".
                    final String colorName = color.replace("100", "900");
                    Log.d("robin_test", "-1--- " + colorName);
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        ((TodayViewHolder) holder).cardView.setCardBackgroundColor(context.getResources().getColorStateList(context.getResources().getIdentifier(colorName, "color", context.getPackageName())));
                    } else {
                        ((TodayViewHolder) holder).cardView.setCardBackgroundColor(context.getResources().getColorStateList(context.getResources().getIdentifier(colorName, "color", context.getPackageName()), context.getTheme()));
                    }
                }
            } else {
                // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for other text after "#"; a noteColor without "#" uses
                // the theme's primary colour.
                if (items.get(position).noteColor.length() > 0 && items.get(position).noteColor.startsWith("#")) {
                    ((TodayViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor(items.get(position).noteColor));
                } else {
                    ((TodayViewHolder) holder).cardView.setCardBackgroundColor(getPrimaryColor());
                }
            }

            ((TodayViewHolder) holder).cardView.setOnClickListener(view -> { });
        } else if (holder instanceof WeekViewHolder) {
            // The Week layout shows the two-digit day of the month in startTime and the weekday
            // abbreviation in endTime.
            if (items.get(position).created.length() > 0) {
                dateTime = items.get(position).created;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                Date convertDate = new Date();
                try {
                    convertDate = dateFormat.parse(dateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String timeText = "Date comming" + convertDate;
                System.out.println(timeText);
                // "dd" pads to two digits, so the 7th of a month shows as "07".
                SimpleDateFormat timeFormat = new SimpleDateFormat("dd");

                timeText = timeFormat.format(convertDate);

                System.out.println("Date show" + timeText);
                ((WeekViewHolder) holder).startTime.setText(timeText);
                ((WeekViewHolder) holder).endTime.setText(formatDayOfWeek(items.get(position).created));
            } else {
                ((WeekViewHolder) holder).startTime.setText("");
                ((WeekViewHolder) holder).endTime.setText("");
            }
            // Same weekday grouping as the Today layout, but both the day number and weekday label
            // are hidden for grouped rows.
            if (position > 0 && items.get(position).created.length() > 0 && items.get(position - 1).created.length() > 0 && formatDayOfWeek(items.get(position).created).equals(formatDayOfWeek(items.get(position - 1).created))) {
                ((WeekViewHolder) holder).startTime.setVisibility(View.INVISIBLE);
                ((WeekViewHolder) holder).endTime.setVisibility(View.INVISIBLE);
            } else {
                ((WeekViewHolder) holder).startTime.setVisibility(View.VISIBLE);
                ((WeekViewHolder) holder).endTime.setVisibility(View.VISIBLE);
            }
            ((WeekViewHolder) holder).noteText.setText(items.get(position).note);
            ((WeekViewHolder) holder).createText.setText(items.get(position).type);

            if (items.get(position).title == null || (items.get(position).title).equals("null") || !((items.get(position).title).length()
                    > 0)) {
                ((WeekViewHolder) holder).titleText.setVisibility(View.GONE);
            } else {
                ((WeekViewHolder) holder).titleText.setText(items.get(position).title);
                ((WeekViewHolder) holder).titleText.setVisibility(View.VISIBLE);
            }

            // Unlike the Today layout, this check looks only at noteColorName and not at the
            // title.
            if (items.get(position).noteColorName != null && items.get(position).noteColorName.length() > 5) {
                if (!isDarkMode()) {
                    final String colorName = items.get(position).noteColorName.replace("900", "100");
                    Log.d("robin_test", "-- " + colorName);
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        ((WeekViewHolder) holder).cardView.setCardBackgroundColor(context.getResources().getColorStateList(context.getResources().getIdentifier(colorName, "color", context.getPackageName())));
                    } else {
                        ((WeekViewHolder) holder).cardView.setCardBackgroundColor(context.getResources().getColorStateList(context.getResources().getIdentifier(colorName, "color", context.getPackageName()), context.getTheme()));
                    }
                } else {
                    final String colorName = items.get(position).noteColorName.replace("100", "900");
                    Log.d("robin_test", "-1--- " + colorName);
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        ((WeekViewHolder) holder).cardView.setCardBackgroundColor(context.getResources().getColorStateList(context.getResources().getIdentifier(colorName, "color", context.getPackageName())));
                    } else {
                        ((WeekViewHolder) holder).cardView.setCardBackgroundColor(context.getResources().getColorStateList(context.getResources().getIdentifier(colorName, "color", context.getPackageName()), context.getTheme()));
                    }
                }
            } else {
                // Same hex fallback as in the Today layout.
                if (items.get(position).noteColor.length() > 0 && items.get(position).noteColor.startsWith("#")) {
                    ((WeekViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor(items.get(position).noteColor));
                } else {
                    ((WeekViewHolder) holder).cardView.setCardBackgroundColor(getPrimaryColor());
                }
            }
            ((WeekViewHolder) holder).cardView.setOnClickListener(view -> { });
        } else {
            if (holder instanceof MonthViewHolder) {
                // The Month layout shows the full date from formatFullDate, such as "07 <month
                // name> <year>".
                if (items.get(position).created.length() > 0) {
                    ((MonthViewHolder) holder).startTime.setText(formatFullDate(items.get(position).created));
                } else {
                    ((MonthViewHolder) holder).startTime.setText("");
                }
                // Grouping here compares the whole date string, so only notes on the same calendar
                // day share a header; GONE removes the date card's space, unlike INVISIBLE in the
                // other layouts.
                if (position > 0 && items.get(position).created.length() > 0 && items.get(position - 1).created.length() > 0 && formatFullDate(items.get(position).created).equals(formatFullDate(items.get(position - 1).created))) {
                    ((MonthViewHolder) holder).dateCard.setVisibility(View.GONE);
                } else {
                    ((MonthViewHolder) holder).dateCard.setVisibility(View.VISIBLE);
                }
                ((MonthViewHolder) holder).noteText.setText(items.get(position).note);
                ((MonthViewHolder) holder).createText.setText(items.get(position).type);

                if (items.get(position).title == null || (items.get(position).title).equals("null") || !((items.get(position).title).length()
                        > 0)) {
                    ((MonthViewHolder) holder).titleText.setVisibility(View.GONE);
                } else {
                    ((MonthViewHolder) holder).titleText.setText(items.get(position).title);
                    ((MonthViewHolder) holder).titleText.setVisibility(View.VISIBLE);
                }


                // Same colour-name shade switch as in the other two layouts.
                if (items.get(position).noteColorName != null && items.get(position).noteColorName.length() > 5) {
                    if (!isDarkMode()) {
                        final String colorName = items.get(position).noteColorName.replace("900", "100");
                        Log.d("robin_test", "-- " + colorName);
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            ((MonthViewHolder) holder).cardView.setCardBackgroundColor(context.getResources().getColorStateList(context.getResources().getIdentifier(colorName, "color", context.getPackageName())));
                        } else {
                            ((MonthViewHolder) holder).cardView.setCardBackgroundColor(context.getResources().getColorStateList(context.getResources().getIdentifier(colorName, "color", context.getPackageName()), context.getTheme()));
                        }
                    } else {
                        final String colorName = items.get(position).noteColorName.replace("100", "900");
                        Log.d("robin_test", "-1--- " + colorName);
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            ((MonthViewHolder) holder).cardView.setCardBackgroundColor(context.getResources().getColorStateList(context.getResources().getIdentifier(colorName, "color", context.getPackageName())));
                        } else {
                            ((MonthViewHolder) holder).cardView.setCardBackgroundColor(context.getResources().getColorStateList(context.getResources().getIdentifier(colorName, "color", context.getPackageName()), context.getTheme()));
                        }
                    }
                } else {
                    // Same hex fallback as in the other two layouts.
                    if (items.get(position).noteColor.length() > 0 && items.get(position).noteColor.startsWith("#")) {
                        ((MonthViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor(items.get(position).noteColor));
                    } else {
                        ((MonthViewHolder) holder).cardView.setCardBackgroundColor(getPrimaryColor());
                    }
                }
                ((MonthViewHolder) holder).cardView.setOnClickListener(view -> { });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra count is the footer row, so an empty note list still shows one footer.
        return items.size() + 1;
    }

    // the extra last row is the footer
    @Override
    public int getItemViewType(int position) {
        // With 3 notes, positions 0 to 2 get viewType and position 3 gets 404.
        return position == this.items.size() ? 404 : viewType;
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Holds the inflated footer layout; onBindViewHolder sets nothing on it because it matches
     * none of the note holder types.
     */
    public static final class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of the Today row layout; only the start time label is bound for the date,
     * with no end time kept.
     */
    public static final class TodayViewHolder extends RecyclerView.ViewHolder {
        public final TextView createText;
        public final TextView noteText;
        public final TextView titleText;
        public final TextView startTime;
        public final CardView cardView;

        public TodayViewHolder(View itemView) {
            super(itemView);
            this.noteText = itemView.findViewById(R.id.note_text);
            this.titleText = itemView.findViewById(R.id.title_text);
            this.startTime = itemView.findViewById(R.id.start_time);
            TextView endTime = itemView.findViewById(R.id.end_time);
            this.createText = itemView.findViewById(R.id.create_text);
            this.cardView = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Holds the views of the Week row layout, where startTime shows the day number and endTime the
     * weekday.
     */
    public static final class WeekViewHolder extends RecyclerView.ViewHolder {
        public final TextView createText;
        public final TextView noteText;
        public final TextView titleText;
        public final TextView endTime;
        public final TextView startTime;
        public final CardView cardView;

        public WeekViewHolder(View itemView) {
            super(itemView);
            this.noteText = itemView.findViewById(R.id.note_text);
            this.titleText = itemView.findViewById(R.id.title_text);
            this.endTime = itemView.findViewById(R.id.end_time);
            this.startTime = itemView.findViewById(R.id.start_time);
            this.createText = itemView.findViewById(R.id.create_text);
            this.cardView = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Holds the views of the Month row layout; dateCard wraps the date label so a grouped row can
     * drop it entirely.
     */
    public static final class MonthViewHolder extends RecyclerView.ViewHolder {
        public final TextView createText;
        public final TextView noteText;
        public final TextView titleText;
        public final TextView startTime;
        public final CardView dateCard;
        public final CardView cardView;

        public MonthViewHolder(View itemView) {
            super(itemView);
            this.noteText = itemView.findViewById(R.id.note_text);
            this.titleText = itemView.findViewById(R.id.title_text);
            this.startTime = itemView.findViewById(R.id.start_time);
            this.dateCard = itemView.findViewById(R.id.date_card);
            this.createText = itemView.findViewById(R.id.create_text);
            this.cardView = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Resolves the theme's colorPrimary as an ARGB int, used as the card colour when a note has no
     * usable colour.
     */
    public final int getPrimaryColor() {
        TypedValue typedValue = new TypedValue();
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimary});
        // When the attribute is not set the default 0 is returned, which as ARGB is fully
        // transparent.
        int colorPrimary = typedArray.getColor(0, 0);
        // The TypedArray must be recycled after reading, and the colour is read before that
        // because the array is not used afterwards.
        typedArray.recycle();
        return colorPrimary;
    }


    /**
     * Returns the weekday abbreviation ("EEE", in the default locale) of a created timestamp; it
     * feeds both the Week label and the grouping checks.
     */
    public final String formatDayOfWeek(String dateTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date convertDate = new Date();
        try {
            convertDate = dateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String timeText = "Date comming" + convertDate;
        System.out.println(timeText);

        // A parse failure leaves convertDate at the current time, so the result is then today's
        // weekday.
        SimpleDateFormat timeFormat = new SimpleDateFormat("EEE");
        String time = timeFormat.format(convertDate);

        System.out.println("Date show" + time);

        return time;
    }

    /**
     * Builds "day monthName year" from a created timestamp, using the default locale's full month
     * names.
     */
    public final String formatFullDate(String dateTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date convertDate = new Date();
        try {
            convertDate = dateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String timeText = "Date comming" + convertDate;
        System.out.println(timeText);

        SimpleDateFormat timeFormat = new SimpleDateFormat("MM");
        // "MM" yields 01 to 12, parsed to an int for indexing the month names.
        int monthNumber = Integer.parseInt(timeFormat.format(convertDate));
        timeFormat = new SimpleDateFormat("yyyy");
        int year = Integer.parseInt(timeFormat.format(convertDate));

        // getMonths is zero-based, so month 03 reads index 2, the third month's name.
        String monthName = new DateFormatSymbols().getMonths()[monthNumber - 1];
        timeFormat = new SimpleDateFormat("dd");
        String day = timeFormat.format(convertDate);

        // The day stays two-digit text, e.g. "07", while the year goes in as a parsed int.
        return day + " " + monthName + " " + year;
    }

    /**
     * Reads the "dark_mode" flag from the private "theme_file" preferences, false when unset; it
     * is read again for each bound row.
     */
    public final boolean isDarkMode() {
        SharedPreferences preferences = context.getSharedPreferences("theme_file", Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getBoolean("dark_mode", false);
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * A click listener whose behaviour is chosen by kind; the three shared instances cover kinds 0
     * to 2.
     */
    public static final class CaseClickListener implements View.OnClickListener {

        public static final CaseClickListener ZERO;

        public static final CaseClickListener ONE;
        public static final CaseClickListener TWO;
        /**
         * 0, 1 and 2 are the handled kinds; any other value makes onClick throw.
         */
        public final int kind;

        static {
            ZERO = new CaseClickListener(0);
            ONE = new CaseClickListener(1);
            TWO = new CaseClickListener(2);
        }

        @Override
        public final void onClick(android.view.View view) {
            // Kinds 0, 1 and 2 all do nothing on click.
            switch (kind) {

                case 0:
                case 1:
                case 2:
                    break;

                default:
                    // throw null raises a NullPointerException.
                    throw null;

            }
        }

        public CaseClickListener(int i) {
            kind = i;
        }

    }
}
