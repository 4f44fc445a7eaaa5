/*
 * Builds the network requests for school, class, course, student, staff, notice, leave, schedule
 * and roll-call data, and hands each one to an endpoint. Every method except the three uploads
 * first gets a map from NetEncodeUtil.getEncodeMap(), adds its own string parameters under the
 * server's key names, and passes that map to one endpoint method. Most methods return that
 * endpoint's RxJava Single without subscribing to it, so the caller decides threading,
 * subscription and error handling. The three upload methods build multipart form parts and add
 * their own timestamp, random string and signature. getToadyAdd is the only method that subscribes
 * itself; it publishes its result through the todayBean LiveData.
 */
package net.dravelor.lixing.repository

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.LogUtils
import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.net.RxHelper

import io.reactivex.Single
import io.reactivex.functions.Consumer

import java.io.File

import net.dravelor.lixing.bean.CanSeeChildItem
import net.dravelor.lixing.bean.ClzDetailBean
import net.dravelor.lixing.bean.ClzManageBean
import net.dravelor.lixing.bean.CourseDateBean
import net.dravelor.lixing.bean.CourseDetailBean
import net.dravelor.lixing.bean.DataStatBean
import net.dravelor.lixing.bean.DayTableBean
import net.dravelor.lixing.bean.ExtraListBean
import net.dravelor.lixing.bean.FamCourseBean
import net.dravelor.lixing.bean.FamCourseDataBean
import net.dravelor.lixing.bean.FamIndexBean
import net.dravelor.lixing.bean.FamOrgNoticeBean
import net.dravelor.lixing.bean.FamRecipeBean
import net.dravelor.lixing.bean.FamRecordBean
import net.dravelor.lixing.bean.FamRemarkBean
import net.dravelor.lixing.bean.GradeSetBean
import net.dravelor.lixing.bean.LeaveDetailBean
import net.dravelor.lixing.bean.LeaveListBean
import net.dravelor.lixing.bean.LeaveStatBean
import net.dravelor.lixing.bean.ListClassBean
import net.dravelor.lixing.bean.ListCourseBean
import net.dravelor.lixing.bean.ListJobBean
import net.dravelor.lixing.bean.ListSchoolBean
import net.dravelor.lixing.bean.ListStuBean
import net.dravelor.lixing.bean.ListTeacherBean
import net.dravelor.lixing.bean.NoticeDetailBean
import net.dravelor.lixing.bean.NoticeListBean
import net.dravelor.lixing.bean.OrgCallRollBean
import net.dravelor.lixing.bean.OrgCallRollDetailBean
import net.dravelor.lixing.bean.OrgCanSeeBean
import net.dravelor.lixing.bean.OrgClzCkBean
import net.dravelor.lixing.bean.OrgStuCheckBean
import net.dravelor.lixing.bean.OrgTcInfoBean
import net.dravelor.lixing.bean.OrgWorkCkBean
import net.dravelor.lixing.bean.ReachNoticeItem
import net.dravelor.lixing.bean.RoleTypeBean
import net.dravelor.lixing.bean.SingleUploadBean
import net.dravelor.lixing.bean.StuDetailBean
import net.dravelor.lixing.bean.StuFollowListBean
import net.dravelor.lixing.bean.StuStatisticBean
import net.dravelor.lixing.bean.StuTypeListBean
import net.dravelor.lixing.bean.StudentData
import net.dravelor.lixing.bean.TakeNoticeItem
import net.dravelor.lixing.bean.TcCallRollBean
import net.dravelor.lixing.bean.TcClzManageBean
import net.dravelor.lixing.bean.TcCommonListBean
import net.dravelor.lixing.bean.TcDataStatBean
import net.dravelor.lixing.bean.TcGradeSetBean
import net.dravelor.lixing.bean.TcNeedSignStuBean
import net.dravelor.lixing.bean.TcRollOverBean
import net.dravelor.lixing.bean.TimeTableBean
import net.dravelor.lixing.bean.TimeTableDetailBean
import net.dravelor.lixing.bean.TodayAddBean
import net.dravelor.lixing.bean.WeekTableBean
import net.dravelor.lixing.common.NetApi
import net.dravelor.lixing.common.RetrofitApi
import net.dravelor.lixing.util.NetEncodeUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * api serves every method except getToadyAdd, which calls RetrofitApi.getInstant() directly.
 * Replacing api, for example with a test double, therefore does not affect that one call. The
 * class has no other fields, so the request methods share no state.
 */
class OrganRepository(private val api: NetApi) {

    /**
     * Only getToadyAdd writes this field, and only on success. A failed request leaves the
     * previous value in place, so observers always see the most recent successful response.
     */
    val todayBean = MutableLiveData<RestFul<List<TodayAddBean>>>()

    //新增接口 无分页
    fun getToadyAdd(userId: String, type: String){
        // getToadyAdd returns nothing. The caller gets the result only by observing todayBean.
        // Errors are written to LogUtils and never reach the caller.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["type"] = type
        // setValue is LiveData's main-thread setter, so the transformer from
        // RxHelper.rxSchedulerHelper() must deliver results on the main thread for this consumer
        // to work.
        RetrofitApi.getInstant().getTodayAdd(map)
            .compose(RxHelper.rxSchedulerHelper())
            .subscribe(Consumer { ful: RestFul<List<TodayAddBean>> ->
                todayBean.setValue(ful)
            }, Consumer<Throwable> { throwable ->
                LogUtils.e(throwable.message)
            });
    }

