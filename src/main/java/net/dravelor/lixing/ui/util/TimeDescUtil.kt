/*
 * Turns the gap between now and a given Date into a short relative-time label. It checks units
 * from largest to smallest and returns the first unit the gap exceeds, with the count truncated by
 * integer division; for example, 90 minutes is 5,400,000 ms, over one hour, so it becomes 1 plus
 * the hour suffix.
 */
package net.dravelor.lixing.ui.util

import java.util.Date

object TimeDescUtil {
    /**
     * These units are approximations: a year is 12 months of 31 days and a month is 31 days, so a
     * gap of 365 days is under 372 days and reads as 11 months.
     */
    private val  year=12 * 31 * 24 * 60 * 60 * 1000L
    private val  month=31 * 24 * 60 * 60 * 1000L
    private val  day=24 *60 * 60 * 1000L
    private val  hour=60 * 60 * 1000L
    private val  minute=  60 * 1000L

    fun getTimeFormatText(date: Date): String {
        val diff: Long = Date().getTime() - date.getTime()
        var r: Long = 0
        // The comparisons are strict, so a gap of exactly one hour falls through to 60 minutes,
        // and a date in the future gives a negative gap that ends at the fallback text.
        if (diff > year) {
            r = diff / year
            return r.toString() + "年前"
        }
        if (diff > month) {
            r = diff / month
            return r.toString() + "个月前"
        }
        if (diff > day) {
            r = diff / day
            return r.toString() + "天前"
        }
        if (diff > hour) {
            r = diff / hour
            return r.toString() + "个小时前"
        }
        if (diff > minute) {
            r = diff / minute
            return r.toString() + "分钟前"
        }
        return "刚刚"
    }

    fun getTimeFormatMonth(date: Date): String {
        val diff: Long = Date().getTime() - date.getTime()
        var r: Long = 0
        // Any gap over 31 days returns the fixed one-month text, whatever the real count is.
        if (diff > month) {
            r = diff / month
            return "1个月前"
        }
        if (diff > day) {
            r = diff / day
            return r.toString() + "天前"
        }
        if (diff > hour) {
            r = diff / hour
            return r.toString() + "个小时前"
        }
        if (diff > minute) {
            r = diff / minute
            return r.toString() + "分钟前"
        }
        return "刚刚"
    }
}
