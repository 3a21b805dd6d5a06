/*
 * Converts between millisecond timestamps and date or time text, each method building its own
 * SimpleDateFormat in the device's default locale, so month names follow the user's language and
 * no formatter is shared between calls.
 */
package com.symedor.zipunzip.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Parses text in the dd MMMM yyyy form that formatLongDate produces into epoch milliseconds;
     * unparseable or null input is logged and yields 0.
     */
    public static long parseDate(String dateStr) {
        long dateInMillis = 0;
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        try {
            Date mDate = sdf.parse(dateStr);
            dateInMillis = mDate.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateInMillis;
    }

    public static String formatLongDate(long dateInMillis) {
        String date = "";

        try {
            SimpleDateFormat formatter;
            formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            date = formatter.format(new Date(dateInMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Relies on the Date(String) constructor to parse dateStr, which throws
     * IllegalArgumentException on text it cannot read; unlike the methods above, nothing is caught
     * here.
     */
    public static String formatShortDate(String dateStr) {

        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        return sdf.format(new Date(dateStr));

    }

    /**
     * Two-digit day and year with an abbreviated month; any exception leaves an empty string.
     */
    public static String formatCompactDate(long dateInMillis) {
        String date = "";

        try {
            SimpleDateFormat formatter;
            formatter = new SimpleDateFormat("dd MMM yy", Locale.getDefault());
            date = formatter.format(new Date(dateInMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Produces 12-hour time with an AM/PM marker; dateStr is parsed the same way as in
     * formatShortDate.
     */
    public static String formatTime(String dateStr) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        return sdf.format(new Date(dateStr));
    }
}
