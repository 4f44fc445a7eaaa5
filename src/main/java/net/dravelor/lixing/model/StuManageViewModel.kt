/*
 * Loads student data for the organisation-side and teacher-side screens through the repository,
 * and puts the results into observable fields and lists that bound views can read. Each request
 * carries the current user's id and goes through the async extension. The paged loaders work out
 * the next page from how many items the list already holds, then clear or append to it and update
 * loadMore from the page that comes back. The add, delete and statistics calls only pass their
 * request on and keep no state.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField

import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.utils.StringUtil

import io.reactivex.Single

import net.dravelor.lixing.bean.CourseList
import net.dravelor.lixing.bean.StuDetailBean
import net.dravelor.lixing.bean.StuFollowBean
import net.dravelor.lixing.bean.StuFollowListBean
import net.dravelor.lixing.bean.StuStatisticBean
import net.dravelor.lixing.bean.StuTypeBean
import net.dravelor.lixing.bean.StuTypeListBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

/**
 * The organisation and teacher versions of each loader write to the same fields and lists, so the
 * last one to finish decides what is shown, and the next page number counts items loaded by either
 * version.
 */
class StuManageViewModel(private val repository: OrganRepository) : PageModel() {
    // 学生详情
    val stuDetailData = ObservableField<StuDetailBean>()
    // 学生课程列表
    val stuChildDetailData = ObservableArrayList<CourseList>()
    // 学生跟进
    val stuFollowData = ObservableArrayList<StuFollowBean>()
    // 学生分类列表
    val stuTypeData = ObservableArrayList<StuTypeBean>()

    // 机构端 学生详情
    fun getStuDetail(stId: String): Single<RestFul<StuDetailBean>> {
        // Nothing runs until the returned Single is subscribed; an error leaves the detail and
        // course list as they were.
        return repository.getStuDetails(UserInfo.getInstance().uId, stId)
                .async()
                .doOnSuccess {
                    // 学生详情
                    stuDetailData.set(it.data)
                    // The course list is replaced here, so calling this again shows each course
                    // once.
                    stuChildDetailData.clear()
                    stuChildDetailData.addAll(it.data.course_list)
                }
                .doOnError {
                }
    }

    // 教师端 学生详情
    fun getTcStuDetail(stId: String): Single<RestFul<StuDetailBean>> {
        return repository.getTcStuDetails(UserInfo.getInstance().uId, stId)
            .async()
            .doOnSuccess {
                // 学生详情
                stuDetailData.set(it.data)
                // Replaces the course list, as in the organisation version; a repeated load
                // shows each course once.
                stuChildDetailData.clear()
                stuChildDetailData.addAll(it.data.course_list)
            }
            .doOnError {
            }
    }


    // 新增校区
    fun getAddSchool(name: String, address: String): Single<RestFul<Any>> {
        // The response is not inspected here, so the caller must read it.
        return repository.addSchool(
            UserInfo.getInstance().uId,
            name,
            address
        ).async(100)
    }

    // 机构端 获取学生统计
    fun getStuStatistics(scId: String, tcId: String): Single<RestFul<StuStatisticBean>> {
        // Statistics go only to the caller and are not stored in any field of this model.
        return repository.getStuStatistics(UserInfo.getInstance().uId, scId, tcId).async(100)
    }

    // 教师端 获取学生统计
    fun getTcStuStatistics(scId: String, tcId: String): Single<RestFul<StuStatisticBean>> {
        return repository.getTcStuStatistics(UserInfo.getInstance().uId, scId, tcId).async(100)
    }

    // 机构端 获取学生跟进
    fun getStuFollow(date: String, pageSize: Int, isRefresh: Boolean): Single<RestFul<StuFollowListBean>> {
        // The page argument is computed when the Single is built, not when it is subscribed: with
        // 20 items held and a page size of 10, page 3 is sent, and subscribing the same Single
        // again sends page 3 again.
        return repository.getStuFollow(UserInfo.getInstance().uId, date,
                getPage(isRefresh, stuFollowData.size, pageSize).toString(),
                pageSize.toString())
                .async(100).map {
                    // This reads the size of the returned page, so only a full page of results
                    // leaves loading more enabled.
                    loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                    // Clearing waits for the response, so on refresh the old items stay visible
                    // until the new page arrives, and a failed refresh leaves them alone.
                    if (isRefresh) {
                        stuFollowData.clear()
                    }
                    // A null or empty list adds nothing; after a refresh the list then stays
                    // empty, and loadMore is false because hasMore gets 0.
                    if (StringUtil.isListNotEmpty(it.data.list)) {
                        it.data.list?.let { list -> stuFollowData.addAll(list) }
                    }
                    // The response is passed through so the caller can still read it after the
                    // list is updated.
                    return@map it
                }
                .doOnSubscribe { startLoad() }
                .doAfterTerminate { stopLoad() }
    }

