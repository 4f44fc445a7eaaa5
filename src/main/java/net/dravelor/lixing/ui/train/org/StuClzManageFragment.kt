/*
 * Shows a paged, expandable list of classes where group rows come from ClzManageParentBean and
 * child rows from ClzManageChildBean, and lets the user open or delete a class. The adapter is
 * built on the view model's clzManageData list itself, so each getClzManage call changes that list
 * and the adapter is then told to redraw. The first page loads in onViewStateRestored, later pages
 * load through the adapter's load-more callback, and a delete triggers a fresh first-page load.
 * Every Rx subscription except the delete request is added to mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.ClzManageChildBean
import net.dravelor.lixing.bean.ClzManageParentBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.ClzManageModel
import net.dravelor.lixing.ui.widget.SwipeMenuLayout

import org.koin.androidx.viewmodel.ext.android.getViewModel

class StuClzManageFragment : BaseCompatFragment() {
    override fun getVisible(): Int = View.GONE
    override fun getLayoutId() = R.layout.fragment_stu_clz_manage

    /**
     * The lazy delegate fetches the Koin view model on first use, which here is the initBind call
     * and the adapter construction in initUI.
     */
    private val model: ClzManageModel by lazy {
        getViewModel<ClzManageModel>()
    }
    private lateinit var mAdapter: MAdapter
    private lateinit var viewEmpty: View
    /**
     * This is sent as the page size on every getClzManage call, whether loading the first page or
     * the next one.
     */
    private var pageSize = 10
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        // The adapter is given the model's own list, so reloads done by the model reach the
        // adapter without copying and only need a notify call.
        mAdapter = MAdapter(model.clzManageData)
        requireView().findViewById<RecyclerView>(R.id.clzRecycler).layoutManager =
            LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.clzRecycler).adapter =
                mAdapter
        mAdapter.setOnItemClickListener(itemClickListener)

        mAdapter.setOnItemChildClickListener(itemChildClickListener)
        // The listener is attached to clzRecycler, and the adapter calls it when the user scrolls
        // to the end of the list.
        mAdapter.setOnLoadMoreListener(object:BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // loadMore is set from the last page received; when it says no,
                // loadMoreEnd(true) stops further requests and hides the load-more footer.
                if (model.loadMore.get()) {
                    // The second argument is false here and true on every full reload in this
                    // class, so it separates loading the next page from starting again.
                    model.getClzManage(pageSize,false)
                        .subscribe({
                            // An empty list after the load puts the empty_data layout in place of
                            // the rows.
                            if (model.clzManageData.size <= 0) {
                                viewEmpty =
                                    LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                                mAdapter.setEmptyView(viewEmpty)
                            }
                            mAdapter.loadMoreComplete()
                            mAdapter.notifyDataSetChanged()
                        }, {
                            mAdapter.loadMoreFail()
                        }).add(mCompositeDisposable)
                } else {
                    mAdapter.loadMoreEnd(true)
                }

            }
        },requireView().findViewById<RecyclerView>(R.id.clzRecycler))
    }
    /**
     * The first page is requested each time the view's state is restored, which happens every time
     * the view is created, and the list is not kept from before.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        model.getClzManage(pageSize,true)
            .subscribe({
                if (model.clzManageData.size <= 0){
                    viewEmpty =
                        LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                    mAdapter.setEmptyView(viewEmpty)
                }
                mAdapter.loadMoreComplete()
                if (model.clzManageData.size > 0) {
                    // This opens the first group so its children show. It only runs when the list
                    // has at least one entry, so position 0 exists.
                    mAdapter.expand(0)
                }
                mAdapter.notifyDataSetChanged()
            }, {
                mAdapter.loadMoreFail()
            }).add(mCompositeDisposable)
    }
    /**
     * clicksThrottleFirst drops quick repeat taps, so the screen is popped or the add screen is
     * opened only once per burst of taps.
     */
    private fun initBind() {
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            findNavController().popBackStack()

        }.add(mCompositeDisposable)
        requireView().findViewById<TextView>(R.id.tvAdd).clicksThrottleFirst().subscribe {
           findNavController().navigate(R.id.action_stuClzManageFragment_to_stuClzAddFragment)
        }.add(mCompositeDisposable)

    }
    /**
     * Row taps do nothing here. Group rows toggle through their own click handler in convert, and
     * child rows act through child-view clicks.
     */
    private val itemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {


        }
    }
    private val itemChildClickListener =
        object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                // Only type 1 rows react. Type 0 rows do not register child-view clicks in
                // convert.
                if (model.clzManageData[i].itemType == 1) {
                    when (view.id) {
                        R.id.layout -> {
                            val bean = model.clzManageData[i] as ClzManageChildBean
                            val bundle = Bundle()
                            // The details screen receives course_id as a string under the key
                            // "id".
                            bundle.putString("id", bean.course_id.toString())
                            findNavController().navigate(
                                R.id.action_stuClzManageFragment_to_stuClzDetailsFragment,
                                bundle
                            )
                        }
                        R.id.tvDelete -> {
                            val bean = model.clzManageData[i] as ClzManageChildBean
                           (adapter.getViewByPosition(i,R.id.swipe) as SwipeMenuLayout).quickClose()
                            model.getClzDelete(bean.course_id.toString()).subscribe({
                                if (it.error==0){
                                    ToastUtils.showShort("删除成功")
                                    // After a successful delete the list is reloaded from the
                                    // first page, and the first group is opened again, as on first
                                    // display.
                                    model.getClzManage(pageSize,true)
                                        .subscribe({
                                            mAdapter.loadMoreComplete()
                                            if (model.clzManageData.size > 0) {
                                                mAdapter.expand(0)
                                            }
                                            mAdapter.notifyDataSetChanged()
                                        }, {
                                            mAdapter.loadMoreFail()
                                        }).add(mCompositeDisposable)
                                }else{
                                    ToastUtils.showShort("删除失败")
                                }
                            }, {
                                ToastUtils.showShort(it.message.toString())
                            })
                        }
                    }
                }
            }


        }

    /**
     * View type 0 is a group row that shows the school name and an arrow. View type 1 is a class
     * row. The type values must match each bean's itemType.
     */
    class MAdapter(data: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        init {
            //初始化MultiItemView
            addItemType(0, R.layout.item_org_grade_set)
            addItemType(1, R.layout.child_stu_clz_manage)
        }

        override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
            when (holder?.itemViewType) {
                0 -> {
                    val addBean = item as ClzManageParentBean
                    holder!!.setText(R.id.tvText,addBean.school_name)
                        // The arrow is rotated 180 degrees while the group is open and set back to
                        // 0 when closed. Both cases are set because recycled holders keep their
                        // old rotation.
                        if (addBean.isExpanded){
                            holder.getView<ImageView>(R.id.ivArr).rotation = 180f
                        }else{
                            holder.getView<ImageView>(R.id.ivArr).rotation = 0f
                        }
                    // adapterPosition is read when the click happens, not when the row is bound,
                    // because opening or closing other groups shifts the positions of the rows
                    // below them.
                    holder.itemView.setOnClickListener {
                            if (addBean.isExpanded) {
                                collapse(holder.adapterPosition)

                            } else {
                                expand(holder.adapterPosition)

                            }
                    }
                }

                1 -> {
                    //二级分类
                    val bean = item as ClzManageChildBean
                    holder!!.setText(2131297786,bean.type)
                    holder.setText(R.id.tvText,bean.course_name)
                    // The count labels are built as plain text, for example 12 students and 20
                    // lessons.
                    holder.setText(R.id.tvStuNum,"学员："+bean.student_count+"名")
                    holder.setText(R.id.tvClzTotal,"总课时："+bean.count+"节")
                    holder.setText(2131297742,"老师："+bean.teacher_name)
                    holder.setText(R.id.tvProgress,bean.take_class_count.toString())
                    holder.setText(R.id.tvMax,"/"+bean.count)
                    // max is set before progress because ProgressBar caps progress at the current
                    // max. For example, with count 20 and take_class_count 5, the bar fills a
                    // quarter and the labels read 5 and /20.
                    holder.getView<ProgressBar>(R.id.pbBar).max = bean.count
                    holder.getView<ProgressBar>(R.id.pbBar).progress = bean.take_class_count
                    // These registrations send taps on layout and tvDelete to
                    // itemChildClickListener, which opens or deletes the class.
                    holder.addOnClickListener(R.id.layout,R.id.tvDelete)


                }
            }
        }
    }
    /**
     * Nothing loads here. Loading happens in onViewStateRestored and in the load-more listener.
     */
    override fun lazyLoadData() {
    }


}
