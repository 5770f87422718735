/*
 * Stores the first-run day as a "year-month-day" string, and later compares a given day with it by
 * plain string equality.
 */
package util;

import java.util.Calendar;

/**
 * Remembers the day of the first run. Months count from 0, as Calendar.MONTH does.
 */
public class ExpiryChecker {
    private static String day(int year, int month, int date) {
        // There is no zero padding, so single-digit months and days stay one digit. A caller must
        // pass a 0-based month for the strings to match.
        return year + "-" + month + "-" + date;
    }

    /** Stores today's date and ends the first-launch state. */
    public static void recordFirstRun(AppPrefs prefs) {
        Calendar cal = Calendar.getInstance();
        prefs.setFirstRunDate(day(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)));
        // Clearing the flag here means isFirstLaunch turns false in the same step that saves the
        // date.
        prefs.setFirstLaunch(false);
    }

    /** True when the stored first run was on the given day. */
    public static boolean isExpired(AppPrefs prefs, int year, int month, int date) {
        return day(year, month, date).equals(prefs.getFirstRunDate());
    }
}
