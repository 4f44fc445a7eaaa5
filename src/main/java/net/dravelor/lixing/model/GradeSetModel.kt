/*
 * Wraps OrganRepository requests for course lists, lessons, remarks, leave and course management,
 * passing the current user's uId from UserInfo.instance on each call. The four paged list calls
 * work the same way: getPageZ turns the size of the observable list they fill into the next page
 * number, hasMoreZ sets loadMore from the rows just received, a refresh clears the list, and the
 * new rows are appended so bound views update. The list updates happen inside map, so they take
 * place only when a subscriber receives the response. Nine calls wrap the request in startLoad on
 * subscribe and stopLoad after termination; the detail, add, delete and add-extra calls skip both.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.utils.StringUtil
import net.dravelor.lixing.bean.CourseParentBean
import net.dravelor.lixing.bean.CourseParentList
import net.dravelor.lixing.bean.ExtraListBean
import net.dravelor.lixing.bean.FamCourseBean
import net.dravelor.lixing.bean.TcGradeSetBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

class GradeSetModel(private val repository: OrganRepository) : PageModel() {
    /**
     * Holds one CourseParentBean per school with its courses added as sub items; getGradeSet turns
     * its size into the next page number, so rows added elsewhere would shift that paging.
     */
    val gradeSetData = ObservableArrayList<MultiItemEntity>()
    /**
     * Filled only by getExtraList, with one CourseParentList group per school.
     */
    val stuExtraData = ObservableArrayList<MultiItemEntity>()
    /**
     * Its size is the row count getTcGradeSet uses to work out the next page.
     */
    val tcGradeSetData = ObservableArrayList<TcGradeSetBean>()
    /**
     * Its size sets the page number for both getFamUnCourse and getFamPreCourse.
     */
    val famCourseData = ObservableArrayList<FamCourseBean>()//试听课/面授课 的List

    /**
     * 学校班级课程数据
     */
    fun getGradeSet(pageSize: Int, isRefresh: Boolean) =
        repository.getGradeSet(UserInfo.instance.uId, getPageZ(isRefresh, gradeSetData.size, pageSize).toString(),pageSize.toString()).async(200)
            .map {
                // The flag is computed from the rows just received: a full page means more may
                // follow.
                loadMore.set(hasMoreZ(it.data.size, pageSize, isRefresh))
                // The clear comes after loadMore is set and only on refresh, so a load-more page
                // is appended below the rows already shown.
                if (isRefresh) gradeSetData.clear()
                // This if is the lambda's last expression and has no else, so the stream emits
                // Unit; callers read gradeSetData rather than the emitted value.
                if (it.data.isNotEmpty()) {
                    for (i in 0 until it.data.size) {
                        // A school whose course_list is null or empty still gets a parent row,
                        // just with no sub items.
                        val parent = CourseParentBean(it.data[i].school_id, it.data[i].school_name, it.data[i].course_count)
                        if (StringUtil.isListNotEmpty(it.data[i].course_list)) {
                            for (course in it.data[i].course_list!!) {
                                parent.addSubItem(course)
                            }
                        }
                        gradeSetData.add(parent)
                    }
                }
            }.doOnSubscribe {
                // stopLoad below runs after either completion or error, so the indicator is
                // cleared on a failed request too.
                startLoad()
            }
            .doAfterTerminate {
                stopLoad()
            }

    /**
     * 培训中心课程数据
     */
    fun getTcGradeSet(pageSize: Int, isRefresh: Boolean) =
        repository.getTcGradeSet(UserInfo.instance.uId, getPageZ(isRefresh, tcGradeSetData.size, pageSize).toString(),pageSize.toString()).async(200)
            .map {
                // As in the school list, the flag comes from the page just received.
                loadMore.set(hasMoreZ(it.data.list?.size ?: 0, pageSize, isRefresh))
                // A null list is counted as zero rows above, so loadMore becomes false and nothing
                // is appended.
                if (isRefresh) tcGradeSetData.clear()
                if (StringUtil.isListNotEmpty(it.data.list)) {
                    tcGradeSetData.addAll(it.data.list!!)
                }
                // The response is passed on unchanged once the list has been updated.
                it
            }.doOnSubscribe {
                startLoad()
            }
            .doAfterTerminate {
                stopLoad()
            }

    /**
     * 获取试听课课程列表
     */
    fun getFamUnCourse(pageSize: Int, isRefresh: Boolean) =
        repository.getFamUnCourse(UserInfo.instance.uId, getPageZ(isRefresh, famCourseData.size, pageSize).toString(),pageSize.toString()).async(200)
            .map {
                // Trial and face-to-face lessons share famCourseData, so the page number counts
                // rows from whichever list was loaded last; switching lists needs isRefresh=true.
                loadMore.set(hasMoreZ(it.data.list?.size ?: 0, pageSize, isRefresh))
                if (isRefresh) famCourseData.clear()
                if (StringUtil.isListNotEmpty(it.data.list)) {
                    famCourseData.addAll(it.data.list!!)
                }
                it
            }.doOnSubscribe {
                startLoad()
            }
            .doAfterTerminate {
                stopLoad()
            }

    /**
     * 获取面授课列表
     */
    fun getFamPreCourse(pageSize: Int, isRefresh: Boolean) =
        repository.getFamPreCourse(UserInfo.instance.uId, getPageZ(isRefresh, famCourseData.size, pageSize).toString(),pageSize.toString()).async(200)
            .map {
                loadMore.set(hasMoreZ(it.data.list?.size ?: 0, pageSize, isRefresh))
                // With pageSize 10 and 10 trial rows already loaded, a non-refresh call here asks
                // for page 2 of face-to-face lessons and appends them after the trial rows.
                if (isRefresh) famCourseData.clear()
                if (StringUtil.isListNotEmpty(it.data.list)) {
                    famCourseData.addAll(it.data.list!!)
                }
                it
            }.doOnSubscribe {
                startLoad()
            }
            .doAfterTerminate {
                stopLoad()
            }

    /**
     * 教师点评
     * @param name 学生名字
     * @param star 星级多少颗星的多少颗的数据
     * @param content 评语
     */
    fun getFamAddRemark(name: String, star: String, lesson_id: String, content: String) =
        repository.getFamAddRemark(UserInfo.instance.uId, name, star, lesson_id, content).async(200).map {
            // The response passes through unchanged; the chain only adds the loading indicator.
            it
        }.doOnSubscribe {
            startLoad()
        }
            .doAfterTerminate {
                stopLoad()
            }

    /**
     * 请假申请
     */
    fun getFamLeave(name: String, course_id: String, leave_date: String, type: String, reason: String) =
        repository.getFamLeave(UserInfo.instance.uId, name, course_id, leave_date, type, reason).async(200)
            .map {
                it
            }
            .doOnSubscribe {
                startLoad()
            }
            .doAfterTerminate {
                stopLoad()
            }

    /**
     * 获取课程的数据 当前 历史 未到 请假 的返回数据
     */
    fun getFamCourseData_2() =
        repository.getFamCourseData(UserInfo.instance.uId).async(200)
            .map {
                it
            }
            .doOnSubscribe {
                startLoad()
            }
            .doAfterTerminate {
                stopLoad()
            }

    /**
     * 查看评语
     */
    fun getFamSeeRemark(evId: String) = repository.getFamSeeRemark(UserInfo.instance.uId, evId).async(200).map {
        it
    }.doOnSubscribe {
        startLoad()
    }
        .doAfterTerminate {
            stopLoad()
        }

    /**
     * 加课申请
     */
    fun getExtraList(pageSize: Int, isRefresh: Boolean) =
        repository.getExtraList(UserInfo.instance.uId).async(200)
            .map {
                // If data is not an ExtraListBean the cast throws inside map, the stream ends in
                // an error, and stopLoad still runs.
                val data = (it.data as ExtraListBean)
                // The request carries no page number and the whole list comes back, so there is
                // never a next page.
                loadMore.set(false)
                // Without a refresh, the whole returned list is added again after the groups
                // already in stuExtraData.
                if (isRefresh) stuExtraData.clear()
                if (StringUtil.isListNotEmpty(data.list)) {
                    for (i in 0 until data.list!!.size) {

                        val parent = CourseParentList(data.list!![i].school_id, data.list!![i].school_name, data.list!![i].course_count)
                        if (StringUtil.isListNotEmpty(data.list!![i].course_list)) {
                            for (course in data.list!![i].course_list!!) {
                                parent.addSubItem(course)
                            }
                        }
                        stuExtraData.add(parent)
                    }
                }
                // Emits true only when the error code is 0; stuExtraData is filled from the list
                // whatever the code is.
                it.error == 0
            }.doOnSubscribe {
                startLoad()
            }
            .doAfterTerminate {
                stopLoad()
            }

    /**
     * Unlike the list calls, no loading indicator is started; the response is emitted unchanged.
     */
    fun getCourseDetail(cId: String) =
        repository.getCourseDetail(UserInfo.instance.uId, cId).async(200)
            .map {
                it
            }

    /**
     * 获取培训中心课程详情
     */
    fun getTcCourseDetail(cId: String) = repository.getTcCourseDetail(UserInfo.instance.uId, cId).async(200)
        .map {
            it
        }

    /**
     * 教务添加班级课程
     */
    fun addOrgCourse(scId: String,
                     clzId: String,
                     name: String,
                     count: String,
                     course_attach: String,
                     tcId: String,
                     start_date: String,
                     end_date: String,
                     long_time: String,
                     address: String,
                     not_arrived_flag: String,
                     leave_flag: String,
                     charge_price: String,
                     desc: String) = repository.addOrgCourse(
            UserInfo.instance.uId,
            scId,
            clzId,
            name,
            count,
            course_attach,
            tcId,
            start_date,
            end_date,
            long_time,
            address,
            not_arrived_flag,
            leave_flag,
            charge_price,
            desc).async(200)
            .map {
                it
            }

    /**
     * 教务删除班级课程
     * @param cId 课程id
     */
    fun deleteCourse(cId: String)=repository.deleteCourse(UserInfo.instance.uId,cId).async(200).map {
        // Reduces the response to true when the error code is 0, with no loading indicator.
        it.error==0
    }

    /**
     * 获取加课申请
     */
    fun getAddExtra(scId: String,
                    clzId: String,
                    courseId: String,
                    tcId: String,
                    address: String,
                    start_date: String,
                    end_date: String) = repository.getAddExtra(
            UserInfo.instance.uId,
            scId,
            clzId,
            courseId,
            tcId,
            address,
            start_date,
            end_date).async(200)
            .map {
                it
            }


    private fun getPageZ(isRefresh: Boolean, dataSize: Int, pageSize: Int): Int {
        // Integer division drops a partial page: 20 rows at pageSize 10 gives 1 + 2 = 3, and 25
        // rows also gives 3. A refresh, or a pageSize of 0 or less, gives 1 and skips the
        // division.
        return if (isRefresh || pageSize <= 0) 1 else 1 + (dataSize / pageSize)
    }

    /**
     * A non-positive pageSize gives false. Any remainder of dataSize over pageSize also gives
     * false, since the second remainder test can never hold. When dataSize is an exact multiple,
     * it gives true once dataSize >= pageSize. Example with pageSize 10: 20 items gives true, 15
     * gives false.
     */
    fun hasMoreZ(dataSize: Int, pageSize: Int, isRefresh: Boolean): Boolean {
        // The list calls pass the row count of the page just received. At pageSize 10, 10 rows
        // gives 10 / 10 = 1 and so true, while 0 rows gives 0 / 10 = 0 and so false.
        return if (pageSize <= 0) false else (if (!(dataSize % pageSize < 1 || pageSize <= dataSize % pageSize)) false else dataSize / pageSize >= 1)
    }
}
