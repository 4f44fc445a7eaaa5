/*
 * Shows an organization's course timetable as a day, week or month child fragment, and lets the
 * user narrow it by campus, teacher, course or venue and by date. The filter values live in fields
 * of this fragment and are handed to a new child fragment whenever a tab is chosen or a filter is
 * picked, and also when a date is confirmed on the day tab. Option lists are cached in the shared
 * OrgSelectModel: each is loaded on first use and reused until a new campus is picked, which
 * clears them. initUI must run first, because it sets the date, wires the click streams and
 * commits the first day fragment, so mCurFragment exists before any switch.
 */
package net.dravelor.lixing.ui.train.org

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.DateUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_org_time_table.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectCourseBean
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.bean.SelectTeacherBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.ui.widget.CourseAddressPartDialog
import net.dravelor.lixing.ui.widget.CoursePartDialog
import net.dravelor.lixing.ui.widget.SchoolPartDialog
import net.dravelor.lixing.ui.widget.TeacherPartDialog

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 机构课表
 */
class OrgTimeTableFragment : BaseCompatFragment(), TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>{
    /**
     * Rebuilt on every tap of tvSelect, so each opening starts again at the current time.
     */
    private lateinit var pickerView: TimePickerView
    /**
     * The child fragment on screen, held so that switchContent can remove or hide it and
     * switchRefresh can tell which view type to rebuild.
     */
    private lateinit var mCurFragment: Fragment

    /**
     * Each popup field is reassigned by its show method on every opening, so the dismiss call in a
     * selection listener acts on the popup that is currently open.
     */
    private lateinit var scDialog : SchoolPartDialog
    private lateinit var teacherDialog : TeacherPartDialog
    private lateinit var courseDialog : CoursePartDialog
    private lateinit var addressDialog : CourseAddressPartDialog

    /**
     * Holds the cached campus, class, teacher and course lists that the filter popups read and the
     * campus picker clears.
     */
    private val selectModel: OrgSelectModel by viewModel()

    /**
     * Date in the format returned by DateUtil.getCurrentDate() or by the picker's yyyy-MM-dd
     * pattern; only the day view receives it.
     */
    private var searchDate = ""
    /**
     * Filter ids are strings built from bean ids; "0" is the id of the inserted "全部" entry, so the
     * starting values select everything.
     */
    private var scId = "0"
    private var courseId = "0"
    /**
     * Set to "" rather than "0" when a new campus is picked, so children can receive either value
     * as the unfiltered teacher.
     */
    private var tcId = "0"

    override fun getLayoutId(): Int = R.layout.fragment_org_time_table

    override fun lazyLoadData() {
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // The date has to be set before the first TableDayFragment is created below, since that
        // fragment receives searchDate as an argument.
        searchDate = DateUtil.getCurrentDate()
        // apid is the weekday name, shown in brackets after the date in the same "date(weekday)"
        // form that the picker writes later.
        val apid = TimeUtils.getChineseWeek(System.currentTimeMillis())
        tvSelect.text = "$searchDate($apid)"

        initBind()

        tabLayout.addOnTabSelectedListener(this)

        // The day tab is the starting view, built with the default "0" filters, and replace puts
        // it into the empty container.
        mCurFragment = TableDayFragment.newInstance(searchDate,scId,courseId,tcId)
        val ft = childFragmentManager.beginTransaction()
        ft.replace(R.id.replace,mCurFragment)
        ft?.commit()
    }

