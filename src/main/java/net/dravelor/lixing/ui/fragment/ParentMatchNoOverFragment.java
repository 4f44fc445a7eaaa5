/*
 * Shows a paged list of matches for the integer type passed in the fragment arguments, and sends
 * taps to detail, live or video screens after a second request. initUI finds the views, builds the
 * adapter and the pull gestures, then calls doNet. doNet sends type, page and the stored user id,
 * posts the start and end counts on EventBus, and either replaces or appends rows depending on
 * page. Each row binds as a league game (type 1) or a group game, and its status picks which
 * status panel shows. Row taps call competitionOptions or match_start, the play icon calls
 * competition_info or match_info, and each of these shows a wait dialog until its reply arrives.
 */
package net.dravelor.lixing.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.MathcEndActivity;
import net.dravelor.lixing.match.activity.MathcNotStarteAdminActivityActivity;
import net.dravelor.lixing.match.activity.MathcNotStarteNoAdminActivity;
import net.dravelor.lixing.match.activity.MathcZbActivity;
import net.dravelor.lixing.match.bean.CompetitionInfoBean;
import net.dravelor.lixing.match.bean.CompetitionOptionsBean;
import net.dravelor.lixing.match.bean.JieDataInfoBean;
import net.dravelor.lixing.match.bean.MatchInfoBean;
import net.dravelor.lixing.match.bean.MyMatchNumEvent;
import net.dravelor.lixing.match.bean.ShouyeBean;
import net.dravelor.lixing.match.bean.TimeMessageBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.BaseDialogCompatFragment;
import net.dravelor.lixing.ui.activity.VideoActivity2;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.EmptyLayout;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.util.TimeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 比赛列表，按传入的 type 加载
 */
public class ParentMatchNoOverFragment extends BaseDialogCompatFragment {


    /**
     * Created in initUI before initRV, because convert uses it for every row bind to load both
     * team logos into circular image views.
     */
    private GlideUtils glideUtils;
    /**
     * Pull container around rcyList; its refresh and load-more callbacks in initRV drive page and
     * doNet.
     */
    private SpringView spList;
    private RecyclerView rcyList;
    /**
     * Holds ShouyeBean.ListBean rows; doNet either replaces its content (page 1) or appends to it
     * (later pages).
     */
    private CommonRvAdapter mAdapter;

    /**
     * Read from the "type" argument and sent as "type" in every list request. Bundle.getInt gives
     * 0 when the key is absent, and without arguments initUI starts no load, though a later
     * refresh would request with 0.
     */
    private int type;

    /**
     * One-based page number. Refresh and the empty-view click reset it to 1, and load more
     * increments it. The reply handler in doNet reads this field, not a copy, so a change made
     * while a request is in flight also changes whether that reply replaces or appends.
     */
    private int page = 1;

    /**
     * Looks up the pull container and list from the inflated layout; it must run before initRV,
     * which uses both fields straight away.
     */
    private void findViews(View v) {
        spList = v.findViewById(R.id.spList);
        rcyList = v.findViewById(R.id.rvList);
    }


    /**
     * Order matters: views are found and the adapter built before the first doNet, so the reply
     * always has an adapter and spList to write into.
     */
    @Override
    public void initUI(View v, Bundle savedInstanceState) {
        findViews(v);
        glideUtils=new GlideUtils();
        initRV();
        Bundle arguments= getArguments();
        if (arguments!=null){
            type=arguments.getInt("type");
            doNet();
        }
    }

