/*
 * A form screen for adding a student collects an avatar, name, sex, birth date, address, class,
 * course and phone number, then submits them. initBind wires throttled click handlers that fill
 * the id fields (scId, gradeId, courseId, sexId, imgUrl) and the matching text views. The class
 * and course lists live in OrgSelectModel and are fetched only when the cached list is empty;
 * picking a class clears the course cache so the next course pick refetches for the new class.
 * goSave checks the inputs in a fixed order, uploads the avatar file, and sends the server's
 * save_path with the rest to StuManageViewModel. Every Rx subscription is added to
 * mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.tutor

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.yanzhenjie.album.Album

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_tc_stu_add.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectClassBean
import net.dravelor.lixing.bean.SelectCourseBean
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ktx.string
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.model.StuManageViewModel
import net.dravelor.lixing.model.UploadViewModel
import net.dravelor.lixing.ui.activity.ZcStuActivity
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.BottomSheetDialog
import net.dravelor.lixing.ui.widget.ClassCheckDialog
import net.dravelor.lixing.ui.widget.CourseCheckDialog
import net.dravelor.lixing.ui.widget.SchoolCheckDialog

import org.koin.androidx.viewmodel.ext.android.getViewModel

class TcStuAddFragment : BaseCompatFragment() {
    /**
     * Built again by initTimePickerView on each birth-date click, so it is always assigned before
     * pickerView.show() runs.
     */
    private lateinit var pickerView: TimePickerView
    private lateinit var scDialog: SchoolCheckDialog
     /**
      * The class, sex and course popups are assigned by their show methods; each selection
      * listener dismisses through these fields, which hold the most recently shown popup.
      */
     lateinit var classDialog: ClassCheckDialog
     lateinit var sexDialog: BottomSheetDialog
     lateinit var courseDialog: CourseCheckDialog
    /**
     * The view models are resolved through Koin on first access, not when the fragment is created.
     */
    private val model by lazy { getViewModel<StuManageViewModel>() }
    private val selectModel by lazy { getViewModel<OrgSelectModel>() }
    private val uploadModel by lazy { getViewModel<UploadViewModel>() }

    /**
     * Campus id; in the shown code it is set only from the arguments, so the class and course
     * pickers refuse to open when the caller passed none.
     */
    var scId = ""
    var organization_id = ""
    var gradeId = ""
    var courseId = ""
    /**
     * Defaults to "1", the code for the first sex option, so the sex check in goSave passes even
     * if the user never opens the sex picker.
     */
    var sexId = "1"
    /**
     * Local path of the picked image; it is uploaded only when the form is submitted.
     */
    var imgUrl = ""
    /**
     * Sent to the server as a string with the new student; defaults to 1 when the argument is
     * missing.
     */
    var type = 1
    override fun getLayoutId(): Int  = R.layout.fragment_tc_stu_add

    override fun getVisible(): Int = View.GONE

    override fun lazyLoadData() {

    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        // Arguments are read after initBind, which is fine because the handlers read these fields
        // only when clicked.
        type = arguments?.getInt("type")?:1
        scId = arguments?.getString("scId")?:""
        organization_id = arguments?.getString("organization_id")?:""
        LogUtils.e("type="+type)
    }

    private fun initBind() {
        // clicksThrottleFirst drops repeated taps within its window, so a double tap cannot pop
        // back twice or start two requests.
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }?.add(mCompositeDisposable)
        tvZc.clicksThrottleFirst().subscribe {
            gotoAct(ZcStuActivity::class.java)
        }?.add(mCompositeDisposable)

        llImg.clicksThrottleFirst().subscribe {
            Album.image(this) // Image selection.
                .singleChoice()
                .camera(true)
                .columnCount(4)
                .onResult {
                    // A cancelled or empty result leaves imgUrl unchanged, so an earlier pick
                    // survives.
                    if (StringUtil.isListNotEmpty(it)){
                        imgUrl = it[0].path
                        GlideUtils.getInstance().LoadContextCircleUser(mContext, it[0].path, ivImg)
                    }
                }
                .onCancel {  }
                .start()
        }?.add(mCompositeDisposable)
        tvSex.clicksThrottleFirst().subscribe {
            showPopup(arrayListOf("男","女"),OnSelectListener { position, text ->
                tvSex.text = text
                // Position 0 maps to "1" and any other position to "2".
                sexId = if (position==0) "1" else "2"
                if (sexDialog.isShow) sexDialog.dismiss()
            })
        }?.add(mCompositeDisposable)
        tvBirth.clicksThrottleFirst().subscribe {
            initTimePickerView(tvBirth)
            pickerView.show()
        }?.add(mCompositeDisposable)

        tvGrade.clicksThrottleFirst().subscribe {
            // Blank or whitespace-only campus ids count as not chosen.
            if (scId.trim().isEmpty()) {
                ToastUtils.showShort("请先选择校区")
            } else{
                if (selectModel.selectClassData.size>0) {
                    showClzDialog(selectModel.selectClassData, OnSelectListener { position, text  ->
                        tvGrade.text = text
                        // Changing the class clears the cached courses, courseId and both course
                        // text views, so a course from the old class cannot be submitted with the
                        // new one.
                        selectModel.selectCourseData.clear()
                        courseId = ""
                        tvCourse.text = ""
                        tvCourseTotal.text = ""
                        gradeId = selectModel.selectClassData.get(position).class_id.toString()
                        classDialog.dismiss()
                    })
                }else{
                     // The list is read again from selectClassData after the request succeeds, not
                     // from the emitted value; request errors are silently ignored.
                     selectModel.selectClass(0,scId,false,organization_id).subscribe({
                         if (selectModel.selectClassData.size>0){
                             showClzDialog(selectModel.selectClassData,OnSelectListener { position, text  ->
                                 tvGrade.text = text
                                 gradeId = selectModel.selectClassData.get(position).class_id.toString()
                                 selectModel.selectCourseData.clear()
                                 courseId = ""
                                 tvCourse.text = ""
                                 tvCourseTotal.text = ""
                                 classDialog.dismiss()
                             })
                         }else{
                             ToastUtils.showShort("此校区暂无班级数据")
                         }
                    },{

                    }).add(mCompositeDisposable)
                }
            }
        }?.add(mCompositeDisposable)

        tvCourse.clicksThrottleFirst().subscribe {
            // The course request uses gradeId as it stands, which is an empty string if no class
            // has been picked yet.
            if (scId.trim().isEmpty()) { ToastUtils.showShort("请先选择校区") }
            else if (selectModel.selectCourseData.size>0) {
                showCourseDialog(selectModel.selectCourseData, OnSelectListener { position, text  ->
                    tvCourse.text = text
                    // Course count is shown next to the course; goSave later submits this text as
                    // the count.
                    tvCourseTotal.text = ""+selectModel.selectCourseData.get(position).course_count
                    courseId = selectModel.selectCourseData.get(position).course_id.toString()
                    courseDialog.dismiss()
                })
            }else{
                // As with classes, courses are fetched only when the cache is empty; a class
                // change empties it, so the next tap refetches with the new gradeId.
                selectModel.selectCourse(0,scId,gradeId,false,organization_id).subscribe({
                    if (selectModel.selectCourseData.size>0) {
                        showCourseDialog(selectModel.selectCourseData, OnSelectListener { position, text  ->
                            tvCourse.text = text
                            tvCourseTotal.text = ""+selectModel.selectCourseData.get(position).course_count
                            courseId = selectModel.selectCourseData.get(position).course_id.toString()
                            courseDialog.dismiss()
                        })
                    } else {
                        ToastUtils.showShort("此班级暂无课程数据")
                    }
                },{

                })?.add(mCompositeDisposable)
            }
        }?.add(mCompositeDisposable)

        tvConfirm.clicksThrottleFirst().subscribe {
            goSave()
        }?.add(mCompositeDisposable)
    }

    /**
     * Checks run in order and stop at the first failure with a toast; for example, with an avatar
     * and name but no birth date, only the birth-date message shows. Only after every check passes
     * is the network touched.
     */
    private fun goSave() {
        if (StringUtil.isEmpty(imgUrl.trim())) {
            ToastUtils.showShort("请上传头像")
            return
        }
        if (StringUtil.isEmpty(tvName.string())) {
            ToastUtils.showShort("请输入真实姓名")
            return
        }
        if (StringUtil.isEmpty(sexId.trim())) {
            ToastUtils.showShort("请选择性别")
            return
        }
        if (StringUtil.isEmpty(tvBirth.string())) {
            ToastUtils.showShort("请选择出生日期")
            return
        }
        if (StringUtil.isEmpty(etAddress.string())) {
            ToastUtils.showShort("请输入地址")
            return
        }
        if (StringUtil.isEmpty(scId.trim())) {
            ToastUtils.showShort("请选择校区")
            return
        }
        if (StringUtil.isEmpty(gradeId.trim())) {
            ToastUtils.showShort("请选择班级")
            return
        }
        if (StringUtil.isEmpty(courseId.trim())) {
            ToastUtils.showShort("请选择课程")
            return
        }
        // The phone number must fully match the RegexUtils exact mobile pattern; partial input
        // fails.
        if (!RegexUtils.isMobileExact(tvPhone.string())) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        // The avatar is uploaded first because the student request needs the server-side
        // save_path; the student is added only if the upload reports error 0, and any other error
        // code or thrown error just shows its message.
        uploadModel.getSingleUpload(File(imgUrl)).subscribe({
         if (it.error==0){
             model.addStudentToClass(scId,gradeId,courseId,tvName.string(),sexId,tvBirth.string(),etAddress.string(),tvPhone.string(),tvCourseTotal.string(),it.data.save_path,type.toString()).subscribe({
                 // On success the form pops itself off the navigation stack; on failure it stays
                 // so the user can retry.
                 if(it.error==0){
                     ToastUtils.showShort("添加成功")
                     findNavController().popBackStack()
                 }else{
                     ToastUtils.showShort("${it.message}")
                 }
             },{
                 ToastUtils.showShort("${it.message}")
             })?.add(mCompositeDisposable)
         }else{
             ToastUtils.showShort("${it.message}")
         }
        },{
            ToastUtils.showShort("${it.message}")
        })?.add(mCompositeDisposable)
    }

    /**
     * A new bottom sheet is built on each call and stored in sexDialog; drag and back-press
     * dismissal are off, so the selection listener closes it.
     */
    fun showPopup(data: List<String>, listener: OnSelectListener){
        sexDialog = XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .asCustom(BottomSheetDialog(mContext,data,listener)) as BottomSheetDialog
        sexDialog.show()
    }
    private fun initTimePickerView(tv: TextView) {
        // Adding zero to each field leaves the selection at the current moment, so the picker
        // opens on today.
        val selectDate = Calendar.getInstance() //系统当前时间
        selectDate.add(Calendar.YEAR,0)             //默认开始年份
        selectDate.add(Calendar.MONTH,0)           //默认开始月份
        selectDate.add(Calendar.DAY_OF_MONTH,0)       //默认开始天数
        val startDate = Calendar.getInstance() //开始时间
        // The selectable range runs from 60 years before today up to today; later dates cannot be
        // picked.
        startDate.add(Calendar.YEAR,-60)     //开始年份
        val endDate = Calendar.getInstance()   //结束时间
        endDate.add(Calendar.YEAR,0)                 //结束年份

        pickerView = TimePickerBuilder(mContext,
            OnTimeSelectListener { date, v ->
                //选中事件回调
                tv.text = TimeUtils.date2String(date, SimpleDateFormat( "yyyy-MM-dd" ))
            })
            .setType(booleanArrayOf(true, true, true, false, false, false)) // 只显示年月日
            .setCancelText("取消")
            .setSubmitText("确认")
            .setContentTextSize(18)
            .setTitleSize(20).setTitleText("")
            .setOutSideCancelable(false)
            .isCyclic(false)
            .setTitleColor(resources.getColor(R.color.red_tv_f53))
            .setSubmitColor(resources.getColor(R.color.red_tv_f53))
            .setCancelColor(resources.getColor(R.color.black_tv_63))
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)
            .setTextXOffset(20, 0, -20, 1, 1, 1)
            .setDividerColor(resources.getColor(R.color.default_bg))
            .setTextColorCenter(resources.getColor(R.color.black_tv_63))
            .setDate(selectDate)
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)
            .isDialog(false)
            .build()

    }

    /**
     * Like the other dialog helpers, it builds a fresh popup on each call that cannot be closed by
     * drag, back press or outside touch.
     */
    private fun showScDialog(data: List<SelectSchoolBean>, listener: OnSelectListener){
        scDialog =  XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(SchoolCheckDialog(mContext,data,listener)) as SchoolCheckDialog
        scDialog.show()
    }
    fun showClzDialog(data: List<SelectClassBean>, listener: OnSelectListener){
        // Each tap builds a new ClassCheckDialog over the current list and replaces classDialog,
        // which the listener then dismisses.
        classDialog =  XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(ClassCheckDialog(mContext,data,listener)) as ClassCheckDialog
        classDialog.show()
    }

    fun showCourseDialog(data: List<SelectCourseBean>, listener: OnSelectListener){
        // The same pattern as the class dialog, storing the new popup in courseDialog for the
        // listener to dismiss.
        courseDialog =  XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(CourseCheckDialog(mContext,data,listener)) as CourseCheckDialog
        courseDialog.show()
    }

}
