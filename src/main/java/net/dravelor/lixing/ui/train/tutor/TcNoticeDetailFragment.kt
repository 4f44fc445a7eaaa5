/*
 * Shows one notice fetched by the "id" argument: title, time and content text, plus a three-column
 * grid of attachment image strings. Tapping a grid cell opens a full-screen viewer over the same
 * list. initUI runs the fetch once, fills mData and refreshes the adapter, or on a nonzero error
 * shows a toast and leaves the screen.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.fragment_tc_notice_detail.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.NoticeModel
import net.dravelor.lixing.ui.util.CustomGridManager
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.PopupImageLoader

import org.koin.androidx.viewmodel.ext.android.getViewModel

class TcNoticeDetailFragment : BaseCompatFragment() {
    private val model by lazy {
        getViewModel<NoticeModel>()
    }
    /**
     * A missing "id" argument gives an empty string, which is still passed to getTcNoticeDetail.
     */
    private val id: String by lazy {
        arguments?.getString("id") ?: ""
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()

        // The adapter holds the same mData list, so the later clear and addAll appear once
        // notifyDataSetChanged is called.
        mAdapter = MyAdapter(mData, R.layout.item_notice_detail)
        mRecycler.layoutManager = CustomGridManager(mContext, 3)

        mRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, itemView, position ->
            XPopup.Builder(mContext)
                    .asImageViewer(itemView as ImageView, position, mData, { popupView, position ->
                        popupView.updateSrcView(mRecycler.getChildAt(position) as ImageView)
                    }, PopupImageLoader())
                    .show()
        }

        model.getTcNoticeDetail(id).subscribe({
            if (it.error == 0) {
                tvTitle.text = it.data.title
                tvTime.text = it.data.create_time
                tvContent.text = it.data.content
                // Clearing first makes a response replace the list instead of appending to it.
                mData.clear()
                mData.addAll(it.data.attachment)
                mAdapter.notifyDataSetChanged()
            } else {
                ToastUtils.showShort(it.message.toString())
                findNavController().popBackStack()
            }
        }, {

        }).add(mCompositeDisposable)
    }

    private fun initBind() {
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
    }

    override fun getLayoutId() = R.layout.fragment_tc_notice_detail
    override fun lazyLoadData() {
    }

    class MyAdapter(data: List<String>, layout: Int) : BaseQuickAdapter<String, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            // Each attachment string is loaded into ivImg through the GlideUtils round-bitmap
            // loader.
            GlideUtils.getInstance().LoadContextRoundBitmap(mContext, item, helper.getView(R.id.ivImg), 6)
        }
    }

    private lateinit var mAdapter: MyAdapter
    /**
     * The viewer reads from this same list.
     */
    var mData = arrayListOf<String>()
}
