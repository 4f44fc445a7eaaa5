/*
 * Shows a paged list of past course lessons in a RecyclerView, where each row gives the lesson's
 * attendance status and a button to write or view an evaluation. Data comes from
 * GradeSetModel.getFamPreCourse: the fragment refreshes whenever its view state is restored and
 * asks for more pages when the adapter's load-more footer is reached. The adapter is built over
 * model.famCourseData and is redrawn after each response. Row button clicks index
 * model.famCourseData by adapter position and open one of two remark screens.
 */
package net.dravelor.lixing.ui.train.fam

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.base.RestFul
import io.reactivex.functions.Consumer
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.FamCourseBean
import net.dravelor.lixing.bean.TcCommonListBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.GradeSetModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FamPreCourseFragment : BaseCompatFragment() {
    private lateinit var mAdapter: MyAdapter
    /**
     * Resolved through Koin on first use; its famCourseData list backs both the adapter and the
     * click handler.
     */
    private val model: GradeSetModel by lazy { getViewModel<GradeSetModel>() }
    /**
     * Sent with every request, for refreshes and for further pages alike.
     */
    private var pageSize = 10
    /**
     * Assigned only when a response leaves the list empty, so it may never be initialised.
     */
    private lateinit var viewEmpty: View


    private val itemClickListener: BaseQuickAdapter.OnItemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter, view, position -> }


    /**
     * Only tvRemark is registered through addOnClickListener in convert. When evaluate_flag is 1,
     * the evaluation detail screen opens with evaluate_id; otherwise the remark form opens with
     * lesson_id. In both cases the id is passed as a string under the key "id".
     */
    private val itemChildClickListener: BaseQuickAdapter.OnItemChildClickListener =
        BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val bundle: Bundle
            when (view.id) {
                R.id.tvRemark -> {
                    if (model.famCourseData[position].evaluate_flag == 1) {
                        bundle = bundleOf("id" to model.famCourseData[position].evaluate_id.toString())
                        findNavController().navigate(R.id.action_famCourseFragment_to_famRemarkDetailFragment, bundle)

                    } else {
                        bundle =
                            bundleOf("id" to model.famCourseData[position].lesson_id.toString())
                        findNavController().navigate(R.id.action_famCourseFragment_to_famCourseRemarkFragment, bundle)

                    }


                }

            }


        }


    /**
     * The adapter must exist before the load-more, child-click and item-click listeners are
     * attached to it.
     */
    override fun initUI(v: View, savedInstanceState: Bundle?) {
        mAdapter =
            MyAdapter(R.layout.item_fam_pre_course,model.famCourseData)

        requireView().findViewById<RecyclerView>(R.id.mRecycler).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.mRecycler).adapter =
            mAdapter

        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Paging asks the model's loadMore flag whether another page may follow; when it
                // does not, loadMoreEnd(true) hides the end footer instead of showing a "no more"
                // row.
                if (model.loadMore.get()) {
                    doNet(false)
                } else {
                    mAdapter.loadMoreEnd(true)

                }

            }
        }, requireView().findViewById(R.id.mRecycler))

        mAdapter.setOnItemChildClickListener(itemChildClickListener)


        mAdapter.onItemClickListener = itemClickListener


    }


    override fun lazyLoadData() {

    }

    /**
     * Loading happens here rather than in lazyLoadData, which is empty, so the list is refreshed
     * each time the view is recreated.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        doNet(true)
    }


    /**
     * isRefresh is passed to the model, which decides whether to replace the list or add a page to
     * it.
     */
    private fun doNet(isRefresh: Boolean) {

        model.getFamPreCourse(pageSize, isRefresh).subscribe(object : Consumer<RestFul<TcCommonListBean<FamCourseBean>>> {
            override fun accept(ful: RestFul<TcCommonListBean<FamCourseBean>>?) {

                // Checked after the model has applied the response, so the empty layout appears
                // only when no lessons exist at all.
                if (model.famCourseData.size <= 0) {
                    viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                    mAdapter.setEmptyView(viewEmpty)
                }
                mAdapter.loadMoreComplete()
                mAdapter.notifyDataSetChanged()


            }
        }, object : Consumer<Throwable> {
            // loadMoreFail lets the adapter offer a retry from the footer instead of leaving it
            // stuck loading.
            override fun accept(e: Throwable?) {
                mAdapter.loadMoreFail()

            }
        }).add(mCompositeDisposable)


    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fam_pre_course
    }


    /**
     * Binds one FamCourseBean to a row of item_fam_pre_course and sets up the status badge and the
     * remark button.
     */
    private class MyAdapter(layoutResId: Int,  data:List<FamCourseBean>) :
        BaseQuickAdapter<FamCourseBean, BaseViewHolder>(layoutResId,data) {

        override fun convert(helper: BaseViewHolder, item: FamCourseBean) {
            helper.setText(R.id.tvCTitle, item.course_name)
            helper.setText(R.id.tvCTime, "课程时间：" + item.start_time)
            // For example, a lesson_index of 3 is shown as "第3节".
            helper.setText(R.id.textView43, "第" + item.lesson_index.toString() + "节")
            helper.setText(R.id.tvAWhere, item.address)
            helper.addOnClickListener(R.id.tvRemark)
            // sign_type 1 (signed in) is the only case that shows the remark button. 3 means on
            // leave, and 0 or 2 means absent. Any other value matches no branch, so tvStatus keeps
            // whatever a recycled holder last showed.
            when (item.sign_type) {
                1 -> {
                    helper.setText(R.id.tvStatus, "签到成功")
                    helper.setTextColor(R.id.tvStatus, Color.parseColor("#333333"))
                    helper.setBackgroundRes(R.id.tvStatus, R.drawable.stroke_gray_5)
                    helper.setVisible(R.id.tvRemark, true)

                }
                3 -> {
                    helper.setText(R.id.tvStatus, "该节请假")
                    helper.setTextColor(R.id.tvStatus, Color.parseColor("#EE1F1F"))
                    helper.setBackgroundRes(R.id.tvStatus, R.drawable.stroke_blue_5)
                    helper.setVisible(R.id.tvRemark, false)
                }
                0, 2 -> {
                    helper.setText(R.id.tvStatus, "该节旷课")
                    helper.setTextColor(R.id.tvStatus, Color.parseColor("#727272"))
                    helper.setBackgroundRes(R.id.tvStatus, R.drawable.stroke_red_5)
                    helper.setVisible(R.id.tvRemark, false)
                }
            }

            // Sets the label and style to match the branch the click handler takes: "查看评价" (view
            // evaluation) when a flag of 1 opens the detail screen, and "去评价" otherwise. This runs
            // even when the button is hidden.
            if (item.evaluate_flag == 1) {
                helper.setText(R.id.tvRemark, "查看评价")
                helper.setTextColor(R.id.tvRemark, Color.parseColor("#355186"))
                helper.setBackgroundRes(R.id.tvRemark, R.drawable.shape_rim_blue)
            } else {
                helper.setText(R.id.tvRemark, " 去评价 ")
                helper.setTextColor(R.id.tvRemark, Color.parseColor("#FFFFFF"))
                helper.setBackgroundRes(R.id.tvRemark, R.drawable.shape_bg_blue_5)
            }


        }

    }

}
