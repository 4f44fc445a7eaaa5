package net.dravelor.lixing.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between the server's timestamps (seconds since 1970) and dates/text.
 */
public class TimeUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so the order must start with Sunday (DAY_OF_WEEK 1) and
     * end with Saturday (7).
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /** Accepted by StringToTimestamp, tried in this order. */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Seconds since 1970 as text in the given format.
     */
    public static String timestampToString(int seconds, SimpleDateFormat format) {
        // Multiplied as long: in int, seconds * 1000 overflows past 2,147,483 s. For example,
        // 1600000000 * 1000L = 1600000000000 ms.
        return format.format(new Date(seconds * 1000L));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" to seconds since 1970; 0 when the
     * text is none of these.
     */
    public static long StringToTimestamp(String time) {
        if (time == null) {
            return 0;
        }
        for (String pattern : PATTERNS) {
            // A new format on each call, so no SimpleDateFormat instance is shared between
            // threads. The result is in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict: "2020-02-30" fails here instead of rolling over to March 1.
            format.setLenient(false);
            try {
                Date date = format.parse(time.trim());
                if (date != null) {
                    return date.getTime() / 1000;
                }
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /**
     * Seconds since 1970; 0 for null.
     */
    public static long DateToTimestamp(Date date) {
        return date == null ? 0 : date.getTime() / 1000;
    }

    /**
     * The text parsed with the format; null when it does not parse.
     */
    public static Date StringToDate(String time, SimpleDateFormat format) {
        // The caller's format is used as given, lenient or not, and is shared with whoever else
        // holds it.
        if (time == null) {
            return null;
        }
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Weekday of the date, e.g. " 星期一" for "2020.05.04" with "yyyy.MM.dd"; "" when it does not
     * parse. Starts with a space, as it is appended to the date.
     */
    public static String dateToWeek(String date, SimpleDateFormat format) {
        Date d = StringToDate(date, format);
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // For example, a Monday gives DAY_OF_WEEK 2, which is index 1.
        return " " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
