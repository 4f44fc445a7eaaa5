/*
 * Shows a paged, single-column list of records, each row with a title, a time, and either a
 * three-column image grid or a video thumbnail. The adapter wraps the view model's
 * famRecipeListData list itself, so after each request the fragment only notifies the adapter and
 * never hands it new data. lazyLoadData starts the first refresh, and reaching the list's end asks
 * for further pages through doNet. Tapping a grid image opens a full-screen viewer over that row's
 * images, and the back button pops the navigation stack.
 */
package net.dravelor.lixing.ui.train.fam

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.DisplayUtil
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.fragment_fam_recipe.view.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.FamRecipeBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.FamRecordModel
import net.dravelor.lixing.ui.util.CustomGridManager
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.PopupImageLoader
import net.dravelor.lixing.util.RecycleDivider

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 家庭计划
 */
class FamRecipeFragment: BaseCompatFragment() {

    /**
     * Resolved lazily, so the view model is only fetched on first use, which is in initUI.
     */
    private val model by lazy {
        getViewModel<FamRecordModel>()
    }
    /**
     * Number of records asked for in each getFamRecipeList request.
     */
    private val pageSize = 10

    private lateinit var mAdapter:MyAdapter
    private lateinit var viewEmpty: View
    @SuppressLint("CheckResult")
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        // initBind runs first so the back button is wired before the list is built.
        mAdapter = MyAdapter(model.famRecipeListData, R.layout.item_fam_recipe)
        requireView().mRecycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        requireView().mRecycler.addItemDecoration(RecycleDivider( mContext, 0,
            DisplayUtil.dip2px(mContext, 3f), Color.parseColor("#f2f2f2")))
        requireView().mRecycler.adapter = mAdapter
        mAdapter.setOnItemChildClickListener(childClickListener)
        // Load-more asks the model's loadMore flag whether more pages remain; when none remain,
        // loading ends and the end view is hidden.
        mAdapter.setOnLoadMoreListener({
            if (model.loadMore.get())
                doNet(false)
            else mAdapter.loadMoreEnd(true)
        }, requireView().mRecycler)
    }


    override fun lazyLoadData() {
        doNet(true)
    }

    @SuppressLint("CheckResult")
    private fun doNet(isRefresh: Boolean) {
        // isRefresh is true for the first load from lazyLoadData and false for later pages from
        // the load-more listener.
        model.getFamRecipeList(pageSize, isRefresh).subscribe({

            if (it.error == 0) {
            }

            // Only when the list is still empty after the response is an empty-data view inflated,
            // with no parent, and set on the adapter.
            if (model.famRecipeListData.size <= 0) {
                viewEmpty  = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                mAdapter.setEmptyView(viewEmpty)
            }
            mAdapter.notifyDataSetChanged()
            // Ends the current load-more cycle so the adapter can fire the load-more listener
            // again on the next scroll to the end.
            mAdapter.loadMoreComplete()
        }, {
        }).add(mCompositeDisposable)
    }

    /**
     * The position i indexes the model's list directly, which holds because the adapter's data is
     * that same list.
     */
    private val childClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
        when (view.id) {
            R.id.ivVideo -> {
                val item = model.famRecipeListData[i]
                StringUtil.isNotEmpty(if (StringUtil.isNotEmpty(item.video)) item.video else "")
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initBind() {
        // Back taps come as a throttled stream, and the subscription is tracked in
        // mCompositeDisposable like the network one.
        requireView().iv_back.clicksThrottleFirst()
            .subscribe {findNavController().popBackStack()}.add(mCompositeDisposable)
    }
    class MyAdapter(data: MutableList<FamRecipeBean>, layoutId: Int):
        BaseQuickAdapter<FamRecipeBean, BaseViewHolder>(layoutId, data){
        override fun convert(holder: BaseViewHolder, item: FamRecipeBean) {
            holder.setText(R.id.tvTitle, item.title)
            holder.setText(R.id.tvTime, item.create_time)
            when {
                // setGone with false hides the view and with true shows it, so the media container
                // is hidden only when the item has neither images nor a video.
                StringUtil.isListEmpty(item.image) && StringUtil.isEmpty(item.video) -> holder.setGone(R.id.linearLayout6, false)
                else -> holder.setGone(R.id.linearLayout6, true)
            }
            // Type 1 shows the image grid and hides the video frame; type 2 hides the grid and
            // shows the video frame only when the item has a video.
            if (item.type == 1) {
                holder.setGone(R.id.rlVideo, false)
                holder.setGone(R.id.imgRecycler, true)
                // A new grid manager and ImgAdapter are set on every bind, since recycled rows
                // would otherwise keep a previous item's images.
                holder.getView<RecyclerView>(R.id.imgRecycler).layoutManager = CustomGridManager(mContext, 3)
                holder.getView<RecyclerView>(R.id.imgRecycler).adapter = ImgAdapter(item.image,R.layout.item_img_detail_x)
            } else if (item.type == 2) {
                holder.setGone(R.id.imgRecycler, false)
                if (StringUtil.isNotEmpty(item.video)) {
                    holder.setGone(R.id.rlVideo, true)
                    GlideUtils.getInstance().loadBitmap(mContext, item.video, holder.getView(R.id.ivVideo))
                }
            }
            // Registers ivVideo so its taps reach childClickListener with this row's position.
            holder.addOnClickListener(R.id.ivVideo)
        }

    }
    class ImgAdapter(data: List<String>, layoutId: Int):
        BaseQuickAdapter<String, BaseViewHolder>(layoutId, data){
        override fun convert(holder: BaseViewHolder, item: String) {
            // Loads a low-resolution thumbnail at one tenth of full size first, and shows the same
            // placeholder both while loading and on error.
            Glide.with(mContext)
                .asBitmap().thumbnail(0.1f).centerCrop()
                .load(item)
                .placeholder(R.mipmap.empty_reword)
                .error(R.mipmap.empty_reword)
                .into(holder.getView<ImageView>(R.id.ivXImg))
            // Opens the viewer at this image's position within the row's list and gives back the
            // tapped view as the source view for whichever image is shown.
            holder.getView<ImageView>(R.id.ivXImg).setOnClickListener { view ->
                XPopup.Builder(mContext)
                    .asImageViewer(view as ImageView, holder.adapterPosition, data,
                        { popupView, position -> popupView.updateSrcView(view as ImageView?) },
                        PopupImageLoader())
                    .show()
            }
        }

    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_fam_recipe
    }
}
