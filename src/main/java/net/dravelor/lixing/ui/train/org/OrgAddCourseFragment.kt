/*
 * Collects the fields of a new training course and submits them through
 * GradeSetModel.addOrgCourse, returning to the previous screen once the server reports success.
 * initUI wires every click through initBind and binds timeList to a four-column grid. timeList is
 * the single source of the session times: the add-time picker appends to it, the row delete icon
 * removes from it, and goSave serialises it. The date, duration and add-time pickers are rebuilt
 * on each click before being shown, so the shared pickerView and pvOptions fields always belong to
 * the field last clicked. goSave checks the fields in a fixed order and stops at the first missing
 * one with a toast.
 */
package net.dravelor.lixing.ui.train.org

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.hq.hlibrary.utils.StringUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_org_add_course.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.AddCourseTimeBean
import net.dravelor.lixing.bean.SelectClassBean
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.bean.SelectTeacherBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ktx.string
import net.dravelor.lixing.model.GradeSetModel
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.ui.activity.AddCourseActivity
import net.dravelor.lixing.ui.widget.ClassCheckDialog
import net.dravelor.lixing.ui.widget.SchoolCheckDialog
import net.dravelor.lixing.ui.widget.TeacherCheckDialog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 2. 培训系统 - 机构 - 新增课程
 */
class OrgAddCourseFragment : BaseCompatFragment() {


    /**
     * Supplies addOrgCourse, the request that goSave sends.
     */
    private val model by viewModel<GradeSetModel>()

    val selectModel by viewModel<OrgSelectModel>()

    private lateinit var pvOptions: OptionsPickerView<String>
    /**
     * Labels for the duration picker, in hours; the picker index also selects the minute value
     * stored in mAttendTime.
     */
    private val optionsList = arrayListOf("1","2","3","4","5")

    /**
     * Stays empty until a duration is confirmed in the picker, and goSave refuses to submit while
     * it is blank.
     */
    private var mAttendTime = ""

    /**
     * Each show method below replaces the matching dialog field with a new instance.
     */
    internal lateinit var scDialog: SchoolCheckDialog
    internal lateinit var classDialog: ClassCheckDialog
    internal lateinit var teacherDialog: TeacherCheckDialog


    private lateinit var mAdapter: MyAdapter


    /**
     * Set by the click consumers. goSave requires scId, gradeId and teacherXId to be non-blank,
     * while teacherYId is sent as it is and may be empty.
     */
    internal var scId = ""
    internal var gradeId = ""
    internal var teacherXId = ""
    internal var teacherYId = ""



