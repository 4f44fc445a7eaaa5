/*
 * Shows a paged list of course entries held by GradeSetModel in a vertical RecyclerView. The
 * adapter is built on the model's own famCourseData list, so each response handler in doNet only
 * inspects that list and notifies the adapter, never passing items in. The first page is requested
 * as a refresh when view state is restored. Later pages come from the adapter's load-more
 * callback, gated by model.loadMore. Throttled taps on tvLeave navigate to the leave screen, and
 * every subscription is collected in mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.fam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.utils.clicksThrottleFirst
import kotlinx.android.synthetic.main.fragment_fam_un_course.*
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.FamCourseBean
import net.dravelor.lixing.bean.TcCommonListBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.GradeSetModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FamUnCourseFragment: BaseCompatFragment() {
    private val model: GradeSetModel by lazy {
        getViewModel<GradeSetModel>()
    }
    private lateinit var mAdapter: MyAdapter
    /**
     * Page size sent with every request, both refreshes and load-more pages.
     */
    private var pageSize = 10
    private lateinit var viewEmpty: View

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        mAdapter = MyAdapter(R.layout.item_fam_un_course, model.famCourseData)
        mRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecycler.adapter = mAdapter
        mAdapter.setOnLoadMoreListener({
            // loadMore is set from the last page received: after a full page, another page may
            // exist.
            if (model.loadMore.get()) {
                doNet(false)
            } else {
                // Passing true hides the load-more footer once the last page has arrived, rather
                // than leaving an end marker.
                mAdapter.loadMoreEnd(true)
            }
        }, mRecycler)

        mAdapter.onItemClickListener = itemClickListener
    }

    private fun initBind() {
        tvLeave.clicksThrottleFirst()
            .subscribe({
                findNavController().navigate(R.id.action_famCourseFragment_to_famLeaveFragment)
            })
            .add(mCompositeDisposable)
    }

    /**
     * Assigned to the adapter but has an empty body, so tapping a row does nothing.
     */
    private val itemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->

        }
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs every time the view is rebuilt, so each recreation reloads from the first page.
        doNet(true)
    }

    override fun lazyLoadData() {

    }


    private fun doNet(isRefresh: Boolean) {
        model
            .getFamUnCourse(pageSize, isRefresh)
            .subscribe({ ful: RestFul<TcCommonListBean<FamCourseBean>> ->
                if (model.famCourseData.size <= 0) {
                    // Only when the shared list is still empty after a successful response; the
                    // layout is inflated with no parent and shown in place of the rows.
                    viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                    mAdapter.setEmptyView(viewEmpty)
                }
                // Resets the footer from loading, so the next scroll to the end can fire load-more
                // again.
                mAdapter.loadMoreComplete()
                mAdapter.notifyDataSetChanged()

            }, {
                // On error the list is left as it was and the footer switches to its failed state.
                mAdapter.loadMoreFail()
            })
            .add(mCompositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fam_un_course
    }
}
