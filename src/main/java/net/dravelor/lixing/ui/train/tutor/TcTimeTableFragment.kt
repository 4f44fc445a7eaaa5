/*
 * Hosts a tutor's timetable screen that shows a day, week or month child view in the R.id.replace
 * container and lets the user pick a date. A TabLayout drives the switch: each selected tab builds
 * a fresh child fragment, and switchContent removes the current one, adds the new one and records
 * it in mCurFragment. The picked date is kept in searchDate and passed only to the day view;
 * picking a date while the day view is shown rebuilds it with that date. Helper methods build
 * school, teacher, course and address popups anchored under header rows, each fed a list and a
 * selection listener.
 */
package net.dravelor.lixing.ui.train.tutor

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.tabs.TabLayout
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.DateUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import java.text.SimpleDateFormat
import java.util.Calendar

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
 * 导师-时间排课
 */
class TcTimeTableFragment : BaseCompatFragment(),
    TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    /**
     * Resolved lazily through the Koin viewModel delegate, scoped to this fragment.
     */
    private val selectModel by viewModel<OrgSelectModel>()

    /**
     * Rebuilt on every click of the date label, so it is assigned just before each show call.
     */
    private lateinit var pickerView: TimePickerView

    //头部
    private lateinit var scDialog: SchoolPartDialog
    /**
     * Each popup field holds the last popup built by its show helper; reading one before that
     * helper runs throws because it is lateinit.
     */
    private lateinit var teacherDialog: TeacherPartDialog
    private lateinit var courseDialog: CoursePartDialog
    private lateinit var addressDialog: CourseAddressPartDialog

    //props
    private var searchDate: String = "" //日期   //日视图-开始时间；
    private var scId: String = "" //校区
    private var courseId: String = "" //课程
    private var tcId: String = "" //老师

    /**
     * Fragment切换
     */
    private lateinit var mCurFragment: androidx.fragment.app.Fragment

    /**
     * Layout must contain tvSelect, iv_back, tabLayout and the R.id.replace container that the
     * lookups below rely on.
     */
    override fun getLayoutId() = R.layout.fragment_tc_time_table

    /**
     * searchDate has to be set before the first day fragment is created, since newInstance takes
     * the date value at that moment.
     */
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        searchDate = DateUtil.getCurrentDate() //当前日期

        // The weekday comes from the current time on its own, not from searchDate, so both
        // describe the same day only because both are read now.
        val week: String = TimeUtils.getChineseWeek(System.currentTimeMillis());
        val tvSelect = requireView().findViewById<TextView>(R.id.tvSelect)
        tvSelect.text = "$searchDate(${week})"

        initBind()

        //tab
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.addOnTabSelectedListener(this)
        // The first child is put in place with replace and assigned directly, so switchContent
        // later has a current fragment to remove.
        mCurFragment = TcTableDayFragment.newInstance(searchDate) //初始化第一个Fragment
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.replace, mCurFragment)
        transaction.commit()
    }

    private fun initBind() {
        // The subscription goes into mCompositeDisposable, so it is disposed together with the
        // base fragment's other subscriptions.
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)

        // The picker is built again on each click so its range and start date follow the current
        // time at that click.
        requireView().findViewById<TextView>(R.id.tvSelect).clicksThrottleFirst().subscribe {
            initTimePickerView(requireView().findViewById(R.id.tvSelect))
            pickerView.show()
        }.add(mCompositeDisposable)
    }

    /**
     *TabLayout Callback
     */

    override fun onTabReselected(p0: TabLayout.Tab?) {

    }

    /**
     * Switching is handled only in onTabSelected; leaving a tab needs no cleanup here.
     */
    override fun onTabUnselected(p0: TabLayout.Tab?) {

    }

    override fun onTabSelected(p0: TabLayout.Tab?) {
        // A null tab or a position other than 0, 1 or 2 falls through and keeps the current child;
        // only the day view receives searchDate.
        when (p0?.position) {
            0 -> {
                switchContent(
                    mCurFragment,
                    TcTableDayFragment.newInstance(searchDate)
                )
            }
            1 -> {
                switchContent(
                    mCurFragment,
                    TcTableWeekFragment.newInstance()
                )
            }
            2 -> {
                switchContent(
                    mCurFragment,
                    TcTableMonthFragment.newInstance()
                )
            }
        }
    }

    /**
     * Builds a new instance of the same kind as fg and swaps it in; any other fragment type is
     * left as is.
     */
    private fun switchRefresh(fg: Fragment) {
        LogUtils.e("switchRefresh==$fg")
        when (fg) {
            is TcTableDayFragment -> {
                switchContent(fg, TcTableDayFragment.newInstance(searchDate))
            }
            is TcTableWeekFragment -> {
                switchContent(fg, TcTableWeekFragment.newInstance())
            }
            is TcTableMonthFragment -> {
                switchContent(fg, TcTableMonthFragment.newInstance())
            }
        }
    }

    /**
     * 切换界面
     */
    private fun switchContent(from: Fragment, to: Fragment) {
        // Fragment equality is by identity, and every caller passes a freshly created instance, so
        // this check does not stop those switches.
        if (mCurFragment == to) {
            return  //如果2个界面一样,就不需要切换
        }

        // mCurFragment is updated before the transaction, so a later switch removes this fragment
        // even though the commit runs asynchronously.
        mCurFragment = to
        val transaction = childFragmentManager.beginTransaction()
        // Fragments that have been replaced are removed, so they do not stay in the fragment
        // manager.
        if (!to.isAdded) {
            // A new instance is not yet attached, so it goes through add into the container while
            // the old one is removed in the same transaction.
            transaction.remove(from).add(R.id.replace, to).commit()
        } else {
            // Reached only when the target is already attached; it is then made visible instead of
            // added a second time.
            transaction.remove(from).show(to).commit()
        }
    }

    private fun initTimePickerView(tv: TextView) {
        //时间选择器
        val selectedDate: Calendar = Calendar.getInstance()
        // Adding zero leaves every field unchanged, so the picker opens on the current date and
        // time.
        selectedDate.add(Calendar.YEAR, 0) // 设置当前日期
        selectedDate.add(Calendar.MONTH, 0) // 设置当前日期
        selectedDate.add(Calendar.DAY_OF_MONTH, 0) // 设置当前日期

        //开始时间：往前推5年；
        val startDate = Calendar.getInstance()
        // The selectable range runs from five years before to five years after the moment the
        // picker is built.
        startDate.add(Calendar.YEAR, -5)
        //结束时间：往后推5年；
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, 5)
        // On confirm, the date is formatted as yyyy-MM-dd and shown with its Chinese weekday in
        // parentheses. If the week or month view is current, only searchDate changes, and the new
        // date reaches the day view the next time tab 0 is selected.
        pickerView = TimePickerBuilder(mContext) { date, v ->
            val sdate = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd"))
            val week: String = TimeUtils.getChineseWeek(date);
            tv.text = "$sdate(${week})"
            searchDate = sdate


            // A new day fragment is passed each time, so the equality check in switchContent does
            // not stop it, and the new instance is added in place of the removed old one.
            when (mCurFragment) { //切换最新内容
                is TcTableDayFragment -> {
                    switchContent(
                        mCurFragment,
                        TcTableDayFragment.newInstance(searchDate)
                    )
                }
            }
        }
            .setType(
                booleanArrayOf(
                    true, true, true,
                    true, true, false
                )
            )// 不显示秒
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
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)
            .isDialog(false).build()
    }


    //==========================下拉菜单设置===========================

    /**
     * 校区选择dialog
     */
    private fun showScDialog(
        data: List<SelectSchoolBean>,
        listener: OnSelectListener
    ) {
        // A new popup is built and stored on every call, so the isShow check below is made on the
        // popup just created.
        scDialog = XPopup.Builder(this.mContext)
            .atView(requireView().findViewById<LinearLayout>(R.id.llSchool))
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .asCustom(
                SchoolPartDialog(
                    this.mContext, data, listener
                )
            ) as SchoolPartDialog
        if (scDialog.isShow) {
            scDialog.dismiss()
        } else {
            scDialog.show()
        }
    }


    /**
     * 老师选择dialog
     */
    private fun showTcDialog(
        data: List<SelectTeacherBean>,
        listener: OnSelectListener
    ) {
        // Same flow as the school popup, anchored under the llTeacher row with the teacher list.
        teacherDialog = XPopup.Builder(this.mContext)
            .atView(requireView().findViewById<LinearLayout>(R.id.llTeacher))
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .asCustom(
                TeacherPartDialog(this.mContext, data, listener)
            ) as TeacherPartDialog
        if (teacherDialog.isShow) {
            teacherDialog.dismiss()
        } else {
            teacherDialog.show()
        }
    }

    /**
     * 课程选择dialog
     */
    private fun showCourseDialog(
        data: List<SelectCourseBean>,
        listener: OnSelectListener
    ) {
        // Anchored under llJobs, with course entries and the caller's listener for the selection.
        courseDialog = XPopup.Builder(this.mContext).atView(requireView().findViewById<LinearLayout>(R.id.llJobs))
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .asCustom(
                CoursePartDialog(this.mContext, data, listener)
            ) as CoursePartDialog
        if (courseDialog.isShow) {
            courseDialog.dismiss()
        } else {
            courseDialog.show()
        }
    }


    /**
     * 地点选择dialog
     */
    private fun showAddressDialog(
        data: List<SelectCourseBean>,
        listener: OnSelectListener
    ) {
        // Uses the address dialog type but takes the same course bean list as the course popup.
        addressDialog = XPopup.Builder(this.mContext).atView(requireView().findViewById<LinearLayout>(R.id.llAddress))
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .asCustom(
                CourseAddressPartDialog(this.mContext, data, listener)
            ) as CourseAddressPartDialog
        if (addressDialog.isShow) {
            addressDialog.dismiss()
        } else {
            addressDialog.show()
        }
    }

    /**
     * Nothing is deferred at this level; the content the user sees comes from the child fragment
     * in the container.
     */
    override fun lazyLoadData() {}

}
