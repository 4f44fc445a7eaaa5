/*
 * Shows a paged list of the tutor's grade entries from GradeSetModel in a RecyclerView, using
 * MAdapter built over model.tcGradeSetData. The first page is requested in onViewStateRestored
 * with the refresh flag true, and later pages come from the load-more listener with false. After
 * each load, the callbacks read model.tcGradeSetData, set an empty view when it has no rows, and
 * redraw the list. Tapping a row opens the detail screen for that row's course. Every Rx
 * subscription is added to mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import io.reactivex.functions.Consumer
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.TcGradeSetBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.GradeSetModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TcGradeSetFragment : BaseCompatFragment() {


    /**
     * Resolved through Koin only on first access, which happens when initUI builds the adapter.
     */
    val model: GradeSetModel by lazy {
        getViewModel<GradeSetModel>()
    }
    /**
     * The same page size is sent for both the first-page request and each load-more request.
     */
    private var pageSize = 10
    private lateinit var mAdapter: MAdapter




    override fun getLayoutId(): Int {
        return R.layout.fragment_org_grade_set
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // Both buttons are hidden here, although initBind still subscribes to their clicks.
        requireView().findViewById<TextView>(R.id.tvAdd).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvManage).visibility = View.GONE
        initBind()
        // mAdapter is lateinit, and the first-page callback in onViewStateRestored uses it, so it
        // must be assigned before that callback runs.
        mAdapter = MAdapter(R.layout.child_tc_grade_set, model.tcGradeSetData)
        requireView().findViewById<RecyclerView>(R.id.gradeRecycler).layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.gradeRecycler).adapter = mAdapter
        mAdapter.setOnItemChildClickListener(itemChildClickListener)
        //初始化加载更多
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The model's loadMore flag decides whether another page may exist; when
            // none does, loadMoreEnd(true) ends paging and hides the load-more footer.
            if (model.loadMore.get()) {
                // Passing false asks the model for the next page rather than a fresh first page.
                model.getTcGradeSet(pageSize, false)
                        .subscribe(Consumer {
                            // An empty view is inflated and set only when the list is still empty
                            // after the page arrives.
                            if (model.tcGradeSetData.size <= 0) {
                                viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                                mAdapter.setEmptyView(viewEmpty)
                            }
                            mAdapter.loadMoreComplete()
                            mAdapter.notifyDataSetChanged()
                        }, Consumer { mAdapter.loadMoreFail() })
                        .add(mCompositeDisposable)
            } else {
                mAdapter.loadMoreEnd(true)
            }
        }, requireView().findViewById<RecyclerView>(R.id.gradeRecycler))

    }


    /**
     * This runs on every view-state restore, so each time the view comes back, the first page is
     * reloaded with the refresh flag true.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        model.getTcGradeSet(pageSize, true)
                .subscribe(Consumer {
                    if (model.tcGradeSetData.size <= 0) {
                        viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                        mAdapter.setEmptyView(viewEmpty)
                    }
                    mAdapter.loadMoreComplete()
                    if (model.tcGradeSetData.size > 0) {
                        // Guarded by the size check so that index 0 exists before the first item
                        // is expanded.
                        mAdapter.expand(0)
                    }
                    mAdapter.notifyDataSetChanged()
                }, Consumer { mAdapter.loadMoreFail() })
                .add(mCompositeDisposable)
    }




    private val itemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        when (view.id) {
            R.id.layout -> {
                // The click position is used directly as an index into the model's list.
                val bean = model.tcGradeSetData[position]
                val id = bean.course_id
                val bundle = Bundle()
                // course_id is converted to a string under key "id" for the detail destination.
                bundle.putString("id", id.toString())
                findNavController().navigate(R.id.action_tcGradeSetFragment_to_tcGradeDetailsFragment, bundle)
            }
        }
    }

    /**
     * Binds each TcGradeSetBean to a row and registers child clicks for layout and tvDelete;
     * itemChildClickListener acts only on layout.
     */
    class MAdapter(layoutResId: Int, data: MutableList<TcGradeSetBean>) : BaseQuickAdapter<TcGradeSetBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(holder: BaseViewHolder, item: TcGradeSetBean) {
            holder.setText(R.id.tvCTitle, item.course_name)
            // The label and the start and end dates are joined with a hyphen, and the total count
            // gets a lesson suffix.
            holder.setText(R.id.tvCTime, "课程时间：" + item.start_date + "-" + item.end_date)
            holder.setText(R.id.tvCTotal, "总课时：" + item.count + "节")
            holder.setText(R.id.tvCTeacher, item.teacher_name)
            holder.addOnClickListener(R.id.layout, R.id.tvDelete)
        }
    }

    /**
     * Assigned only in the callbacks, and only when a load leaves the list empty.
     */
    private lateinit var viewEmpty: View

    private fun initBind() {
        // Each button's throttled click stream is subscribed and added to mCompositeDisposable, so
        // the subscriptions share the fragment's disposal.
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst()
                .subscribe(Consumer {
                    findNavController().popBackStack()
                })
                .add(mCompositeDisposable)
        requireView().findViewById<TextView>(R.id.tvAdd).clicksThrottleFirst()
                .subscribe(Consumer {
                    findNavController().navigate(R.id.action_orgGradeSetFragment_to_orgAddCourseFragment)
                })
                .add(mCompositeDisposable)
        requireView().findViewById<TextView>(R.id.tvManage).clicksThrottleFirst()
                .subscribe(Consumer {
                    findNavController().navigate(R.id.action_orgGradeSetFragment_to_stuExtraManageFragment)
                })
                .add(mCompositeDisposable)
    }

    /**
     * Left empty because the first page is requested from onViewStateRestored instead.
     */
    override fun lazyLoadData() {

    }


}
