/*
 * Shows a paged feed of records, each with an organization name, text, a date badge, an image grid
 * or video thumbnail, the names of those who praised it and its comments. FamRecordModel owns
 * recordListData, and the same list is handed to MyAdapter, so each network callback only has to
 * notify the adapter after the model has changed the list. lazyLoadData starts the first refresh
 * and scrolling to the end pages on through doNet(false). Taps on a row's child views go to
 * itemChildClickListener, which toggles praise, posts comments, shares or opens the video. Every
 * subscription is added to mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.fam

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.DateUtil
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import kotlinx.android.synthetic.main.fragment_fam_record.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.util.Calendar

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.CommentList
import net.dravelor.lixing.bean.FamRecordBean
import net.dravelor.lixing.bean.PraiseList
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.FamRecordModel
import net.dravelor.lixing.ui.util.CustomGridManager
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.util.MLinearLayoutManager
import net.dravelor.lixing.ui.util.TimeDescUtil
import net.dravelor.lixing.ui.widget.CustomEditTextBottomPopup
import net.dravelor.lixing.ui.widget.PopupImageLoader
import net.dravelor.lixing.ui.widget.ShareUtil

class FamRecordFragment : BaseCompatFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_fam_record
    }

    /**
     * Binds one FamRecordBean per row, building new nested image and comment adapters on every
     * bind rather than reusing them.
     */
    class MyAdapter(data: MutableList<FamRecordBean>, layout: Int) :
        BaseQuickAdapter<FamRecordBean, BaseViewHolder>(layout, data) {


        override fun convert(helper: BaseViewHolder, item: FamRecordBean) {
            helper.setText(R.id.textView51, item.organization_name)
            helper.setText(R.id.textView52, item.content)
            if (item.is_praise == 1) {
                helper.getView<ImageView>(R.id.ivFavor).setImageResource(R.mipmap.ic_fam_favor_pre)
            } else {
                helper.getView<ImageView>(R.id.ivFavor).setImageResource(R.mipmap.ic_fam_favor_nor)
            }

            // The praise-and-comment block clLay is hidden only when both lists are empty. If
            // either list has entries, the block is shown.
            if (StringUtil.isListEmpty(item.praise_list)&& StringUtil.isListEmpty(item.comment_list)) {
                helper.setGone(R.id.clLay, false)
            } else {
                helper.setGone(R.id.clLay, true)
            }
            // The year, month and time views are set only when create_time parses with this exact
            // pattern. For any other text they are left untouched.
            if (DateUtil.isDataFormat(item.create_time, "yyyy-MM-dd HH:mm:ss")) {
                val timeFormatMonth = TimeDescUtil.getTimeFormatMonth(TimeUtils.string2Date(item.create_time))
                val calendar = Calendar.getInstance()
                calendar.time = TimeUtils.string2Date(item.create_time)
                val year  = calendar[Calendar.YEAR].toString()
                // Keeps the last two characters of the year string, so a four-digit year shows
                // only its final two digits.
                val y = year.substring(year.length-2,year.length)
                //月份，0代表1月份，11代表12月份
                val month = calendar[Calendar.MONTH]+1

                helper.setText(R.id.tvYear, y)
                helper.setText(R.id.tvMonth, month.toString()+"月")
                helper.setText(R.id.tvMTime, timeFormatMonth)
            }
            // Type 1 hides the video block and shows a three-column grid of every attachment. Type
            // 2 hides the grid and loads the first attachment as the video thumbnail, but only
            // when the list is not empty. Any other type changes neither view.
            if (item.attachment_type == 1) {
                helper.setGone(R.id.rlVideo, false)

                helper.setGone(R.id.imgRecycler, true)
                helper.getView<RecyclerView>(R.id.imgRecycler).layoutManager =
                    CustomGridManager(mContext, 3)
                helper.getView<RecyclerView>(R.id.imgRecycler).adapter =
                    ImgAdapter(item.attachment, R.layout.item_img_detail)
            } else if (item.attachment_type == 2) {
                helper.setGone(R.id.imgRecycler, false)
                if (StringUtil.isListNotEmpty(item.attachment)) {
                    helper.setGone(R.id.rlVideo, true)
                    GlideUtils.getInstance().loadBitmap(mContext, item.attachment!![0], helper.getView<View>(R.id.ivVideo) as ImageView)
                }
            }
            // Registering these ids, and ivVideo below, is what lets itemChildClickListener
            // receive taps on them. Unregistered views never reach it.
            helper.addOnClickListener(R.id.ivShare, R.id.ivRemark, R.id.ivFavor)

            // Praise names are joined with no separator, so names "A" and "B" show as "AB". With
            // no praise list the text is empty.
            var tvFavorStr = ""
            if (StringUtil.isListNotEmpty(item.praise_list)) {
                for (bean: PraiseList in item.praise_list!!) {
                    tvFavorStr = tvFavorStr + bean.parent_name

                }
            }
            helper.setText(R.id.tvFavor, tvFavorStr)

            // Each comment list gets a vertical MLinearLayoutManager and its own CommentAdapter
            // over that row's comment_list.
            helper.getView<RecyclerView>(R.id.commentRecycler).layoutManager =
                MLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            helper.getView<RecyclerView>(R.id.commentRecycler).adapter =
                CommentAdapter(item.comment_list, R.layout.item_fam_comment)
            helper.addOnClickListener(R.id.ivVideo)

        }
    }

    /**
     * Shows one image URL per cell. The thumbnail(0.1f) request first loads a tenth-size preview,
     * and the same placeholder is used while loading and on error.
     */
    class ImgAdapter(data: List<
            String>?, layout: Int) :
        BaseQuickAdapter<String, BaseViewHolder>(layout, data) {
        @SuppressLint("CheckResult")
        override fun convert(helper: BaseViewHolder, item: String) {
            Glide.with(mContext)
                .asBitmap()
                .thumbnail(0.1f)
                .centerCrop()
                .load(item)
                .placeholder(R.mipmap.empty_reword)
                .error(R.mipmap.empty_reword)
                .into(helper.getView<ImageView>(R.id.ivXImg))

            // Opens a full-screen viewer over this adapter's whole data list, starting at the
            // tapped cell's position. The callback points the viewer back at the tapped view as
            // the source for its transition.
            helper.getView<ImageView>(R.id.ivXImg).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    XPopup.Builder(mContext)
                        .asImageViewer(view as ImageView, helper.adapterPosition, data,
                            { popupView, position ->
                                //build this source image view update func. when your src view is changed, this will help you to re-update srcView
                                popupView.updateSrcView(view as ImageView?)
                            },
                            PopupImageLoader()
                        )
                        .show()
                }
            })
        }
    }

    class CommentAdapter(data: List<CommentList>?, layout: Int) :
        BaseQuickAdapter<CommentList, BaseViewHolder>(layout, data) {
        @SuppressLint("CheckResult")
        override fun convert(helper: BaseViewHolder, item: CommentList) {
            // Builds one line with the commenter's name and a full-width colon in one color,
            // followed by the content in another.
            helper.getView<TextView>(R.id.tvMText).let {
                SpanUtils.with(it)
                    .append("${item.parent_name}：")
                    .setForegroundColor(Color.parseColor("#355186"))
                    .append("" + item.content)
                    .setForegroundColor(Color.parseColor("#333333"))
                    .create()
            }

        }
    }

    /**
     * Resolved through Koin on first use. It supplies the shared recordListData, the loadMore flag
     * and the network calls.
     */
    private val model: FamRecordModel by lazy {
        getViewModel<FamRecordModel>()
    }
    /**
     * Number of records asked for per page in every doNet call.
     */
    private val pageSize = 10
    /**
     * Reassigned to a new popup each time a comment icon is tapped.
     */
    lateinit var dialog: CustomEditTextBottomPopup
    lateinit var mAdapter: MyAdapter
    /**
     * initBind runs first, then the adapter is created over the model's list. The load-more
     * listener is tied to mRecycler so the footer triggers when it scrolls to the end.
     */
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        mAdapter = MyAdapter(model.recordListData, R.layout.item_fam_record)
        mRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mRecycler.adapter = mAdapter
        mAdapter.setOnItemChildClickListener(itemChildClickListener)
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Paging continues only while the model's loadMore flag reports more; otherwise the
            // footer is ended with loadMoreEnd(true).
            if (model.loadMore.get()) {
                doNet(false)
            } else {
                mAdapter.loadMoreEnd(true);
            }
        }, mRecycler);
    }

    /**
     * i is the tapped row's position, used directly as an index into model.recordListData.
     */
    private val itemChildClickListener =
        BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.ivFavor -> {
                    // On success the local is_praise value is flipped and only that row is
                    // redrawn, with no reload from the server. A non-zero error shows a failure
                    // toast, and a failed request does nothing.
                    model.getAddFavorite(model.recordListData[i].id.toString())
                        .subscribe({ s ->

                            if (s.error == 0) {
                                if (model.recordListData[i].is_praise == 1) {
                                    model.recordListData[i].is_praise = 0
                                } else {
                                    model.recordListData[i].is_praise = 1
                                }
                                mAdapter.notifyItemChanged(i)
                            } else {
                                ToastUtils.showShort("点赞失败")
                            }
                        }, {

                        }).add(mCompositeDisposable)
                }
                R.id.ivRemark -> {
                    // Opens a bottom input popup with the keyboard raised. Non-empty text is
                    // posted as a comment on this record with an empty second argument. On success
                    // the whole list is refreshed so the new comment appears; otherwise the server
                    // message is shown.
                    dialog = XPopup.Builder(mContext)
                        .autoOpenSoftInput(true)
                        .asCustom(CustomEditTextBottomPopup(mContext,
                            OnSelectListener { _, text ->
                                if (StringUtil.isNotEmpty(text)) {
                                    model.getAddComment(
                                        model.recordListData[i].id.toString(),
                                        "", text.toString()
                                    ).subscribe({ s ->
                                        if (s.error == 0) {
                                            doNet(true)
                                        } else {
                                            ToastUtils.showShort(s.message.toString())
                                        }

                                    }, {

                                    }).add(mCompositeDisposable)
                                }
                            })) as CustomEditTextBottomPopup
                    dialog.show()
                }
                R.id.ivShare -> {
                    // Builds the share sheet from fixed title, content and image values, the same
                    // for every row.
                    var shareUtil = ShareUtil(
                        mContext,
                        "title",
                        "", "content", "http://img0.imgtn.bdimg.com/it/u=1786170691,1395437051&fm=26&gp=0.jpg"
                    )
                    shareUtil.showShare()
                }
                R.id.ivVideo->{
                    // The video URL is the record's first attachment. An empty or missing list
                    // gives an empty URL, which shows an error toast instead of starting
                    // VideoActivity.
                    val bean = model.recordListData[i]
                    val url = if(StringUtil.isListNotEmpty(bean.attachment) ){bean.attachment!![0]}else{""}
                    if(StringUtil.isNotEmpty(url)){
                        // VideoActivity receives the URL in the bundle under the key "url".
                        val bundle = bundleOf(
                            "url" to url
                        )
                        gotoAct(bundle,VideoActivity::class.java)
                    }else{
                        ToastUtils.showShort("视频资源错误")
                    }

                }
            }
        }

    /**
     * The first load is a refresh, which starts the list from the beginning.
     */
    override fun lazyLoadData() {
        doNet(true)
    }

    private lateinit var viewEmpty: View

    /**
     * Throttled clicks on the back icon pop this fragment off the navigation back stack.
     */
    private fun initBind() {
        iv_back.clicksThrottleFirst().subscribe { findNavController().popBackStack() }.add(mCompositeDisposable)
    }

    /**
     * Asks the model for a page of pageSize records, with isRefresh telling it whether to start
     * over. The callback runs the same way whatever s.error holds. An empty list gets the
     * empty-data view, the whole list is redrawn, and a load-more request also closes the
     * load-more footer.
     */
    internal fun doNet(isRefresh: Boolean) {
        val disposable = model.getFamRecordList(pageSize, isRefresh,"2").subscribe(
            { s ->
                if (s.error == 0) {

                } else {

                }
                if (model.recordListData.size <= 0) {
                    viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                    mAdapter.setEmptyView(viewEmpty)
                }
                mAdapter.notifyDataSetChanged()
                if (!isRefresh) {
                    mAdapter.loadMoreComplete()
                }
            }, {

            }
        )
        // Ties the request to the fragment's composite disposable, so it is disposed along with
        // the fragment's other subscriptions.
        disposable.add(mCompositeDisposable)

    }
}
