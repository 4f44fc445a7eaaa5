/*
 * Shows the detail screen for one class. initUI reads the class id from the fragment arguments.
 * lazyLoadData then fetches the class detail through ClzManageModel, fills four header TextViews
 * and builds three vertical lists: students, check-in records and lesson-consumption records. The
 * lists take their data from model.clzDetailData, not from the response object, so they show
 * whatever that holds when the success callback runs. Every Rx subscription is added to
 * mCompositeDisposable, and initUI must run before lazyLoadData because classId is only set there.
 */
package net.dravelor.lixing.ui.train.org

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.DisplayUtil
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst

import io.reactivex.functions.Consumer

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.CancelCourseBean
import net.dravelor.lixing.bean.PointToLost
import net.dravelor.lixing.bean.StudentXList
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.ClzManageModel
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.util.RecycleDivider

import org.koin.androidx.viewmodel.ext.android.viewModel

class StuClzDetailsFragment : BaseCompatFragment() {
    private val model: ClzManageModel by viewModel()
    override fun getLayoutId(): Int {
        return R.layout.fragment_stu_clz_details
    }

    /**
     * Stays "" when the "id" argument is missing, and lazyLoadData then makes no request.
     */
    private var classId: String=""
    /**
     * initBind runs before classId is read. It only needs the inflated view, not the id.
     */
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        classId= arguments?.getString("id")?:""
    }

    override fun lazyLoadData() {
        // With an empty id nothing is fetched, and the screen keeps its layout defaults.
        if (StringUtil.isNotEmpty(classId)) {
            model.getClzDetail(classId)
                .subscribe(Consumer { ful ->
                    if (ful.error == 0) {
                        // Header and lists are filled only when error is 0. Any other code, and
                        // the empty failure consumer, leave the screen as it was.
                        requireView().findViewById<TextView>(R.id.tvClzName).text = ful.data.type
                        requireView().findViewById<TextView>(R.id.tvClzText).text =
                            ful.data.course_name
                        // Renders as "时间：" + start_date + "  —  " + end_date, with two spaces on
                        // each side of the dash.
                        requireView().findViewById<TextView>(R.id.tvClzTime).text =
                            "时间：" + ful.data.start_date + "  —  " + ful.data.end_date
                        requireView().findViewById<TextView>(R.id.tvClzTeacher).text =
                            "老师：" + ful.data.teacher_name
                        // Fresh adapters are built on every successful load, and the notify calls
                        // re-render them against the lists just read from clzDetailData.
                        initAdapter()
                        mAdapterX.notifyDataSetChanged()
                        mAdapterY.notifyDataSetChanged()
                        mAdapterZ.notifyDataSetChanged()
                    }
                }, Consumer {

                }).add(mCompositeDisposable)
        }
    }

    /**
     * Assigned only in initAdapter, so reading these before the first successful load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapterX: MyAdapterX
    private lateinit var mAdapterY: MyAdapterY
    private lateinit var mAdapterZ: MyAdapterZ
    /**
     * Each RecyclerView gets a vertical LinearLayoutManager, a 1dp divider in #f2f2f2 and its
     * adapter. If clzDetailData is null, each adapter receives a null list.
     */
    private fun initAdapter() {
        mAdapterX = MyAdapterX(
            R.layout.child_clz_details_x,
            model.clzDetailData.get()?.student_list
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerX).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerX).addItemDecoration(
            RecycleDivider(
                context, 0,
                DisplayUtil.dip2px(context, 1f), Color.parseColor("#f2f2f2")
            )
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerX).adapter = mAdapterX

        mAdapterY = MyAdapterY(
            R.layout.child_clz_details_y,
            model.clzDetailData.get()?.point_to_list
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerY).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerY).addItemDecoration(
            RecycleDivider(
                context, 0,
                DisplayUtil.dip2px(context, 1f), Color.parseColor("#f2f2f2")
            )
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerY).adapter = mAdapterY

        // Reuses the child_clz_details_y row layout, so MyAdapterZ writes into the same tvYTime
        // and tvYText ids as MyAdapterY.
        mAdapterZ = MyAdapterZ(
            R.layout.child_clz_details_y,
            model.clzDetailData.get()?.cancel_course_list
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerZ).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerZ).addItemDecoration(
            RecycleDivider(
                context, 0,
                DisplayUtil.dip2px(context, 1f), Color.parseColor("#f2f2f2")
            )
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerZ).adapter = mAdapterZ
    }

    private class MyAdapterX(layoutResId: Int, data: List<StudentXList>?) :
        BaseQuickAdapter<StudentXList, BaseViewHolder>(layoutResId, data) {
        /**
         * For lesson_count 20 and remain 5 the second line reads "总课时20   |   剩余课时5". The avatar
         * is loaded as a circle into ivXImg.
         */
        override fun convert(helper: BaseViewHolder, item: StudentXList) {
            helper.setText(R.id.tvXName, item.student_name)
            helper.setText(
                R.id.tvXText,
                "总课时" + item.lesson_count + "   |   剩余课时" + item.remain
            )

            GlideUtils.getInstance().LoadContextCircleUser(
                mContext,
                item.avatar,
                helper.getView<ImageView>(R.id.ivXImg)
            )
        }

    }

    private class MyAdapterY(layoutResId: Int, data: List<PointToLost>?) :
        BaseQuickAdapter<PointToLost, BaseViewHolder>(layoutResId, data) {
        /**
         * For count 18 and student_should_arrive 20 the text reads "签到18人，共20人". The time line
         * appends week_day in parentheses.
         */
        override fun convert(helper: BaseViewHolder, item: PointToLost) {
            helper.setText(
                R.id.tvYTime,
                item.time + "(" + item.week_day + ")"
            )
            helper.setText(
                R.id.tvYText,
                "签到" + item.count + "人，共" + item.student_should_arrive + "人"
            )

        }
    }

    private class MyAdapterZ(layoutResId: Int, data: List<CancelCourseBean>?) :
        BaseQuickAdapter<CancelCourseBean, BaseViewHolder>(layoutResId, data) {
        /**
         * For actual_up 3 and should_up 4 the second line reads "实消3，应消4". The name goes into the
         * time slot of the shared row layout.
         */
        override fun convert(helper: BaseViewHolder, item: CancelCourseBean) {
            helper.setText(
                R.id.tvYTime,
                item.name.toString()
            )
            helper.setText(
                R.id.tvYText,
                "实消" + item.actual_up + "，应消" + item.should_up
            )
        }

    }

    private fun initBind() {
        // Clicks are throttled, so a burst of taps on the back icon pops the back stack once per
        // throttle window. The subscription is tied to mCompositeDisposable.
        requireView().findViewById<ImageView>(R.id.iv_back)
            .clicksThrottleFirst()
            .subscribe({
                findNavController().popBackStack()
            }).add(mCompositeDisposable)
    }


}
