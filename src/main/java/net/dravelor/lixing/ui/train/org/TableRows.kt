package net.dravelor.lixing.ui.train.org

import com.hq.hlibrary.base.RestFul

import io.reactivex.Single

import net.dravelor.lixing.bean.TimeTableDetailBean
import net.dravelor.lixing.model.TimeTableModel

/**
 * The timetables' hour rows, "08:00" to "22:00": the hours that the day, week and month answers
 * place (8 to 22).
 */
internal fun createLeftList(): List<String> = (8..22).map { String.format("%02d:00", it) }

/**
 * The start and end of the hour row labelled time ("08:00") on date ("2024-03-05"):
 * "2024-03-05 08:00" to "2024-03-05 09:00", the range that the rangeCourse calls take.
 */
internal fun hourRange(date: String, time: String): Pair<String, String> {
    // For "08:00" the hour is 8 and the end is "09:00"; the 22:00 row ends at "23:00". A label
    // with no number before the colon throws.
    val hour = time.substringBefore(":").trim().toInt()
    return Pair("$date $time", String.format("%s %02d:00", date, hour + 1))
}

/**
 * The courses of one hour row of a day (course/rangeCourse), as TableDayFragment asks for them.
 */
internal fun TimeTableModel.getTableDetail(date: String, time: String): Single<RestFul<List<TimeTableDetailBean>>> {
    val range = hourRange(date, time)
    return getTimeTableDetail(range.first, range.second)
}
