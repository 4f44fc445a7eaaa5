/*
 * Shows a two-level expandable list for today, with TodayAddScBean rows that hold StudentData
 * child rows, titled for either new entries or renewals according to the "type" argument. initUI
 * reads the argument, sets the title, wires the back icon and binds MAdapter to the view model's
 * orgTodayAddData list. lazyLoadData then fetches the first page with true as the last argument,
 * and the load-more listener fetches further pages with false while model.loadMore allows it. Each
 * fetch fills the list held by the view model and then refreshes the adapter. Tapping a student
 * row opens its detail screen.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.base.BaseBindCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import kotlinx.android.synthetic.main.fragment_today_new.*
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.StudentData
import net.dravelor.lixing.bean.TodayAddScBean
import net.dravelor.lixing.databinding.FragmentTodayNewBinding
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.TodayNewViewModel
import net.dravelor.lixing.ui.util.GlideUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class ToDayNewFragment : BaseBindCompatFragment<FragmentTodayNewBinding>() {

    lateinit var mAdapter: MAdapter
    lateinit var viewEmpty: View
    val model: TodayNewViewModel by viewModel()


    /**
     * A missing argument falls back to "1"; only a trimmed value of "1" gives the new-entry title,
     * and any other value gives the renewal title.
     */
    var type = "1"
    private val pageSize = 10

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        type = arguments?.getString("type") ?: "1"
        initBind()
        if (type.trim() == "1") {
            tvTitles.text = "今日新增"
        } else {
            tvTitles.text = "今日续费"
        }
        // The adapter is given the view model's own list, so each fetch ends with
        // notifyDataSetChanged to show the rows that the fetch wrote into that list.
        mAdapter = MAdapter(model.orgTodayAddData)
        todayRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        todayRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener(itemClickListener)
        mAdapter.setOnLoadMoreListener({
            // When the view model reports no further pages, loadMoreEnd(true) stops paging instead
            // of issuing another request.
            if (model.loadMore.get()) {
                model.getToadyAdd(type, pageSize, false)
                    .subscribe({
                        // The empty view is attached only if the list is still empty after the
                        // page arrives, so an empty first page and a later empty result show the
                        // same placeholder.
                        if (model.orgTodayAddData.size <= 0) {
                            viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                            mAdapter.emptyView = viewEmpty
                        }
                        mAdapter.loadMoreComplete()
                        mAdapter.notifyDataSetChanged()
                    }, {
                        mAdapter.loadMoreFail()
                        ToastUtils.showShort("${it.message}")
                    })
                    .add(mCompositeDisposable)
            } else {
                mAdapter.loadMoreEnd(true)
            }
        }, todayRecycler)

    }

    override fun lazyLoadData() {
        model.getToadyAdd(type, pageSize, true)
            .subscribe({
                if (model.orgTodayAddData.size <= 0) {
                    viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                    mAdapter.emptyView = viewEmpty
                } else {
                    // Opens the first group row so its students are visible without a tap; this is
                    // skipped when nothing was loaded.
                    mAdapter.expand(0)
                }
                mAdapter.notifyDataSetChanged()
            }, {
                ToastUtils.showShort("${it.message}")
            })
            .add(mCompositeDisposable)
    }

    /**
     * View type 0 must be a TodayAddScBean group row and type 1 a StudentData child row, because
     * convert casts each item by its view type.
     */
    class MAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        init {
            addItemType(0, R.layout.item_today_new)
            addItemType(1, R.layout.child_today_new2)

        }

        override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
            when (holder?.itemViewType) {
                0 -> {
                    holder.setText(R.id.tvText, (item as TodayAddScBean).school_name)
                    // The arrow is turned 180 degrees for an expanded group and reset to 0
                    // otherwise, because recycled holders keep their old rotation.
                    if (item.isExpanded) {
                        holder.getView<ImageView>(R.id.ivArr).rotation = 180F
                    } else {
                        holder.getView<ImageView>(R.id.ivArr).rotation = 0F
                    }
                    holder.itemView.setOnClickListener {
                        // The position is read when the click happens, not when the row is bound,
                        // because expanding or collapsing other groups shifts row positions.
                        val pos = holder.adapterPosition
                        LogUtils.e("Level 0 item pos: $pos")
                        if (item.isExpanded) {
                            collapse(pos)
                        } else {
                            expand(pos)
                        }
                    }
                }
                1 -> {
                    (item as StudentData).run {
                        holder.setText(R.id.tvName, student_name)
                        holder.setText(R.id.tvText, "$class_name   |   总${lesson_count}课时")
                        holder.setText(R.id.tvTime, create_time)
                        holder.setText(R.id.tvShen, "剩余课时：${remain_lesson_count}")
                        GlideUtils.getInstance().LoadContextCircleUser(mContext, avatar, holder.getView<ImageView>(R.id.ivImage))
                    }


                }
            }
        }

    }

    /**
     * Looks up the tapped row in the same list the adapter shows; only type-1 rows navigate, with
     * student_id passed as a string under "id".
     */
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        if (model.orgTodayAddData[position].itemType == 1) {
            val data = model.orgTodayAddData[position] as StudentData
            val bundle = Bundle()
            bundle.putString("id", data.student_id.toString())
            findNavController().navigate(R.id.action_toDayNewFragment_to_stuInfoFragment, bundle)
        }
    }

    private fun initBind() {
        // Each tap pops the back stack, and the subscription is added to mCompositeDisposable
        // together with the fragment's other subscriptions.
        iv_back.clicksThrottleFirst()
            .subscribe {
                findNavController().popBackStack()
            }
            .add(mCompositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_today_new
    }

    override fun getVisible(): Int {
        return View.GONE
    }

}
