/*
 * Shows a paged list of highlight videos for the user id stored in the UserInfo preferences, each
 * row with a video player, a score and a share button. scoreKing requests the page held in the
 * page field with 20 items per page, and its callback either replaces the list when page is 1 or
 * appends when it is higher. Pull-to-refresh, a click on the SpringView and a CheckZhangHaoEvent
 * all reset page to 1 and reload, while load-more increments it; refresh, the click and load-more
 * also release the active video player. The fragment registers with EventBus in initUI and
 * unregisters in onDestroy.
 */
package net.dravelor.lixing.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.youth.banner.Transformer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.BannerBean;
import net.dravelor.lixing.match.bean.WonderfulVideoBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.BaseDialogCompatFragment;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.bean.CheckZhangHaoEvent;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideImageLoader;
import net.dravelor.lixing.ui.view.banner.Banner;
import net.dravelor.lixing.ui.widget.ShareUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HighlightFragment extends BaseDialogCompatFragment implements View.OnClickListener{

    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    private SpringView spList;
    /**
     * 1-based page number sent by scoreKing; the response callback reads the current value, not
     * the one the request was sent with, so a reset in between changes how that response is
     * handled.
     */
    private int page = 1;
    private ShareUtil shareUtil;
    private Banner banner;

    private void findViews(View view) {
        rcyList = (RecyclerView) view.findViewById(R.id.rcyList);
        spList = (SpringView) view.findViewById(R.id.spList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_honor;
    }

    @Override
    public void initUI(View v, Bundle savedInstanceState) {
        // EventBus throws if an object registers twice, so the check lets initUI run again without
        // failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViews(v);
        // initRV must run before scoreKing, because the response callback writes into mAdapter and
        // spList.
        initRV();
        page = 1;
        scoreKing();
    }

    @Override
    public void lazyLoadData() {

    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<WonderfulVideoBean.DataBean.ListBean>(R.layout.item_rongyu) {
            @Override
            protected void convert(CommonViewHolder holder, WonderfulVideoBean.DataBean.ListBean item, int pos) {
                // Concatenation with an empty string turns each value into a String for setText.
                holder.setText(R.id.tvTitle, "" + item.getName());
                holder.setText(R.id.tvTime, "" + item.getTime());
                holder.setText(R.id.tvName1, "" + item.getA_name());
                holder.setText(R.id.tvName2, "" + item.getB_name());
                TextView tvNumber = (TextView) holder.getView(R.id.tvNumber);
                // Score text is z:k; the span starts just past the colon and colors only the k
                // part. For z 3 and k 12 the text is 3:12 and the span covers indices 2 to 4, the
                // digits 12.
                String zScore = item.getZ_score() + ":" + item.getK_score();
                SpannableStringBuilder builder = new SpannableStringBuilder(zScore);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333"))
                        , ("" + item.getZ_score()).length() + 1, zScore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvNumber.setText(builder);


                // Each bind creates a new controller, sets its title and loads the cover into it
                // with Glide, then gives the player the play URL with no headers.
                NiceVideoPlayer niceVideoPlayer = (NiceVideoPlayer) holder.getView(R.id.nice_video_player);
                TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
                controller.setTitle(item.getName());
                niceVideoPlayer.setController(controller);
                Glide.with(HighlightFragment.this.getContext()).load(item.getCoverUrl()).into(controller.imageView());
                niceVideoPlayer.setUp(item.getPlayUrl(), null);
                // The share link carries the user id from the UserInfo preferences, the match time
                // and the cover and play URLs as query parameters, and the description names both
                // sides.
                holder.getView(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil = new ShareUtil(HighlightFragment.this.getContext(), "全场集锦分享"
                                , ""
                                , item.getA_name() + " vs " +
                                item.getB_name() + "全场比赛精彩集锦分享"
                                , "http://www.app.example/index/my/person_share?name=" + SPUtils.getInstance("UserInfo").getString("uId") +
                                "&begin_time=" + item.getTime() + "&coverUrl=" + item.getCoverUrl() + "&playUrl=" + item.getPlayUrl());
                        shareUtil.showShare();
                    }
                });
            }
        };
        // scoreKing later chooses which empty state this view shows through
        // setDefEmptyViewErrorType.
        mAdapter.setDefEmptyView(getContext());
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setAdapter(mAdapter);
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        //下拉刷新，上拉加载的监听事件
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted 2000 ms later on a Handler bound to the calling thread's
                // looper; the list is cleared and page reset only when it runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新
                        mAdapter.removeAll();
                        page = 1;
                        // The active player is released so no video keeps playing after its row is
                        // removed.
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                        scoreKing();
                        // Ends the header animation right after the request is sent, not when its
                        // response arrives.
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // Load-more runs at once, without the delay used by refresh, and the footer is
                // finished immediately after the request is sent.
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                //加载更多
                page++;
                scoreKing();
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(getContext()));
        spList.setFooter(new DefaultFooter(getContext()));
        // A click on the SpringView forces a full reload from page 1, clearing the list and
        // releasing the player first.
        spList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.removeAll();
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                page = 1;
                scoreKing();
            }
        });
    }
    private void banner(){
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil
                .getInstance().getServices().banner(SPUtils.getInstance("UserInfo").getString("uId")))
                .subscribe(new Consumer<BannerBean>() {
                    @Override
                    public void accept(BannerBean bannerBean) throws Exception{
                        LogUtils.e("ScoreKingBean:"+bannerBean.toString());
                        if (bannerBean.getError() == 0){
                            List<String> images = new ArrayList<>();
                            List<String> title = new ArrayList<>();
                            if (bannerBean.getData() != null && bannerBean.getData().size() != 0){
                                for (int i=0;i<bannerBean.getData().size();i++){
                                    images.add(bannerBean.getData().get(i).getImg());
                                    title.add("");
                                }
                                banner.setBannerStyle(4);
                                banner.setImageLoader(new GlideImageLoader());
                                banner.setImages(images);
                                banner.setBannerAnimation(Transformer.DepthPage);
                                banner.setBannerTitles(title);
                                banner.setShowTitle(false);
                                banner.isAutoPlay(true);
                                banner.setDelayTime(2000);
                                banner.setIndicatorGravity(6);
                                banner.start();
                            }

                        }else {
                            ToastUtils.showShort(bannerBean.getError());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("ScoreKingBean:"+throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                    }
                }));
    }
    /**
     * Builds the query from page, a fixed page size of 20 and the stored user id; the subscription
     * is handed to addCompositeDisposable from the base class.
     */
    private void scoreKing() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pagesize", "20");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil
                .getInstance().getServices().wonderful(map))
                .subscribe(new Consumer<WonderfulVideoBean>() {
                    @Override
                    public void accept(WonderfulVideoBean wonderfulVideoBean) throws Exception {
                        LogUtils.e("wonderfulVideoBean:" + wonderfulVideoBean.toString());
                        if (wonderfulVideoBean == null) {
                            mAdapter.setDefEmptyViewErrorType(1);
                        } else {

                            List<WonderfulVideoBean.DataBean.ListBean> karmaBeans = wonderfulVideoBean.getData().getList();
                            // Pages after the first are appended; an empty one shows a toast and
                            // leaves page incremented. For example, an empty page 3 leaves page at
                            // 3, and the next load-more requests 4.
                            if (page > 1) {
                                if (karmaBeans != null && karmaBeans.size() > 0) {
                                    mAdapter.addData(karmaBeans);
                                } else {
                                    ToastUtils.showShort("未获取到数据");
                                }
                            } else {
                                // The first page replaces everything in the adapter, even when the
                                // caller already cleared it.
                                mAdapter.removeAll();
                                if (karmaBeans != null && karmaBeans.size() > 0) {
                                    mAdapter.setNewData(karmaBeans);
                                    // Pull gestures are enabled only when page 1 has data; after
                                    // an empty first page, error type 3 is shown and a later first
                                    // page with data enables spList again.
                                    spList.setEnable(true);
                                } else {
                                    mAdapter.setDefEmptyViewErrorType(3);
                                    spList.setEnable(false);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On failure the list is left as it was and page is not rolled back, so a
                    // failed load-more is not retried for the same page.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("matchListBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                    }
                }));
    }
    @Override
    public void onClick(View view) {

    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Releasing the player manager's current player stops playback once the fragment is no longer
     * visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the adapter and views are
     * changed; any non-null event reloads from page 1 without releasing the player first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkZhangHaoEvent(CheckZhangHaoEvent event) {
        if (event != null) {
            mAdapter.removeAll();
            page = 1;
            scoreKing();
            spList.onFinishFreshAndLoad();
        }
    }

    /**
     * Unregistering here matches the registration in initUI, so the bus no longer holds this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
