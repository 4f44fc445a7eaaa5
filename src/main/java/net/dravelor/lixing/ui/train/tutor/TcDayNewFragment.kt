/*
 * Shows a paged list of students, titled by the "type" argument. lazyLoadData fetches the first
 * page and the adapter's load-more callback fetches later ones. Both paths call the view model's
 * getTcToadyAdd and then redraw the adapter, which wraps the view model's own tcTodayAddData list,
 * so rows reflect whatever the model stored there. initUI must run before lazyLoadData, because
 * the load callbacks use mAdapter. Tapping a row opens the student info screen with that student's
 * id, and the back icon pops the navigation stack.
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

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.StudentData
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.TodayNewViewModel
import net.dravelor.lixing.ui.util.GlideUtils

import org.koin.androidx.viewmodel.ext.android.viewModel

class TcDayNewFragment : BaseCompatFragment() {

    private val model: TodayNewViewModel by viewModel()
    /**
     * Defaults to "1" when the argument is missing. The raw value goes to the view model, while
     * only a trimmed copy picks the title.
     */
    private var type: String = "1"

    override fun getLayoutId(): Int = R.layout.fragment_tc_today_new

    override fun getVisible(): Int = View.GONE

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        type = arguments?.getString("type") ?: "1"
        initBind()
        // Any type other than "1", including a blank one, gets the second title.
        when (type.trim()) {
            "1" -> view.findViewById<TextView>(R.id.tvTitles).text = "今日新增"
            else -> view.findViewById<TextView>(R.id.tvTitles).text = "今日续费"
        }

        // The cast keeps the same list object, so rows show up only after the model fills it and
        // notifyDataSetChanged runs.
        mAdapter = MAdapter(R.layout.child_today_new, model.tcTodayAddData as MutableList<StudentData>)
        view.findViewById<RecyclerView>(R.id.todayRecycler).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.todayRecycler).adapter = mAdapter
        mAdapter.onItemClickListener = itemClickListener

        mAdapter.setOnLoadMoreListener({

            // The model's loadMore flag decides whether another page exists; false asks
            // for the next page, while lazyLoadData passes true for the first load.
            if (model.loadMore.get()) {
                model.getTcToadyAdd(type, pageSize, false)
                    .subscribe({
                        // An empty list after a later page still sets the empty view before
                        // load-more is marked complete.
                        if (model.tcTodayAddData.size <= 0) {
                            viewEmpty =
                                LayoutInflater.from(mContext)
                                    .inflate(R.layout.empty_data, null)

                            mAdapter.setEmptyView(viewEmpty)
                        }
                        mAdapter.loadMoreComplete()
                        mAdapter.notifyDataSetChanged()
                    }, {
                        // A failed page lets the footer offer a retry instead of ending paging.
                        mAdapter.loadMoreFail()
                        ToastUtils.showShort(it.message.toString())
                    }).add(mCompositeDisposable)

            } else {
                // No further page exists, so the footer stops requesting more.
                mAdapter.loadMoreEnd(true)
            }

        }, view.findViewById<RecyclerView>(R.id.todayRecycler))
    }

    /**
     * Loads the first page, and true tells the model this is the initial load.
     */
    override fun lazyLoadData() {
        model.getTcToadyAdd(type, pageSize, true)
            .subscribe({
                if (model.tcTodayAddData.size <= 0) {
                    viewEmpty =
                        LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)

                    mAdapter.setEmptyView(viewEmpty)
                } else {
                    // Expands the first row only when data arrived; an empty result shows the
                    // empty view instead.
                    mAdapter.expand(0)
                }

                mAdapter.notifyDataSetChanged()
            }, {
                ToastUtils.showShort(it.message.toString())
            }).add(mCompositeDisposable)
    }

    private fun initBind() {
        // The click subscription is kept in mCompositeDisposable with the load subscriptions.
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
    }

    class MAdapter(layout: Int, data: MutableList<StudentData>) :
        BaseQuickAdapter<StudentData, BaseViewHolder>(layout, data) {
        override fun convert(holder: BaseViewHolder, item: StudentData) {
            holder.setText(R.id.tvNickname, item.student_name)
            // Builds text such as "Math   |   总12课时" from the class name and the lesson count.
            holder.setText(R.id.tvText, item.class_name + "   |   " + "总${item.lesson_count}课时")
            holder.setText(R.id.tvTimer, item.create_time)
            GlideUtils.getInstance().LoadContextCircleUser(
                mContext,
                item.avatar, holder.getView<ImageView>(R.id.ivImage)
            )

        }
    }

    /**
     * Sent as the page size with the first request and with every later one.
     */
    private val pageSize = 10
    lateinit var mAdapter: MAdapter
    lateinit var viewEmpty: View


    private val itemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val data = model.tcTodayAddData[position] as StudentData
            val bundle = Bundle().apply {
                // student_id is passed as a string under the key "id" for the info screen.
                putString("id", data.student_id.toString())
            }
            findNavController().navigate(R.id.action_tcDayNewFragment_to_tcStuInfoFragment, bundle)
        }
}
