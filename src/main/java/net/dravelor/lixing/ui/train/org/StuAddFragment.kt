/*
 * Collects a new student's avatar, name, sex, birth date, address, school, class, course, lesson
 * count and phone, then submits them in two network steps. Every view click is an Rx subscription
 * kept in mCompositeDisposable. School, class and course form a cascade: the chosen ids live in
 * scId, gradeId and courseId, and picking a higher level clears the lower ones and the cached
 * lists in OrgSelectModel. Each list is fetched on the first tap when its cache is empty. Saving
 * validates the form, uploads the avatar, then posts the student with the returned save_path.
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

import kotlinx.android.synthetic.main.fragment_stu_add.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectClassBean
import net.dravelor.lixing.bean.SelectCourseBean
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ktx.string
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.model.StuManageViewModel
import net.dravelor.lixing.model.UploadViewModel
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.BottomSheetDialog
import net.dravelor.lixing.ui.widget.ClassCheckDialog
import net.dravelor.lixing.ui.widget.CourseCheckDialog
import net.dravelor.lixing.ui.widget.SchoolCheckDialog

import org.koin.androidx.viewmodel.ext.android.viewModel

class StuAddFragment : BaseCompatFragment() {
    override fun getLayoutId(): Int=R.layout.fragment_stu_add
    override fun getVisible(): Int = View.GONE

    val model by viewModel<StuManageViewModel>()
    val selectModel by viewModel<OrgSelectModel>()
    private val uploadModel by viewModel<UploadViewModel>()
    /**
     * Built anew by initTimePickerView on every birth-date tap, so it is only initialised once
     * that field has been tapped.
     */
    private lateinit var pickerView: TimePickerView

    /**
     * The show* methods assign these, and the selection listeners dismiss them. That works because
     * a listener can only fire after its show method has stored the dialog it belongs to.
     */
    lateinit var scDialog: SchoolCheckDialog
    lateinit var classDialog: ClassCheckDialog
    lateinit var courseDialog: CourseCheckDialog
    lateinit var sexDialog: BottomSheetDialog

    /**
     * An empty string means nothing is chosen yet; the click handlers and goSave test these with
     * trim(). sexId starts as "1", so the sex check in goSave passes even if the sex field was
     * never tapped.
     */
    var scId=""
    var gradeId=""
    var courseId=""
    var sexId="1"
    /**
     * Local file path picked through Album; goSave wraps it in a File for upload.
     */
    var imgUrl=""
    /**
     * Sent unchanged, as a string, as the last argument of getStuAdd.
     */
    var type=1

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        // Bundle.getInt returns 0 for a missing key, so the default of 1 applies only when
        // arguments itself is null.
        type = arguments?.getInt("type") ?: 1
        LogUtils.e("type=${type}")
    }

    private fun initBind() {
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)

        // Single-choice gallery with a camera option; only the first returned path is kept, and it
        // is shown as a circular image in ivImg.
        llImg.clicksThrottleFirst().subscribe {
            Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(4)
                .onResult { list ->
                    if (StringUtil.isListNotEmpty(list)) {
                        imgUrl = list[0].path
                        GlideUtils.getInstance().LoadContextCircleUser(mContext, list[0].path,ivImg)
                    }
                }
                .onCancel {
                }
                .start()
        }.add(mCompositeDisposable)

        tvSex.clicksThrottleFirst().subscribe {
            // Index 0 maps to sexId "1" and any other index maps to "2".
            showPopup(arrayListOf("男", "女"),object:OnSelectListener{
                override fun onSelect(i: Int, s: String?) {
                    tvSex.text = s
                    sexId = if (i==0) "1" else "2"
                    if(sexDialog.isShow)sexDialog.dismiss()
                }
            })
        }.add(mCompositeDisposable)

        tvBirth.clicksThrottleFirst().subscribe {
            // The picker is rebuilt on each tap, so its select callback writes the formatted
            // yyyy-MM-dd date into the TextView passed here.
            initTimePickerView(tvBirth)
            pickerView.show()
        }.add(mCompositeDisposable)


        tvSchool.clicksThrottleFirst().subscribe {

            // Uses the cached school list when it has entries and otherwise fetches it first; both
            // branches show the same picker.
            if(selectModel.selectSchoolData.size>0){
                showScDialog(selectModel.selectSchoolData,object:OnSelectListener{
                    override fun onSelect(position: Int, text: String?) {
                        tvSchool.text = text
                        // position indexes the same list handed to the dialog, so the shown text
                        // and the stored id refer to the same entry.
                        scId = selectModel.selectSchoolData[position].school_id.toString()
                        // Clearing the class, teacher and course caches makes the next class and
                        // course taps refetch for the new school. Resetting the text and ids keeps
                        // goSave from submitting a class or course left over from the previous
                        // school.
                        selectModel.selectClassData.clear()
                        selectModel.selectTeacherData.clear()
                        selectModel.selectCourseData.clear()
                        tvGrade.text = ""
                        tvCourse.text = ""
                        //重置
                        courseId = ""
                        gradeId = ""
                        scDialog.dismiss()
                    }

                })
            }else{
                // The error handler is empty, so a failed request shows nothing.
                selectModel.selectSchool(0, false).subscribe({
                    // When the fetch returns no schools, no dialog and no message is shown.
                    if(selectModel.selectSchoolData.size>0){
                        showScDialog(selectModel.selectSchoolData,object:OnSelectListener{
                            override fun onSelect(position: Int, text: String?) {
                                tvSchool.text = text
                                scId = selectModel.selectSchoolData[position].school_id.toString()
                                selectModel.selectClassData.clear()
                                selectModel.selectCourseData.clear()
                                tvGrade.text = ""
                                tvCourse.text = ""
                                //重置
                                courseId = ""
                                gradeId = ""
                                scDialog.dismiss()
                            }
                        })
                    }
                },{

                }).add(mCompositeDisposable)
            }


        }.add(mCompositeDisposable)

        tvGrade.clicksThrottleFirst().subscribe {
            // Classes depend on the school, so the tap is refused until scId is set.
            if(scId.trim().isEmpty()){
                ToastUtils.showShort("请先选择校区")
                return@subscribe
            }

            // This cache always belongs to the current school, because choosing a school clears
            // it.
            if(selectModel.selectClassData.size>0){
                showClzDialog(selectModel.selectClassData,object:OnSelectListener{
                    override fun onSelect(position: Int, text: String?) {
                        tvGrade.text = text
                        gradeId = selectModel.selectClassData[position].class_id.toString()
                        // A new class invalidates the course list and the chosen course, so both
                        // are reset.
                        selectModel.selectCourseData.clear()
                        tvCourse.text = ""
                        //重置
                        courseId = ""
                        classDialog.dismiss()

                    }

                })

            }else{
                selectModel.selectClass(0,scId,false).subscribe({
                    if(selectModel.selectClassData.size>0){
                        showClzDialog(selectModel.selectClassData,object:OnSelectListener{
                            override fun onSelect(position: Int, text: String?) {
                                tvGrade.text = text
                                gradeId = selectModel.selectClassData[position].class_id.toString()
                                selectModel.selectCourseData.clear()
                                tvCourse.text = ""
                                //重置
                                courseId = ""
                                classDialog.dismiss()
                            }

                        })
                    }else{
                        // Unlike the school branch, an empty class result shows a toast.
                        ToastUtils.showShort("此校区暂无班级数据")
                    }

                },{

                }).add(mCompositeDisposable)
            }



        }.add(mCompositeDisposable)

        tvCourse.clicksThrottleFirst().subscribe {

            // Courses need both ids, and the school is checked first. Example: with neither
            // chosen, only the school message appears.
            if(scId.trim().isEmpty()){
                ToastUtils.showShort("请先选择校区")
                return@subscribe
            }
            if(gradeId.trim().isEmpty()){
                ToastUtils.showShort("请先选择班级")
                return@subscribe
            }

            if(selectModel.selectCourseData.size>0){
                showCourseDialog(selectModel.selectCourseData,object:OnSelectListener{
                    override fun onSelect(position: Int, text: String?) {
                        tvCourse.text = text
                        courseId = selectModel.selectCourseData[position].course_id.toString()
                        courseDialog.dismiss()
                    }

                })
            }else{
                // Fetches courses for the current school and class pair, then shows them or a
                // toast when the result is empty.
                selectModel.selectCourse(0,scId,gradeId,false).subscribe({
                    if(selectModel.selectCourseData.size>0){
                        showCourseDialog(selectModel.selectCourseData,object:OnSelectListener{
                            override fun onSelect(position: Int, text: String?) {
                                tvCourse.text = text
                                courseId = selectModel.selectCourseData[position].course_id.toString()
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



        tvConfirm.clicksThrottleFirst().subscribe {
            goSave()
        }.add(mCompositeDisposable)



    }

    //添加学员：先上传头像，再提交学员信息
    private fun goSave() {
        // Checks run in a fixed order, and the first failure shows its toast and returns. Example:
        // with an empty name and a bad phone number, only the name message appears, because the
        // phone check comes last.
        if(StringUtil.isEmpty(imgUrl.trim())){
            ToastUtils.showShort("请上传头像")
            return
        }
        if(StringUtil.isEmpty(tvName.string())){
            ToastUtils.showShort("请输入真实姓名")
            return
        }
        if(StringUtil.isEmpty(sexId.trim())){
            ToastUtils.showShort("请选择性别")
            return
        }
        if(StringUtil.isEmpty(tvBirth.string())){
            ToastUtils.showShort("请选择出生日期")
            return
        }
        if(StringUtil.isEmpty(etAddress.string())){
            ToastUtils.showShort("请输入地址")
            return
        }
        if(StringUtil.isEmpty(scId.trim())){
            ToastUtils.showShort("请选择校区")
            return
        }

        if(StringUtil.isEmpty(gradeId.trim())){
            ToastUtils.showShort("请选择班级")
            return
        }
        if(StringUtil.isEmpty(courseId.trim())){
            ToastUtils.showShort("请选择课程")
            return
        }
        if(StringUtil.isEmpty(etCourseTotal.string())){
            ToastUtils.showShort("请输入课时数")
            return
        }
        // The phone number must pass RegexUtils.isMobileExact, not merely be non-empty.
        if(!RegexUtils.isMobileExact(tvPhone.string())){
            ToastUtils.showShort("请输入正确的手机号")
            return
        }

        // Two steps run in sequence. The avatar upload must report error == 0, and only then is
        // the student posted, with the upload's data.save_path as the avatar. A non-zero error
        // code or a thrown error at either step shows its message and stops there.
        uploadModel.getSingleUpload(File(imgUrl)).subscribe({
            if(it.error==0){
                // The inner request is subscribed inside the upload callback, so it is added to
                // mCompositeDisposable separately from the outer upload.
                val disposable =model.getStuAdd(
                    scId,gradeId, courseId,tvName.string(),sexId,tvBirth.string(),etAddress.string(),tvPhone.string(),
                    etCourseTotal.string(),it.data.save_path,type.toString()
                ).subscribe({
                    if(it.error==0){
                        ToastUtils.showShort("添加成功")
                        // Leaves the form only when the add request reports error == 0.
                        findNavController().popBackStack()
                    }else{
                        ToastUtils.showShort(it.message.toString())
                    }

                },{
                    ToastUtils.showShort(it.message.toString())
                })
                disposable.add(mCompositeDisposable)
            }else{
                ToastUtils.showShort(it.message.toString())
            }

        },{
            ToastUtils.showShort(it.message.toString())
        }).add(mCompositeDisposable)
    }

    fun showPopup(data:List<String>,listener:OnSelectListener){

        // Dragging is disabled and the back key does not close the popup. The result of asCustom
        // is cast back to BottomSheetDialog so the field can use isShow and dismiss.
        sexDialog =  XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .asCustom(BottomSheetDialog(mContext,data,listener)) as BottomSheetDialog
        sexDialog.show()
    }

    private fun initTimePickerView(tv:TextView) {

        //时间选择器
        var selectedDate = Calendar.getInstance()
        // Adding zero changes nothing, so the wheel opens on the current date.
        selectedDate.add(Calendar.YEAR, 0)
        selectedDate.add(Calendar.MONTH, 0)
        selectedDate.add(Calendar.DAY_OF_MONTH, 0)

        // The selectable range runs from 60 years before now up to now, so future birth dates
        // cannot be picked.
        var startDate = Calendar.getInstance()
        startDate.add(Calendar.YEAR, -60)
        var endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, 0)
        //时间选择器
        pickerView = TimePickerBuilder( mContext,
            OnTimeSelectListener { date, v ->
            tv.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd"))
        }) //年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setSubmitText("确认")
            .setContentTextSize(18)
            .setTitleSize(20)
            .setTitleText("")
            .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false)//是否循环滚动
            .setTitleColor(resources.getColor(R.color.red_tv_f53))//标题文字颜色
            .setSubmitColor(resources.getColor(R.color.red_tv_f53))//确定按钮文字颜色
            .setCancelColor(resources.getColor(R.color.black_tv_63))//取消按钮文字颜色
            .setTitleBgColor(Color.WHITE) //标题背景颜色
            .setBgColor(Color.WHITE) //滚轮背景颜色
            .setTextXOffset(20, 0, -20,1, 1 , 1)//设置各列文字的偏移
            .setDividerColor(resources.getColor(R.color.default_bg))//设置分割线的颜色
            .setTextColorCenter(resources.getColor(R.color.black_tv_63))//设置选中项的颜色
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)
            .isDialog(false)//是否显示为对话框样式
            .build()
    }

    /**
     * Each call builds a new dialog and overwrites scDialog. The popup cannot be closed by back
     * press or an outside touch, only by a selection whose listener dismisses it.
     */
    fun showScDialog(data:List<SelectSchoolBean>,listener:OnSelectListener){

        scDialog =  XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(SchoolCheckDialog(mContext,data,listener)) as SchoolCheckDialog
        scDialog.show()
    }
    /**
     * Same pattern for classes: a new instance on each call, stored in classDialog for the
     * listener to dismiss.
     */
    fun showClzDialog(data:List<SelectClassBean>,listener:OnSelectListener){

        classDialog =  XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(ClassCheckDialog(mContext,data,listener)) as ClassCheckDialog
        classDialog.show()
    }
    /**
     * Same pattern for courses, stored in courseDialog.
     */
    fun showCourseDialog(data:List<SelectCourseBean>,listener:OnSelectListener){

        courseDialog =  XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(CourseCheckDialog(mContext,data,listener)) as CourseCheckDialog
        courseDialog.show()
    }


    /**
     * Nothing is preloaded; the school, class and course lists are fetched only when their fields
     * are first tapped.
     */
    override fun lazyLoadData() {


    }


}