    //新增接口 有分页
    fun todayAdd(userId: String, type: String,page:String, pageSize: String): Single<RestFul<List<TodayAddBean>>> {
        // Paged form of the same request, sent to the endpoint through api. The page size goes out
        // under the lower-case key pagesize. For example, todayAdd("7", "1", "2", "20") sends
        // userId=7, type=1, page=2 and pagesize=20.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["type"] = type
        map["page"] = page
        map["pagesize"] = pageSize
        return api.todayAdd(map)
    }

    //新增接口 有分页
    fun tcTodayAdd(userId: String, type: String,page:String, pageSize: String): Single<RestFul<TcCommonListBean<StudentData>>> {
        // Takes the same four inputs as todayAdd but calls a different endpoint. The result is
        // wrapped in TcCommonListBean of StudentData instead of a plain list.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["type"] = type
        map["page"] = page
        map["pagesize"] = pageSize
        return api.tcTodayAdd(map)
    }


    //通知列表
    fun getNoticeList(userId: String, type: String,page:String, pageSize: String): Single<RestFul<NoticeListBean>> {
        // page and pageSize pass through exactly as given, with no checks or defaults. Whatever
        // text the caller supplies reaches the server unchanged.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["type"] = type
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getNoticeList(map)
    }

    //通知详情
    fun getTcNoticeDetail(userId: String, id: String): Single<RestFul<NoticeDetailBean>> {
        // This method and the next two send the same two keys, userId and id, and all three parse
        // into NoticeDetailBean. They differ only in the endpoint they call.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["id"] = id
        return api.getTcNoticeDetail(map)
    }

