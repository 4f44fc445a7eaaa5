/*
 * Shows a notice screen with a vertical list of recent notices and shortcut views that open either
 * a notice list or a send-notice screen, passing an integer "index" argument. initUI wires the
 * click handlers and builds the adapter over the model's noticeNewListData. lazyLoadData then asks
 * the model to fetch notices and, on success, refreshes the adapter, attaching an empty-state view
 * when the list is empty. Every Rx subscription is added to mCompositeDisposable. initUI must run
 * before lazyLoadData, because the fetch callback uses the lateinit mAdapter.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseBindCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import io.reactivex.functions.Consumer

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.NoticeItemBean
import net.dravelor.lixing.databinding.FragmentOrgNoticeBinding
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.NoticeModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

class OrgNoticeFragment : BaseBindCompatFragment<FragmentOrgNoticeBinding>() {

    /**
     * Rows come from the list passed in, which is the model's noticeNewListData, so fetched items
     * appear only after notifyDataSetChanged.
     */
    class MyAdapter(data: MutableList<NoticeItemBean>, layoutResId: Int) :
        BaseQuickAdapter<NoticeItemBean, ItemViewHolder>(layoutResId, data) {

        // Inflates the item through data binding and keeps the binding on the root view's tag
        override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
            val binding: ViewDataBinding =
                DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false)
            val view = binding.root
            // The tag key must match the one ItemViewHolder.binding reads, or that getter's cast
            // fails.
            view.setTag(R.id.BaseQuickAdapter_databinding_support, binding)
            return view
        }

        /**
         * Sets binding variable id 1 to the item, then executePendingBindings runs the binding at
         * once so the row shows this item before it is drawn. A null holder makes both calls
         * no-ops.
         */
        override fun convert(helper: ItemViewHolder?, item: NoticeItemBean?) {
            val binding = helper?.binding
            binding?.setVariable(1, item)
            binding?.executePendingBindings()
        }
    }

    class ItemViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * The tag is read and cast on every access, so rows not inflated through getItemView would
         * throw here.
         */
        val binding: ViewDataBinding
            get() = itemView.getTag(R.id.BaseQuickAdapter_databinding_support) as ViewDataBinding
    }

    /**
     * Resolved on first access, which happens in initUI.
     */
    private val model by lazy {
        getViewModel<NoticeModel>()
    }
    private lateinit var mAdapter: MyAdapter
    /**
     * Assigned only when a fetch returns an empty list.
     */
    private lateinit var viewEmpty:View

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // initBind uses requireView, so it needs the fragment's view to exist.
        initBind()
        mAdapter = MyAdapter(model.noticeNewListData, R.layout.item_org_notice)
        requireView().findViewById<RecyclerView>(R.id.extraRecycler).run {
            layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
            adapter = mAdapter
        }

        // The position indexes noticeNewListData directly; the item's id is sent as a string under
        // "id".
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val b = Bundle()
            b.putString("id", model.noticeNewListData[position].id.toString())
            findNavController().navigate(R.id.action_orgNoticeFragment_to_orgNoticeDetailFragment,b)
        }
    }

    override fun lazyLoadData() {
        // The Boolean result is ignored; only the list's size after the fetch decides the empty
        // state.
        model.getNewNoticeList().subscribe(object : Consumer<Boolean?> {
            override fun accept(t: Boolean?) {
                if(model.noticeNewListData.size<=0){
                    // Inflated with no parent, so each empty result creates a fresh empty view.
                    viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data,null)
                    mAdapter.emptyView = viewEmpty
                }
                mAdapter.notifyDataSetChanged()
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                // Only shows the error message; the list and adapter stay as they were.
                ToastUtils.showShort(t?.message)
            }
        }).add(mCompositeDisposable)
    }

    /**
     * Each click stream is throttled by clicksThrottleFirst, and its subscription is added to
     * mCompositeDisposable.
     */
    private fun initBind(){
        requireView().findViewById<ImageView>(R.id.iv_back)
            .clicksThrottleFirst().subscribe {
                findNavController().popBackStack()
            }
            .add(mCompositeDisposable)
        requireView().findViewById<TextView>(R.id.tvMore)
            .clicksThrottleFirst().subscribe {
                // tvMore opens the list with index 0, while the five category views open the send
                // screen with indexes 1 to 5.
                goNoticeList(0)
            }
            .add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.tvAct)
            .clicksThrottleFirst().subscribe {
                goNoticeSend(1)
            }
            .add(mCompositeDisposable)
        requireView().findViewById<TextView>(R.id.tvHoliday)
            .clicksThrottleFirst().subscribe {
                goNoticeSend(2)
            }
            .add(mCompositeDisposable)
        requireView().findViewById<TextView>(R.id.tvGame)
            .clicksThrottleFirst().subscribe {
                goNoticeSend(3)
            }
            .add(mCompositeDisposable)
        requireView().findViewById<TextView>(R.id.tvFest)
            .clicksThrottleFirst().subscribe {
                goNoticeSend(4)
            }
            .add(mCompositeDisposable)
        requireView().findViewById<TextView>(R.id.tvDepth)
            .clicksThrottleFirst().subscribe {
                goNoticeSend(5)
            }
            .add(mCompositeDisposable)

    }

    private fun goNoticeList(type:Int){
        // The target screen reads the value under the "index" key.
        val b = Bundle()
        b.putInt("index", type)
        findNavController().navigate(R.id.action_orgNoticeFragment_to_orgNoticeListFragment,b)
    }

    private fun goNoticeSend(type:Int){
        val b = Bundle()
        b.putInt("index", type)
        findNavController().navigate(R.id.action_orgNoticeFragment_to_orgSendNoticeFragment,b)
    }

    override fun getLayoutId(): Int = R.layout.fragment_org_notice
}
