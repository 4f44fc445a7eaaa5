/*
 * Collects the details for adding an extra class session and submits them: a start and end time,
 * an address, and a cascade of school, class, course and teacher picks. Each pick reads its
 * options from a list held in OrgSelectModel, which works as a cache: a non-empty list is shown at
 * once, an empty one is fetched first. Choosing a school clears every list and id below it, and
 * choosing a class clears the course and teacher, so a later pick always reloads for the new
 * parent. The chosen ids live in this fragment's string fields, where empty means not chosen, and
 * goSave sends them through GradeSetModel.getAddExtra. Every subscription is added to
 * mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.org

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_org_add_extra.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectClassBean
import net.dravelor.lixing.bean.SelectCourseBean
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.bean.SelectTeacherBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ktx.string
import net.dravelor.lixing.model.GradeSetModel
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.ui.widget.ClassCheckDialog
import net.dravelor.lixing.ui.widget.CourseCheckDialog
import net.dravelor.lixing.ui.widget.SchoolCheckDialog
import net.dravelor.lixing.ui.widget.TeacherCheckDialog

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Form screen that turns the selected ids and the typed values into a single add request, then
 * returns to the previous screen once it succeeds.
 */
class OrgAddExtraFragment : BaseCompatFragment(){

    /**
     * Used only by goSave to send the request.
     */
    private val model:GradeSetModel by viewModel()
    /**
     * Holds the school, class, course and teacher lists. A list that is cleared here is fetched
     * again the next time its field is clicked.
     */
    val selectModel:OrgSelectModel by viewModel()
    /**
     * Rebuilt on every click of a time field, so its select callback writes into the field that
     * was clicked.
     */
    private lateinit var pickerView:TimePickerView
    /**
     * Each dialog field is reassigned whenever its show method runs, and the select listener
     * dismisses the instance that was assigned last.
     */
    lateinit var scDialog:SchoolCheckDialog
    lateinit var classDialog:ClassCheckDialog
    lateinit var courseDialog:CourseCheckDialog
    lateinit var teacherDialog:TeacherCheckDialog
    /**
     * Selected ids kept as strings. Each is reset to empty when a pick above it changes.
     */
    var scId=""
    var gradeId=""
    var courseId=""
    var teacherXId=""
    override fun lazyLoadData() {

    }

