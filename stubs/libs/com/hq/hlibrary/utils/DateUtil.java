/* Stand-in for com.hq.hlibrary (the "hlibrary" base library), written for this project from its callers:
   today's date, date-format checks, year labels and month-day text. */
package com.hq.hlibrary.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private static final String DAY_FORMAT = "yyyy-MM-dd";

    private DateUtil() {
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat(DAY_FORMAT, Locale.getDefault()).format(new Date());
    }

    /** Whether the whole text is a date in yyyy-MM-dd. */
    public static boolean isDataFormat(String text) {
        return isDataFormat(text, DAY_FORMAT);
    }

    /** Whether the whole text is a valid date in the given pattern. */
    public static boolean isDataFormat(String text, String pattern) {
        if (text == null || pattern == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = format.parse(text, pos);
        return date != null && pos.getIndex() == text.length();
    }

    /** This year's label, e.g. "2024年". */
    public static String curYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + "年";
    }

    /** Last year's label, e.g. "2023年". */
    public static String lastYear() {
        return (Calendar.getInstance().get(Calendar.YEAR) - 1) + "年";
    }

    /** yyyy-MM-dd as MM-dd; other text is returned unchanged. */
    public static String getFormateMonthDay(String date) {
        if (!isDataFormat(date)) {
            return date;
        }
        SimpleDateFormat in = new SimpleDateFormat(DAY_FORMAT, Locale.getDefault());
        Date d = in.parse(date, new ParsePosition(0));
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(d);
    }
}
