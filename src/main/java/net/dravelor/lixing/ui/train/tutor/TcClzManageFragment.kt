/*
 * Shows a paged list of class-management records from ClzManageModel in a RecyclerView, with one
 * card per record. onViewStateRestored requests the first page with the refresh flag set to true.
 * The adapter's load-more callback requests later pages while the model's loadMore flag holds. The
 * adapter is built on the model's tcClzManageData list, and both request callbacks read that
 * list's size before calling notifyDataSetChanged. Tapping a card's layout navigates to the
 * details screen and passes the record's course id.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.TcClzManageBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.ClzManageModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

class TcClzManageFragment : BaseCompatFragment() {
    /**
     * Assigned in initUI; both request callbacks call into it, so it must exist before any request
     * completes.
     */
    private lateinit var mAdapter: MAdapter
    private lateinit var viewEmpty: View
    private val model: ClzManageModel by lazy {
        getViewModel<ClzManageModel>()
    }
    /**
     * Number of records asked for in each getTcClzManage call, on the first page and on every
     * later page.
     */
    private var pageSize = 10
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tvAdd).visibility = View.GONE
        initBind()
        // The adapter gets the model's own list, so records loaded by the model are shown after
        // notifyDataSetChanged without copying.
        mAdapter = MAdapter(R.layout.child_tc_clz_manage, model.tcClzManageData)
        requireView().findViewById<RecyclerView>(R.id.clzRecycler).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }
        mAdapter.onItemChildClickListener = itemChildClickListener
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Paging stops once the model's loadMore flag shows there is no further page.
            // loadMoreEnd(true) then hides the end footer.
            if (model.loadMore.get()) {
                // The second argument is false here, which distinguishes appending a page from the
                // refreshing first request in onViewStateRestored.
                val disposable =
                    model.getTcClzManage(pageSize, false).subscribe({ b -> //网络请求完成回调
                        if (model.tcClzManageData.size <= 0) {
                            viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                            mAdapter.emptyView = viewEmpty
                        }
                        // Resets the load-more footer so that scrolling to the bottom can trigger
                        // the next page.
                        mAdapter.loadMoreComplete()
                        mAdapter.notifyDataSetChanged()
                    }, {//网络请求发生错误回调
                        // On a request error the footer switches to its failed state instead of
                        // completing.
                        mAdapter.loadMoreFail()
                    })
                disposable.add(mCompositeDisposable)
            } else {
                mAdapter.loadMoreEnd(true)
            }
        }, requireView().findViewById(R.id.clzRecycler))
    }

    override fun lazyLoadData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tc_clz_manage
    }

    override fun getVisible(): Int {
        return View.GONE
    }

    /**
     * Runs whenever the fragment's view state is restored, so the first page is requested again
     * each time the view is recreated.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val disposable =
            model.getTcClzManage(pageSize, true).subscribe({ b -> //网络请求完成回调
                if (model.tcClzManageData.size <= 0) {
                    viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                    mAdapter.emptyView = viewEmpty
                }
                mAdapter.loadMoreComplete()
                // Position 0 is expanded only when at least one record exists, so an empty list is
                // never indexed.
                if (model.tcClzManageData.size > 0) mAdapter.expand(0)
                mAdapter.notifyDataSetChanged()
            }, {//网络请求发生错误回调
                mAdapter.loadMoreFail()
            })
        disposable.add(mCompositeDisposable)
    }

    private fun initBind() {
        // Tapping the back icon pops this fragment off the navigation back stack.
        val disposable =
            requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
                findNavController().popBackStack()
            }
        disposable.add(mCompositeDisposable)
    }

    /**
     * The position i indexes the model's list directly, which works because the adapter displays
     * that same list; the course id goes to the details screen as a string under the key "id".
     */
    private val itemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
        when (view.id) {
            R.id.layout -> {
                val res = model.tcClzManageData[i]
                val bundle = Bundle().apply {
                    putString("id", res.course_id.toString())
                }
                findNavController().navigate(
                    R.id.action_tcClzManageFragment_to_tcClzDetailsFragment,
                    bundle
                )
            }
        }
    }

    /**
     * Binds one TcClzManageBean to a card and registers its layout and tvDelete views as
     * child-click targets.
     */
    class MAdapter(layoutResId: Int, data: List<TcClzManageBean>) :
        BaseQuickAdapter<TcClzManageBean, BaseViewHolder>(layoutResId, data) {
        /**
         * The lesson total is used both as the bar's max and in the "/" label. For example, count
         * 20 and take_class_count 5 show "5" and "/20" with the bar a quarter full.
         */
        override fun convert(holder: BaseViewHolder, item: TcClzManageBean) {
            holder.setText(R.id.tvType, item.type)
            holder.setText(R.id.tvText, item.course_name)
            holder.setText(R.id.tvStuNum, "学员：${item.student_count}名")
            holder.setText(R.id.tvClzTotal, "总课时：${item.count}节")
            holder.setText(R.id.tvTeaName, "老师：${item.teacher_name}")
            holder.setText(R.id.tvProgress, item.take_class_count.toString())
            holder.setText(R.id.tvMax, "/${item.count}")
            holder.getView<ProgressBar>(R.id.pbBar).max = item.count
            holder.getView<ProgressBar>(R.id.pbBar).progress = item.take_class_count
            holder.addOnClickListener(R.id.layout)
            holder.addOnClickListener(R.id.tvDelete)
        }

    }
}