    override fun getLayoutId() = R.layout.fragment_org_add_extra

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
    }

    private fun initBind(){
        // The back arrow pops the navigation stack without saving anything.
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)

        tvSave.clicksThrottleFirst().subscribe {
            goSave()
        }.add(mCompositeDisposable)

        // The picker is built before show() so that the chosen time lands in etStart and not in
        // the field used last time.
        etStart.clicksThrottleFirst().subscribe {
            initTimePickerView(etStart)
            pickerView.show()
        }.add(mCompositeDisposable)

        etEnd.clicksThrottleFirst().subscribe {
            initTimePickerView(etEnd)
            pickerView.show()
        }.add(mCompositeDisposable)
        tvSchool.clicksThrottleFirst().subscribe {
            // Cached schools are shown directly, with no request.
            if(selectModel.selectSchoolData.size>0){
                showScDialog(selectModel.selectSchoolData,object : OnSelectListener{
                    override fun onSelect(position: Int, text: String?) {
                        tvSchool.text=text
                        // position indexes the same list that was handed to the dialog, so the id
                        // matches the row that was tapped.
                        scId=selectModel.selectSchoolData[position].school_id.toString()
                        // A new school invalidates every class, course and teacher loaded for the
                        // old one. Their lists, labels and ids are all cleared here.
                        selectModel.selectClassData.clear()
                        selectModel.selectTeacherData.clear()
                        selectModel.selectCourseData.clear()
                        tvGrade.text=""
                        tvTeacher.text=""
                        tvName.text=""
                        teacherXId=""
                        courseId=""
                        gradeId=""
                        scDialog.dismiss()
                    }
                })
            }else{
                // The success callback reads selectSchoolData again after the call finishes, so it
                // depends on selectSchool filling that list. If the list is still empty, nothing
                // is shown. Errors are ignored.
                selectModel.selectSchool(0, false).subscribe({
                    if(selectModel.selectSchoolData.size>0){
                        showScDialog(selectModel.selectSchoolData,object : OnSelectListener{
                            override fun onSelect(position: Int, text: String?) {
                                tvSchool.text=text
                                scId=selectModel.selectSchoolData[position].school_id.toString()
                                selectModel.selectClassData.clear()
                                selectModel.selectCourseData.clear()
                                selectModel.selectTeacherData.clear()
                                tvGrade.text=""
                                tvTeacher.text=""
                                tvName.text=""
                                teacherXId=""
                                courseId=""
                                gradeId=""
                                scDialog.dismiss()
                            }
                        })
                    }
                },{

                }).add(mCompositeDisposable)
            }

        }.add(mCompositeDisposable)
        tvGrade.clicksThrottleFirst().subscribe {
            // Classes are loaded per school, so this field does nothing until scId is set.
            if(scId.trim().isEmpty()){
                ToastUtils.showShort("请先选择校区")
                return@subscribe
            }
            if(selectModel.selectClassData.size>0){
                showClzDialog(selectModel.selectClassData,object : OnSelectListener{
                    override fun onSelect(position: Int, text: String?) {
                        tvGrade.text=text
                        // Changing the class keeps the school but drops the course and teacher,
                        // because both are fetched with gradeId.
                        gradeId=selectModel.selectClassData[position].class_id.toString()
                        selectModel.selectTeacherData.clear()
                        selectModel.selectCourseData.clear()
                        tvTeacher.text=""
                        tvName.text=""
                        teacherXId=""
                        courseId=""
                        classDialog.dismiss()
                    }
                })
            }else{
                // Fetches the classes for the current scId. An empty result shows a toast instead
                // of an empty dialog.
                selectModel.selectClass(0,scId, false).subscribe({
                    if(selectModel.selectClassData.size>0){
                        showClzDialog(selectModel.selectClassData,object : OnSelectListener{
                            override fun onSelect(position: Int, text: String?) {
                                tvGrade.text=text
                                gradeId=selectModel.selectClassData[position].class_id.toString()
                                selectModel.selectTeacherData.clear()
                                selectModel.selectCourseData.clear()
                                tvTeacher.text=""
                                tvName.text=""
                                teacherXId=""
                                courseId=""
                                classDialog.dismiss()
                            }
                        })
                    }else{
                        ToastUtils.showShort("此校区暂无班级数据")
                    }
                },{

                }).add(mCompositeDisposable)
            }

        }.add(mCompositeDisposable)

        tvName.clicksThrottleFirst().subscribe {
            if(scId.trim().isEmpty()){
                ToastUtils.showShort("请先选择校区")
                return@subscribe
            }
            // Courses are fetched with both the school and the class, so both must be chosen
            // first.
            if(gradeId.trim().isEmpty()){
                ToastUtils.showShort("请先选择班级")
                return@subscribe
            }
            if(selectModel.selectCourseData.size>0){
                showCourseDialog(selectModel.selectCourseData,object : OnSelectListener{
                    override fun onSelect(position: Int, text: String?) {
                        tvName.text=text
                        // Nothing depends on the course, so picking one clears no other field.
                        courseId=selectModel.selectCourseData[position].course_id.toString()
                        courseDialog.dismiss()
                    }
                })
            }else{
                selectModel.selectCourse(0,scId,gradeId, false).subscribe({
                    if(selectModel.selectCourseData.size>0){
                        showCourseDialog(selectModel.selectCourseData,object : OnSelectListener{
                            override fun onSelect(position: Int, text: String?) {
                                tvName.text=text
                                courseId=selectModel.selectCourseData[position].course_id.toString()
                                courseDialog.dismiss()
                            }
                        })
                    }else{
                        ToastUtils.showShort("此班级暂无课程数据")
                    }
                },{

                }).add(mCompositeDisposable)
            }
        }.add(mCompositeDisposable)
        tvTeacher.clicksThrottleFirst().subscribe {

            // Teachers are fetched with the current scId and gradeId and cached the same way as
            // the other lists.
            if(selectModel.selectTeacherData.size>0){
                showTeacherDialog(selectModel.selectTeacherData,object : OnSelectListener{
                    override fun onSelect(position: Int, text: String?) {
                        tvTeacher.text=text
                        teacherXId=selectModel.selectTeacherData[position].teacher_id.toString()
                        teacherDialog.dismiss()
                    }
                })
            }else{
                selectModel.selectTeacher(0,scId,gradeId, false).subscribe({
                    if(selectModel.selectTeacherData.size>0){
                        showTeacherDialog(selectModel.selectTeacherData,object : OnSelectListener{
                            override fun onSelect(position: Int, text: String?) {
                                tvTeacher.text=text
                                teacherXId=selectModel.selectTeacherData[position].teacher_id.toString()
                                teacherDialog.dismiss()
                            }
                        })
                    }else{
                        ToastUtils.showShort("此班级暂无老师数据")
                    }
                },{

                }).add(mCompositeDisposable)
            }

        }.add(mCompositeDisposable)
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast. For
     * example, with both times set but the address empty, only the address message appears and no
     * request is sent.
     */
    private fun goSave(){
        if(etStart.text.trim().isEmpty() || etEnd.text.trim().isEmpty()){
            ToastUtils.showShort("请选择课程时间")
            return
        }
        if(etAddress.string().isEmpty()){
            ToastUtils.showShort("请输入地点")
            return
        }
        if(scId.trim().isEmpty()){
            ToastUtils.showShort("请选择校区")
            return
        }
        if(gradeId.trim().isEmpty()){
            ToastUtils.showShort("请选择班级")
            return
        }
        // The course check reads the label text rather than courseId.
        if(tvName.string().isEmpty()){
            ToastUtils.showShort("请选择课程")
            return
        }
        if(teacherXId.trim().isEmpty()){
            ToastUtils.showShort("请选择老师")
            return
        }
        // Arguments are sent in this order: school, class, course, teacher, address, start, end.
        // The times are sent as the formatted text shown in their fields.
        model.getAddExtra(scId, gradeId, courseId, teacherXId, etAddress.string(), etStart.string(), etEnd.string()).subscribe({
            // error == 0 counts as success and pops back to the previous screen. Any other value
            // shows the message returned with the response.
            if(it.error==0){
                ToastUtils.showShort("添加补课成功")
                findNavController().popBackStack()
            }else{
                ToastUtils.showShort(it.message.toString())
            }
        },{
            // A failed request shows the throwable's message and keeps the form open.
            ToastUtils.showShort(it.message.toString())
        }).add(mCompositeDisposable)
    }

    /**
     * Back press, outside touch and drag are all disabled, so this popup closes only when the
     * select listener calls dismiss.
     */
    fun showScDialog(data:MutableList<SelectSchoolBean>, listener: OnSelectListener) {
        scDialog=  XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(SchoolCheckDialog(mContext,data,listener)) as SchoolCheckDialog
        scDialog.show()
    }

    /**
     * Built the same way as the school popup, using the class list.
     */
    fun showClzDialog(data:MutableList<SelectClassBean>, listener: OnSelectListener) {
        classDialog=  XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(ClassCheckDialog(mContext,data,listener)) as ClassCheckDialog
        classDialog.show()
    }
    /**
     * Built the same way as the school popup, using the course list.
     */
    fun showCourseDialog(data:MutableList<SelectCourseBean>, listener: OnSelectListener) {
        courseDialog=  XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(CourseCheckDialog(mContext,data,listener)) as CourseCheckDialog
        courseDialog.show()
    }
    /**
     * Built the same way as the school popup, using the teacher list.
     */
    fun showTeacherDialog(data:MutableList<SelectTeacherBean>, listener: OnSelectListener) {
        teacherDialog=  XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(TeacherCheckDialog(mContext,data,listener)) as TeacherCheckDialog
        teacherDialog.show()
    }
    /**
     * Builds a picker that opens on the current time and allows dates from now up to two years
     * ahead.
     */
    private fun initTimePickerView(tv:TextView){
        val selectedDate: Calendar = Calendar.getInstance()
        // Adding zero leaves the calendar at the current instant, which is passed to setDate
        // below.
        selectedDate.add(Calendar.YEAR, 0)
        selectedDate.add(Calendar.MONTH, 0)
        selectedDate.add(Calendar.DAY_OF_MONTH, 0)
        // startDate is the current instant and becomes the lower bound of the range.
        val startDate: Calendar = Calendar.getInstance()
        startDate.add(Calendar.YEAR, 0)
        val endDate: Calendar = Calendar.getInstance()
        // The upper bound is the same instant two years later.
        endDate.add(Calendar.YEAR, 2)
        // The chosen date is written as "yyyy-MM-dd HH:mm", so a pick of 2:05 pm ends in "14:05".
        // The type flags show year, month, day, hour and minute and hide seconds, matching the
        // format.
        pickerView=TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->
            tv.text=TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd HH:mm"))
        }).setType(booleanArrayOf(true,true,true,true,true,false))
            .setCancelText("取消")
            .setSubmitText("确认")
            .setContentTextSize(18)
            .setTitleSize(20)
            .setTitleText("")
            .setOutSideCancelable(false)
            .isCyclic(false)
            .setTitleColor(resources.getColor(R.color.red_tv_f53))//标题文字颜色
            .setSubmitColor(resources.getColor(R.color.red_tv_f53))
            .setCancelColor(resources.getColor(R.color.black_tv_63))
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)
            .setTextXOffset(20,0,-20,1,1,1) //设置x轴偏移量
            .setDividerColor(resources.getColor(R.color.default_bg))
            .setTextColorCenter(resources.getColor(R.color.black_tv_63))
            .setDate(selectedDate)
            .setRangDate(startDate,endDate)
            .setLabel("年","月","日","时","分","秒")
            .isCenterLabel(false)
            .isDialog(false)//是否显示为对话框样式
            .build()
    }
}
