/*
 * Shows a feed of training records beneath a header of navigation tiles and the user's name and
 * avatar, with paging, likes, comments, sharing and image or video previews. initUI builds the
 * adapter over the model's record list, attaches the header and load-more listener and wires the
 * tiles; onViewStateRestored then triggers the first page and subscribes to the profile stream.
 * doNet is the single path by which record pages are requested, and each response ends by telling
 * the adapter how loading went. Row taps reach itemChildClickListener through child ids registered
 * in MyAdapter.convert, and an EventBus event of type 14 also requests a page. Every Rx
 * subscription is added to mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.fam

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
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

import java.util.Calendar

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.CommentList
import net.dravelor.lixing.bean.FamRecordBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.FamRecordModel
import net.dravelor.lixing.ui.activity.BasketballRecipeActivity
import net.dravelor.lixing.ui.activity.ParentMatchListActivity
import net.dravelor.lixing.ui.bean.ReceverEvent
import net.dravelor.lixing.ui.util.CustomGridManager
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.util.MLinearLayoutManager
import net.dravelor.lixing.ui.util.TimeDescUtil
import net.dravelor.lixing.ui.widget.CustomEditTextBottomPopup
import net.dravelor.lixing.ui.widget.PopupImageLoader
import net.dravelor.lixing.ui.widget.ShareUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class FamIndexFragment : BaseCompatFragment() {
    /**
     * Resolved lazily through Koin, so the first access, in initUI, creates or reuses the
     * ViewModel; recordListData, loadMore and famIndex all come from it.
     */
    private val model: FamRecordModel by viewModel()
    private var viewEmpty: View? = null
    /**
     * Created in initUI; doNet and the click listener both call it, so neither may run before
     * initUI.
     */
    internal lateinit var mAdapter: MyAdapter
    /**
     * Inflated with a null parent and added as the adapter's only header, so each row's adapter
     * position is one more than its data index.
     */
    private lateinit var headView: View
    /**
     * Sent with every page request as the page size.
     */
    private val pageSize = 10
    override fun getLayoutId(): Int {
        return R.layout.fragment_fam_index
    }

    /**
     * Hands View.GONE to the base fragment, whatever it applies that value to.
     */
    override fun getVisible(): Int {
        return View.GONE

    }

    /**
     * Order matters here: mAdapter and headView must exist before initBind looks up tiles in the
     * header and before any load-more callback can fire.
     */
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // EventBus rejects registering the same subscriber twice, and the view can be created
        // again for one fragment instance, so the check guards against that; onDestroy pairs this
        // with unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The click listener reads model.recordListData[i] using the adapter's data position i,
        // which depends on the adapter displaying this very list.
        mAdapter = MyAdapter(model.recordListData, R.layout.item_fam_record)
        requireView().findViewById<RecyclerView>(R.id.mRecycler).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRecycler).adapter = mAdapter
        headView = LayoutInflater.from(mContext).inflate(R.layout.head_fam_index, null)
        mAdapter.addHeaderView(headView)
        // the tiles stay reachable while the feed is empty
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.onItemChildClickListener = itemChildClickListener
        mAdapter.setOnLoadMoreListener({
            // Asks the model's loadMore flag whether another page can exist. When it says no,
            // loading more stops for good and the "no more" footer is hidden.
            if (model.loadMore.get()) {
                doNet(false)
            } else {
                mAdapter.loadMoreEnd(true)
            }
        }, requireView().findViewById(R.id.mRecycler))
        initBind()
    }

    override fun lazyLoadData() {

    }

    /**
     * Runs each time the view's state is restored, so every new view fires a fresh first-page
     * request with flag true and a new subscription to the profile data.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        doNet(true)
        // Only a response with error 0 fills the header; other codes and stream errors leave the
        // name and avatar as they were.
        val subscibe = model.famIndex.subscribe({
            with(it) {
                if (it.error == 0) {
                    headView.findViewById<TextView>(R.id.tvTcName).text = data.nickname
                    GlideUtils.getInstance().LoadContextCircleUser(
                        mContext,
                        data.avatar,
                        headView.findViewById(R.id.ivImage)
                    )

                }
            }
        }, {})
        add(subscibe, mCompositeDisposable)
    }

    private fun initBind() {
        // Each tile click is throttled so a rapid double tap triggers one navigation; the back
        // button finishes the host activity rather than popping the nav graph.
        var subscribe = requireView().findViewById<View>(R.id.tv_back).clicksThrottleFirst().subscribe {
            activity?.let { it1 -> ActivityUtils.finishActivity(it1) }
        }
        add(subscribe, mCompositeDisposable)
        subscribe = headView.findViewById<View>(R.id.llStuManager).clicksThrottleFirst().subscribe {
            findNavController().navigate(R.id.action_famIndexFragment_to_famOrgNoticeFragment)
        }
        add(subscribe, mCompositeDisposable)
        subscribe = headView.findViewById<View>(R.id.llCallRoll).clicksThrottleFirst().subscribe {
            findNavController().navigate(R.id.action_famIndexFragment_to_famCourseFragment)
        }
        add(subscribe, mCompositeDisposable)
        subscribe = headView.findViewById<View>(R.id.llClassManager).clicksThrottleFirst().subscribe {
            findNavController().navigate(R.id.action_famIndexFragment_to_famGradeNoticeFragment)
        }
        add(subscribe, mCompositeDisposable)
        subscribe = headView.findViewById<View>(R.id.llTimeTable).clicksThrottleFirst().subscribe {
            findNavController().navigate(R.id.action_famIndexFragment_to_famRecordFragment)
        }
        add(subscribe, mCompositeDisposable)
        // The last two tiles start activities instead of moving within the nav graph.
        subscribe =
            headView.findViewById<View>(R.id.llSetting).clicksThrottleFirst().subscribe { gotoAct(BasketballRecipeActivity::class.java) }
        add(subscribe, mCompositeDisposable)
        subscribe =
            headView.findViewById<View>(R.id.llNotice).clicksThrottleFirst().subscribe { gotoAct(ParentMatchListActivity::class.java) }
        add(subscribe, mCompositeDisposable)
    }

    /**
     * flag is true for the first load and after posting a comment, and false for load more and the
     * type 14 event; the model decides what it changes. The "1" argument is passed unchanged on
     * every call.
     */
    internal fun doNet(flag: Boolean) {
        val subscribe = model.getFamRecordList(pageSize, flag, "1").subscribe(
            {
                // error 0 ends the load-more spinner normally; any other code marks the load as
                // failed, so the footer offers a retry, and shows the server message.
                when (it.error) {
                    0 -> mAdapter.loadMoreComplete()
                    else -> {
                        mAdapter.loadMoreFail()
                        ToastUtils.showShort(it.message.toString())
                    }
                }
                // Checked after both success and error codes: while the list is still empty a
                // fresh empty layout is inflated and set each time, e.g. a first page with zero
                // records shows it below the header.
                if (model.recordListData.size <= 0) {
                    viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                    mAdapter.setEmptyView(viewEmpty)
                }
                mAdapter.notifyDataSetChanged()
            }, {
                mAdapter.loadMoreFail()
                ToastUtils.showShort(it.message.toString())
            })
        add(subscribe, mCompositeDisposable)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receverEvent(event: ReceverEvent?) {
        if (event == null) return
        when (event.type) {
            14 -> {
                doNet(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds one record row from FamRecordBean and registers the child views whose taps the
     * fragment's listener handles.
     */
    class MyAdapter(data: MutableList<FamRecordBean>, layout: Int) :
        BaseQuickAdapter<FamRecordBean, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: FamRecordBean) {
            helper.setText(R.id.textView51, item.organization_name)
            helper.setText(R.id.textView52, item.content)
            // is_praise 1 shows the pressed like icon; any other value shows the normal one.
            if (item.is_praise == 1) {
                helper.getView<ImageView>(R.id.ivFavor).setImageResource(R.mipmap.ic_fam_favor_pre)
            } else {
                helper.getView<ImageView>(R.id.ivFavor).setImageResource(R.mipmap.ic_fam_favor_nor)
            }
            // The praise and comment box clLay shows only when at least one of the two lists has
            // entries.
            if (StringUtil.isListEmpty(item.praise_list) && StringUtil.isListEmpty(item.comment_list)) {
                helper.setGone(R.id.clLay, false)
            } else {
                helper.setGone(R.id.clLay, true)
            }
            // Date fields are set only when create_time matches this exact pattern; otherwise
            // tvYear, tvMonth and tvBottomTime are not touched in this call.
            if (DateUtil.isDataFormat(item.create_time, "yyyy-MM-dd HH:mm:ss")) {
                val date = TimeUtils.string2Date(item.create_time)
                val timeFormatMonth = TimeDescUtil.getTimeFormatMonth(date)
                val calender = Calendar.getInstance()
                calender.time = date
                // Keeps the last two digits of the year, e.g. 2023 becomes "23".
                val year = calender.get(Calendar.YEAR).toString().run {
                    substring(this.length - 2, this.length)
                }
                // Calendar.MONTH counts from 0, so March comes back as 2 and is shown as 3
                // followed by the month suffix.
                val month = calender.get(Calendar.MONTH) + 1
                helper.setText(R.id.tvYear, year)
                helper.setText(R.id.tvMonth, "${month.toString()}月")
                helper.setText(R.id.tvBottomTime, timeFormatMonth)
            }
            //只显示图片
            if (item.attachment_type == 1) {
                // Type 1 shows the image grid and hides the video box. Type 2 hides the grid and
                // shows the first attachment as the video cover. Any other type hides both views.
                helper.setGone(R.id.rlVideo, false)
                helper.setGone(R.id.imgRecycler, true)
                // A new three-column grid manager and a new ImgAdapter are made on each bind, so
                // the grid reflects the current item's attachments.
                helper.getView<RecyclerView>(R.id.imgRecycler).layoutManager = CustomGridManager(mContext, 3);
                helper.getView<RecyclerView>(R.id.imgRecycler).adapter = ImgAdapter(item.attachment, R.layout.item_img_detail)
            } else if (item.attachment_type == 2) {
                helper.setGone(R.id.imgRecycler, false)
                // When a type 2 item has no attachments, `rlVideo` is hidden.
                if (StringUtil.isListNotEmpty(item.attachment)) {
                    helper.setGone(R.id.rlVideo, true)
                    // The video cover is the first attachment loaded as a bitmap; a tap on it is
                    // handled under R.id.ivVideo in the click listener.
                    GlideUtils.getInstance().loadBitmap(mContext, item.attachment!![0], helper.getView(R.id.ivVideo))
                } else {
                    helper.setGone(R.id.rlVideo, false)
                }
            } else {
                helper.setGone(R.id.rlVideo, false)
                helper.setGone(R.id.imgRecycler, false)
            }
            // These ids, and ivVideo below, are what itemChildClickListener receives; other taps
            // inside the row don't reach it.
            helper.addOnClickListener(R.id.ivShare, R.id.ivRemark, R.id.ivFavor)
            var mf = ""
            // Concatenates each parent_name in list order with nothing between them, e.g. names A
            // and B give "AB"; an empty or null list leaves the text empty.
            if (StringUtil.isListNotEmpty(item.praise_list)) {
                for (str in item.praise_list!!) {
                    mf += str.parent_name
                }
            }
            helper.setText(R.id.tvFavor, mf)
            // Like the image grid, the comment list gets a new manager and adapter on each bind.
            helper.getView<RecyclerView>(R.id.commentRecycler).layoutManager =
                MLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            helper.getView<RecyclerView>(R.id.commentRecycler).adapter =
                CommentAdapter(item.comment_list, R.layout.item_fam_comment)
            helper.addOnClickListener(R.id.ivVideo)
        }

    }

    /**
     * i is the row's data position, not its adapter position, which is why the like handler adds
     * headerLayoutCount before notifying.
     */
    private val itemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
        when (view.id) {
            R.id.ivFavor -> {
                // The server call toggles the like; only after error 0 does the row flip is_praise
                // locally, 1 to 0 and any other value to 1, and redraw.
                val subscribe = model.getAddFavorite(model.recordListData[i].id.toString()).subscribe({
                    if (it.error == 0) {
                        if (model.recordListData[i].is_praise == 1) {
                            model.recordListData[i].is_praise = 0
                        } else model.recordListData[i].is_praise = 1
                        // With the one header, data index 0 sits at adapter position 1, e.g. i = 2
                        // redraws position 3.
                        mAdapter.notifyItemChanged(i + mAdapter.headerLayoutCount)
                    } else {
                        ToastUtils.showShort("点赞失败")
                    }
                }, { })
                add(subscribe, mCompositeDisposable)
            }
            R.id.ivRemark -> {
                // Opens a bottom text popup with the keyboard raised and keeps it in dialog.
                dialog = XPopup.Builder(mContext).autoOpenSoftInput(true)
                    .asCustom(CustomEditTextBottomPopup(mContext) { position, text ->
                        if (StringUtil.isNotEmpty(text)) {
                            val subscribe = model.getAddComment(model.recordListData[i].id.toString(), "", text.toString()).subscribe({
                                if (it.error == 0) {
                                    doNet(true)
                                } else {
                                    ToastUtils.showShort(it.message.toString())
                                }
                            }, {})
                            add(subscribe, mCompositeDisposable)
                        }
                    }) as CustomEditTextBottomPopup
                dialog.show()
            }
            R.id.ivShare -> {
                // Shares the record's content with a link built from its id and the uId stored in
                // the UserInfo preferences.
                ShareUtil(
                    mContext,
                    "篮球学习成长记录分享",
                    "",
                    "${model.recordListData[i].content}",
                    "http://www.sample-club.example/index/train/imprint?id=${model.recordListData[i].id}&userId=${
                        SPUtils.getInstance("UserInfo").getString(
                            "uId"
                        )
                    }"
                ).showShare()
            }
            R.id.ivVideo -> {
                // Uses the record's first attachment as the video address; without one, a toast is
                // shown instead of opening VideoActivity.
                var url = ""
                if (StringUtil.isListNotEmpty(model.recordListData[i].attachment)) url =
                    model.recordListData[i].attachment!![0]
                if (StringUtil.isNotEmpty(url))
                    gotoAct(bundleOf("url" to url), VideoActivity::class.java)
                else ToastUtils.showShort("视频资源错误")
            }
        }
    }

    private val onClickListener = View.OnClickListener {
        when (it.id) {
            requireView().findViewById<TextView>(R.id.tv_back).id -> {
                activity?.let { it1 -> ActivityUtils.finishActivity(it1) }
            }
            requireView().findViewById<LinearLayout>(R.id.llStuManager).id -> findNavController().navigate(R.id.action_famIndexFragment_to_famOrgNoticeFragment)
            requireView().findViewById<LinearLayout>(R.id.llCallRoll).id -> findNavController().navigate(R.id.action_famIndexFragment_to_famCourseFragment)
            requireView().findViewById<LinearLayout>(R.id.llClassManager).id -> findNavController().navigate(R.id.action_famIndexFragment_to_famGradeNoticeFragment)
            requireView().findViewById<LinearLayout>(R.id.llTimeTable).id -> findNavController().navigate(R.id.action_famIndexFragment_to_famRecordFragment)
            requireView().findViewById<LinearLayout>(R.id.llSetting).id -> {}
            requireView().findViewById<LinearLayout>(R.id.llNotice).id -> {}
        }
    }
    /**
     * Assigned each time the comment icon is tapped.
     */
    internal lateinit var dialog: CustomEditTextBottomPopup

    /**
     * Shows one thumbnail in a record's attachment grid, one URL per cell.
     */
    class ImgAdapter(data: List<String>?, layout: Int) : BaseQuickAdapter<String, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: String) {
            // thumbnail(0.1f) shows a tenth-size version first; the same drawable serves as both
            // placeholder and error image.
            Glide.with(mContext)
                .asBitmap()
                .thumbnail(0.1f)
                .centerCrop()
                .load(item)
                .placeholder(R.mipmap.empty_reword)
                .error(R.mipmap.empty_reword) //设置错误图片
                .into(helper.getView<View>(R.id.ivXImg) as ImageView)
            (helper.getView<View>(R.id.ivXImg) as ImageView).setOnClickListener {
                // The viewer opens at this cell's position over the full URL list; the callback
                // points the viewer back at the tapped view whatever position it moves to.
                XPopup.Builder(mContext)
                    .asImageViewer(
                        it as ImageView,
                        helper.adapterPosition,
                        data,
                        { popupView, position -> popupView.updateSrcView(it as ImageView?) },
                        PopupImageLoader()
                    )
                    .show()
            }
        }

    }

    /**
     * Renders each comment in one TextView as the author's name and a colon in one color, followed
     * by the content in a darker color.
     */
    class CommentAdapter(data: List<CommentList>?, layout: Int) :
        BaseQuickAdapter<CommentList, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: CommentList) {
            SpanUtils.with(helper.getView(R.id.tvMText))
                .append(item.parent_name + "：").setForegroundColor(Color.parseColor("#355186"))
                .append(item.content + "").setForegroundColor(Color.parseColor("#333333"))
                .create()
        }

    }
}
