/*
 * Loads paged lists of jobs, courses, students, teachers, classes and schools through the
 * repository and keeps each in an observable list that views can bind to. Every method works out
 * the page number from how many items its list already holds, sends the request with the current
 * user's id, and in map updates loadMore, empties the list on refresh and then appends the new
 * items. Nothing runs until the returned Single is subscribed; subscribing calls startLoad and
 * termination calls stopLoad. Several methods write into the same list, so switching between them
 * without a refresh mixes results from different requests.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList

import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.utils.StringUtil

import io.reactivex.Single

import net.dravelor.lixing.bean.ListClassBean
import net.dravelor.lixing.bean.ListCourseBean
import net.dravelor.lixing.bean.ListJobBean
import net.dravelor.lixing.bean.ListSchoolBean
import net.dravelor.lixing.bean.ListStuBean
import net.dravelor.lixing.bean.ListTeacherBean
import net.dravelor.lixing.bean.SelectClassBean
import net.dravelor.lixing.bean.SelectCourseBean
import net.dravelor.lixing.bean.SelectJobBean
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.bean.SelectStuBean
import net.dravelor.lixing.bean.SelectTeacherBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

/**
 * Every request goes through this repository and sends UserInfo.instance.uId as the first
 * argument, so the results depend on whichever user is current when the Single is built.
 */
class OrgSelectModel(private val repository: OrganRepository) : PageModel() {

    val selectJobData = ObservableArrayList<SelectJobBean>()

    /**
     * Shared by both selectCourse overloads and by selectFamCourse, and each of them computes its
     * next page from this list's size.
     */
    val selectCourseData = ObservableArrayList<SelectCourseBean>()

    /**
     * Filled by both selectStu and selectTcStu, so a next page from one is numbered after items
     * that the other may have loaded.
     */
    val selectStuData = ObservableArrayList<SelectStuBean>()

    /**
     * Shared by selectTeacher and selectTcTeacher in the same way as the student list.
     */
    val selectTeacherData = ObservableArrayList<SelectTeacherBean>()

    /**
     * Shared by both selectClass overloads and by selectFamClass.
     */
    val selectClassData = ObservableArrayList<SelectClassBean>()

    val selectSchoolData = ObservableArrayList<SelectSchoolBean>()

