package app.calendar;

import android.view.View;

public final class CalendarAdapter {

    /**
     * One shared listener per kind 0, 1 or 2; clicks do nothing for these kinds, and any other
     * kind throws when clicked.
     */
    public static final class CaseClickListener implements View.OnClickListener {

        public static final CaseClickListener ZERO;

        public static final CaseClickListener ONE;
        public static final CaseClickListener TWO;
        public final int kind;

        static {
            ZERO = new CaseClickListener(0);
            ONE = new CaseClickListener(1);
            TWO = new CaseClickListener(2);
        }

        @Override
        public final void onClick(android.view.View view) {
            switch (kind) {

                case 0:
                case 1:
                case 2:
                    break;

                default:
                    // Reached only for a kind outside 0..2, which the shared instances never use.
                    throw null;

            }
        }

        public CaseClickListener(int i) {
            kind = i;
        }

    }

}
