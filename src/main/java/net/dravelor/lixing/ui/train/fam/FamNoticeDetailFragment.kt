/*
 * Shows one notice's details: its title, time and content, plus a three-column grid of attachment
 * images. initUI first wires the back button, then builds the grid adapter over the shared mData
 * list, then subscribes to the detail request for the id taken from the arguments. On success it
 * fills the text views and refills mData in place. On failure it shows the message and leaves the
 * screen. Tapping a thumbnail opens a full-screen viewer over the same list.
 */
package net.dravelor.lixing.ui.train.fam

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import io.reactivex.functions.Consumer

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener

import kotlinx.android.synthetic.main.fragment_tc_notice_detail.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.FamNoticeModel
import net.dravelor.lixing.ui.util.CustomGridManager
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.PopupImageLoader

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 公告详情
 */
class FamNoticeDetailFragment : BaseCompatFragment() {

    private val model: FamNoticeModel by viewModel()

    /**
     * A missing "id" argument falls back to an empty string, and that value is still passed to the
     * detail request.
     */
    private val id: String by lazy { arguments?.getString("id") ?: "" }

    private lateinit var mAdapter: MyAdapter

    /**
     * The adapter keeps this same list instance, so updates clear and refill it rather than
     * assigning a new list.
     */
    var mData: ArrayList<String> = arrayListOf()
    override fun getLayoutId() = R.layout.fragment_tc_notice_detail


    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        mAdapter =
            MyAdapter(mData, R.layout.item_notice_detail)
        mRecycler.layoutManager =
            CustomGridManager(mContext, 3)
        mRecycler.adapter = mAdapter
        // The viewer gets the whole mData list and the tapped position, so it can page through
        // every attachment starting from the tapped one.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            XPopup.Builder(mContext)
                .asImageViewer(
                    view as ImageView,
                    position,
                    mData,
                    OnSrcViewUpdateListener { popupView, position ->
                        val iv =
                            mRecycler.getChildAt(position) as ImageView
                        popupView.updateSrcView(iv)
                    },
                    PopupImageLoader()
                ).show()
        }
        val disposable = model.getFamOrgNoticeDetail(id)
            .subscribe(Consumer {
                // An error code of 0 is treated as success. Any other code goes to the else
                // branch.
                if (it.error == 0) {
                    tvTitle.text = it.data.title
                    tvTime.text = it.data.create_time
                    tvContent.text = it.data.content
                    mData.clear()
                    mData.addAll(it.data.attachment)
                    mAdapter.notifyDataSetChanged()
                } else {
                    ToastUtils.showShort("${it.message}")
                    findNavController().popBackStack()
                }
            }, Consumer {

            })
        disposable.add(mCompositeDisposable)
    }

    private fun initBind() {
        val disposable = iv_back.clicksThrottleFirst().subscribe(Consumer {
            findNavController().popBackStack()
        })
        disposable.add(mCompositeDisposable)
    }

    override fun lazyLoadData() {

    }

    class MyAdapter(data: List<String>, layout: Int) :
        BaseQuickAdapter<String, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            // Loads each attachment string into the item's ivImg view through GlideUtils, passing
            // 6 as the rounding argument.
            GlideUtils.getInstance().LoadContextRoundBitmap(
                mContext,
                item,
                helper.getView(R.id.ivImg),
                6
            )
        }
    }
}
