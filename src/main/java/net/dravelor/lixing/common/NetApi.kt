/*
 * Declares the app's HTTP surface as a Retrofit service. Each method maps to one POST endpoint
 * relative to the base URL, and its return type names the payload expected inside a RestFul
 * wrapper. Form calls take their parameters as a single field map filled by the caller, while the
 * three upload calls send multipart parts instead. Paths are grouped by prefix: organization and
 * course, then teacher, tstudent and tcourse, then parent_ext. RetrofitApi turns the interface
 * into one shared implementation, and nothing is sent until a returned Single or Observable is
 * subscribed.
 */
package net.dravelor.lixing.common

import com.hq.hlibrary.base.RestFul

import io.reactivex.Observable
import io.reactivex.Single

import java.util.HashMap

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
import net.dravelor.lixing.bean.LoginData
import net.dravelor.lixing.bean.NoticeDetailBean
import net.dravelor.lixing.bean.NoticeListBean
import net.dravelor.lixing.bean.OrgCallRollBean
import net.dravelor.lixing.bean.OrgCallRollDetailBean
import net.dravelor.lixing.bean.OrgCanSeeBean
import net.dravelor.lixing.bean.OrgClzCkBean
import net.dravelor.lixing.bean.OrgIndexBean
import net.dravelor.lixing.bean.OrgStuCheckBean
import net.dravelor.lixing.bean.OrgTcInfoBean
import net.dravelor.lixing.bean.OrgWorkCkBean
import net.dravelor.lixing.bean.ReachNoticeItem
import net.dravelor.lixing.bean.RegisterData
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
import net.dravelor.lixing.bean.TcIndexBean
import net.dravelor.lixing.bean.TcNeedSignStuBean
import net.dravelor.lixing.bean.TcRollOverBean
import net.dravelor.lixing.bean.TimeTableBean
import net.dravelor.lixing.bean.TimeTableDetailBean
import net.dravelor.lixing.bean.TodayAddBean
import net.dravelor.lixing.bean.WeekTableBean

import okhttp3.MultipartBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming

/**
 * RetrofitApi.getInstant() builds its client with its own base URL string, not with this constant. A
 * base URL must end in "/" so that the relative paths below are appended rather than replacing the
 * last segment.
 */
const val BASE_API_URL = "https://api-primary.example/api/"

/**
 * Retrofit reads these annotations at runtime to generate the implementation. A method missing its
 * HTTP annotation, or a form method without a field, therefore fails when that method is first
 * invoked, not at compile time.
 */
interface NetApi {
    /**
     * The path has no leading slash, so it resolves under the base URL's last directory; a leading
     * slash would resolve from the host root and drop the api segment. This is the only form call
     * whose map type already forbids null values.
     */
    @POST("send_code/index")
    @FormUrlEncoded
    fun getSendCode(@FieldMap map: HashMap<String, String>): Observable<RestFul<Any?>>

    /**
     * The map itself and every value in it must be non-null when the request is built. Retrofit
     * throws IllegalArgumentException for a null field map or a null entry value, even though the
     * Kotlin type admits both.
     */
    @FormUrlEncoded
    @POST("user/register")
    fun getRegister(@FieldMap map: HashMap<String, String?>?): Observable<RestFul<RegisterData>>

    /**
     * Returns Observable rather than Single, so a subscriber gets one onNext with the parsed body
     * followed by onComplete, or a single onError. The send-code, register and login calls share
     * this shape.
     */
    @FormUrlEncoded
    @POST("user/forgetPwd")
    fun forgetPwd(@FieldMap map: HashMap<String, String?>?): Observable<RestFul<Any>>

    /**
     * Like the other Rx calls here, each subscription issues a fresh request, so subscribing twice
     * to the same Observable sends the login twice.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun getLogin(@FieldMap map: HashMap<String, String?>?): Observable<RestFul<LoginData>>

    /**
     * The first Single-returning call: it signals either success with the body or an error, with
     * no separate completion event.
     */
    @FormUrlEncoded
    @POST("role/index")
    fun getRoleType(@FieldMap map: HashMap<String, String?>?): Single<RestFul<RoleTypeBean>>