    /**
     * Same userId and id pair, sent to the org notice-detail endpoint.
     */
    fun getOrgNoticeDetail(userId: String, id: String): Single<RestFul<NoticeDetailBean>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["id"] = id
        return api.getOrgNoticeDetail(map)
    }

    /**
     * Same userId and id pair, sent to the Fam org notice-detail endpoint.
     */
    fun getFamOrgNoticeDetail(userId: String, id: String): Single<RestFul<NoticeDetailBean>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["id"] = id
        return api.getFamOrgNoticeDetail(map)
    }

    /**
     * Sends the same four keys as getNoticeList, including the type filter, to the Tc notice-list
     * endpoint.
     */
    fun getTcNoticeList(userId: String, type: String,page:String, pageSize: String): Single<RestFul<NoticeListBean>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["type"] = type
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getTcNoticeList(map)
    }

    /**
     * getStuCheck, getClzCheck and getWorkCheck share one pattern: userId plus paging, each
     * returning a plain list of its own bean type.
     */
    fun getStuCheck(userId: String,page:String, pageSize: String): Single<RestFul<List<OrgStuCheckBean>>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getStuCheck(map)
    }

    /**
     * Same paging keys as getStuCheck. The result is a list of OrgClzCkBean.
     */
    fun getClzCheck(userId: String,page:String, pageSize: String): Single<RestFul<List<OrgClzCkBean>>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getClzCheck(map)
    }

    /**
     * Same paging keys as getStuCheck. The result is a list of OrgWorkCkBean.
     */
    fun getWorkCheck(userId: String,page:String, pageSize: String): Single<RestFul<List<OrgWorkCkBean>>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getWorkCheck(map)
    }

    /**
     * No type key is sent here, only userId and paging. The response is a single FamOrgNoticeBean,
     * not a list.
     */
    fun getFamOrgNoticeList(userId: String, page: String, pageSize: String): Single<RestFul<FamOrgNoticeBean>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getFamOrgNoticeList(map)
    }

    /**
     * The type argument is sent under the key publish_user, not under type.
     */
    fun getFamRecordList(userId: String, page: String, pageSize: String,type :String): Single<RestFul<TcCommonListBean<FamRecordBean>>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        map["publish_user"] = type
        return api.getFamRecordList(map)
    }

    /**
     * Paged list wrapped in TcCommonListBean, the same wrapper used by the Tc-prefixed methods.
     */
    fun getFamRecipeList(userId: String, page: String, pageSize: String): Single<RestFul<TcCommonListBean<FamRecipeBean>>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getFamRecipeList(map)
    }

    /**
     * The id argument is sent as grow_id. The response body is typed Any?, so callers can rely
     * only on the RestFul wrapper, not on any payload.
     */
    fun getAddFavorite(userId: String,id: String): Single<RestFul<Any?>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["grow_id"] = id
        return api.getAddFavorite(map)
    }

    /**
     * Only userId is sent. The whole result comes back as one FamIndexBean.
     */
    fun getFamIndex(userId: String): Single<RestFul<FamIndexBean>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        return api.getFamIndex(map)
    }

    /**
     * id is sent as grow_id and famId as reply_parent_id, so one call links the comment to both
     * keys. content is forwarded as given.
     */
    fun getAddComment(userId: String,id: String, famId: String,content:String): Single<RestFul<Any?>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["grow_id"] = id
        map["reply_parent_id"] = famId
        map["content"] = content
        return api.getAddComment(map)
    }

    //通知要察看
    fun getFamReachNotice(userId: String, page: String, pageSize: String): Single<RestFul<TcCommonListBean<ReachNoticeItem>>> {
        // Paged list of ReachNoticeItem inside the TcCommonListBean wrapper. Only userId and
        // paging are sent.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getFamReachNotice(map)
    }

    //采取行动
    fun getFamTakeNotice(userId: String, page: String, pageSize: String): Single<RestFul<TcCommonListBean<TakeNoticeItem>>> {
        // Same keys as getFamReachNotice, sent to a different endpoint. Items are TakeNoticeItem.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getFamTakeNotice(map)
    }

    /**
     * ids and attachment must already be single strings in the form the server expects under
     * student_ids and attachment. This method does no joining or splitting of its own.
     */
    fun sendNotice(userId: String, title: String,content:String,ids: String,attachment :String,type: String): Single<RestFul<Any?>> {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["title"] = title
        map["content"] = content
        map["student_ids"] = ids
        map["attachment"] = attachment
        map["type"] = type
        return api.sendNotice(map)
    }

    //定级设置
    fun getGradeSet(userId: String, page: String, pageSize: String): Single<RestFul<List<GradeSetBean>>> {
        // Returns a plain list of GradeSetBean. The Tc variant below wraps its items in
        // TcCommonListBean instead.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getGradeSet(map)
    }


    //定级设置
    fun getTcGradeSet(userId: String, page: String, pageSize: String): Single<RestFul<TcCommonListBean<TcGradeSetBean>>> {
        // Same three keys as getGradeSet, sent to the Tc endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getTcGradeSet(map)
    }

    //家长未上课程
    fun getFamUnCourse(userId: String, page: String, pageSize: String): Single<RestFul<TcCommonListBean<FamCourseBean>>> {
        // getFamUnCourse and getFamPreCourse send identical keys and share FamCourseBean. The
        // endpoint alone decides which set of courses comes back.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getFamUnCourse(map)
    }

    //家长已上课程
    fun getFamPreCourse(userId: String, page: String, pageSize: String): Single<RestFul<TcCommonListBean<FamCourseBean>>> {
        // Same keys as getFamUnCourse; only the endpoint differs.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getFamPreCourse(map)
    }

    //家长添加评论
    fun getFamAddRemark(userId: String, name: String,star: String,lesson_id: String,content: String): Single<RestFul<Any?>> {
        // star is passed as a string. No range check on the rating happens here, so any value the
        // caller supplies is sent.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["name"] = name
        map["star"] = star
        map["lesson_id"] = lesson_id
        map["content"] = content
        return api.getFamAddRemark(map)
    }

    //家长请假
    fun getFamLeave(userId: String, name: String,course_id: String,leave_date: String,type: String,reason: String): Single<RestFul<Any?>> {
        // All six values are forwarded untouched. leave_date goes out in whatever format the
        // caller produced.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["name"] = name
        map["course_id"] = course_id
        map["leave_date"] = leave_date
        map["type"] = type
        map["reason"] = reason
        return api.getFamLeave(map)
    }

    //家长课程数据
    fun getFamCourseData(userId: String): Single<RestFul<FamCourseDataBean>> {
        // Only userId is sent. The whole summary arrives as one FamCourseDataBean.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        return api.getFamCourseData(map)
    }

    //家长查看评论
    fun getFamSeeRemark(userId: String, evId: String): Single<RestFul<FamRemarkBean>> {
        // The evId argument is sent under evaluate_id.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["evaluate_id"] = evId
        return api.getFamSeeRemark(map)
    }

    fun addOrgCourse(userId: String, scId: String,clzId : String,name: String,
                    count: String,course_attach: String, tcId: String,
                    start_date: String,end_date: String,long_time : String,
                    address: String,not_arrived_flag: String,leave_flag: String,
                    charge_price: String,desc: String): Single<RestFul<Any>> {
        // All fifteen arguments map one to one onto form keys. Four are renamed: scId becomes
        // school_id, clzId becomes class_id, tcId becomes assist_teacher_id, and desc becomes
        // description. Every key is always sent, so the caller must supply every value.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["school_id"] = scId
        map["class_id"] = clzId
        map["name"] = name
        map["count"] = count
        map["course_attach"] = course_attach
        map["assist_teacher_id"] = tcId
        map["start_date"] = start_date
        map["end_date"] = end_date
        map["long_time"] = long_time
        map["address"] = address
        map["not_arrived_flag"] = not_arrived_flag
        map["leave_flag"] = leave_flag
        map["charge_price"] = charge_price
        map["description"] = desc
        return api.addOrgCourse(map)
    }

    //职位筛选
    fun selectJob(userId: String,page: String, pageSize: String): Single<RestFul<ListJobBean>> {
        // Paged job list. No school or class filter applies here.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.selectJob(map)
    }


    //课程筛选
    fun selectCourse(userId: String, page: String, pageSize: String, scId: String,clzId: String): Single<RestFul<ListCourseBean>> {
        // This overload and the next both call api.selectCourse. The next one adds
        // organization_id; here that key is absent from the map.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        map["school_id"] = scId
        map["class_id"] = clzId
        return api.selectCourse(map)
    }

    //课程筛选
    fun selectCourse(userId: String, page: String, pageSize: String, scId: String,clzId: String,organization_id: String): Single<RestFul<ListCourseBean>> {
        // Same keys as the overload above, plus organization_id, sent to the same endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        map["school_id"] = scId
        map["class_id"] = clzId
        map["organization_id"] = organization_id
        return api.selectCourse(map)
    }

    //课程筛选
    fun selectFamCourse(userId: String, page: String, pageSize: String, scId: String,clzId: String): Single<RestFul<ListCourseBean>> {
        // Same five keys as the first selectCourse overload, but sent to the selectFamCourse
        // endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        map["school_id"] = scId
        map["class_id"] = clzId
        return api.selectFamCourse(map)
    }

    //学生筛选
    fun selectStu(userId: String, page: Int, pageSize: String, scId: String,clzId: String,courseId: String,keyword: String): Single<RestFul<ListStuBean>> {
        // page arrives as an Int and is converted with toString, so 3 becomes "3". Its value is
        // also logged through LogUtils.e on every call, before the map is filled.
        val map = NetEncodeUtil.getEncodeMap()
        LogUtils.e("page=="+page)
        map["userId"] = userId
        map["page"] = page.toString()
        map["pagesize"] = pageSize
        map["school_id"] = scId
        map["class_id"] = clzId
        map["course_id"] = courseId
        // The keyword argument is sent under the plural key keywords.
        map["keywords"] = keyword
        return api.selectStu(map)
    }

    //老师筛选的学生
    fun selectTcStu(userId: String, page: Int, pageSize: String, scId: String,clzId: String,courseId: String, keyword: String): Single<RestFul<ListStuBean>> {
        // Same seven keys and the same Int-to-string page conversion as selectStu, but sent to the
        // selectTcStu endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        LogUtils.e("page=="+page)
        map["userId"] = userId
        map["page"] = page.toString()
        map["pagesize"] = pageSize
        map["school_id"] = scId
        map["class_id"] = clzId
        map["course_id"] = courseId
        map["keywords"] = keyword
        return api.selectTcStu(map)
    }

    //老师筛选
    fun selectTeacher(userId: String, page: String, pageSize: String, scId: String,clzId: String): Single<RestFul<ListTeacherBean>> {
        // Filters by school_id and class_id as well as paging.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        map["school_id"] = scId
        map["class_id"] = clzId
        return api.selectTeacher(map)
    }


    //老师筛选
    fun selectTcTeacher(userId: String, page: String, pageSize: String,scId: String,clzId: String): Single<RestFul<ListTeacherBean>> {
        // Same five keys as selectTeacher, sent to the Tc endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        map["school_id"] = scId
        map["class_id"] = clzId
        return api.selectTcTeacher(map)
    }

    //班级筛选
    fun selectClass(userId: String, page: String, pageSize: String,scId :String): Single<RestFul<ListClassBean>> {
        // Filters only by school. The overload below adds organization_id and calls the same
        // endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        map["school_id"] = scId
        return api.selectClass(map)
    }

    //班级筛选
    fun selectClass(userId: String, page: String, pageSize: String,scId :String,organization_id: String): Single<RestFul<ListClassBean>> {
        // Same as the overload above plus organization_id.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        map["school_id"] = scId
        map["organization_id"] = organization_id
        return api.selectClass(map)
    }

    //班级筛选
    fun selectFamClass(userId: String, page: String, pageSize: String,scId :String): Single<RestFul<ListClassBean>> {
        // Same four keys as the first selectClass overload, sent to the selectFamClass endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        map["school_id"] = scId
        return api.selectFamClass(map)
    }


    //学校筛选
    fun selectSchool(userId: String, page: String, pageSize: String): Single<RestFul<ListSchoolBean>> {
        // Paged school list with no filter beyond userId.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.selectSchool(map)
    }

    //课程详情
    fun getCourseDetail(userId: String,cId: String ): Single<RestFul<CourseDetailBean>> {
        // The cId argument is sent under course_id.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["course_id"] = cId
        return api.getCourseDetail(map)
    }

    //课程详情
    fun getTcCourseDetail(userId: String,cId: String ): Single<RestFul<CourseDetailBean>> {
        // Same course_id request, sent to the Tc detail endpoint. It parses into the same
        // CourseDetailBean.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["course_id"] = cId
        return api.getTcCourseDetail(map)
    }

    //删除课程
    fun deleteCourse(userId: String,cId: String ): Single<RestFul<Any>> {
        // Calls api.getDeleteCourse. The response body is typed Any, so only the RestFul wrapper
        // is meaningful.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["course_id"] = cId
        return api.getDeleteCourse(map)
    }

    //附加班列表
    fun getExtraList(userId: String): Single<RestFul<ExtraListBean>> {
        // Only userId is sent. The result is a single ExtraListBean.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        return api.getExtraList(map)
    }

    //新增附加班
    fun getAddExtra(userId: String,scId: String,clzId: String,courseId: String,tcId : String,address :String,start_date: String,end_date: String): Single<RestFul<Any>> {
        // tcId is sent as teacher_id, start_date as start_time and end_date as end_time. The date
        // strings are not reformatted.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["school_id"] = scId
        map["class_id"] = clzId
        map["course_id"] = courseId
        map["teacher_id"] = tcId
        map["address"] = address
        map["start_time"] = start_date
        map["end_time"] = end_date
        return api.getAddExtra(map)
    }


    //学生详情
    fun getStuDetails(userId: String,stId: String): Single<RestFul<StuDetailBean>> {
        // The stId argument is sent under student_id.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["student_id"] = stId
        return api.getStuDetail(map)
    }

    //学生详情
    fun getTcStuDetails(userId: String,stId: String): Single<RestFul<StuDetailBean>> {
        // Same student_id request, sent to the Tc endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["student_id"] = stId
        return api.getTcStuDetail(map)
    }

    //新增学校
    fun addSchool(userId: String,  name: String,address : String): Single<RestFul<Any>> {
        // name and address are sent as school_name and school_address.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["school_name"] = name
        map["school_address"] = address
        return api.addSchool(map)
    }

    //学生数据统计
    fun getStuStatistics(userId: String,scId : String,tcId : String): Single<RestFul<StuStatisticBean>> {
        // "0" means no filter. The school_id or teacher_id key is left out of the map entirely
        // rather than sent with a value. For example, scId "0" and tcId "12" send only userId and
        // teacher_id=12.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        if (!"0".equals(scId)){
            map["school_id"] = scId
        }
        if (!"0".equals(tcId)){
            map["teacher_id"] = tcId
        }
        return api.getStuStatistics(map)
    }

    //学生数据统计
    fun getTcStuStatistics(userId: String,scId : String,tcId : String): Single<RestFul<StuStatisticBean>> {
        // Unlike getStuStatistics, both ids are always sent. A "0" therefore reaches the server
        // literally instead of dropping the filter.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["school_id"] = scId
        map["teacher_id"] = tcId
        return api.getTcStuStatistics(map)
    }

    //学生跟进信息
    fun getStuFollow(userId: String,  date: String, page: String,
                     pageSize: String): Single<RestFul<StuFollowListBean>> {
        // The date argument is sent under search_date, alongside paging.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["search_date"] = date
        map["page"] = page
        map["pagesize"] = pageSize

        return api.getStuFollow(map)
    }

    //学生跟进信息
    fun getTcStuFollow(userId: String,  date: String, page: String,
                     pageSize: String): Single<RestFul<StuFollowListBean>> {
        // Same four keys as getStuFollow, sent to the Tc endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["search_date"] = date
        map["page"] = page
        map["pagesize"] = pageSize

        return api.getTcStuFollow(map)
    }

    //学生数据统计
    fun getStuTypeInfo(userId: String,date: String,type : String,isStudy : String,page : String,pageSize: String): Single<RestFul<StuTypeListBean>> {
        // isStudy is sent as is_study and date as search_date. type and paging pass through
        // unchanged.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["search_date"] = date
        map["type"] = type
        map["is_study"] = isStudy
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getStuTypeInfo(map)
    }

    //学生数据统计
    fun getTcStuTypeInfo(userId: String,date: String,type : String,isStudy : String,page : String,pageSize: String): Single<RestFul<StuTypeListBean>> {
        // Same six keys as getStuTypeInfo, sent to the Tc endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["search_date"] = date
        map["type"] = type
        map["is_study"] = isStudy
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getTcStuTypeInfo(map)
    }

    //删除
    fun getStuDelete(userId: String,stuId: String): Single<RestFul<Any>> {
        // The stuId argument is sent under student_id.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["student_id"] = stuId
        return api.getStuDelete(map)
    }

    //新增学生
    fun getStuAdd(userId: String,scId: String,
                  clzId: String,courseId: String,
                  stuName: String,sex : String,birth: String,address: String,
                  phone: String,count: String,avatar: String,type :String): Single<RestFul<Any>> {
        // All twelve arguments are sent. Three are renamed: stuName becomes student_name, birth
        // becomes birth_date, and count becomes lesson_count.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["school_id"] = scId
        map["class_id"] = clzId
        map["course_id"] = courseId
        map["student_name"] = stuName
        map["sex"] = sex
        map["birth_date"] = birth
        map["address"] = address
        map["phone"] = phone
        map["lesson_count"] = count
        map["avatar"] = avatar
        map["type"] = type

        return api.getStuAdd(map)
    }

    //新增学生
    fun addStudentToClass(userId: String,scId: String,
                  clzId: String,courseId: String,
                  stuName: String,sex : String,birth: String,address: String,
                  phone: String,count: String,avatar: String,type :String): Single<RestFul<Any>> {
        // Posts to the addStudentToClass endpoint. It sends the student's name, sex, birth date,
        // address, phone and avatar together with course_id and class_id.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["phone"] = phone
        map["course_id"] = courseId
        map["class_id"] = clzId
        map["avatar"] = avatar
        map["student_name"] = stuName
        map["birth_date"] = birth
        map["address"] = address
        map["sex"] = sex
        return api.addStudentToClass(map)
    }

    //上传
    fun getSingleUpload(userId:String, form_name: String, file: File): Single<RestFul<SingleUploadBean>> {
        // This upload does not use the encoded map. Its signing values are added to the form by
        // hand as text parts, ahead of the file part.
        val builder = MultipartBody.Builder()
        //设置类型（必须）
        builder.setType(MultipartBody.FORM)
        //添加参数
        val date = NetEncodeUtil.getDate()
        // date and random are each read once. The timeStamp and randomStr parts therefore carry
        // exactly the values the signature below was computed from.
        val random = NetEncodeUtil.getRandom()
        builder.addFormDataPart("timeStamp", date)
        builder.addFormDataPart("randomStr", random)
        val signature = NetEncodeUtil.getSignature(date, random, "YOUR_SIGN_TOKEN")
        builder.addFormDataPart("signature", signature)
        builder.addFormDataPart("userId", userId)
        builder.addFormDataPart("form_name", form_name)
        val imagefile = file
        // asRequestBody wraps the file without reading it now. OkHttp reads the file's contents
        // when the request body is written, so the file must still exist and be readable at that
        // point.
        val requestBody = imagefile.asRequestBody("application/otcet-stream".toMediaTypeOrNull())
        // The part is named file, and its filename is taken from File.name.
        builder.addFormDataPart(
            "file",
            imagefile.name,
            requestBody
        )
        // Only the list of built parts is passed on, not the MultipartBody itself. The endpoint
        // receives the five text parts and the file part.
        return api.getSingleUpload(builder.build().parts)
    }

    //上传
    fun getVideoUpload(userId:String, form_name: String, file: File): Single<RestFul<SingleUploadBean>> {
        // Same steps as getSingleUpload: the same five text parts and one file part. Only the
        // endpoint differs: getVideoUpload.
        val builder = MultipartBody.Builder()
        //设置类型（必须）
        builder.setType(MultipartBody.FORM)
        //添加参数
        val date = NetEncodeUtil.getDate()
        val random = NetEncodeUtil.getRandom()
        builder.addFormDataPart("timeStamp", date)
        builder.addFormDataPart("randomStr", random)
        val signature = NetEncodeUtil.getSignature(date, random, "YOUR_SIGN_TOKEN")
        builder.addFormDataPart("signature", signature)
        builder.addFormDataPart("userId", userId)
        builder.addFormDataPart("form_name", form_name)
        val imagefile = file
        val requestBody = imagefile.asRequestBody("application/otcet-stream".toMediaTypeOrNull())
        builder.addFormDataPart(
            "file",
            imagefile.name,
            requestBody
        )
        return api.getVideoUpload(builder.build().parts)
    }

    //上传
    fun getMultiUpload(userId:String, form_name: String, fileList : ArrayList<File>): Single<RestFul<List<SingleUploadBean>>> {
        val builder = MultipartBody.Builder()
        //设置类型（必须）
        builder.setType(MultipartBody.FORM)
        //添加参数
        val date = NetEncodeUtil.getDate()
        val random = NetEncodeUtil.getRandom()
        builder.addFormDataPart("timeStamp", date)
        builder.addFormDataPart("randomStr", random)
        val signature = NetEncodeUtil.getSignature(date, random, "YOUR_SIGN_TOKEN")
        builder.addFormDataPart("signature", signature)
        builder.addFormDataPart("userId", userId)
        builder.addFormDataPart("form_name", form_name)

        // Each file becomes its own part under the repeated name files[]. For example, two files
        // add two files[] parts after the five text parts. An empty list sends only the text
        // parts.
        for (f in fileList) {
            builder.addFormDataPart(
                "files[]",
                f.name,
                RequestBody.create("application/otcet-stream".toMediaTypeOrNull(), f)
            )
        }

        // The result is typed as a list of SingleUploadBean rather than a single bean.
        return api.getMultiUpload(builder.build().parts)
    }

    //班级管理
    fun getClzManage(userId: String,page: String, pageSize: String): Single<RestFul<List<ClzManageBean>>> {
        // Returns a plain list of ClzManageBean. The Tc variant below uses the TcCommonListBean
        // wrapper instead.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getClzManage(map)
    }


    //班级管理
    fun getTcClzManage(userId: String,page: String, pageSize: String): Single<RestFul<TcCommonListBean<TcClzManageBean>>> {
        // Same paging keys as getClzManage, sent to the Tc endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getTcClzManage(map)
    }

    //新增班级
    fun getClzAdd(userId: String,scId: String,clzName: String,type: String,student_max_count: String): Single<RestFul<Any>> {
        // clzName is sent as class_name. type and student_max_count are forwarded as strings
        // without checks.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["school_id"] = scId
        map["class_name"] = clzName
        map["type"] = type
        map["student_max_count"] = student_max_count
        return api.getClzAdd(map)
    }

    //删除班级
    fun getClzDelete(userId: String,clzId: String): Single<RestFul<Any>> {
        // The clzId argument is sent under class_id.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["class_id"] = clzId
        return api.getClzDelete(map)
    }

    //班级详情
    fun getClzDetail(userId: String,courseId: String): Single<RestFul<ClzDetailBean>> {
        // The key sent is course_id, taken from the courseId argument.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["course_id"] = courseId
        return api.getClzDetail(map)
    }

    //班级详情
    fun getTcClzDetail(userId: String,courseId: String): Single<RestFul<ClzDetailBean>> {
        // Same course_id request, sent to the Tc endpoint. It parses into the same ClzDetailBean.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["course_id"] = courseId
        return api.getTcClzDetail(map)
    }

    //时间表详情展开
    fun getTimeTableDetail(userId: String,startTime: String,endTime: String): Single<RestFul<List<TimeTableDetailBean>>> {
        // Returns a list of TimeTableDetailBean. The Tc variant below returns a single bean for
        // the same three keys.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["start_time"] = startTime
        map["end_time"] = endTime
        return api.getTimeTableDetail(map)
    }

    //时间表详情展开
    fun getTcTimeTableDetail(userId: String,startTime: String,endTime: String): Single<RestFul<TimeTableDetailBean>> {
        // Same start_time and end_time keys, but the result is one TimeTableDetailBean.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["start_time"] = startTime
        map["end_time"] = endTime
        return api.getTcTimeTableDetail(map)
    }

    //课程请假
    fun getLessonLeave(userId: String,lesson_id: String): Single<RestFul<Any>> {
        // Only userId and lesson_id are sent.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["lesson_id"] = lesson_id
        return api.getLessonLeave(map)
    }

    //课程表日
    fun getDayTable(userId: String, searchDate: String,scId : String,courseId :String,tcId :String): Single<RestFul<TimeTableBean<DayTableBean>>> {
        // Each of scId, courseId and tcId may be "0" to leave that filter out, while search_date
        // is always sent. For example, scId "0", courseId "5" and tcId "0" send userId,
        // search_date and course_id=5 only.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["search_date"] = searchDate
        if (!"0".equals(scId)){
            map["school_id"] = scId
        }
        if (!"0".equals(courseId)){
            map["course_id"] = courseId
        }
        if (!"0".equals(tcId)){
            map["teacher_id"] = tcId
        }

        return api.getDayTable(map)
    }

    //课程表日
    fun getTcDayTable(userId: String, searchDate: String): Single<RestFul<TimeTableBean<DayTableBean>>> {
        // No optional filters here: only userId and search_date.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["search_date"] = searchDate
        return api.getTcDayTable(map)
    }

    //课程表周
    fun getWeekTable(userId: String, scId : String,courseId :String,tcId :String): Single<RestFul<TimeTableBean<WeekTableBean>>> {
        // Week view. It uses the same "0"-means-omit rule as getDayTable but sends no date key.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        if (!"0".equals(scId)){
            map["school_id"] = scId
        }
        if (!"0".equals(courseId)){
            map["course_id"] = courseId
        }
        if (!"0".equals(tcId)){
            map["teacher_id"] = tcId
        }
        return api.getWeekTable(map)
    }

    //课程表周
    fun getTcWeekTable(userId: String): Single<RestFul<TimeTableBean<WeekTableBean>>> {
        // Only userId is sent.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        return api.getTcWeekTable(map)
    }

    //课程表月
    fun getMothTable(userId: String, scId : String,courseId :String,tcId :String): Single<RestFul<TimeTableBean<WeekTableBean>>> {
        // Month view. It follows the same "0" filter rule, and its result is typed with
        // WeekTableBean, like the week view.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        if (!"0".equals(scId)){
            map["school_id"] = scId
        }
        if (!"0".equals(courseId)){
            map["course_id"] = courseId
        }
        if (!"0".equals(tcId)){
            map["teacher_id"] = tcId
        }
        return api.getMothTable(map)
    }

    //课程表月
    fun getTcMothTable(userId: String): Single<RestFul<TimeTableBean<WeekTableBean>>> {
        // Only userId is sent.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        return api.getTcMothTable(map)
    }

    //请假列表
    fun getLeaveList(userId: String, type: String,page: String, pageSize: String): Single<RestFul<LeaveListBean>> {
        // The type filter and paging are forwarded unchanged.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["type"] = type
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getLeaveList(map)
    }

    //老师请假列表
    fun getTcLeaveList(userId: String,page: String, pageSize: String): Single<RestFul<LeaveListBean>> {
        // Paged, with no type key, unlike getLeaveList. It parses into the same LeaveListBean.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getTcLeaveList(map)
    }

    //学生课程请假
    fun getStuLeaveList(userId: String,page: String, pageSize: String): Single<RestFul<LeaveListBean>> {
        // Same paging keys as getTcLeaveList, sent to the student-leave endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getStuLeaveList(map)
    }

    //请假统计
    fun getLeaveStat(userId: String): Single<RestFul<LeaveStatBean>> {
        // Only userId is sent. The counts come back in one LeaveStatBean.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        return api.getLeaveStat(map)
    }

    //老师学生请假详情
    fun getTcLeaveDetail(userId: String,id: String): Single<RestFul<LeaveDetailBean>> {
        // The id argument selects the leave record.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["id"] = id
        return api.getTcLeaveDetail(map)
    }

    //老师学生请假审核
    fun getTcLeaveAudit(userId: String,id: String,status: String): Single<RestFul<Any>> {
        // status is forwarded untouched alongside the record id.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["id"] = id
        map["status"] = status
        return api.getTcLeaveAudit(map)
    }

    //教务老板 数据统计
    fun getDataStat(userId: String, scId: String,job: String,tcId: String,searchDate:String): Single<RestFul<DataStatBean>> {
        // scId, job and tcId follow the "0"-means-omit rule, with job sent under position.
        // search_date is always sent. For example, job "0" drops position but keeps search_date.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        if (!"0".equals(scId)){
            map["school_id"] = scId
        }
        if (!"0".equals(job)){
            map["position"] = job
        }
        if (!"0".equals(tcId)){
            map["teacher_id"] = tcId
        }
        map["search_date"] = searchDate
        return api.getDataStat(map)
    }

    //老师数据统计
    fun getTcDataStat(userId: String, searchDate: String): Single<RestFul<TcDataStatBean>> {
        // Only userId and search_date are sent, with no filters.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["search_date"] = searchDate
        return api.getTcDataStat(map)
    }

    //账号信息
    fun getRoleType(userId: String): Single<RestFul<RoleTypeBean>> {
        // Only userId is sent.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        return api.getRoleType(map)
    }

    //新增职员
    fun getOrgTcAdd(userId: String,scId: String,clzId: String,pos: String,
                    name: String,entryDate: String,birthDate: String,
                    address: String,phone: String,avatar: String,
                    sex: String,enable: String): Single<RestFul<Any>> {
        // All twelve arguments are sent. pos is sent as position, entryDate as entry_date and
        // birthDate as birth_date.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["school_id"] = scId
        map["class_id"] = clzId
        map["position"] = pos
        map["name"] = name
        map["entry_date"] = entryDate
        map["birth_date"] = birthDate
        map["address"] = address
        map["phone"] = phone
        map["avatar"] = avatar
        map["sex"] = sex
        map["enable"] = enable
        return api.getOrgTcAdd(map)
    }

    //职员详情
    fun getOrgTcDetail(userId: String,tcId :String): Single<RestFul<OrgTcInfoBean>> {
        // The tcId argument is sent under teacher_id.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["teacher_id"] = tcId
        return api.getOrgTcDetail(map)
    }

    //职员启用/停用
    fun getOrgTcEnable(userId: String,tcId :String,enable: String): Single<RestFul<Any>> {
        // enable is forwarded as given together with teacher_id.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["teacher_id"] = tcId
        map["enable"] = enable
        return api.getOrgTcEnable(map)
    }

    //课程时间下拉筛选
    fun getCourseDateSelect(userId: String,start_date: String,end_date: String): Single<RestFul<List<CourseDateBean>>> {
        // The start_date and end_date strings are sent unchanged.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["start_date"] = start_date
        map["end_date"] = end_date
        return api.getCourseDateSelect(map)
    }

    //课程时间下拉筛选
    fun getTcCourseDateSelect(userId: String,start_date: String,end_date: String): Single<RestFul<List<CourseDateBean>>> {
        // Same two date keys, sent to the Tc endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["start_date"] = start_date
        map["end_date"] = end_date
        return api.getTcCourseDateSelect(map)
    }

    //机构课程点名列表
    fun getOrgCallRollList(userId: String,searchDate: String): Single<RestFul<List<OrgCallRollBean>>> {
        // Returns a plain list. The Tc version below wraps its items in TcCommonListBean.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["search_date"] = searchDate
        return api.getOrgCallRollList(map)
    }
    //老师课程点名列表
    fun getTcCallRollList(userId: String,searchDate: String): Single<RestFul<TcCommonListBean<TcCallRollBean>>> {
        // Same search_date key as the org list, but with TcCallRollBean items.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["search_date"] = searchDate
        return api.getTcCallRollList(map)
    }


    //机构课程点名详情
    fun getOrgCallRollDetail(userId: String, lesson_id : String): Single<RestFul<OrgCallRollDetailBean>> {
        // Both call-roll detail methods send lesson_id and parse into OrgCallRollDetailBean. Only
        // the endpoint differs.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["lesson_id"] = lesson_id
        return api.getOrgCallRollDetail(map)
    }

    fun getTcCallRollDetail(userId: String, lesson_id : String): Single<RestFul<OrgCallRollDetailBean>> {
        // Tc endpoint with the same lesson_id request.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["lesson_id"] = lesson_id
        return api.getTcCallRollDetail(map)
    }

    //老师单个学生签到
    fun getTcSingleSign(userId: String, lesson_id: String, stuId:String, type : String): Single<RestFul<Any>> {
        // One student and one lesson per call, with stuId sent as student_id. type is forwarded
        // unchanged.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["lesson_id"] = lesson_id
        map["student_id"] = stuId
        map["type"] = type
        return api.getTcSingleSign(map)
    }

    //老师批量签到
    fun getTcBatchSign(userId: String, lesson_id: String, extra_ids: String, ids: String, type : String, attach :String): Single<RestFul<Any>> {
        // student_ids, type and attachment are always sent. extra_ids is the only optional key.
        // For example, extra_ids "" with ids "3" sends student_ids=3 and no extra_ids key.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["lesson_id"] = lesson_id
        map["student_ids"] = ids
        // Any extra_ids other than the empty string is added to the map.
        if (!"".equals(extra_ids)){
            map["extra_ids"] = extra_ids
        }
        map["type"] = type
        map["attachment"] = attach
        return api.getTcBatchSign(map)
    }

    //老师呼点
    fun getTcRollOver(userId: String, lesson_id: String): Single<RestFul<TcRollOverBean>> {
        // Only userId and lesson_id are sent. The result is a TcRollOverBean.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["lesson_id"] = lesson_id
        return api.getTcRollOver(map)
    }

    //老师代课
    fun getTcChangeTeacher(userId: String, lesson_id: String, newTcId: String): Single<RestFul<Any>> {
        // The newTcId argument is sent under new_teacher_id.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["lesson_id"] = lesson_id
        map["new_teacher_id"] = newTcId
        return api.getTcChangeTeacher(map)
    }

    //老师下一堂课待签到的学生
    fun getTcNeedSignStu(userId: String, lesson_id: String): Single<RestFul<TcCommonListBean<TcNeedSignStuBean>>> {
        // Only userId and lesson_id are sent. The result is a paged wrapper of TcNeedSignStuBean.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["lesson_id"] = lesson_id
        return api.getTcNeedSignStu(map)
    }

    //机构可看学生
    fun getOrgCanSee(userId: String,page: String, pageSize: String): Single<RestFul<List<OrgCanSeeBean>>> {
        // Returns a plain list of OrgCanSeeBean. The Tc variant below wraps CanSeeChildItem in
        // TcCommonListBean.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getOrgCanSee(map)
    }

    //老师可看学生
    fun getTcCanSee(userId: String,page: String, pageSize: String): Single<RestFul<TcCommonListBean<CanSeeChildItem>>> {
        // Same paging keys as getOrgCanSee, sent to the Tc endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["page"] = page
        map["pagesize"] = pageSize
        return api.getTcCanSee(map)
    }

    //机构账户动态
    fun getOrgDynamic(userId: String,content: String, address_type: String,is_open : String,
                      address: String,longitude: String, latitude: String,
                      student_ids: String,attachment: String,att_type: String): Single<RestFul<Any>> {
        // All ten values are sent, with att_type renamed attachment_type. longitude and latitude
        // are strings, so any rounding or formatting of coordinates must happen before this call.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["content"] = content
        map["address_type"] = address_type
        map["is_open"] = is_open
        map["address"] = address
        map["longitude"] = longitude
        map["latitude"] = latitude
        map["student_ids"] = student_ids
        map["attachment"] = attachment
        map["attachment_type"] = att_type

        return api.getOrgDynamic(map)
    }

    //老师动态
    fun getTcDynamic(userId: String, content: String, address_type: String,is_open : String,
                     address: String, longitude: String, latitude: String,
                     student_ids: String, attachment: String, att_type: String): Single<RestFul<Any>> {
        // Same ten keys and the same attachment_type rename as getOrgDynamic, sent to the Tc
        // endpoint.
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["content"] = content
        map["address_type"] = address_type
        map["is_open"] = is_open
        map["address"] = address
        map["longitude"] = longitude
        map["latitude"] = latitude
        map["student_ids"] = student_ids
        map["attachment"] = attachment
        map["attachment_type"] = att_type

        return api.getTcDynamic(map)
    }
}