    // 教师端 获取学生跟进
    fun getTcStuFollow(date: String, pageSize: Int, isRefresh: Boolean): Single<RestFul<StuFollowListBean>> {
        return repository.getTcStuFollow(UserInfo.getInstance().uId, date,
            getPage(isRefresh, stuFollowData.size, pageSize).toString(),
            pageSize.toString())
            .async(100).map {
                // The size of the returned page is read, as in the organisation version.
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) {
                    stuFollowData.clear()
                }
                if (StringUtil.isListNotEmpty(it.data.list)) {
                    it.data.list?.let { list -> stuFollowData.addAll(list) }
                }
                return@map it
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    // 机构端 获取学生分类信息
    fun getStuTypeInfo(date: String, type: String, isStudy: String, pageSize: Int, isRefresh: Boolean): Single<Unit> {
        // This map block ends with an if, so it yields Unit; the caller learns only success or
        // failure and reads the items from stuTypeData.
        return repository.getStuTypeInfo(UserInfo.getInstance().uId, date,
                type, isStudy,
                getPage(isRefresh, stuTypeData.size, pageSize).toString(),
                pageSize.toString())
                .async(100).map {
                    // The size of the returned page is read, as in the follow-up loaders.
                    loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                    if (isRefresh) {
                        stuTypeData.clear()
                    }
                    if (StringUtil.isListNotEmpty(it.data.list)) {
                        it.data.list?.let { list -> stuTypeData.addAll(list) }
                    }
                }
                .doOnSubscribe { startLoad() }
                .doAfterTerminate { stopLoad() }
    }

    // 教师端 获取学生分类信息
    fun getTcStuTypeInfo(date: String, type: String, isStudy: String, pageSize: Int, isRefresh: Boolean): Single<Unit> {
        return repository.getTcStuTypeInfo(UserInfo.getInstance().uId, date,
            type, isStudy,
            getPage(isRefresh, stuTypeData.size, pageSize).toString(),
            pageSize.toString())
            .async(100).map {
                // The size of the returned page is read, as in the organisation version.
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) {
                    stuTypeData.clear()
                }
                if (StringUtil.isListNotEmpty(it.data.list)) {
                    it.data.list?.let { list -> stuTypeData.addAll(list) }
                }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    // 删除学生
    fun getStuDelete(stuId: String): Single<RestFul<Any>> {
        // The student is not removed from stuTypeData or stuFollowData here; those lists change
        // only when a loader runs again.
        return repository.getStuDelete(UserInfo.getInstance().uId, stuId)
                .async(100)
    }

    // 机构端 新增学生
    fun getStuAdd(scId: String, clzId: String, courseId: String, stuName: String,
                  sex: String, birth: String, address: String, phone: String, count: String, avatar: String,
                  type: String): Single<RestFul<Any>> {

        return repository.getStuAdd(UserInfo.getInstance().uId, scId, clzId, courseId,
                stuName, sex, birth, address, phone, count, avatar, type)
                .async(100)
    }

    // 添加学生到班级
    fun addStudentToClass(scId: String, clzId: String, courseId: String, stuName: String,
                  sex: String, birth: String, address: String, phone: String, count: String, avatar: String,
                  type: String): Single<RestFul<Any>> {

        // Takes the same arguments as getStuAdd but calls the repository's addStudentToClass.
        return repository.addStudentToClass(UserInfo.getInstance().uId, scId, clzId, courseId,
            stuName, sex, birth, address, phone, count, avatar, type)
            .async(100)
    }

    private fun getPage(isRefresh: Boolean, dataSize: Int, pageSize: Int): Int {
        // Integer division counts the full pages held, starting at page 1: with a page size of 10,
        // 0 items give page 1, 10 give page 2 and 25 give page 3.
        return if (isRefresh || pageSize <= 0) 1 else 1 + (dataSize / pageSize)
    }

    /**
     * A size that fills at least one whole page means more may follow.
     */
    fun hasMore(dataSize: Int, pageSize: Int, isRefresh: Boolean): Boolean {
        // This returns before the modulo below, which would divide by zero for a page size of 0.
        if (pageSize <= 0) return false
        val p = dataSize % pageSize
        // For a non-negative size, p is always below pageSize, so this branch returns false
        // whenever the size is not a whole multiple of the page size. The result is true only for
        // an exact multiple of at least one page: with a page size of 10, sizes 10 and 20 give
        // true, while 0, 9 and 15 give false.
        return if (1 <= p && pageSize > p) {
            false
        } else dataSize / pageSize >= 1
    }
}
