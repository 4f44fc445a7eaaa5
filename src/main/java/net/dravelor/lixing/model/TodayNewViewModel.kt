/*
 * Loads the paged today-add and leave lists for the current user from OrganRepository and keeps
 * them in observable lists for data binding. Each list method works out the next page from how
 * many items its list already holds, requests that page, clears the list on pull-to-refresh,
 * appends what arrives and sets loadMore from the size of the page received. The detail, audit and
 * stat methods hand the response back unchanged. No request or list change happens until the
 * caller subscribes to the returned Single.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.utils.StringUtil
import io.reactivex.Single
import net.dravelor.lixing.bean.LeaveDetailBean
import net.dravelor.lixing.bean.LeaveItem
import net.dravelor.lixing.bean.LeaveListBean
import net.dravelor.lixing.bean.LeaveStatBean
import net.dravelor.lixing.bean.StudentData
import net.dravelor.lixing.bean.TodayAddBean
import net.dravelor.lixing.bean.TodayAddScBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

class TodayNewViewModel(private val repository: OrganRepository) : PageModel() {


    /**
     * Filled by getTcToadyAdd; its current size decides which page that method asks for next.
     */
    val tcTodayAddData: ObservableArrayList<StudentData> = ObservableArrayList<StudentData>()

    /**
     * Holds one TodayAddScBean per school, each carrying that school's students as sub items, so
     * its size counts schools, not students.
     */
    val orgTodayAddData: ObservableArrayList<MultiItemEntity> =
        ObservableArrayList<MultiItemEntity>()

    /**
     * 园长请假列表
     */
    val orgLeaveData: ObservableArrayList<LeaveItem> =
        ObservableArrayList<LeaveItem>()

    /**
     * 老师请假列表
     */
    val tcLeaveData: ObservableArrayList<LeaveItem> =
        ObservableArrayList<LeaveItem>()

    /**
     * 家长请假列表
     */
    val stuLeaveData: ObservableArrayList<LeaveItem> =
        ObservableArrayList<LeaveItem>()


    /**
     * Unlike the other list methods, this one updates the list in doOnSuccess and returns the raw
     * response, so the caller still sees the error code.
     */
    fun getToadyAdd(type: String, pageSize: Int, isPull2Refresh: Boolean): Single<RestFul<List<TodayAddBean>>> {
        return repository.todayAdd(
                UserInfo.getInstance()
                    .uId,
                type,
                getPage(isPull2Refresh, orgTodayAddData.size, pageSize).toString(),
                pageSize.toString()
            ).async()
            .doOnSuccess {
                // loadMore is computed from the size of the page just received.
                loadMore.set(hasMore(it.data?.size ?: 0, pageSize, isPull2Refresh))
                // The clear runs before the error check, so a refresh whose response has a nonzero
                // error still leaves the list empty.
                if (isPull2Refresh)
                    orgTodayAddData.clear()
                if (it.error == 0) {
                    for (i in it.data.indices) {
                        // Each response entry becomes one group bean. For example, two schools
                        // with 3 and 5 students add two groups, and orgTodayAddData grows by 2.
                        val bean =
                            TodayAddScBean(
                                it.data[i].school_id,
                                it.data[i].school_name,
                                it.data[i].student_count
                            )
                        for (data in it.data[i].studentList) {
                            bean.addSubItem(data);
                        }
                        orgTodayAddData.add(bean)
                    }
                }
            }
            .doOnError {
            }
            .doOnSubscribe {
                // startLoad runs when the Single is subscribed, and stopLoad runs after it either
                // succeeds or fails, so the two stay paired.
                startLoad()
            }.doAfterTerminate {
                stopLoad()
            }
    }

    /**
     * The map lambda ends in an if with no else, so it yields Unit and the caller gets only
     * completion, not the response.
     */
    fun getTcToadyAdd(
        type: String,
        pageSize: Int,
        isPull2Refresh: Boolean
    ): Single<Unit> {
        return repository.tcTodayAdd(
                UserInfo.getInstance()
                    .uId,
                type,
                getPage(isPull2Refresh, tcTodayAddData.size, pageSize).toString(),
                pageSize.toString()
            ).async()
            .map { bean ->
                loadMore.set(hasMore(bean.data.list?.size ?: 0, pageSize, isPull2Refresh))
                if (isPull2Refresh)
                    tcTodayAddData.clear()
                // An empty or null list adds nothing, but on refresh the list has already been
                // cleared above.
                if (StringUtil.isListNotEmpty(bean.data.list)) {
                    bean.data.list?.let { tcTodayAddData.addAll(it) }
                }
            }
            .doOnSubscribe {
                startLoad()
            }.doAfterTerminate {
                stopLoad()
            }
    }

    /**
     * 园长请假列表
     */
    fun getLeaveList(type: String, pageSize: Int, isPull2Refresh: Boolean): Single<RestFul<LeaveListBean>> {
        // The map updates orgLeaveData and then returns the same response, so subscribers get the
        // data after the list is filled.
        return repository.getLeaveList(
                UserInfo.getInstance().uId,
                type,
                getPage(isPull2Refresh, orgLeaveData.size, pageSize).toString(),
                pageSize.toString())
            .async(100)
            .map { bean ->
                loadMore.set(hasMore(bean.data.list?.size ?: 0, pageSize, isPull2Refresh))
                if (isPull2Refresh)
                    orgLeaveData.clear()
                if (StringUtil.isListNotEmpty(bean.data.list)) {
                    bean.data.list?.let { orgLeaveData.addAll(it) }
                }
                bean
            }
            .doOnSubscribe {
                startLoad()
            }.doAfterTerminate {
                stopLoad()
            }
    }

    /**
     * 老师请假列表
     */
    fun getTcLeaveList(
        pageSize: Int,
        isPull2Refresh: Boolean
    ): Single<RestFul<LeaveListBean>> {
        // Same flow as getLeaveList but backed by tcLeaveData and with no type argument.
        return repository.getTcLeaveList(
                UserInfo.getInstance()
                    .uId, getPage(isPull2Refresh, tcLeaveData.size, pageSize).toString(),
                pageSize.toString(),
            )
            .async(100)
            .map { bean ->
                loadMore.set(hasMore(bean.data.list?.size ?: 0, pageSize, isPull2Refresh))
                if (isPull2Refresh)
                    tcLeaveData.clear()
                if (StringUtil.isListNotEmpty(bean.data.list)) {
                    bean.data.list?.let { tcLeaveData.addAll(it) }
                }
                bean
            }
            .doOnSubscribe {
                startLoad()
            }.doAfterTerminate {
                stopLoad()
            }
    }


    /**
     * 家长请假列表
     */
    fun getStuLeaveList(
        pageSize: Int,
        isPull2Refresh: Boolean
    ): Single<RestFul<LeaveListBean>> {
        // Same flow as getTcLeaveList, paging and filling stuLeaveData instead.
        return repository.getStuLeaveList(
                UserInfo.getInstance()
                    .uId, getPage(isPull2Refresh, stuLeaveData.size, pageSize).toString(),
                pageSize.toString(),
            )
            .async(100)
            .map { bean ->
                loadMore.set(hasMore(bean.data.list?.size ?: 0, pageSize, isPull2Refresh))
                if (isPull2Refresh)
                    stuLeaveData.clear()
                if (StringUtil.isListNotEmpty(bean.data.list)) {
                    bean.data.list?.let { stuLeaveData.addAll(it) }
                }
                bean
            }
            .doOnSubscribe {
                startLoad()
            }.doAfterTerminate {
                stopLoad()
            }
    }

    /**
     * 老师请假详情
     */
    fun getTcLeaveDetail(
        id: String
    ): Single<RestFul<LeaveDetailBean>> {
        // The identity map passes the response through without touching any list or loading state.
        return repository.getTcLeaveDetail(
                UserInfo.getInstance()
                    .uId, id
            )
            .async(100)
            .map {
                it
            }
    }

    /**
     * 老师请假审核
     */
    fun getTcLeaveAudit(
        id: String,
        status: String
    ): Single<RestFul<Any>> {
        // Sends the current user id together with the leave id and status, and returns the
        // response without changing local state.
        return repository.getTcLeaveAudit(
                UserInfo.getInstance()
                    .uId, id, status
            )
            .async(100)
            .map {
                it
            }
    }

    /**
     * 统计接口
     */
    fun getLeaveStat(
    ): Single<RestFul<LeaveStatBean>> {
        return repository.getLeaveStat(
                UserInfo.getInstance()
                    .uId
            )
            .async(100)
            .map {
                it
            }
    }







    /**
     * Returns the 1-based page to request. On refresh, or when pageSize is not positive, it
     * returns 1. Otherwise it uses integer division: 20 held items with pageSize 10 give 3, and 25
     * held items also give 3.
     */
    private fun getPage(
        isPull2Refresh: Boolean,
        dataSize: Int,
        pageSize: Int
    ): Int {
        return if (isPull2Refresh || pageSize <= 0) {
            1
        } else dataSize / pageSize + 1
    }

    /**
     * dataSize is the size of the page just received, not the total held. With pageSize 10, a full
     * page of 10 gives true, while 7 or 0 items give false.
     */
    fun hasMore(
        dataSize: Int,
        pageSize: Int,
        isPull2Refresh: Boolean
    ): Boolean {
        return if (pageSize <= 0) {
            false
        } else if (dataSize % pageSize in 1..pageSize) {
            false
        } else dataSize / pageSize >= 1
    }

}