    private fun initBind() {
        //返回
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
        //时间切换
        tvSelect.clicksThrottleFirst().subscribe {
            initTimePickerView(tvSelect)
            pickerView.show()
        }.add(mCompositeDisposable)
        //按校区筛选
        llSchool.clicksThrottleFirst().subscribe {
            // A non-empty cached list means it was already fetched for the current campus, so the
            // popup opens with no network call.
            if (selectModel.selectSchoolData.size > 0) {
                showScDialog(selectModel.selectSchoolData, OnSelectListener { position, text ->
                    tvSchool.text = text
                    // position indexes the same list the popup was built from, and index 0 is the
                    // "全部" entry with id 0.
                    scId = selectModel.selectSchoolData[position].school_id.toString()

                    // Clearing these lists forces the teacher and course popups to refetch for the
                    // new scId the next time they open.
                    selectModel.selectClassData.clear()
                    selectModel.selectTeacherData.clear()
                    selectModel.selectCourseData.clear()

                    // Labels return to their placeholders because the earlier teacher, course and
                    // venue choices belonged to the old campus and are dropped.
                    tvTeacher.text = "老师"
                    tvJobs.text = "课程"
                    tvAddress.text = "场地"
                    tcId = ""
                    courseId = ""

                    scDialog.dismiss()
                    //刷新
                    switchRefresh(mCurFragment)
                })
            } else {
                // Loads the campus list into selectModel.selectSchoolData; the popup opens only in
                // the success callback, after the data has arrived.
                selectModel.selectSchool(0,false).subscribe({
                    // Inserting at index 0 puts "全部" first, so choosing the top row sets scId to
                    // "0".
                    selectModel.selectSchoolData.add(0, SelectSchoolBean(0, "全部","全部"))

                    if (selectModel.selectSchoolData.size > 0) {
                        showScDialog(selectModel.selectSchoolData, OnSelectListener { position, text ->
                            tvSchool.text = text
                            scId = selectModel.selectSchoolData[position].school_id.toString()

                            selectModel.selectClassData.clear()
                            selectModel.selectCourseData.clear()
                            selectModel.selectTeacherData.clear()

                            tvTeacher.text = "老师"
                            tvJobs.text = "课程"
                            tvAddress.text = "场地"

                            tcId = ""
                            courseId = ""
                            scDialog.dismiss()
                            //刷新
                            switchRefresh(mCurFragment)
                        })
                    }
                },{}).add(mCompositeDisposable)
            }

        }.add(mCompositeDisposable)
        //按老师筛选
        llTeacher.clicksThrottleFirst().subscribe {
            // Blocks the teacher filter while scId is blank, because the teacher request below is
            // scoped to scId.
            if (scId.trim().isEmpty()) {
                ToastUtils.showShort("请先选择校区")
                return@subscribe
            }

            if (selectModel.selectTeacherData.size > 0) {
                showTcDialog(selectModel.selectTeacherData, OnSelectListener { position, text ->
                    tvTeacher.text = text
                    // A teacher choice changes only tcId and keeps the course and venue filters as
                    // they are.
                    tcId = selectModel.selectTeacherData[position].teacher_id.toString()

                    teacherDialog.dismiss()
                    //刷新
                    switchRefresh(mCurFragment)
                })
            } else {
                // Requests the teachers of the currently chosen campus, and the result is cached
                // until another campus is picked.
                selectModel.selectTeacher(0,scId,"",false).subscribe({
                    selectModel.selectTeacherData.add(0, SelectTeacherBean(0, "全部","全部"))

                    if (selectModel.selectTeacherData.size > 0) {
                        showTcDialog(selectModel.selectTeacherData, OnSelectListener { position, text ->
                            tvTeacher.text = text
                            tcId = selectModel.selectTeacherData[position].teacher_id.toString()

                            teacherDialog.dismiss()
                            //刷新
                            switchRefresh(mCurFragment)
                        })
                    } else {
                        ToastUtils.showShort("此校区暂无老师数据")
                    }
                },{}).add(mCompositeDisposable)
            }
        }.add(mCompositeDisposable)
        //按课程筛选
        llJobs.clicksThrottleFirst().subscribe {
            if (scId.trim().isEmpty()) {
                ToastUtils.showShort("请先选择校区")
                return@subscribe
            }

            // The course and venue filters read the same selectCourseData list, so loading it
            // through either popup serves both.
            if (selectModel.selectCourseData.size > 0) {
                showCourseDialog(selectModel.selectCourseData, OnSelectListener { position, text ->
                    tvJobs.text = text
                    // Course and venue both write courseId, so the venue label is reset here to
                    // show that only the course choice is in effect.
                    courseId = selectModel.selectCourseData[position].course_id.toString()

                    courseDialog.dismiss()

                    tvAddress.text = "场地"

                    //刷新
                    switchRefresh(mCurFragment)
                })
            }else{
                selectModel.selectCourse(0,scId,"",false).subscribe({
                    selectModel.selectCourseData.add(0, SelectCourseBean(0, "全部","全部","0"))

                    if (selectModel.selectCourseData.size > 0) {
                        showCourseDialog(selectModel.selectCourseData, OnSelectListener { position, text ->
                            tvJobs.text = text
                            courseId = selectModel.selectCourseData[position].course_id.toString()

                            tvAddress.text = "场地"

                            courseDialog.dismiss()
                            //刷新
                            switchRefresh(mCurFragment)
                        })
                    } else {
                        ToastUtils.showShort("此校区暂无课程数据")
                    }
                },{}).add(mCompositeDisposable)
            }
        }.add(mCompositeDisposable)
        //按地点筛选
        llAddress.clicksThrottleFirst().subscribe {
            if (scId.trim().isEmpty()) {
                ToastUtils.showShort("请先选择校区")
                return@subscribe
            }

            // Offers the course list through the venue popup; whichever of course or venue was
            // picked last decides courseId.
            if (selectModel.selectCourseData.size > 0) {
                showAddressDialog(selectModel.selectCourseData, OnSelectListener { position, text ->
                    tvAddress.text = text
                    courseId = selectModel.selectCourseData[position].course_id.toString()

                    // Resets the course label, because the venue choice has just replaced the
                    // course id.
                    tvJobs.text = "课程"

                    addressDialog.dismiss()

                    //刷新
                    switchRefresh(mCurFragment)
                })
            }else{
                // Same request and "全部" entry as the course filter, so both popups show the same
                // rows after either one loads them.
                selectModel.selectCourse(0,scId,"",false).subscribe({
                    selectModel.selectCourseData.add(0, SelectCourseBean(0, "全部","全部","0"))

                    if (selectModel.selectCourseData.size > 0) {
                        showAddressDialog(selectModel.selectCourseData, OnSelectListener { position, text ->
                            tvAddress.text = text
                            courseId = selectModel.selectCourseData[position].course_id.toString()

                            tvJobs.text = "课程"

                            addressDialog.dismiss()

                            //刷新
                            switchRefresh(mCurFragment)
                        })
                    } else {
                        ToastUtils.showShort("此校区暂无场地数据")
                    }
                },{}).add(mCompositeDisposable)
            }
        }.add(mCompositeDisposable)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    /**
     * Tab positions 0, 1 and 2 map to day, week and month, and each selection builds a new child
     * from the current filters; other positions are ignored.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {

        when(tab?.position) {
            0 -> {
                switchContent(mCurFragment,TableDayFragment.newInstance(searchDate,scId,courseId,tcId))
            }
            1 -> {
                // Week and month views take no date argument, so searchDate applies only to the
                // day view.
                switchContent(mCurFragment,TableWeekFragment.newInstance(scId,courseId,tcId))
            }
            2 -> {
                switchContent(mCurFragment,TableMonthFragment.newInstance(scId,courseId,tcId))
            }
            else -> {

            }
        }
    }

    /**
     * 按当前筛选条件重建当前页签的fragment
     */
    private fun switchRefresh(fg :Fragment) {
       // Used as a filter refresh: it rebuilds the child of the same type as fg, so the tab on
       // screen stays selected while its data changes.
       LogUtils.e("switchRefresh==$fg")
        // If fg matches none of the three view types, no branch runs and the screen is left
        // unchanged.
        if (fg is TableDayFragment) {
            switchContent(fg,
                TableDayFragment.newInstance(
                    searchDate,
                    scId,
                    courseId,
                    tcId
                )
            )
        } else if (fg is TableWeekFragment) {
            switchContent(fg,
                TableWeekFragment.newInstance(
                    scId,
                    courseId,
                    tcId
                )
            )
        } else if (fg is TableMonthFragment) {
            switchContent(fg,
                TableMonthFragment.newInstance(
                    scId,
                    courseId,
                    tcId
                ))
        }
    }

    /**
     * 切换fragment
     */
    private fun switchContent(from: Fragment, to: Fragment) {
        // The identity check skips the transaction if the target is already current; mCurFragment
        // is updated before committing so later calls use the new child.
        if (mCurFragment !== to) {
            // An unadded target is added after the old child is removed; an added one is shown
            // while the old one is hidden and stays in the manager.
            mCurFragment = to
            val transaction = childFragmentManager.beginTransaction()
            //先判断是否被add过
            if (!to.isAdded) { //没有add过
                //移除当前的fragment，add下一个到Activity中
                transaction.remove(from).add(R.id.replace,to).commit()
            } else { //add过
                //隐藏当前的fragment，显示下一个
                transaction?.hide(from)?.show(to)?.commit()
            }
        }
    }

    /**
     * 时间选择器
     */
    private fun initTimePickerView(tv: TextView) {
        //系统当前时间
        val selectedDate = Calendar.getInstance()

        // Adding zero to each field leaves selectedDate at the current moment, which is where the
        // picker wheels start.
        selectedDate.add(Calendar.YEAR, 0)
        selectedDate.add(Calendar.MONTH, 0)
        selectedDate.add(Calendar.DAY_OF_MONTH, 0)

        //开始时间
        val startDate = Calendar.getInstance()
        // Together with endDate this gives a range of five years before to five years after now,
        // ten years in all.
        startDate.add(Calendar.YEAR,-5)

        //结束时间
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR,5)

        //时间选择器
        pickerView = TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->//选中事件回调
            val time = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd"))
            // The weekday comes from the chosen Date, so the label matches the picked day rather
            // than today.
            val w = TimeUtils.getChineseWeek(date)
            tv.text = "$time($w)"

            // searchDate is updated on every tab, so a later switch to the day tab opens on the
            // chosen date.
            searchDate = time
            //日视图时按新日期刷新
            if (mCurFragment is TableDayFragment) {
                // Only the day view is rebuilt right away; the week and month children take no
                // date and are left as they are.
                switchContent(mCurFragment,TableDayFragment.newInstance(searchDate,scId,courseId,tcId))
            }
        }) //年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setCancelText("取消") //取消按钮文字
            .setSubmitText("确认") //确认按钮文字
            .setContentTextSize(18) //滚轮文字大小
            .setTitleSize(20) //标题文字大小
            .setTitleText("")
            .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false) //是否循环滚动
            .setTitleColor(resources.getColor(R.color.red_tv_f53)) //标题文字颜色
            .setSubmitColor(resources.getColor(R.color.red_tv_f53)) //确定按钮文字颜色
            .setCancelColor(resources.getColor(R.color.black_tv_63)) //取消按钮文字颜色
            .setTitleBgColor(Color.WHITE) //标题背景颜色
            .setBgColor(Color.WHITE) //滚轮背景颜色
            .setTextXOffset(20, 0, -20, 1, 1, 1)
            .setDividerColor(resources.getColor(R.color.default_bg)) //设置分割线的颜色
            .setTextColorCenter(resources.getColor(R.color.black_tv_63)) //设置选中项文字颜色
            .setDate(selectedDate) // 如果不设置的话，默认是系统时间
            .setRangDate(startDate, endDate) //起始终止年月日设定
            .setLabel("年", "月", "日", "时", "分", "秒") //默认设置为年月日时分秒
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(false) //是否显示为对话框样式
            .build()
    }

    /**
     * 激活菜单
     */
    private fun showScDialog(data : List<SelectSchoolBean>, listener : OnSelectListener) {
        // A new popup is built on every call, anchored to the tapped row; it closes on an outside
        // tap but not on back press.
        scDialog = XPopup.Builder(mContext)
            .atView(llSchool) // 依附于所点击的View，内部会自动判断在上方或者下方显示
            .enableDrag(false) //禁止拖拽
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true) //点击空白区域关闭弹框
            .asCustom(SchoolPartDialog(mContext,data,listener)) as SchoolPartDialog

        // Shows the newly built popup, or dismisses it if it is already reported as showing.
        if (scDialog.isShow()) {
            scDialog.dismiss()
        }else {
            scDialog.show()
        }

    }

    /**
     * 激活菜单
     */
    private fun showTcDialog(data : List<SelectTeacherBean>, listener : OnSelectListener) {
        // Same popup setup as the campus picker, but anchored to the teacher row and holding a
        // TeacherPartDialog.
        teacherDialog = XPopup.Builder(mContext)
            .atView(llTeacher) // 依附于所点击的View，内部会自动判断在上方或者下方显示
            .enableDrag(false) //禁止拖拽
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true) //点击空白区域关闭弹框
            .asCustom(TeacherPartDialog(mContext,data,listener)) as TeacherPartDialog

        if (teacherDialog.isShow()) {
            teacherDialog.dismiss()
        }else {
            teacherDialog.show()
        }
    }

    /**
     * 激活菜单
     */
    private fun showCourseDialog(data : List<SelectCourseBean>, listener : OnSelectListener) {
        // Anchored to the course row; the listener given here sets courseId and resets the venue
        // label.
        courseDialog = XPopup.Builder(mContext)
            .atView(llJobs) // 依附于所点击的View，内部会自动判断在上方或者下方显示
            .enableDrag(false) //禁止拖拽
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true) //点击空白区域关闭弹框
            .asCustom(CoursePartDialog(mContext,data,listener)) as CoursePartDialog

        if (courseDialog.isShow()) {
            courseDialog.dismiss()
        }else {
            courseDialog.show()
        }
    }

    /**
     * 激活菜单
     */
    private fun showAddressDialog(data : List<SelectCourseBean>, listener : OnSelectListener) {
        // Built from the course list, like the course popup, but anchored to the venue row and
        // shown through CourseAddressPartDialog.
        addressDialog = XPopup.Builder(mContext)
            .atView(llAddress) // 依附于所点击的View，内部会自动判断在上方或者下方显示
            .enableDrag(false) //禁止拖拽
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true) //点击空白区域关闭弹框
            .asCustom(CourseAddressPartDialog(mContext,data,listener)) as CourseAddressPartDialog

        if (addressDialog.isShow()) {
            addressDialog.dismiss()
        }else {
            addressDialog.show()
        }
    }
}