    override fun getLayoutId(): Int {
        return R.layout.fragment_org_add_course
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {

        initBind()

        // The adapter receives the same timeList object, so adding to or removing from timeList
        // and then calling notifyDataSetChanged refreshes the grid.
        mAdapter = MyAdapter(R.layout.item_add_course_time, timeList)
        timeRecycler.layoutManager = GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        // With nested scrolling off, the grid scrolls together with its parent rather than on its
        // own.
        timeRecycler.isNestedScrollingEnabled = false
        timeRecycler.adapter = mAdapter
        // Receives clicks on the ivCDel view that MyAdapter registers for each row.
        mAdapter.onItemChildClickListener = onChildClickListener

    }


    /**
     * Every subscription is added to mCompositeDisposable so that it is disposed together with the
     * others; clicksThrottleFirst(200L) drops repeat taps that arrive within the 200 ms window.
     */
    private fun initBind() {

        iv_back.clicksThrottleFirst()
            .subscribe(Consumer { findNavController().popBackStack() })
            .add(mCompositeDisposable)

        // 选择校区
        tvSchool.clicksThrottleFirst(200L)
            .subscribe(SchoolClickConsumer(this))
            .add(mCompositeDisposable)

        // 选择班级
        tvGrade.clicksThrottleFirst(200L)
            .subscribe(GradeClickConsumer(this))
            .add(mCompositeDisposable)

        // 课程开始
        etStart.clicksThrottleFirst(200L).subscribe {
            // pickerView is lateinit, so it must be built before show is called, and it is rebuilt
            // here so that the selection goes to etStart and not to the field of the previous
            // picker.
            initTimePickerView(etStart)
            pickerView.show()
        }.add(mCompositeDisposable)

        // 课程结束
        etEnd.clicksThrottleFirst(200L).subscribe {
            initTimePickerView(etEnd)
            pickerView.show()
        }.add(mCompositeDisposable)

        // 总课时
        tvTotalCourse.clicksThrottleFirst(200L)
            .subscribe(TotalCourseClickConsumer())
            .add(mCompositeDisposable)

        // 上课时长
        tvTotalTime.clicksThrottleFirst(200L).subscribe {
            // pvOptions is rebuilt so that the confirmed label is written to tvTotalTime.
            initCourseTimePickerView(tvTotalTime)
            pvOptions.show()
        }.add(mCompositeDisposable)

        // 选择主教老师
        tvTeacherX.clicksThrottleFirst(200L)
            .subscribe(TeacherXClickConsumer(this))
            .add(mCompositeDisposable)


        // 选择副教老师
        tvTeacherY.clicksThrottleFirst(200L)
            .subscribe(TeacherYClickConsumer(this))
            .add(mCompositeDisposable)


        // 添加课时
        addTime.clicksThrottleFirst(200L).subscribe {
            // This builder's confirm listener appends to timeList; it does not write to a text
            // field.
            initAddTimePickerView()
            pickerView.show()
        }.add(mCompositeDisposable)


        // 保存
        tvSave.clicksThrottleFirst().subscribe {
            goSave()
        }.add(mCompositeDisposable)

    }




    /**
     * Validation order: campus, class, name, start and end dates, total lessons, duration, main
     * teacher, at least one session time, address, fee and introduction. The first empty item
     * shows its toast and ends the method before any request is made.
     */
    @Throws(JSONException::class)
    private fun goSave() {

        if (scId.trim().isEmpty()) {
            ToastUtils.showShort("请选择校区")
            return
        }

        if (gradeId.trim().isEmpty()) {
            ToastUtils.showShort("请选择班级")
            return
        }

        if (tvGradeName.string().isEmpty()) {
            ToastUtils.showShort("请输入课程名称")
            return
        }

        if (etStart.text.trim().isEmpty() || etEnd.text.trim().isEmpty()) {
            ToastUtils.showShort("请选择课程时间")
            return
        }

        if (tvTotalCourse.string().isEmpty()) {
            ToastUtils.showShort("请输入总课时数")
            return
        }

        if (mAttendTime.trim().isEmpty()) {
            ToastUtils.showShort("请选择上课时长")
            return
        }


        if (teacherXId.trim().isEmpty()) {
            ToastUtils.showShort("请选择主教老师")
            return
        }

        if (StringUtil.isListEmpty(timeList)) {
            ToastUtils.showShort("请添加课时")
            return
        }


        if (etAddress.string().isEmpty()) {
            ToastUtils.showShort("请输入上课地点")
            return
        }

        if (tvCharge.string().isEmpty()) {
            ToastUtils.showShort("请输入收费标准")
            return
        }

        if (etContent.string().isEmpty()) {
            ToastUtils.showShort("请输入课程介绍")
            return
        }


        // The two check boxes are sent as "1" when checked and "0" otherwise.
        val teacherWd = if (scWd.isChecked) "1" else "0"
        val teacherQj = if (scQj.isChecked) "1" else "0"



        // Only the full date string of each session is sent, in the order the sessions were added.
        val jsonArray = JSONArray()
        timeList.forEach {
            jsonArray.put(it.date)
        }

        // The sessions are keyed by the main teacher. With teacherXId "7" and two added times,
        // calendar becomes {"7":[d1,d2]}, where d1 and d2 are the formatted strings; the assistant
        // teacher is sent separately as teacherYId.
        val firstMap = JSONObject().put(teacherXId, jsonArray)
        val calendar = firstMap.toString()


        model.addOrgCourse(scId, gradeId, tvGradeName.string(), tvTotalCourse.string(),
            calendar, teacherYId, etStart.string(), etEnd.string(), mAttendTime, etAddress.string(),teacherWd,teacherQj,tvCharge.string(),etContent.string())
            .subscribe(Consumer { ful  ->
                if (ful.error == 0) {
                    ToastUtils.showShort("添加课程成功")
                    findNavController().popBackStack()
                }else{
                    ToastUtils.showShort(ful.message.toString())
                }
            }, GoSaveErrorConsumer())
            .add(mCompositeDisposable)
    }


    // 校区
    internal fun showScDialog(data: List<SelectSchoolBean>, listener: OnSelectListener) {

        // The popup cannot be dismissed by dragging, by the back key or by touching outside it.
        // The cast keeps the concrete dialog type in the field.
        scDialog = XPopup.Builder(mContext).enableDrag(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(SchoolCheckDialog(mContext, data, listener)) as SchoolCheckDialog// 底部选择框
        scDialog.show()

    }



    // 班级
    internal fun showClzDialog(data: List<SelectClassBean>, listener: OnSelectListener) {

        // Uses the same non-dismissable popup setup as the campus dialog.
        classDialog = XPopup.Builder(mContext).enableDrag(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(ClassCheckDialog(mContext, data, listener)) as ClassCheckDialog// 底部选择框

        classDialog.show()
    }


    // 老师
    internal fun showTeacherDialog(data: List<SelectTeacherBean>, listener: OnSelectListener) {

        // Used for both the main and the assistant teacher; the listener passed in decides which
        // id is set.
        teacherDialog = XPopup.Builder(mContext).enableDrag(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(TeacherCheckDialog(mContext, data, listener)) as TeacherCheckDialog// 底部选择框

        teacherDialog.show()
    }




    //课时
    private var timeList = ArrayList<AddCourseTimeBean>()
    private val pageSize = 10
    /**
     * The size check skips a stale position, for example a second tap on a row that has already
     * been removed.
     */
    private val onChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        if (timeList.size > position) {
            timeList.removeAt(position)
            mAdapter.notifyDataSetChanged()
        }
    }




    private lateinit var pickerView: TimePickerView
    @SuppressLint("SimpleDateFormat")
    private fun initTimePickerView(tv: TextView) {
        // Adding zero changes nothing, so startDate and startTime are both the current moment, and
        // endDate is two years later. The picker therefore starts on today and allows only today
        // through two years ahead.
        val startDate = Calendar.getInstance()
        startDate.add(Calendar.YEAR, 0)
        startDate.add(Calendar.MONTH, 0)
        startDate.add(Calendar.DAY_OF_MONTH, 0)
        val startTime = Calendar.getInstance()
        startTime.add(Calendar.YEAR, 0)

        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, +2)
        // The type array turns on only year, month and day. The chosen date is handled by
        // StartEndTimeSelectListener, which is given the field that was clicked.
        pickerView = TimePickerBuilder(mContext, StartEndTimeSelectListener(tv))
            .setType(
                booleanArrayOf(true, true, true, false, false, false)
            )
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确认")//确认按钮文字
            .setContentTextSize(18)//滚轮文字大小
            .setTitleSize(20)//标题文字大小
            .setTitleText("")//标题文字
            .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false)//是否循环滚动
            .setTitleColor(resources.getColor(R.color.red_tv_f53))//标题文字颜色
            .setSubmitColor(resources.getColor(R.color.red_tv_f53))//确定按钮文字颜色
            .setCancelColor(resources.getColor(R.color.black_tv_63))//取消按钮文字颜色
            .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
            .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
            .setTextXOffset(20, 0, -20, 1, 1, 1)// 设置X轴倾斜角度[ -90 , 90°]
            .setDividerColor(resources.getColor(R.color.default_bg))
            .setTextColorCenter(resources.getColor(R.color.black_tv_63))//设置选中项的颜色
            .setDate(startDate)
            .setRangDate(startTime, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒") // 默认设置为年月日时分秒
            .isCenterLabel(false)
            .isDialog(false)
            .build()

    }



    private fun initCourseTimePickerView(tv: TextView) {
        /*
         * @desc 选项1就是第一组的数据，选项2就是第2组的数据，如果选项2还有数据的话
         */
        pvOptions = OptionsPickerBuilder(mContext, OnOptionsSelectListener { options1, option2, options3, v ->

            when (options1) {
                // The index maps to hours times 60: index 2 shows "3小时" and stores "180". An index
                // outside 0 to 4 would leave mAttendTime unchanged.
                0 -> mAttendTime = "60"
                1 -> mAttendTime = "120"
                2 -> mAttendTime = "180"
                3 -> mAttendTime = "240"
                4 -> mAttendTime = "300"
            }
            tv.text = optionsList[options1] + "小时"

        })
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确认")//确认按钮文字
            .setContentTextSize(20)//滚轮文字大小
            .setTitleSize(20)//标题文字大小
            .setTitleText("")//标题文字
            .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
            .setSelectOptions(0, 1)  //设置默认选中项

            .setBgColor(Color.WHITE)
            .setTitleBgColor(Color.WHITE)
            .setTitleColor(resources.getColor(R.color.red_tv_f53))
            .setSubmitColor(resources.getColor(R.color.red_tv_f53))
            .setCancelColor(resources.getColor(R.color.black_tv_63))
            .setDividerColor(resources.getColor(R.color.default_bg))
            .setTextColorCenter(resources.getColor(R.color.black_tv_63))

            .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。

            .setLabels("", "", "")
            .isDialog(false)//是否显示为对话框样式

            .setOptionsSelectChangeListener(CourseTimeSelectChangeListener())
            .build<String>()

        // The default selection is set on the built picker before its five items are supplied.
        pvOptions.setSelectOptions(0)
        pvOptions.setPicker(optionsList)

    }



    private fun initAddTimePickerView() {
        // Uses the same range as the date picker, today through two years ahead, but the type
        // array adds hour and minute.
        val startDate = Calendar.getInstance()
        startDate.add(Calendar.YEAR, 0)
        startDate.add(Calendar.MONTH, 0)
        startDate.add(Calendar.DAY_OF_MONTH, 0)
        val startTime = Calendar.getInstance()
        startTime.add(Calendar.YEAR, 0)

        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, +2)

        pickerView = TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->
            val sdf = SimpleDateFormat("yyyy-MM-dd  HH:mm")
            val text = TimeUtils.date2String(date, sdf)


            val x = Calendar.getInstance()
            x.time = date
            val mYear = x.get(Calendar.YEAR)
            // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
            val mMonth = x.get(Calendar.MONTH) + 1
            val mDay = x.get(Calendar.DAY_OF_MONTH)
            val mHour = x.get(Calendar.HOUR_OF_DAY)
            val mMinis = x.get(Calendar.MINUTE)


            // The values are not zero-padded: 5 March at 09:05 gives "3-5" and "9:5".
            val mData = "$mMonth-$mDay"
            val mTime = "$mHour:$mMinis"

            // The bean is built from the short day, the short time and the full formatted string.
            // There is no duplicate check, so confirming the same moment twice adds two rows.
            val bean = AddCourseTimeBean(mData, mTime, text)
            timeList.add(bean)
            mAdapter.notifyDataSetChanged()

        })
            .setType(
                booleanArrayOf(true, true, true, true, true, false)
            )
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确认")//确认按钮文字
            .setContentTextSize(18)//滚轮文字大小
            .setTitleSize(20)//标题文字大小
            .setTitleText("")//标题文字
            .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false)//是否循环滚动
            .setTitleColor(resources.getColor(R.color.red_tv_f53))//标题文字颜色
            .setSubmitColor(resources.getColor(R.color.red_tv_f53))//确定按钮文字颜色
            .setCancelColor(resources.getColor(R.color.black_tv_63))//取消按钮文字颜色
            .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
            .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
            .setTextXOffset(20, 0, -20, 1, 1, 1)// 设置X轴倾斜角度[ -90 , 90°]
            .setDividerColor(resources.getColor(R.color.default_bg))
            .setTextColorCenter(resources.getColor(R.color.black_tv_63))//设置选中项的颜色
            .setDate(startDate)
            .setRangDate(startTime, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒") // 默认设置为年月日时分秒
            .isCenterLabel(false)
            .isDialog(false)
            .build()

    }





    /**
     * The screen has nothing to load lazily, because all of its data comes from user input and the
     * selection dialogs.
     */
    override fun lazyLoadData() {


    }


    /**
     * The adapter is a nested class and does not hold the fragment; row deletion goes back through
     * the fragment's child-click listener.
     */
    class MyAdapter(layout: Int, data: List<AddCourseTimeBean>) :
        BaseQuickAdapter<AddCourseTimeBean, BaseViewHolder>(layout, data) {


        override fun convert(helper: BaseViewHolder, item: AddCourseTimeBean) {


            // Shows the short "M-D" day and the "H:m" time; the full date string is not displayed.
            helper.setText(R.id.tvCDay, item.mothDay)
            helper.setText(R.id.tvCTime, item.time)


            // Registers the delete icon so that its clicks reach onItemChildClickListener with the
            // row position.
            helper.addOnClickListener(R.id.ivCDel)
        }
    }

}