    @FormUrlEncoded
    @POST("organization/addSchool")
    fun addSchool(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    /**
     * Search calls such as this one parse into a dedicated bean rather than a bare List, unlike
     * course/apiList and the organization check endpoints further down.
     */
    @FormUrlEncoded
    @POST("organization/schoolSearch")
    fun selectSchool(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ListSchoolBean>>

    /**********基本信息*********************************************************/
    /*****学员管理********/
    @FormUrlEncoded
    @POST("student/add")
    fun getStuAdd(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    /**
     * The tstudent/detail variant below parses into the same StuDetailBean; only the path prefix
     * differs.
     */
    @FormUrlEncoded
    @POST("student/detail")
    fun getStuDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<StuDetailBean>>

    @FormUrlEncoded
    @POST("student/delete")
    fun getStuDelete(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    /**
     * typeList, statistics, detail and followList exist under both student/ and tstudent/ with
     * identical response types, so only the prefix distinguishes each pair.
     */
    @FormUrlEncoded
    @POST("student/typeList")
    fun getStuTypeInfo(@FieldMap map: HashMap<String, String?>?): Single<RestFul<StuTypeListBean>>

    @FormUrlEncoded
    @POST("student/followList")
    fun getStuFollow(@FieldMap map: HashMap<String, String?>?): Single<RestFul<StuFollowListBean>>

    @FormUrlEncoded
    @POST("student/statistics")
    fun getStuStatistics(@FieldMap map: HashMap<String, String?>?): Single<RestFul<StuStatisticBean>>

    /*******老师端学员管理*******/
    @FormUrlEncoded
    @POST("tstudent/typeList")
    fun getTcStuTypeInfo(@FieldMap map: HashMap<String, String?>?): Single<RestFul<StuTypeListBean>>

    @FormUrlEncoded
    @POST("tstudent/statistics")
    fun getTcStuStatistics(@FieldMap map: HashMap<String, String?>?): Single<RestFul<StuStatisticBean>>

    @FormUrlEncoded
    @POST("tstudent/detail")
    fun getTcStuDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<StuDetailBean>>

    @FormUrlEncoded
    @POST("tstudent/followList")
    fun getTcStuFollow(@FieldMap map: HashMap<String, String?>?): Single<RestFul<StuFollowListBean>>

    /*******教师管理********/
    @FormUrlEncoded
    @POST("organization/addTeacher")
    fun getOrgTcAdd(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    /**
     * Teacher records are managed under organization/ paths, not under the teacher/ group further
     * down.
     */
    @FormUrlEncoded
    @POST("organization/teacherDetail")
    fun getOrgTcDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<OrgTcInfoBean>>

    @FormUrlEncoded
    @POST("organization/teacherEnable")
    fun getOrgTcEnable(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    /**
     * Parses into DataStatBean, whereas teacher/dataStat uses TcDataStatBean, so the two results
     * are not interchangeable.
     */
    @FormUrlEncoded
    @POST("organization/dataStat")
    fun getDataStat(@FieldMap map: HashMap<String, String?>?): Single<RestFul<DataStatBean>>

    @FormUrlEncoded
    @POST("organization/classDelete")
    fun getClzDelete(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    @FormUrlEncoded
    @POST("organization/addStudentToClass")
    fun addStudentToClass(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    @FormUrlEncoded
    @POST("organization/addClass")
    fun getClzAdd(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    @FormUrlEncoded
    @POST("organization/classDetail")
    fun getClzDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ClzDetailBean>>

    @FormUrlEncoded
    @POST("course/detail")
    fun getCourseDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<CourseDetailBean>>

    @FormUrlEncoded
    @POST("course/lessonLeave")
    fun getLessonLeave(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    @FormUrlEncoded
    @POST("course/add")
    fun addOrgCourse(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    /**
     * The day, week and month tables share the TimeTableBean wrapper. Day parses its entries as
     * DayTableBean, while week and month both use WeekTableBean, so a month response must have the
     * same per-entry shape as a week one.
     */
    @FormUrlEncoded
    @POST("course/dayTable")
    fun getDayTable(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TimeTableBean<DayTableBean>>>

    @FormUrlEncoded
    @POST("course/weekTable")
    fun getWeekTable(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TimeTableBean<WeekTableBean>>>

    @FormUrlEncoded
    @POST("course/monthTable")
    fun getMothTable(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TimeTableBean<WeekTableBean>>>

    @FormUrlEncoded
    @POST("course/delete")
    fun getDeleteCourse(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    /**
     * Returns a List here, whereas tcourse/rangeCourse in getTcTimeTableDetail returns a single
     * TimeTableDetailBean; keep the two signatures distinct when editing either.
     */
    @FormUrlEncoded
    @POST("course/rangeCourse")
    fun getTimeTableDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<List<TimeTableDetailBean>>>

    /**
     * Yields a bare List<GradeSetBean>, while the tcourse variant wraps TcGradeSetBean in
     * TcCommonListBean.
     */
    @FormUrlEncoded
    @POST("course/apiList")
    fun getGradeSet(@FieldMap map: HashMap<String, String?>?): Single<RestFul<List<GradeSetBean>>>

    @FormUrlEncoded
    @POST("course/signinDateSelect")
    fun getCourseDateSelect(@FieldMap map: HashMap<String, String?>?): Single<RestFul<List<CourseDateBean>>>

    @FormUrlEncoded
    @POST("course/fillList")
    fun getExtraList(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ExtraListBean>>

    @FormUrlEncoded
    @POST("course/addFill")
    fun getAddExtra(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    @Multipart
    @POST("common/upload")
    @Streaming
    fun getSingleUpload(@Part fileList: List<MultipartBody.Part>): Single<RestFul<SingleUploadBean>>

    /**
     * Answers with a List of SingleUploadBean, whereas the single and video uploads each return
     * one bean.
     */
    @Multipart
    @POST("common/multiUpload")
    @Streaming
    fun getMultiUpload(@Part fileList: List<MultipartBody.Part>): Single<RestFul<List<SingleUploadBean>>>

    /**
     * The path segment Common starts with a capital letter, unlike common/upload, and is sent
     * exactly as written.
     */
    @Multipart
    @POST("Common/uploadVideo")
    @Streaming
    fun getVideoUpload(@Part fileList: List<MultipartBody.Part>): Single<RestFul<SingleUploadBean>>

    /**
     * The organization and teacher home pages return Observable, while the parent home page
     * getFamIndex returns Single.
     */
    @FormUrlEncoded
    @POST("organization/index")
    fun getOrgIndex(@FieldMap map: HashMap<String, String?>?): Observable<RestFul<OrgIndexBean>>

    /**
     * Organization is capitalised here and sent as written. The result is a bare List of
     * ClzManageBean rather than the TcCommonListBean used by teacher/classManage.
     */
    @FormUrlEncoded
    @POST("Organization/classManage")
    fun getClzManage(@FieldMap map: HashMap<String, String?>?): Single<RestFul<List<ClzManageBean>>>

    /**
     * Each of the five organization searches below parses into its own list bean. The teacher and
     * parent searches reuse ListStuBean, ListTeacherBean, ListClassBean and ListCourseBean.
     */
    @FormUrlEncoded
    @POST("organization/classSearch")
    fun selectClass(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ListClassBean>>

    @FormUrlEncoded
    @POST("organization/teacherSearch")
    fun selectTeacher(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ListTeacherBean>>

    @FormUrlEncoded
    @POST("organization/studentSearch")
    fun selectStu(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ListStuBean>>

    @FormUrlEncoded
    @POST("organization/positionSearch")
    fun selectJob(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ListJobBean>>

    @FormUrlEncoded
    @POST("organization/courseSearch")
    fun selectCourse(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ListCourseBean>>

    /**
     * The organization and teacher notice lists share NoticeListBean, and the parent list uses
     * FamOrgNoticeBean. All three notice detail calls return NoticeDetailBean.
     */
    @FormUrlEncoded
    @POST("organization/noticeList")
    fun getNoticeList(@FieldMap map: HashMap<String, String?>?): Single<RestFul<NoticeListBean>>

    @FormUrlEncoded
    @POST("organization/noticeDetail")
    fun getOrgNoticeDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<NoticeDetailBean>>

    /**
     * Typed as Any, so no bean shape is imposed on the returned data; teacher/preciseEnroll is
     * declared the same way.
     */
    @FormUrlEncoded
    @POST("organization/preciseEnroll")
    fun getOrgDynamic(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    @FormUrlEncoded
    @POST("organization/schoolStudent")
    fun getStuCheck(@FieldMap map: HashMap<String, String?>?): Single<RestFul<List<OrgStuCheckBean>>>

    @FormUrlEncoded
    @POST("organization/schoolWork")
    fun getWorkCheck(@FieldMap map: HashMap<String, String?>?): Single<RestFul<List<OrgWorkCkBean>>>

    /**
     * organization/schoolClass is also the path of getOrgCanSee. The same endpoint is parsed once
     * as OrgClzCkBean and once as OrgCanSeeBean, so its JSON has to fit both beans.
     */
    @FormUrlEncoded
    @POST("organization/schoolClass")
    fun getClzCheck(@FieldMap map: HashMap<String, String?>?): Single<RestFul<List<OrgClzCkBean>>>

    @FormUrlEncoded
    @POST("organization/leaveList")
    fun getLeaveList(@FieldMap map: HashMap<String, String?>?): Single<RestFul<LeaveListBean>>

    @FormUrlEncoded
    @POST("organization/leaveStat")
    fun getLeaveStat(@FieldMap map: HashMap<String, String?>?): Single<RestFul<LeaveStatBean>>

    /**
     * The response is typed Any?, so the type admits a null payload; the parent leave, evaluate,
     * praise and comment calls are declared the same way.
     */
    @FormUrlEncoded
    @POST("organization/createNotice")
    fun sendNotice(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any?>>

    @FormUrlEncoded
    @POST("organization/pointToList")
    fun getOrgCallRollList(@FieldMap map: HashMap<String, String?>?): Single<RestFul<List<OrgCallRollBean>>>

    @FormUrlEncoded
    @POST("organization/pointToDetail")
    fun getOrgCallRollDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<OrgCallRollDetailBean>>

    /**
     * Shares its path with getClzCheck; only the element type the response is parsed into differs.
     */
    @FormUrlEncoded
    @POST("organization/schoolClass")
    fun getOrgCanSee(@FieldMap map: HashMap<String, String?>?): Single<RestFul<List<OrgCanSeeBean>>>

    /**
     * todayAdd and getTodayAdd post to the same path with the same payload type and differ only in
     * the Rx type returned.
     */
    @FormUrlEncoded
    @POST("organization/todayAdd")
    fun todayAdd(@FieldMap map: HashMap<String, String?>?): Single<RestFul<List<TodayAddBean>>>

    @FormUrlEncoded
    @POST("organization/todayAdd")
    fun getTodayAdd(@FieldMap map: HashMap<String, String?>?): Observable<RestFul<List<TodayAddBean>>>

    /********老师端******************************************/
    @FormUrlEncoded
    @POST("teacher/index")
    fun getTcIndex(@FieldMap map: HashMap<String, String?>?): Observable<RestFul<TcIndexBean>>

    /**
     * TcCommonListBean<T> wraps list results across the teacher and parent groups. Here it wraps
     * StudentData, while other calls use other element types.
     */
    @FormUrlEncoded
    @POST("teacher/todayAdd")
    fun tcTodayAdd(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcCommonListBean<StudentData>>>

    @FormUrlEncoded
    @POST("teacher/noticeList")
    fun getTcNoticeList(@FieldMap map: HashMap<String, String?>?): Single<RestFul<NoticeListBean>>

    @FormUrlEncoded
    @POST("teacher/noticeDetail")
    fun getTcNoticeDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<NoticeDetailBean>>

    @FormUrlEncoded
    @POST("teacher/classDetail")
    fun getTcClzDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ClzDetailBean>>

    @FormUrlEncoded
    @POST("teacher/studentLeave")
    fun getStuLeaveList(@FieldMap map: HashMap<String, String?>?): Single<RestFul<LeaveListBean>>

    @FormUrlEncoded
    @POST("teacher/studentSearch")
    fun selectTcStu(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ListStuBean>>

    @FormUrlEncoded
    @POST("teacher/teacherSearch")
    fun selectTcTeacher(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ListTeacherBean>>

    @FormUrlEncoded
    @POST("teacher/preciseEnroll")
    fun getTcDynamic(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    @FormUrlEncoded
    @POST("teacher/classManage")
    fun getTcClzManage(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcCommonListBean<TcClzManageBean>>>

    @FormUrlEncoded
    @POST("tcourse/monthTable")
    fun getTcMothTable(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TimeTableBean<WeekTableBean>>>

    @FormUrlEncoded
    @POST("tcourse/weekTable")
    fun getTcWeekTable(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TimeTableBean<WeekTableBean>>>

    @FormUrlEncoded
    @POST("tcourse/dayTable")
    fun getTcDayTable(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TimeTableBean<DayTableBean>>>

    @FormUrlEncoded
    @POST("tcourse/apiList")
    fun getTcGradeSet(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcCommonListBean<TcGradeSetBean>>>

    /**
     * Unlike getTimeTableDetail, this returns one TimeTableDetailBean, not a List.
     */
    @FormUrlEncoded
    @POST("tcourse/rangeCourse")
    fun getTcTimeTableDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TimeTableDetailBean>>

    /**
     * Single and batch sign-in post to different paths with the same map type and an Any response.
     */
    @FormUrlEncoded
    @POST("tcourse/toSignin")
    fun getTcSingleSign(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    @FormUrlEncoded
    @POST("tcourse/toMultiSignin")
    fun getTcBatchSign(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    @FormUrlEncoded
    @POST("tcourse/signinDateSelect")
    fun getTcCourseDateSelect(@FieldMap map: HashMap<String, String?>?): Single<RestFul<List<CourseDateBean>>>

    @FormUrlEncoded
    @POST("tcourse/signinList")
    fun getTcCallRollList(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcCommonListBean<TcCallRollBean>>>

    /**
     * Reuses OrgCallRollDetailBean from organization/pointToDetail. The teacher list, however,
     * uses TcCommonListBean<TcCallRollBean> instead of List<OrgCallRollBean>.
     */
    @FormUrlEncoded
    @POST("tcourse/signinDetail")
    fun getTcCallRollDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<OrgCallRollDetailBean>>

    @FormUrlEncoded
    @POST("tcourse/detail")
    fun getTcCourseDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<CourseDetailBean>>

    @FormUrlEncoded
    @POST("tcourse/signStudent")
    fun getTcNeedSignStu(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcCommonListBean<TcNeedSignStuBean>>>

    @FormUrlEncoded
    @POST("tcourse/changeTeacher")
    fun getTcChangeTeacher(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    @FormUrlEncoded
    @POST("tcourse/classOver")
    fun getTcRollOver(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcRollOverBean>>

    /**
     * teacher/myLeave and teacher/studentLeave both reuse the organization LeaveListBean, while a
     * single leave's details parse into LeaveDetailBean.
     */
    @FormUrlEncoded
    @POST("teacher/leaveCheck")
    fun getTcLeaveAudit(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any>>

    @FormUrlEncoded
    @POST("teacher/leaveDetail")
    fun getTcLeaveDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<LeaveDetailBean>>

    @FormUrlEncoded
    @POST("teacher/myLeave")
    fun getTcLeaveList(@FieldMap map: HashMap<String, String?>?): Single<RestFul<LeaveListBean>>

    @FormUrlEncoded
    @POST("teacher/dataStat")
    fun getTcDataStat(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcDataStatBean>>

    /**
     * Returns CanSeeChildItem elements in the shared list wrapper, whereas getOrgCanSee returns a
     * bare List<OrgCanSeeBean>.
     */
    @FormUrlEncoded
    @POST("teacher/whoLook")
    fun getTcCanSee(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcCommonListBean<CanSeeChildItem>>>

    /******************************家长端*****************************************************************/
    @FormUrlEncoded
    @POST("parent_ext/index")
    fun getFamIndex(@FieldMap map: HashMap<String, String?>?): Single<RestFul<FamIndexBean>>

    /**
     * Every parent_ext call returns Single. The class and course searches reuse ListClassBean and
     * ListCourseBean from the organization group.
     */
    @FormUrlEncoded
    @POST("parent_ext/classSearch")
    fun selectFamClass(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ListClassBean>>

    @FormUrlEncoded
    @POST("parent_ext/courseSearch")
    fun selectFamCourse(@FieldMap map: HashMap<String, String?>?): Single<RestFul<ListCourseBean>>

    @FormUrlEncoded
    @POST("parent_ext/noticeList")
    fun getFamOrgNoticeList(@FieldMap map: HashMap<String, String?>?): Single<RestFul<FamOrgNoticeBean>>

    @FormUrlEncoded
    @POST("parent_ext/noticeDetail")
    fun getFamOrgNoticeDetail(@FieldMap map: HashMap<String, String?>?): Single<RestFul<NoticeDetailBean>>

    @FormUrlEncoded
    @POST("parent_ext/courseRecord")
    fun getFamCourseData(@FieldMap map: HashMap<String, String?>?): Single<RestFul<FamCourseDataBean>>

    /**
     * coursed and unCourse both return TcCommonListBean<FamCourseBean> and differ only in path.
     */
    @FormUrlEncoded
    @POST("parent_ext/coursed")
    fun getFamPreCourse(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcCommonListBean<FamCourseBean>>>

    @FormUrlEncoded
    @POST("parent_ext/goLeave")
    fun getFamLeave(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any?>>

    @FormUrlEncoded
    @POST("parent_ext/goEvaluate")
    fun getFamAddRemark(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any?>>

    /**
     * The only parent call that reads an evaluation back; goEvaluate, which writes one, returns
     * Any?.
     */
    @FormUrlEncoded
    @POST("parent_ext/evaluateDetail")
    fun getFamSeeRemark(@FieldMap map: HashMap<String, String?>?): Single<RestFul<FamRemarkBean>>

    @FormUrlEncoded
    @POST("parent_ext/cookbook")
    fun getFamRecipeList(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcCommonListBean<FamRecipeBean>>>

    @FormUrlEncoded
    @POST("parent_ext/growthRecord")
    fun getFamRecordList(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcCommonListBean<FamRecordBean>>>

    @FormUrlEncoded
    @POST("parent_ext/unCourse")
    fun getFamUnCourse(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcCommonListBean<FamCourseBean>>>

    /**
     * Reach and take class messages use separate item types, ReachNoticeItem and TakeNoticeItem,
     * in the same wrapper.
     */
    @FormUrlEncoded
    @POST("parent_ext/reachClassMessage")
    fun getFamReachNotice(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcCommonListBean<ReachNoticeItem>>>

    @FormUrlEncoded
    @POST("parent_ext/takeClassMessage")
    fun getFamTakeNotice(@FieldMap map: HashMap<String, String?>?): Single<RestFul<TcCommonListBean<TakeNoticeItem>>>

    @FormUrlEncoded
    @POST("parent_ext/growPraise")
    fun getAddFavorite(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any?>>

    /**
     * A new endpoint needs only another annotated method here, since Retrofit derives the whole
     * implementation from this interface.
     */
    @FormUrlEncoded
    @POST("parent_ext/growComment")
    fun getAddComment(@FieldMap map: HashMap<String, String?>?): Single<RestFul<Any?>>
}