    private void initRV() {
        // convert runs for each bind of a recycled holder, so every branch explicitly sets the
        // visibility of the panels it touches, and the play icon is hidden first and shown again
        // only for finished games.
        mAdapter = new CommonRvAdapter<ShouyeBean.ListBean>(R.layout.item_my_match_list) {
            @Override
            protected void convert(CommonViewHolder holder, ShouyeBean.ListBean bean, int posi) {
                // Default time text; the league branch overwrites it with a computed weekday and
                // the group branch sets it again.
                holder.setText(R.id.tvTime1, bean.getDate() + bean.getWeek());
                TextView tvTitle = holder.getView(R.id.tvTitle);
                TextView tvLsName = holder.getView(R.id.tvLsName);
                ImageView ivImage1 = holder.getView(R.id.ivImage1);
                TextView tvZuName1 = holder.getView(R.id.tvZuName1);
                ImageView ivImage2 = holder.getView(R.id.ivImage2);
                TextView tvZuName2 = holder.getView(R.id.tvZuName2);
                TextView tvStatus = holder.getView(R.id.tvStatus);
                LinearLayout llNotOver = holder.getView(R.id.ll_notover);
                LinearLayout llOver = holder.getView(R.id.llOver);
                TextView tvAfen = holder.getView(R.id.tvAfen);
                TextView tvBfen = holder.getView(R.id.tvBfen);
                TextView tvZbz = holder.getView(R.id.tv_zbz);
                ImageView ivplay = holder.getView(R.id.ivplay);
                View viewOver = holder.getView(R.id.viewOver);
                View viewNotOver = holder.getView(R.id.viewNotOver);
                View viewZbz = holder.getView(R.id.viewZbz);
                View viewLs = holder.getView(R.id.viewLs);
                ivplay.setVisibility(View.GONE);
                // Type 1 binds a league game from the z_/k_ fields and c_id; any other type binds
                // a group game from the a_/b_ fields, l_id, m_id and the league name.
                if (bean.getType() == 1) {
                    //联赛
                    tvTitle.setVisibility(View.GONE);
                    viewLs.setVisibility(View.GONE);
                    tvLsName.setVisibility(View.GONE);

                    // The time string holds a date and a time joined by a dash: for a value shaped
                    // D-T, split[0] is D in yyyy.MM.dd form and split[1] is T.
                    String string = bean.getTime();

                    //分离时间
                    String[] split = string.split("-");
                    // The weekday comes from TimeUtil.dateToWeek parsing split[0] with the
                    // yyyy.MM.dd pattern, so the date part must keep that format.
                    holder.setText(R.id.tvTime1, split[0] + TimeUtil.dateToWeek(split[0], new SimpleDateFormat("yyyy.MM.dd")));
                    glideUtils.LoadContextCircleUser(getContext(), bean.getZ_log(), ivImage1);
                    tvZuName1.setText(bean.getZ_team_name());
                    glideUtils.LoadContextCircleUser(getContext(), bean.getK_log(), ivImage2);
                    tvZuName2.setText(bean.getK_team_name());
                    // All three status panels are hidden first; cases 0 to 2 then reveal one, and
                    // any other status leaves llNotOver, llOver and tvZbz hidden.
                    llNotOver.setVisibility(View.GONE);
                    llOver.setVisibility(View.GONE);
                    tvZbz.setVisibility(View.GONE);
                    // Status 0 is not started, 1 is live and 2 is finished; each case shows its
                    // own panel with its divider view and hides the others.
                    switch (bean.getStatus()) {
                        case 0: //未开始
                            // For a league game that has not started, the label shows the time
                            // part after the dash, not a weekday.
                            tvStatus.setText("" + split[1]);
                            llNotOver.setVisibility(View.VISIBLE);
                            viewNotOver.setVisibility(View.VISIBLE);
                            tvZbz.setVisibility(View.GONE);
                            tvZbz.setVisibility(View.GONE);
                            viewZbz.setVisibility(View.GONE);
                            llOver.setVisibility(View.GONE);
                            viewOver.setVisibility(View.GONE);
                            break;
                        case 1: //直播中
                            tvZbz.setVisibility(View.VISIBLE);
                            viewZbz.setVisibility(View.VISIBLE);
                            llNotOver.setVisibility(View.GONE);
                            viewNotOver.setVisibility(View.GONE);
                            llOver.setVisibility(View.GONE);
                            viewOver.setVisibility(View.GONE);
                            break;
                        case 2: //已结束
                            llOver.setVisibility(View.VISIBLE);
                            viewOver.setVisibility(View.VISIBLE);
                            llNotOver.setVisibility(View.GONE);
                            viewNotOver.setVisibility(View.GONE);
                            tvZbz.setVisibility(View.GONE);
                            viewZbz.setVisibility(View.GONE);
                            tvAfen.setText(bean.getZ_score() + "");
                            tvBfen.setText(bean.getK_score() + "");
                            // Both score views lose any compound drawable before the winner gets
                            // the win icon, because a recycled view may still carry the icon from
                            // another row.
                            Drawable drawable_w = getResources().getDrawable(R.mipmap.win);
                            tvAfen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            tvBfen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            // The comparison is strict, so a tie takes the else branch: for 2 to 2
                            // the second team's score gets the icon and the red colour.
                            if (bean.getZ_score() > bean.getK_score()) {
                                tvAfen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_w, null);
                                tvAfen.setTextColor(Color.parseColor("#ffd92129"));
                                tvBfen.setTextColor(Color.parseColor("#ff333333"));
                            } else {
                                tvBfen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_w, null);
                                tvBfen.setTextColor(Color.parseColor("#ffd92129"));
                                tvAfen.setTextColor(Color.parseColor("#ff333333"));
                            }
                            ivplay.setVisibility(View.VISIBLE);
                            // The listener captures this row's bean; only a non-empty playUrl
                            // leads to competition_info, otherwise the toast says no video is
                            // available.
                            ivplay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //跳转视频啊
                                    if (StringUtil.isNotEmpty(bean.getPlayUrl())) {
                                        if (StringUtil.isNotEmpty(bean.getPlayUrl())) {
                                            competition_info(bean.getPlayUrl(), bean.getC_id(), bean.getZ_team_name(), bean.getK_team_name());
                                        } else {
                                            ToastUtils.showShort("暂无视频");
                                        }
                                    } else {
                                        ToastUtils.showShort("暂无视频");
                                    }
                                }
                            });
                            break;
                    }

                    // A row tap asks the server for the league game's current status through
                    // competitionOptions, passing the row's team ids and names along so they can
                    // be put into the opened screen.
                    holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //跳转联赛详情
                            competitionOptions(bean.getTeam_id(), bean.getC_id() + "", bean.getZ_team_id(), bean.getK_team_id(), bean.getZ_team_name(), bean.getK_team_name());

                        }
                    });

                } else {
                    //小组赛
                    tvTitle.setText("小组赛");
                    tvLsName.setText(bean.getL_name() + "");
                    tvTitle.setVisibility(View.VISIBLE);
                    viewLs.setVisibility(View.VISIBLE);
                    tvLsName.setVisibility(View.VISIBLE);
                    // The server may send no weekday for group games; then it is computed from the
                    // date with the same yyyy.MM.dd pattern, and that value is also reused as the
                    // not-started status label.
                    String week = bean.getWeek();
                    if (week == null) {
                        week = TimeUtil.dateToWeek(bean.getDate(), new SimpleDateFormat("yyyy.MM.dd"));
                        holder.setText(R.id.tvTime1, bean.getDate() + week);
                    } else {
                        holder.setText(R.id.tvTime1, bean.getDate() + bean.getWeek());
                    }
                    glideUtils.LoadContextCircleUser(getContext(), bean.getA_team_log(), ivImage1);
                    tvZuName1.setText(bean.getA_team_name());
                    glideUtils.LoadContextCircleUser(getContext(), bean.getB_team_log(), ivImage2);
                    tvZuName2.setText(bean.getB_team_name());
                    llNotOver.setVisibility(View.GONE);
                    llOver.setVisibility(View.GONE);
                    tvZbz.setVisibility(View.GONE);
                    switch (bean.getStatus()) {
                        case 0://未开始
                            // Unlike the league branch, a not-started group game shows the weekday
                            // string as its status.
                            tvStatus.setText("" + week);
                            llNotOver.setVisibility(View.VISIBLE);
                            viewNotOver.setVisibility(View.VISIBLE);
                            tvZbz.setVisibility(View.GONE);
                            tvZbz.setVisibility(View.GONE);
                            viewZbz.setVisibility(View.GONE);
                            llOver.setVisibility(View.GONE);
                            viewOver.setVisibility(View.GONE);
                            break;
                        case 1://直播中
                            tvZbz.setVisibility(View.VISIBLE);
                            viewZbz.setVisibility(View.VISIBLE);
                            llNotOver.setVisibility(View.GONE);
                            viewNotOver.setVisibility(View.GONE);
                            llOver.setVisibility(View.GONE);
                            viewOver.setVisibility(View.GONE);
                            break;
                        case 2:
                            //已结束
                            llOver.setVisibility(View.VISIBLE);
                            viewOver.setVisibility(View.VISIBLE);
                            llNotOver.setVisibility(View.GONE);
                            viewNotOver.setVisibility(View.GONE);
                            tvZbz.setVisibility(View.GONE);
                            viewZbz.setVisibility(View.GONE);
                            tvAfen.setText(bean.getA_score() + "");
                            tvBfen.setText(bean.getB_score() + "");
                            Drawable drawable_w = getResources().getDrawable(R.mipmap.win);
                            tvAfen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            tvBfen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            // Same strict comparison as the league branch: a tie marks the B team
                            // as winner.
                            if (bean.getA_score() > bean.getB_score()) {
                                tvAfen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_w, null);
                                tvAfen.setTextColor(Color.parseColor("#ffd92129"));
                                tvBfen.setTextColor(Color.parseColor("#ff333333"));
                            } else {
                                tvBfen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_w, null);
                                tvBfen.setTextColor(Color.parseColor("#ffd92129"));
                                tvAfen.setTextColor(Color.parseColor("#ff333333"));
                            }
                            ivplay.setVisibility(View.VISIBLE);
                            // Group games open their video through match_info with m_id and pass
                            // the league name as the screen title.
                            ivplay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //跳转视频啊
                                    if (StringUtil.isNotEmpty(bean.getPlayUrl())) {
                                        if (StringUtil.isNotEmpty(bean.getPlayUrl())) {
                                            match_info(bean.getPlayUrl(), bean.getM_id(), bean.getA_team_name(), bean.getB_team_name(),bean.getL_name());
                                        } else {
                                            ToastUtils.showShort("暂无视频");
                                        }
                                    } else {
                                        ToastUtils.showShort("暂无视频");
                                    }
                                }
                            });
                            break;
                    }
                    //查看比赛
                    holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //跳转比赛详情
                            match_start(bean.getL_id() + "", bean.getM_id() + "", bean.getA_team_id(), bean.getB_team_id(), bean.getA_team_name(), bean.getB_team_name());
                        }
                    });
                }
            }
        };
        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setAdapter(mAdapter);
        // The default empty view is shown when the adapter has no rows; its click listener below
        // restarts from page 1.
        mAdapter.setDefEmptyView(getContext());

        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                doNet();
            }
        });
        // Row navigation comes from the clLayoyt listeners set in convert, not from this callback.
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });

        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setAdapter(mAdapter);
        //刷新和加载
        spList.setType(SpringView.Type.FOLLOW);
        // Both gestures go through doNet, which decides replace or append by the current page
        // value.
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits 2000 ms on a Handler tied to the calling thread's looper, then
                // clears the rows and loads page 1, so the list stays empty until that reply
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeAll();
                        page = 1;
                        doNet();
                        // The gesture indicator is closed as soon as the request is sent; the
                        // reply fills the list later.
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // Load more asks for the next page. If that page comes back empty, only a toast
                // appears and page keeps the new value, so the next load more asks for the page
                // after it.
                page++;
                doNet();
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(getContext()));
        spList.setFooter(new DefaultFooter(getContext()));
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the spList and rvList ids that findViews looks up.
        return R.layout.fragment_mydata4;
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Builds the list request from type, page, a fixed page size of 20 and the user id read from
     * the "UserInfo" preferences under "uId".
     */
    private void doNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("page", page + "");
        map.put("pagesize", 20 + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().shouye(map)).subscribe(new Consumer<ShouyeBean>() {
            @Override
            public void accept(ShouyeBean bean) throws Exception {
                LogUtils.e("myCompetitionBean:" + bean.toString());
                if (bean == null) {
                    ToastUtils.showShort("加载数据失败！");
                    return;
                }

                // Every successful reply, on any page, posts the start and end counts on the
                // default EventBus.
                EventBus.getDefault().post(new MyMatchNumEvent(bean.getStart_count(),bean.getEnd_count()));

                List<ShouyeBean.ListBean> data = bean.getList();
                //不是第一页时追加数据
                if (page > 1) {
                    if (data != null && data.size() > 0) {
                        mAdapter.addData(data);
                    } else {
                        ToastUtils.showShort("未获取到数据");
                    }
                } else {
                    mAdapter.removeAll();
                    if (data != null && data.size() > 0) {
                        mAdapter.setNewData(data);
                        // A first page with rows turns the pull gestures back on.
                        spList.setEnable(true);
                    } else {
                        mAdapter.setDefEmptyViewErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                        // An empty first page shows the clickable no-data view, whose reload
                        // button loads page 1 again, and turns off the pull gestures. Only a later
                        // first-page load with data turns them back on.
                        spList.setEnable(false);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Any request failure only logs and toasts the throwable's text; the rows, page
                // and gesture state stay as they were.
                LogUtils.e("myCompetitionBean:" + e.toString());
                ToastUtils.showShort(e.toString());
            }
        }));
    }

    /**
     * c_id 联赛id
     */
    private void competitionOptions(String team_id, String c_id, int z_team_id, int k_team_id, String z_team_name, String k_team_name) {
        // Fetches the league game's status by c_id and opens the screen for it. On error 0 the
        // bundle always carries c_id and flag 1. Status 0 adds the returned data object, first
        // updated with the row's team ids and names, plus team_id. Status 1 adds nothing more.
        // Status 2 adds the rtmp url, isZb 1 and isBs true. Status 3 adds isZb 2. Any other status
        // opens nothing, and a non-zero error only toasts the server message.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("c_id", c_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // The wait dialog opens before the request; both the success and the error consumer hide
        // it, so it closes on every outcome.
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competitionOptions(map)).subscribe(new Consumer<CompetitionOptionsBean>() {
            @Override
            public void accept(CompetitionOptionsBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                LogUtils.e("CompetitionOptionsBean" + baseBean.toString());
                if (baseBean.getError() == 0) {
                    //按比赛状态跳转对应界面
                    Bundle bundle = new Bundle();
                    bundle.putString("c_id", c_id);
                    // flag is 1 here, while match_start, match_info and competition_info all put
                    // 2.
                    bundle.putInt("flag", 1);

                    //判断比赛是否开始
                    switch (baseBean.getData().getStatus()) {
                        case 0://未开始
                            //跳转创建选场
                            baseBean.getData().setZ_team_id(z_team_id);
                            baseBean.getData().setK_team_id(k_team_id);
                            baseBean.getData().setZ_team_name(z_team_name);
                            baseBean.getData().setK_team_name(k_team_name);
                            bundle.putParcelable("dataBean", baseBean.getData());
                            bundle.putString("team_id", team_id);
                            Intent intent = new Intent(getContext(), MathcNotStarteAdminActivityActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 1:
                            Intent intent3 = new Intent(getContext(), MathcNotStarteNoAdminActivity.class);
                            intent3.putExtras(bundle);
                            startActivity(intent3);
                            break;
                        case 2:
                            //跳转 直播界面
                            bundle.putInt("isZb", 1);
                            bundle.putString("url", baseBean.getData().getRtmp_url());
                            // isBs is true here and false in match_start; the other live-screen
                            // extras are the same in both.
                            bundle.putBoolean("isBs", true);
                            Intent intent2 = new Intent(getContext(), MathcZbActivity.class);
                            intent2.putExtras(bundle);
                            startActivity(intent2);
                            break;
                        case 3://直播结束
                            bundle.putInt("isZb", 2);
                            //结束直播
                            Intent intent1 = new Intent(getContext(), MathcEndActivity.class);
                            intent1.putExtras(bundle);
                            startActivity(intent1);
                            break;
                    }

                } else {
                    //展示错误信息
                    ToastUtils.showShort(baseBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogUtils.e("baseBean:" + e.toString());
                ToastUtils.showShort(e.getMessage());
                hideWaitDialog();
            }
        }));
    }

    //判断比赛是否开始
    private void match_start(String l_id, String c_id, int z_team_id, int k_team_id, String z_team_name, String k_team_name) {
        // Same status routing as competitionOptions, but the id goes under the key m_id, flag is
        // 2, isBs is false and team_id holds the l_id argument.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("m_id", c_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().match_start(map)).subscribe(new Consumer<CompetitionOptionsBean>() {
            @Override
            public void accept(CompetitionOptionsBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("CompetitionOptionsBean:" + baseBean.toString());
                if (baseBean.getError() == 0) {
                    //按比赛状态跳转对应界面
                    Bundle bundle = new Bundle();
                    bundle.putString("c_id", c_id);
                    bundle.putInt("flag", 2);
                    //判断比赛是否开始
                    switch (baseBean.getData().getStatus()) {
                        case 0://未开始
                            //跳转创建选场
                            baseBean.getData().setZ_team_id(z_team_id);
                            baseBean.getData().setK_team_id(k_team_id);
                            baseBean.getData().setZ_team_name(z_team_name);
                            baseBean.getData().setK_team_name(k_team_name);
                            bundle.putParcelable("dataBean", baseBean.getData());
                            // For group games the league id argument fills the team_id extra.
                            bundle.putString("team_id", l_id);
                            Intent intent = new Intent(getContext(), MathcNotStarteAdminActivityActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 1:
                            Intent intent3 = new Intent(getContext(), MathcNotStarteNoAdminActivity.class);
                            intent3.putExtras(bundle);
                            startActivity(intent3);

                            break;
                        case 2:
                            //跳转 直播界面
                            bundle.putInt("isZb", 1);
                            bundle.putBoolean("isBs", false);
                            bundle.putString("url", baseBean.getData().getRtmp_url());
                            Intent intent2 = new Intent(getContext(), MathcZbActivity.class);
                            intent2.putExtras(bundle);
                            startActivity(intent2);
                            break;
                        case 3://直播结束
                            bundle.putInt("isZb", 2);
                            //结束直播
                            Intent intent1 = new Intent(getContext(), MathcEndActivity.class);
                            intent1.putExtras(bundle);
                            startActivity(intent1);
                            break;
                    }

                } else {
                    //展示错误信息
                    ToastUtils.showShort(baseBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogUtils.e("baseBean:" + e.toString());
                ToastUtils.showShort(e.getMessage());
                hideWaitDialog();
            }
        }));
    }
    /**
     * 比赛信息
     */
    private void match_info(String url, int m_id, String name1, String name2,String title) {
        // Loads a finished group game's details and opens VideoActivity2. On error 0 the bundle
        // holds the row's url, m_id, both team names, the title and flag 2. Each detail list is
        // added only when the server list is non-null and non-empty. A non-zero error closes the
        // dialog and opens nothing, with no toast.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("m_id", m_id + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().match_info(map)).subscribe(new Consumer<MatchInfoBean>() {
            @Override
            public void accept(MatchInfoBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("CompetitionOptionsBean:" + baseBean.toString());
                if (baseBean.getError() == 0) {
                    //跳转视频界面
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("m_id", m_id + "");
                    bundle.putString("name1", name1 + "");
                    bundle.putString("name2", name2 + "");
                    bundle.putString("title", title + "");
                    bundle.putInt("flag", 2);


                    // With null data the video screen still opens, carrying only the base extras.
                    if (baseBean.getData() != null){

                        List<MatchInfoBean.DataBean.ScoreDataBean> score_data = baseBean.getData().getScore_data();
                        List<TimeMessageBean> messageBeans = new ArrayList<>();
                        if (score_data != null && score_data.size() > 0){
                            // Each score entry becomes one TimeMessageBean with both team names,
                            // both scores and its time point, in the order the server sent them.
                            for (int i= 0 ; i< score_data.size(); i++){
                                messageBeans.add(new TimeMessageBean(score_data.get(i).getA_team_name(),
                                 score_data.get(i).getA_team_score(),
                                 score_data.get(i).getB_team_name(),
                                 score_data.get(i).getB_team_score(),
                                 score_data.get(i).getTime_point()));
                            }
                            // The cast holds because messageBeans was created as an ArrayList.
                            bundle.putParcelableArrayList("timeMessageBeans",(ArrayList<? extends Parcelable>) messageBeans);
                        }


                        List<MatchInfoBean.DataBean.JieDataBean> jie_data = baseBean.getData().getJie_data();
                        List<JieDataInfoBean> jieDataInfoBeans = new ArrayList<>();
                        if (jie_data != null && jie_data.size() > 0){
                            // Each jie_data entry becomes a JieDataInfoBean from its sub, jie and
                            // time point, again in server order.
                            for (int i= 0 ; i< jie_data.size(); i++){
                                jieDataInfoBeans.add(new JieDataInfoBean(
                                        jie_data.get(i).getSub(),
                                        jie_data.get(i).getJie(),
                                        jie_data.get(i).getTime_point()));

                            }
                            bundle.putParcelableArrayList("jieDataInfoBeans",(ArrayList<? extends Parcelable>) jieDataInfoBeans);
                        }

                    }
                    // Reached for every error 0 reply, whether or not data or either list was
                    // present.
                    gotoAct(bundle, VideoActivity2.class);

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogUtils.e("baseBean:" + e.toString());
                ToastUtils.showShort(e.getMessage());
                hideWaitDialog();
            }
        }));
    }

    /**
     * 联赛信息
     */
    private void competition_info(String url, int c_id, String name1, String name2) {
        // Loads a finished league game's details and opens VideoActivity2, building the same two
        // optional lists as match_info. The bundle carries no title, and a non-zero error opens
        // nothing and shows no toast.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("c_id", c_id + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competition_info(map)).subscribe(new Consumer<CompetitionInfoBean>() {
            @Override
            public void accept(CompetitionInfoBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("CompetitionOptionsBean:" + baseBean.toString());
                if (baseBean.getError() == 0) {
                    //跳转视频界面
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    // The league id goes under the same m_id key that match_info uses for a group
                    // game's id.
                    bundle.putString("m_id", c_id + "");
                    bundle.putString("name1", name1 + "");
                    bundle.putString("name2", name2 + "");
                    bundle.putInt("flag", 2);

                    if (baseBean.getData() != null){

                        List<CompetitionInfoBean.DataBean.ScoreDataBean> score_data = baseBean.getData().getScore_data();
                        List<TimeMessageBean> messageBeans = new ArrayList<>();
                        if (score_data != null && score_data.size() > 0){
                            for (int i= 0 ; i< score_data.size(); i++){
                                messageBeans.add(new TimeMessageBean(score_data.get(i).getA_team_name(),
                                        score_data.get(i).getA_team_score(),
                                        score_data.get(i).getB_team_name(),
                                        score_data.get(i).getB_team_score(),
                                        score_data.get(i).getTime_point()));
                            }
                            // This key is added only when score_data has entries, as in
                            // match_info.
                            bundle.putParcelableArrayList("timeMessageBeans",(ArrayList<? extends Parcelable>) messageBeans);
                        }


                        List<CompetitionInfoBean.DataBean.JieDataBean> jie_data = baseBean.getData().getJie_data();
                        List<JieDataInfoBean> jieDataInfoBeans = new ArrayList<>();
                        if (jie_data != null && jie_data.size() > 0){
                            for (int i= 0 ; i< jie_data.size(); i++){
                                jieDataInfoBeans.add(new JieDataInfoBean(
                                        jie_data.get(i).getSub(),
                                        jie_data.get(i).getJie(),
                                        jie_data.get(i).getTime_point()));

                            }
                            bundle.putParcelableArrayList("jieDataInfoBeans",(ArrayList<? extends Parcelable>) jieDataInfoBeans);
                        }

                    }
                    // Opens the video screen for every error 0 reply, even when data is null.
                    gotoAct(bundle, VideoActivity2.class);

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // As in the other requests, failures log the throwable, show its message and close
                // the wait dialog.
                LogUtils.e("baseBean:" + e.toString());
                ToastUtils.showShort(e.getMessage());
                hideWaitDialog();
            }
        }));
    }
}
