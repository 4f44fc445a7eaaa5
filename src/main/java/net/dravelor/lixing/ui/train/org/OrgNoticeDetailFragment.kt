/*
 * Shows one organization notice, with its title, time, content and image attachments in a
 * three-column grid, fetched by the "id" argument. initUI wires the back button and builds the
 * adapter over the shared mData list. It opens an image viewer when an item is tapped, then
 * subscribes to the model's detail request. A successful response refills mData in place, so the
 * adapter and viewer, which hold that same list, see the new items. Every subscription is added to
 * mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.org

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
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener

import kotlinx.android.synthetic.main.fragment_tc_notice_detail.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.NoticeModel
import net.dravelor.lixing.ui.util.CustomGridManager
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.PopupImageLoader

import org.koin.androidx.viewmodel.ext.android.getViewModel

class OrgNoticeDetailFragment : BaseCompatFragment() {
    private val model: NoticeModel by lazy { getViewModel() }
    /**
     * A missing "id" argument gives an empty string, which is still sent to getOrgNoticeDetail.
     */
    private val id: String by lazy { arguments?.getString("id") ?: "" }
    /**
     * The adapter and the image viewer hold this same list by reference, so it is cleared and
     * refilled, never replaced.
     */
    private var mData = ArrayList<String>()
    private lateinit var mAdapter: MyAdapter
    override fun getLayoutId() = R.layout.fragment_tc_notice_detail
    override fun lazyLoadData() {}

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        mAdapter = MyAdapter(mData,R.layout.item_notice_detail)
        mRecycler.layoutManager = CustomGridManager(mContext, 3)
        mRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, view, position ->
            XPopup.Builder(mContext)
                .asImageViewer(view as ImageView, position, mData as List<String>,
                    OnSrcViewUpdateListener { popupView, pos ->
                        //作用是当Pager切换了图片，需要更新源View
                        val childAt = mRecycler.getChildAt(pos)
                        popupView.updateSrcView(childAt as ImageView)
                    }, PopupImageLoader()).show()
        }
        model.getOrgNoticeDetail(id).subscribe(
            {NoticeDetail ->
                if (NoticeDetail.error == 0) {
                    tvTitle.text = NoticeDetail.data.title
                    tvTime.text = NoticeDetail.data.create_time
                    tvContent.text = NoticeDetail.data.content
                    mData.clear()
                    mData.addAll(NoticeDetail.data.attachment)
                    // The list was changed in place, so the adapter must be told to redraw.
                    mAdapter.notifyDataSetChanged()
                } else {
                    ToastUtils.showShort(NoticeDetail.message.toString())
                    findNavController().popBackStack()
                }
            },
            {}
        ).add(mCompositeDisposable)
    }

    private fun initBind() {
        // Tapping back pops the navigation stack, just as a failed load does.
        iv_back.clicksThrottleFirst().subscribe { findNavController().popBackStack() }
            .add(mCompositeDisposable)
    }

    class MyAdapter(data: List<String?>?, layout: Int) :
        BaseQuickAdapter<String, BaseViewHolder>(layout, data) {

        /**
         * Each attachment string is loaded as a rounded image into the item's ivImg view.
         */
        override fun convert(helper: BaseViewHolder, item: String) {
            GlideUtils.getInstance()
                .LoadContextRoundBitmap(mContext, item, helper.getView(R.id.ivImg), 6)
        }
    }

}
