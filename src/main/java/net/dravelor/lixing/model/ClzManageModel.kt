/*
 * Loads paged course-management lists for the current user, fetches course detail and adds or
 * deletes courses. The two list loaders ask for a page derived from the current list size, clear
 * on refresh and append the page. They emit only whether the response error code is 0, with
 * startLoad and stopLoad around each request. Add and delete return the response as it is and do
 * not call startLoad or stopLoad. Both detail calls write into clzDetailData, so the last
 * successful one is what bindings show.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.utils.StringUtil

import io.reactivex.Single

import net.dravelor.lixing.bean.ClzDetailBean
import net.dravelor.lixing.bean.ClzManageParentBean
import net.dravelor.lixing.bean.TcClzManageBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

class ClzManageModel constructor(private val repository: OrganRepository) : PageModel() {
    //课程管理列表
    val clzManageData = ObservableArrayList<MultiItemEntity>()
    //老师的课程管理列表
    val tcClzManageData = ObservableArrayList<TcClzManageBean>()
    val clzDetailData=ObservableField<ClzDetailBean>()
    /**
     * 获取课程管理的列表
     */
    fun getClzManage(pageSize: Int, isRefresh: Boolean): Single<Boolean> {
        // The page comes from clzManageData.size, which counts one parent row per school added
        // below: 10 schools with pageSize 10 asks for page 2.
        return repository.getClzManage(UserInfo.getInstance().uId, getPage(isRefresh, clzManageData.size, pageSize).toString(), pageSize.toString())
                .async(200)
                .map {
                    // This is computed from the received page alone, so a full page means more
                    // may follow.
                    loadMore.set(hasMore(it.data.size, pageSize, isRefresh))
                    if (isRefresh) clzManageData.clear()
                    // For an empty page nothing is added, and loadMore was already set to false
                    // above because 0 / pageSize is 0.
                    if (it.data.isNotEmpty()) {
                        for (i in it.data.indices) {
                            // Each school becomes a parent bean holding its id, name and course
                            // count. Its courses are attached as sub items only after the
                            // non-empty check that the !! below relies on.
                            val parent = ClzManageParentBean(it.data[i].school_id, it.data[i].school_name, it.data[i].course_count)
                            if (StringUtil.isListNotEmpty(it.data[i].course_list)) {
                                it.data[i].course_list!!.forEach {
                                    parent.addSubItem(it)
                                }
                            }
                            clzManageData.add(parent)
                        }
                    }
                    // The list is updated before this test, so rows are added even when the error
                    // code is non-zero; the Boolean reports only that code.
                    it.error == 0
                }
                .doOnSubscribe { startLoad() }
                .doAfterTerminate { stopLoad() }
    }
    /**
     * 获取老师的课程管理列表
     */
    fun getTcClzManage(pageSize: Int, isRefresh: Boolean): Single<Boolean> {
        return repository.getTcClzManage(UserInfo.getInstance().uId, getPage(isRefresh, tcClzManageData.size, pageSize).toString(), pageSize.toString())
                .async(200)
                .map {
                    // Teacher courses arrive in a wrapper with a nullable list; a missing list
                    // counts as zero items, so loadMore becomes false.
                    loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                    if (isRefresh) tcClzManageData.clear()
                    if (StringUtil.isListNotEmpty(it.data.list)) {
                        it.data.list?.let { list -> tcClzManageData.addAll(list) }
                    }
                    // Callers read the rows from tcClzManageData and get only success or failure
                    // here.
                    it.error == 0
                }
                .doOnSubscribe { startLoad() }
                .doAfterTerminate { stopLoad() }
    }

    fun getClzAdd(scId: String, clzName: String, type: String, student_max_count: String): Single<RestFul<Any>> {
        // Unlike the list loaders, this makes no startLoad or stopLoad calls, and map hands the
        // response back as it is.
        return repository.getClzAdd(UserInfo.getInstance().uId, scId, clzName, type, student_max_count)
                .async(200)
                .map {
                    it
                }
    }

    fun getClzDelete(clzId: String): Single<RestFul<Any>> {
        return repository.getClzDelete(UserInfo.getInstance().uId, clzId)
                .async(200)
                .map {
                    it
                }
    }

    fun getClzDetail(courseId: String): Single<RestFul<ClzDetailBean>> {
        return repository.getClzDetail(UserInfo.getInstance().uId, courseId)
                .async(200)
                .map {
                    // Only a response with error code 0 replaces the stored detail. Otherwise the
                    // previous course stays in clzDetailData, while the response still reaches the
                    // caller.
                    if (it.error == 0) {
                        clzDetailData.set(it.data)
                    }
                    it
                }
    }
    fun getTcClzDetail(courseId: String): Single<RestFul<ClzDetailBean>> {
        // The same storing rule as getClzDetail applies, but the data comes from the teacher
        // endpoint and is written into the same field.
        return repository.getTcClzDetail(UserInfo.getInstance().uId, courseId)
                .async(200)
                .map {
                    if (it.error == 0) {
                        clzDetailData.set(it.data)
                    }
                    it
                }
    }

    /**
     * @param isRefresh 是否刷新
     * @param dataSize  当前数据集合的大小
     */
    private fun getPage(isRefresh: Boolean, dataSize: Int, pageSize: Int): Int {
        // A refresh or a non-positive pageSize starts at page 1; otherwise it is one past the full
        // pages already held, so 25 rows with pageSize 10 gives page 3.
        return if (isRefresh || pageSize <= 0) {
            1
        } else 1 + dataSize / pageSize
    }

    /**
     * Returns false for a pageSize of zero or less, or a size that ends mid-page. Otherwise at
     * least one full page gives true: a size of 30 with pageSize 10 gives 3 >= 1.
     */
    fun hasMore(dataSize: Int, pageSize: Int, isRefresh: Boolean): Boolean {
        if (pageSize <= 0) {
            return false
        }
        // With a positive pageSize the remainder is always below pageSize, so any size that is not
        // a multiple of pageSize returns false; 0 rows give 0 / 10 = 0 and false as well.
        return if (1 <= dataSize % pageSize && pageSize > dataSize % pageSize) {
            false
        } else dataSize / pageSize >= 1
    }

}
