/*
 * Fetches timetable data for the current user from OrganRepository and keeps the latest successful
 * results in observable lists that data binding can watch. Each method passes UserInfo's uId to
 * the repository, applies the async extension, and then uses map to refresh one list, but only
 * when the response's error field is 0. The response always goes back to the caller unchanged, so
 * callers still see failures. Pairs of methods share the day, week and month lists, so whichever
 * call finishes last sets their contents. Nothing here subscribes, so a list changes only after
 * the caller subscribes to the returned Single.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.ViewModel
import com.hq.hlibrary.base.RestFul
import io.reactivex.Single
import net.dravelor.lixing.bean.DayTableBean
import net.dravelor.lixing.bean.TimeTableBean
import net.dravelor.lixing.bean.TimeTableDetailBean
import net.dravelor.lixing.bean.WeekTableBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

class TimeTableModel(private val repository: OrganRepository):ViewModel(){
    val tableDetailData=ObservableArrayList<TimeTableDetailBean>()
    val tableDayData=ObservableArrayList<DayTableBean>()
    val tableWeekData=ObservableArrayList<WeekTableBean>()
    /**
     * Holds WeekTableBean items like tableWeekData, but only the month methods fill it.
     */
    val tableMonthData=ObservableArrayList<WeekTableBean>()

    fun getTimeTableDetail(startTime:String,endTime:String): Single<RestFul<List<TimeTableDetailBean>>> {
        return repository.getTimeTableDetail(UserInfo.getInstance().uId, startTime, endTime)
                .async(200)
                .map { response ->
                    if(response?.error==0) {
                        // Clearing before addAll replaces the old contents instead of appending to
                        // them. If data is null here, the !! throws inside map, and the Single
                        // reports that as an error with the list already cleared.
                        tableDetailData.clear()
                        tableDetailData.addAll(response.data!!)
                    }
                    response
                }
    }

    /**
     * No list is updated, so the caller gets the single detail bean only through the returned
     * response.
     */
    fun getTcTimeTableDetail(startTime:String,endTime:String): Single<RestFul<TimeTableDetailBean>> {
        return repository.getTcTimeTableDetail(UserInfo.getInstance().uId, startTime, endTime)
                .async(200)
                .map { response ->
                    response
                }
    }

    fun getDayTable(searchDate:String,scId:String,courseId:String,tcId:String): Single<RestFul<TimeTableBean<DayTableBean>>> {
        return repository.getDayTable(UserInfo.getInstance().uId, searchDate, scId,courseId,tcId)
                .async(1000)
                .map { response ->
                    if(response?.error==0) {
                        // If the list holds 5 rows and a response arrives with error 0 but null
                        // data, it ends with 0 rows. With any other error value, the 5 rows stay.
                        tableDayData.clear()
                        response.data?.list?.let {
                            tableDayData.addAll(it)
                        }
                    }
                    response
                }
    }

    /**
     * The response passes through untouched, and no list changes.
     */
    fun getLessonLeave(lesson_id:String): Single<RestFul<Any>> {
        return repository.getLessonLeave(UserInfo.getInstance().uId, lesson_id)
                .async(1000)
                .map { response ->
                    response
                }
    }

    fun getTcDayTable(searchDate:String): Single<RestFul<TimeTableBean<DayTableBean>>> {
        return repository.getTcDayTable(UserInfo.getInstance().uId, searchDate)
                .async(1000)
                .map { response ->
                    if(response?.error==0) {
                        // This writes the same tableDayData as getDayTable, so the most recent
                        // successful call of either method sets what is shown.
                        tableDayData.clear()
                        response.data?.list?.let {
                            tableDayData.addAll(it)
                        }
                    }
                    response
                }
    }

    fun getWeekTable(scId:String,courseId:String,tcId:String): Single<RestFul<TimeTableBean<WeekTableBean>>> {
        return repository.getWeekTable(UserInfo.getInstance().uId, scId, courseId,tcId)
                .async(1000)
                .map { response ->
                    if(response?.error==0) {
                        // On success, this list is emptied even when the returned list is null.
                        tableWeekData.clear()
                        response.data?.list?.let {
                            tableWeekData.addAll(it)
                        }
                    }
                    response
                }
    }

    fun getTcWeekTable(): Single<RestFul<TimeTableBean<WeekTableBean>>> {
        return repository.getTcWeekTable(UserInfo.getInstance().uId)
                .async(1000)
                .map { response ->
                    if(response?.error==0) {
                        // This shares tableWeekData with getWeekTable.
                        tableWeekData.clear()
                        response.data?.list?.let {
                            tableWeekData.addAll(it)
                        }
                    }
                    response
                }
    }

    fun getMothTable(scId:String,courseId:String,tcId:String): Single<RestFul<TimeTableBean<WeekTableBean>>> {
        return repository.getMothTable(UserInfo.getInstance().uId, scId, courseId,tcId)
                .async(1000)
                .map { response ->
                    if(response?.error==0) {
                        // This clears tableMonthData on success, the same way the week methods
                        // treat tableWeekData.
                        tableMonthData.clear()
                        response.data?.list?.let {
                            tableMonthData.addAll(it)
                        }
                    }
                    response
                }
    }

    fun getTcMothTable(): Single<RestFul<TimeTableBean<WeekTableBean>>> {
        return repository.getTcMothTable(UserInfo.getInstance().uId)
                .async(1000)
                .map { response ->
                    if(response?.error==0) {
                        // This shares tableMonthData with getMothTable, so the last successful
                        // call of either method sets its contents.
                        tableMonthData.clear()
                        response.data?.list?.let {
                            tableMonthData.addAll(it)
                        }
                    }
                    response
                }
    }
}