    /**
     * Emits Unit once the list is updated, because the map block's last expression is the if
     * statement and the response itself is dropped.
     */
    fun selectJob(pageSize: Int, isRefresh: Boolean): Single<Unit> {
        return repository.selectJob(
            UserInfo.instance.uId,
            getPage(isRefresh, selectJobData.size, pageSize).toString(),
            pageSize.toString())
            .async()
            .map {
                // hasMore is given the size of the page just received: a full page means more
                // may follow.
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                // Clearing happens here, when the response arrives, not when the request starts.
                // The old items stay visible while loading, and a failed refresh leaves them in
                // place.
                if (isRefresh) selectJobData.clear()
                // A null or empty list leaves the data as it is. After a refresh, though, it has
                // just been cleared, so the screen shows no items.
                if (StringUtil.isListNotEmpty(it.data.list))
                    it.data.list?.let { list -> selectJobData.addAll(list) }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Sends the school and class ids in addition to the paging values. The results replace or
     * extend selectCourseData.
     */
    fun selectCourse(pageSize: Int, scId : String,clzId: String, isRefresh: Boolean): Single<Unit> {
        return repository.selectCourse(
            UserInfo.instance.uId,
            getPage(isRefresh, selectCourseData.size, pageSize).toString(),
            pageSize.toString(),
            scId ,clzId
        )
            .async()
            .map {
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) selectCourseData.clear()
                if (StringUtil.isListNotEmpty(it.data.list))
                    it.data.list?.let { list -> selectCourseData.addAll(list) }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Same as the overload above except that organization_id is passed on to the repository as an
     * extra argument.
     */
    fun selectCourse(pageSize: Int, scId : String, clzId: String, isRefresh: Boolean,organization_id : String): Single<Unit> {
        return repository.selectCourse(
            UserInfo.instance.uId,
            getPage(isRefresh, selectCourseData.size, pageSize).toString(),
            pageSize.toString(),
            scId ,clzId,organization_id
        )
            .async()
            .map {
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) selectCourseData.clear()
                if (StringUtil.isListNotEmpty(it.data.list))
                    it.data.list?.let { list -> selectCourseData.addAll(list) }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Uses a different repository query but stores its results in selectCourseData, the same list
     * the selectCourse calls use.
     */
    fun selectFamCourse(pageSize: Int, scId : String, clzId: String, isRefresh: Boolean): Single<Unit> {
        return repository.selectFamCourse(
            UserInfo.instance.uId,
            getPage(isRefresh, selectCourseData.size, pageSize).toString(),
            pageSize.toString(),
            scId ,clzId
        )
            .async()
            .map {
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) selectCourseData.clear()
                if (StringUtil.isListNotEmpty(it.data.list))
                    it.data.list?.let { list -> selectCourseData.addAll(list) }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Here the page number is passed as an Int, while the job, course, teacher, class and school
     * calls convert it to a String.
     */
    fun selectStu(pageSize: Int, scId: String,clzId : String,courseId : String,keyword: String, isRefresh: Boolean): Single<Unit> {
        return repository.selectStu(
            UserInfo.instance.uId,
            getPage(isRefresh,selectStuData.size, pageSize),
            pageSize.toString(),
            scId,clzId,courseId,keyword)
            .async()
            .map {
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) selectStuData.clear()
                if (StringUtil.isListNotEmpty(it.data.list))
                    it.data.list?.let { list -> selectStuData.addAll(list) }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Uses the same paging and list handling as selectStu but calls selectTcStu on the repository.
     */
    fun selectTcStu(pageSize: Int, scId: String,clzId : String,courseId : String,keyword: String, isRefresh: Boolean): Single<Unit> {
        return repository.selectTcStu(
            UserInfo.instance.uId,
            getPage(isRefresh,selectStuData.size, pageSize),
            pageSize.toString(),
            scId,clzId,courseId,keyword)
            .async()
            .map {
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) selectStuData.clear()
                if (StringUtil.isListNotEmpty(it.data.list))
                    it.data.list?.let { list -> selectStuData.addAll(list) }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Filters teachers by the school and class ids and pages through selectTeacherData.
     */
    fun selectTeacher(pageSize: Int, scId: String,clzId : String, isRefresh: Boolean): Single<Unit> {
        return repository.selectTeacher(
            UserInfo.instance.uId,
            getPage(isRefresh,selectTeacherData.size, pageSize).toString(),
            pageSize.toString(),
            scId,clzId)
            .async()
            .map {
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) selectTeacherData.clear()
                if (StringUtil.isListNotEmpty(it.data.list))
                    it.data.list?.let { list -> selectTeacherData.addAll(list) }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Uses the same flow as selectTeacher but calls selectTcTeacher and fills the same list.
     */
    fun selectTcTeacher(pageSize: Int, scId: String,clzId : String, isRefresh: Boolean): Single<Unit> {
        return repository.selectTcTeacher(
            UserInfo.instance.uId,
            getPage(isRefresh,selectTeacherData.size, pageSize).toString(),
            pageSize.toString(),
            scId,clzId)
            .async()
            .map {
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) selectTeacherData.clear()
                if (StringUtil.isListNotEmpty(it.data.list))
                    it.data.list?.let { list -> selectTeacherData.addAll(list) }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    fun selectClass(pageSize: Int, scId: String, isRefresh: Boolean): Single<Unit> {
        return repository.selectClass(
            UserInfo.instance.uId,
            getPage(isRefresh,selectClassData.size, pageSize).toString(),
            pageSize.toString(),
            scId)
            .async()
            .map {
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) selectClassData.clear()
                if (StringUtil.isListNotEmpty(it.data.list))
                    it.data.list?.let { list -> selectClassData.addAll(list) }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Adds organization_id to the class query. Otherwise it behaves exactly like the overload
     * above.
     */
    fun selectClass(pageSize: Int, scId: String, isRefresh: Boolean, organization_id: String): Single<Unit> {
        return repository.selectClass(
            UserInfo.instance.uId,
            getPage(isRefresh,selectClassData.size, pageSize).toString(),
            pageSize.toString(),
            scId,organization_id)
            .async()
            .map {
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) selectClassData.clear()
                if (StringUtil.isListNotEmpty(it.data.list))
                    it.data.list?.let { list -> selectClassData.addAll(list) }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Calls selectFamClass on the repository and fills selectClassData, so its pages are counted
     * together with those from selectClass.
     */
    fun selectFamClass(pageSize: Int, scId: String, isRefresh: Boolean): Single<Unit> {
        return repository.selectFamClass(
            UserInfo.instance.uId,
            getPage(isRefresh,selectClassData.size, pageSize).toString(),
            pageSize.toString(),
            scId)
            .async()
            .map {
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) selectClassData.clear()
                if (StringUtil.isListNotEmpty(it.data.list))
                    it.data.list?.let { list -> selectClassData.addAll(list) }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Unlike the other loaders, this one emits the RestFul response itself, so the subscriber can
     * read fields beyond the list.
     */
    fun selectSchool(pageSize: Int, isRefresh: Boolean): Single<RestFul<ListSchoolBean>> {
        return repository.selectSchool(
            UserInfo.instance.uId,
            getPage(isRefresh, selectSchoolData.size, pageSize).toString(),
            pageSize.toString())
            .async()
            .map {
                loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) selectSchoolData.clear()
                if (StringUtil.isListNotEmpty(it.data.list))
                    it.data.list?.let { list -> selectSchoolData.addAll(list) }
                // Returning the response keeps it as the value the Single emits after the list has
                // been updated.
                it
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Works out a 1-based page number from the items already held. On refresh it gives 1. With 30
     * items and pageSize 10 it gives 30 / 10 + 1 = 4. Integer division rounds down, so 25 items
     * also give page 3.
     */
    private fun getPage(isRefresh: Boolean, dataSize: Int, pageSize: Int): Int {
        return if (isRefresh) {
            1
        } else {
            // A page size of zero or less returns page 1 and never reaches the division, which
            // would throw for zero.
            if (pageSize <= 0) {
                1
            } else {
                (dataSize / pageSize) + 1
            }
        }
    }

    // A partially filled last page means there is nothing more to load
    fun hasMore(dataSize: Int, pageSize: Int, isRefresh: Boolean): Boolean {
        // A page size of zero or less reports no more pages and skips the modulo, which would
        // throw for zero.
        return if (pageSize <= 0) {
            false
        } else {
            // The remainder is zero for a full page. For example, 10 items with pageSize 10 gives
            // i = 0, and 7 items gives i = 7.
            val i = dataSize % pageSize
            // Any remainder from 1 to pageSize - 1 means a partial page. For example, 7 items with
            // pageSize 10 gives i = 7, so the result is false.
            if ((1 <= i && pageSize > i)) {
                false
            } else {
                // This is reached only with a whole number of pages loaded. With 20 items and
                // pageSize 10 it compares 2 >= 1 and gives true. With 0 items it gives 0 >= 1,
                // which is false.
                dataSize / pageSize >= 1
            }
        }
    }


}
