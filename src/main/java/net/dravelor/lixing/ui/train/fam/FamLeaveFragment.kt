/*
 * Collects a leave request in a form and submits it. A leave type comes from a bottom sheet, a
 * date and time from a wheel picker, then a class and after it a course from check dialogs, along
 * with typed name and reason fields. Class and course lists are cached in OrgSelectModel and
 * fetched only when empty; picking a class clears the cached courses and the course choice. goPost
 * checks every field in a fixed order and then calls GradeSetModel.getFamLeave, returning to the
 * previous screen when the response reports success. Every Rx subscription is added to
 * mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.fam

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import java.text.SimpleDateFormat
import java.util.Calendar
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectClassBean
import net.dravelor.lixing.bean.SelectCourseBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ktx.string
import net.dravelor.lixing.model.GradeSetModel
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.ui.widget.BottomSheetDialog
import net.dravelor.lixing.ui.widget.ClassCheckDialog
import net.dravelor.lixing.ui.widget.CourseCheckDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FamLeaveFragment : BaseCompatFragment() {

    /**
     * Used only for the final submit in goPost; created lazily through Koin on first access.
     */
    private val model by lazy { getViewModel<GradeSetModel>() }
    /**
     * Holds the cached class and course lists; dialog callbacks index into them by position, so a
     * list must stay unchanged while its dialog is open.
     */
    internal val selectModel by lazy { getViewModel<OrgSelectModel>() }

    /**
     * Holds only the date part, in yyyy-MM-dd form, written by the time picker; it stays empty
     * until a time is confirmed, and goPost rejects that.
     */
    private var leaveTime = ""

    /**
     * The class_id of the chosen class as a string; while empty, the course field refuses to open.
     */
    internal var gradeId = ""

    /**
     * Reset to empty whenever a different class is chosen, so a course from an earlier class can
     * never be submitted.
     */
    internal var courseId = ""

    /**
     * Rebuilt on every tap of the time field, so it exists only after the first tap.
     */
    private lateinit var pickerView: TimePickerView

    /**
     * These lateinit dialogs are assigned inside the show methods before any selection can happen,
     * which is why the listeners can safely call dismiss on them.
     */
    internal lateinit var typeDialog: BottomSheetDialog

    internal lateinit var classDialog: ClassCheckDialog

    internal lateinit var courseDialog: CourseCheckDialog

    override fun getLayoutId(): Int {
        return R.layout.fragment_fam_leave
    }


    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
    }

    override fun lazyLoadData() {
    }

    private fun initBind() {
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.tvType).clicksThrottleFirst().subscribe {
            // The chosen label is copied into tvType and later submitted as text, not as an index.
            val types = arrayListOf("事假", "病假")
            showTypeDialog(types, OnSelectListener { _, text ->
                requireView().findViewById<TextView>(R.id.tvType).text = text
                typeDialog.dismiss()
            })
            typeDialog.show()
        }.add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.tvTime).clicksThrottleFirst().subscribe {
            initTimePickerView(requireView().findViewById(R.id.tvTime))
            pickerView.show()
        }.add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.tvGrade).clicksThrottleFirst().subscribe {
            // A non-empty cache is reused without a network call; the else branch fetches once and
            // then shows the same dialog.
            if (selectModel.selectClassData.size > 0) {
                showClzDialog(selectModel.selectClassData, OnSelectListener { pos, text ->
                    requireView().findViewById<TextView>(R.id.tvGrade).text = text
                    // Clearing the cached courses forces the next course tap to fetch for the new
                    // gradeId instead of showing the old class's courses.
                    selectModel.selectCourseData.clear()
                    requireView().findViewById<TextView>(R.id.tvCourse).text = ""
                    courseId = ""
                    gradeId = selectModel.selectClassData[pos].class_id.toString()
                    classDialog.dismiss()
                })
            } else {
                // On an error the empty handler shows nothing, so the tap simply has no visible
                // effect.
                selectModel.selectFamClass(0, "", false)
                    .subscribe({
                        if (selectModel.selectClassData.size > 0) {
                            showClzDialog(selectModel.selectClassData, OnSelectListener { pos, str ->
                                requireView().findViewById<TextView>(R.id.tvGrade).text = str
                                gradeId = selectModel.selectClassData[pos].class_id.toString()
                                selectModel.selectCourseData.clear()
                                requireView().findViewById<TextView>(R.id.tvCourse).text = ""
                                courseId = ""
                                classDialog.dismiss()
                            })
                        } else {
                            ToastUtils.showShort("暂无班级数据")
                        }
                    }, {

                    })
                    .add(mCompositeDisposable)

            }

        }.add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.tvCourse).clicksThrottleFirst().subscribe {
            // The course list depends on the class, so no course lookup is attempted before
            // gradeId is set.
            if (gradeId.trim().isEmpty()) {
                ToastUtils.showShort("请先选择班级")
                return@subscribe
            }
            // The cache is emptied on every class change, so a non-empty list here always belongs
            // to the current gradeId.
            if (selectModel.selectCourseData.size > 0) {
                showCourseDialog(selectModel.selectCourseData, OnSelectListener { pos, str ->
                    requireView().findViewById<TextView>(R.id.tvCourse).text = str
                    courseId = selectModel.selectCourseData[pos].course_id.toString()
                    courseDialog.dismiss()
                })
            } else {
                // Courses are requested for the current gradeId; an empty result only shows a
                // toast and leaves courseId empty.
                selectModel.selectFamCourse(0, "", gradeId, false)
                    .subscribe({
                        if (selectModel.selectCourseData.size > 0) {
                            showCourseDialog(selectModel.selectCourseData, OnSelectListener { pos, str ->
                                requireView().findViewById<TextView>(R.id.tvCourse).text = str
                                courseId = selectModel.selectCourseData[pos].course_id.toString()
                                courseDialog.dismiss()
                            })
                        } else {
                            ToastUtils.showShort("此班级暂无课程数据")
                        }
                    }, {

                    })
                    .add(mCompositeDisposable)

            }

        }.add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.tvPost).clicksThrottleFirst().subscribe {
            goPost()
        }.add(mCompositeDisposable)

    }


    /**
     * Each check returns at the first empty field, so only one toast appears. For example, with a
     * name entered but no type chosen, the type toast shows and nothing is sent.
     */
    private fun goPost() {
        if (StringUtil.isEmpty(requireView().findViewById<EditText>(R.id.etName).string())) {
            ToastUtils.showShort("请输入姓名")
            return
        }

        if (StringUtil.isEmpty(requireView().findViewById<TextView>(R.id.tvType).string())) {
            ToastUtils.showShort("请选择请假类型")
            return
        }

        if (StringUtil.isEmpty(leaveTime)) {
            ToastUtils.showShort("请选择请假时间")
            return
        }

        if (StringUtil.isEmpty(gradeId)) {
            ToastUtils.showShort("请选择请假班级")
            return
        }
        if (StringUtil.isEmpty(courseId)) {
            ToastUtils.showShort("请选择请假课程")
            return
        }
        if (StringUtil.isEmpty(requireView().findViewById<EditText>(R.id.etContent).string())) {
            ToastUtils.showShort("请输入请假原因")
            return
        }

        // The arguments are name, courseId, leaveTime, type text and reason; gradeId is not sent
        // and serves only to narrow the course choice.
        model.getFamLeave(
            requireView().findViewById<EditText>(R.id.etName).string(),
            courseId, leaveTime,
            requireView().findViewById<TextView>(R.id.tvType).string(),
            requireView().findViewById<EditText>(R.id.etContent).string()
        ).subscribe({
            // Only error == 0 counts as success; any other code keeps the form open for a retry,
            // and a failed request shows nothing.
            if (it.error == 0) {
                ToastUtils.showShort("提交成功")
                findNavController().popBackStack()
            } else {
                ToastUtils.showShort("提交失败，请重试")
            }
        }, {

        }).add(mCompositeDisposable)
    }


    /**
     * A new popup is built on each call; with back press and outside touch disabled, only a
     * selection in the listener closes it.
     */
    internal fun showTypeDialog(data: List<String>, listener: OnSelectListener) {
        typeDialog =
            XPopup.Builder(mContext)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(BottomSheetDialog(mContext!!, data, listener)) as BottomSheetDialog
        typeDialog.show()
    }

    /**
     * Same construction as the type dialog, with the same rule that only the listener's dismiss
     * closes it.
     */
    internal fun showClzDialog(data: List<SelectClassBean>, listener: OnSelectListener) {
        classDialog =
            XPopup.Builder(mContext)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(ClassCheckDialog(mContext!!, data, listener)) as ClassCheckDialog
        classDialog.show()
    }

    //课程
    internal fun showCourseDialog(data: List<SelectCourseBean>, listener: OnSelectListener) {
        // Built fresh from the current course list each time, so it never shows a stale list.
        courseDialog =
            XPopup.Builder(mContext)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(CourseCheckDialog(mContext!!, data, listener)) as CourseCheckDialog
        courseDialog.show()
    }

    /**
     * The picker's range runs from ten years back to two years ahead of now, and it shows year,
     * month, day, hour and minute with no seconds column.
     */
    private fun initTimePickerView(tv: TextView) {
        val calendar = Calendar.getInstance()
        // Adding zero leaves the calendar at the current moment, so the picker opens on now.
        calendar.add(Calendar.YEAR, 0)
        calendar.add(Calendar.MONTH, 0)
        calendar.add(Calendar.DAY_OF_MONTH, 0)
        val startDate = Calendar.getInstance()
        startDate.add(Calendar.YEAR, -10)
        val endDate = Calendar.getInstance()  //使用默认时区和语言环境获得一个日历。
        endDate.add(Calendar.YEAR, 2)  //+2>>>>>>>>>>>>>>>>2年后
        //时间选择器
        pickerView = TimePickerBuilder(mContext, OnTimeSelectListener { date, _ ->
            tv.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd HH:mm"))
            // The field shows the minute, but leaveTime keeps only the day. For example, a pick of
            // 14:30 on some day displays that day with 14:30, while only the date string is
            // submitted.
            leaveTime = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd"))
        })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setCancelText("取消")
            .setSubmitText("确认")
            .setContentTextSize(18)
            .setTitleSize(20)
            .setTitleText("")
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
            .setDate(calendar)
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(false) //默认设置false ，内部实现将DecorView 作为它的父控件。
            .build()
    }

}
