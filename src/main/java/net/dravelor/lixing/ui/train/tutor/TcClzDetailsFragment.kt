/*
 * Shows one class's details: initUI wires the back button and reads the "id" argument, then
 * lazyLoadData requests the detail for that id. A response with error 0 fills the header views and
 * builds three lists: students, check-in records and the records shown by MyAdapterZ. The lists
 * are read from model.clzDetailData, not from the response object, so they show what that holder
 * contains when the response is handled. All subscriptions go into mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.tutor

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
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.hq.hlibrary.utils.StringUtil

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.CancelCourseBean
import net.dravelor.lixing.bean.PointToLost
import net.dravelor.lixing.bean.StudentXList
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.ClzManageModel
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.util.RecycleDivider

import org.koin.androidx.viewmodel.ext.android.getViewModel

class TcClzDetailsFragment : BaseCompatFragment() {

    /**
     * Resolved through Koin only on first access, which is inside lazyLoadData or initAdapter.
     */
    private val model: ClzManageModel by lazy { getViewModel<ClzManageModel>() }


    /**
     * Stays empty until initUI runs. While it is empty, lazyLoadData sends no request.
     */
    private var id = ""
    /**
     * These are assigned only in initAdapter, after a response with error 0. Reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapterX: MyAdapterX
    private lateinit var mAdapterY: MyAdapterY
    private lateinit var mAdapterZ: MyAdapterZ

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // This call comes before the argument is read, and it needs the view to exist already
        // because it goes through requireView().
        initBind()

        // A missing "id" argument or missing arguments both become "", which turns the later load
        // into a no-op.
        id = arguments?.getString("id") ?: ""
    }

    override fun lazyLoadData() {
        // The id check guards the whole request, so a fragment opened without an id keeps its
        // layout's default texts.
        if(StringUtil.isNotEmpty(id)){

        model.getTcClzDetail(id)
            .subscribe({ b ->
                if (b.error == 0) {
                    requireView().findViewById<TextView>(R.id.tvClzName).text = b.data.type
                    requireView().findViewById<TextView>(R.id.tvClzText).text = b.data.course_name
                    // With start_date A and end_date B, this shows "时间：A  —  B", with two spaces
                    // on each side of the dash.
                    requireView().findViewById<TextView>(R.id.tvClzTime).text =
                        "时间：" + b.data.start_date + "  —  " + b.data.end_date
                    requireView().findViewById<TextView>(R.id.tvClzTeacher).text =
                        "老师：" + b.data.teacher_name

                    // The adapters are built here rather than in initUI because their lists only
                    // exist once the detail has loaded.
                    initAdapter()

                    mAdapterX.notifyDataSetChanged()
                    mAdapterY.notifyDataSetChanged()
                    mAdapterZ.notifyDataSetChanged()
                }
            }, {

            }).add(mCompositeDisposable)
        }
    }

    private fun initAdapter() {
        // student_list feeds the first list, point_to_list the second and cancel_course_list the
        // third. Each list uses a vertical LinearLayoutManager and the same 1dp #f2f2f2 divider.
        mAdapterX = MyAdapterX(R.layout.child_clz_details_x, model.clzDetailData.get()?.student_list)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerX).layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL, false
            )

        requireView().findViewById<RecyclerView>(R.id.mRecyclerX).addItemDecoration(
            RecycleDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                DisplayUtil.dip2px(context, 1f),
                Color.parseColor("#f2f2f2")
            )
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerX).adapter = mAdapterX

        mAdapterY = MyAdapterY(R.layout.child_clz_details_y, model.clzDetailData.get()?.point_to_list)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerY).layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL, false
            )

        requireView().findViewById<RecyclerView>(R.id.mRecyclerY).addItemDecoration(
            RecycleDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                DisplayUtil.dip2px(context, 1f),
                Color.parseColor("#f2f2f2")
            )
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerY).adapter = mAdapterY

        // This reuses the check-in row layout, so MyAdapterZ writes into the same tvYTime and
        // tvYText ids as MyAdapterY.
        mAdapterZ = MyAdapterZ(R.layout.child_clz_details_y, model.clzDetailData.get()?.cancel_course_list)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerZ).layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL, false
            )

        requireView().findViewById<RecyclerView>(R.id.mRecyclerZ).addItemDecoration(
            RecycleDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                DisplayUtil.dip2px(context, 1f),
                Color.parseColor("#f2f2f2")
            )
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerZ).adapter = mAdapterZ
    }


    /**
     * A click on iv_back pops the navigation back stack. The subscription is disposed together
     * with the others.
     */
    private fun initBind() {
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
    }

    override fun getLayoutId() = R.layout.fragment_stu_clz_details


    /**
     * Each student row shows the name, the total and remaining lesson counts, and an avatar loaded
     * into ivXImg.
     */
    private class MyAdapterX(layout: Int, data: MutableList<StudentXList>?) :
        BaseQuickAdapter<StudentXList, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: StudentXList) {
            helper.setText(R.id.tvXName, item.student_name)
            // With lesson_count 20 and remain 5, this shows "总课时20   |   剩余课时5".
            helper.setText(R.id.tvXText, "总课时${item.lesson_count}   |   剩余课时${item.remain}")

            GlideUtils.getInstance().LoadContextCircleUser(mContext, item.avatar, helper.getView<ImageView>(R.id.ivXImg))
        }
    }

    private class MyAdapterY(layout: Int, data: MutableList<PointToLost>?) :
        BaseQuickAdapter<PointToLost, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: PointToLost) {
            // With time T and week_day W, this shows "T(W)".
            helper.setText(R.id.tvYTime, item.time + "(" + item.week_day + ")")
            // With count 18 and student_should_arrive 20, this shows "签到18人，共20人".
            helper.setText(R.id.tvYText, "签到${item.count}人，共${item.student_should_arrive}人")

        }
    }

    private class MyAdapterZ(layout: Int, data: MutableList<CancelCourseBean>?) :
        BaseQuickAdapter<CancelCourseBean, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: CancelCourseBean) {
            helper.setText(R.id.tvYTime, item.name.toString())
            // With should_up 3 and actual_up 4, this shows "实消4，应消3".
            helper.setText(R.id.tvYText, "实消${item.actual_up}，应消${item.should_up}")

        }
    }



}
