/*
 * Shows the signed-in user's matches as a paged, pull-to-refresh list and opens the right match
 * screen when a row or its play button is tapped. initUI reads the "type" argument and calls
 * doNet. doNet fills a CommonRvAdapter whose convert binds each row, and the shared page field
 * decides whether a reply replaces the list or extends it. Type 1 rows are bound from the Z/K team
 * fields and open through competitionOptions or competition_info. Other rows use the A/B fields
 * and go through match_start or match_info. Each of those four requests shows a wait dialog, asks
 * the server for the current state and starts an activity with a Bundle built from the reply.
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
import net.dravelor.lixing.match.bean.MyCompetitionBean;
import net.dravelor.lixing.match.bean.MyMatchNumEvent;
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
 * Extends BaseDialogCompatFragment, which supplies the getLayoutId and initUI hooks used to build
 * the view. It also supplies the showWaitDialog, hideWaitDialog, addCompositeDisposable and
 * gotoAct helpers that the requests below call.
 */
public class MyMatchNoOverFragment extends BaseDialogCompatFragment {
    /**
     * List filter read from the "type" fragment argument and sent unchanged as the "type"
     * parameter of every list request. It stays 0 if the fragment was created without arguments.
     */
    private int type;
    /**
     * One-based page number shared by doNet and by the refresh, load-more and empty-view handlers.
     * doNet reads it to choose between replacing and appending rows, so each handler sets it
     * before calling doNet.
     */
    private int page = 1;
    private SpringView spList;
    private RecyclerView rcyList;
    /**
     * Holds the rows of every loaded page. It is created once in initRV and cleared with removeAll
     * before page 1 is loaded again.
     */
    private CommonRvAdapter mAdapter;
    /**
     * One loader shared by all rows for the circular team logos.
     */
    private GlideUtils glideUtils;

    /**
     * Loading is started from initUI once the arguments are read, so this lazy-load hook does
     * nothing.
     */
    @Override
    public void lazyLoadData() {

    }


    /**
     * Binds the pull container and the list from the inflated layout; initRV configures both, so
     * this must run first.
     */
    private void findViews(View root) {
        spList = (SpringView) root.findViewById(R.id.spList);
        rcyList = (RecyclerView) root.findViewById(R.id.rcyList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mydata4;
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        // Order matters: the views must be found and the adapter built before doNet, because its
        // reply handler writes into mAdapter and spList.
        findViews(view);
        glideUtils = new GlideUtils();
        initRV();
        Bundle arguments = getArguments();
        // Without arguments no first load is made, and the list stays empty until the user pulls
        // to refresh.
        if (arguments != null) {
            type = arguments.getInt("type");
            doNet();
        }

    }

    private void initRV() {
        // convert runs on every bind, including rows the RecyclerView recycles. Every visibility,
        // text and listener that depends on the row is therefore set again here instead of relying
        // on the layout's defaults.
        mAdapter = new CommonRvAdapter<MyCompetitionBean.ListBean>(R.layout.item_my_match_list) {
            @Override
            protected void convert(CommonViewHolder holder, MyCompetitionBean.ListBean bean, int position) {
                // Default date text; the type 1 branch and the null-week group case overwrite it
                // below.
                holder.setText(R.id.tvTime1, bean.getDate() + bean.getWeek());
                TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
                TextView tvLsName = (TextView) holder.getView(R.id.tvLsName);
                ImageView ivImage1 = (ImageView) holder.getView(R.id.ivImage1);
                TextView tvZuName1 = (TextView) holder.getView(R.id.tvZuName1);
                ImageView ivImage2 = (ImageView) holder.getView(R.id.ivImage2);
                TextView tvZuName2 = (TextView) holder.getView(R.id.tvZuName2);
                TextView tvSec = (TextView) holder.getView(R.id.tvSec);
                LinearLayout llNotOver = (LinearLayout) holder.getView(R.id.ll_notover);
                LinearLayout llOver = (LinearLayout) holder.getView(R.id.llOver);
                TextView tvAfen = (TextView) holder.getView(R.id.tvAfen);
                TextView tvBfen = (TextView) holder.getView(R.id.tvBfen);
                TextView tvZbz = (TextView) holder.getView(R.id.tv_zbz);
                ImageView ivPlay = (ImageView) holder.getView(R.id.ivplay);
                View viewOver = (View) holder.getView(R.id.viewOver);
                View viewNotOver = (View) holder.getView(R.id.viewNotOver);
                View viewZbz = (View) holder.getView(R.id.viewZbz);
                View viewLs = (View) holder.getView(R.id.viewLs);

                // Only finished rows show the play button. Hiding it first stops a recycled
                // finished row from leaving it visible on a pending or live row.
                ivPlay.setVisibility(View.GONE);
                // Type 1 rows read the Z and K team fields and hide the group title, league name
                // and its divider. Every other type reads the A and B fields and shows them.
                if (bean.getType() == 1) {//双人赛
                    tvTitle.setVisibility(View.GONE);
                    viewLs.setVisibility(View.GONE);
                    tvLsName.setVisibility(View.GONE);
                    // Here the date comes from getTime. TimeUtil.dateToWeek receives that value
                    // and a yyyy.MM.dd format and returns the weekday text appended to it.
                    holder.setText(R.id.tvTime1, bean.getTime() + TimeUtil.dateToWeek(bean.getTime(), new SimpleDateFormat("yyyy.MM.dd")));

                    // Logos are loaded into the circular image views through the shared
                    // GlideUtils, using the fragment's context.
                    glideUtils.LoadContextCircleUser(getContext(), bean.getZ_log(), ivImage1);

                    tvZuName1.setText(bean.getZ_team_name());

                    glideUtils.LoadContextCircleUser(getContext(), bean.getK_log(), ivImage2);
                    tvZuName2.setText(bean.getK_team_name());

                    // The three state panels are reset before the switch, so a status outside 0 to
                    // 2 leaves all of them hidden.
                    llNotOver.setVisibility(View.GONE);
                    llOver.setVisibility(View.GONE);
                    tvZbz.setVisibility(View.GONE);

                    switch (bean.getStatus()) {
                        case 0://未开始
                            // The sec value is shown as it arrives; concatenating with an empty
                            // string turns the number into text.
                            tvSec.setText("" + bean.getSec());

                            llNotOver.setVisibility(View.VISIBLE);
                            viewNotOver.setVisibility(View.VISIBLE);
                            tvZbz.setVisibility(View.GONE);
                            tvZbz.setVisibility(View.GONE);
                            viewZbz.setVisibility(View.GONE);
                            llOver.setVisibility(View.GONE);
                            viewOver.setVisibility(View.GONE);
                            break;
                        case 1://直播中
                            // Live rows show only the live label and its divider, with no
                            // countdown and no score.
                            tvZbz.setVisibility(View.VISIBLE);
                            viewZbz.setVisibility(View.VISIBLE);
                            llNotOver.setVisibility(View.GONE);
                            viewNotOver.setVisibility(View.GONE);
                            llOver.setVisibility(View.GONE);
                            viewOver.setVisibility(View.GONE);
                            break;
                        case 2://已结束

                            llOver.setVisibility(View.VISIBLE);
                            viewOver.setVisibility(View.VISIBLE);
                            llNotOver.setVisibility(View.GONE);
                            viewNotOver.setVisibility(View.GONE);
                            tvZbz.setVisibility(View.GONE);
                            viewZbz.setVisibility(View.GONE);

                            tvAfen.setText("" + bean.getZ_score());
                            tvBfen.setText("" + bean.getK_score());

                            // The win icons are cleared first, so a recycled row never shows two.
                            // Example: scores 3 and 1 give the left score the win icon and the
                            // highlight colour, and the right score the plain dark colour. With
                            // equal scores, such as 2 and 2, the comparison fails and the else
                            // branch marks the right side.
                            Drawable drawable = getResources().getDrawable(R.mipmap.win);
                            tvAfen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            tvBfen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            if (bean.getZ_score() > bean.getK_score()) {
                                tvAfen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                tvAfen.setTextColor(Color.parseColor("#ffd92129"));
                                tvBfen.setTextColor(Color.parseColor("#ff333333"));
                            } else {
                                tvBfen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                tvBfen.setTextColor(Color.parseColor("#ffd92129"));
                                tvAfen.setTextColor(Color.parseColor("#ff333333"));
                            }

                            ivPlay.setVisibility(View.VISIBLE);
                            // A new listener is set on every bind, so a click always uses the bean
                            // of the row now shown. The replay is fetched through competition_info
                            // only when the row carries a play URL; otherwise a short toast
                            // appears.
                            ivPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (StringUtil.isNotEmpty(bean.getPlayUrl())) {
                                        competition_info(bean.getPlayUrl(), bean.getC_id(), bean.getZ_team_name(), bean.getK_team_name());
                                    } else {
                                        ToastUtils.showShort("暂无视频");
                                    }
                                }
                            });
                            break;
                    }
                    // Tapping anywhere on the row asks the server for the match state through
                    // competitionOptions. The c_id is passed as text, and the row's team ids and
                    // names go along for the not-started screen.
                    holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            competitionOptions(bean.getTeam_id(), bean.getC_id() + "", bean.getZ_team_id(), bean.getK_team_id(), bean.getZ_team_name(), bean.getK_team_name());
                        }
                    });
                } else {
                    // Group rows get the fixed title text and the league name from getL_name.
                    tvTitle.setText("小组赛");
                    tvLsName.setText("" + bean.getL_name());

                    tvTitle.setVisibility(View.VISIBLE);
                    viewLs.setVisibility(View.VISIBLE);
                    tvLsName.setVisibility(View.VISIBLE);
                    // When the row has no week text, the weekday is derived from the date string
                    // parsed as yyyy.MM.dd. Otherwise the week text from the row is appended.
                    if (bean.getWeek() == null) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
                        String week = TimeUtil.dateToWeek(bean.getDate(), simpleDateFormat);
                        holder.setText(R.id.tvTime1, bean.getDate() + week);
                    } else {
                        holder.setText(R.id.tvTime1, bean.getDate() + bean.getWeek());
                    }

                    glideUtils.LoadContextCircleUser(getContext(), bean.getA_team_log(), ivImage1);

                    tvZuName1.setText(bean.getA_team_name());

                    glideUtils.LoadContextCircleUser(getContext(), bean.getB_team_log(), ivImage2);
                    tvZuName2.setText(bean.getB_team_name());

                    // Same reset and status switch as the type 1 branch, but logos, names and
                    // scores come from the A and B fields.
                    llNotOver.setVisibility(View.GONE);
                    llOver.setVisibility(View.GONE);
                    tvZbz.setVisibility(View.GONE);

                    switch (bean.getStatus()) {
                        case 0://未开始

                            tvSec.setText("" + bean.getSec());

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
                        case 2://已结束

                            llOver.setVisibility(View.VISIBLE);
                            viewOver.setVisibility(View.VISIBLE);
                            llNotOver.setVisibility(View.GONE);
                            viewNotOver.setVisibility(View.GONE);
                            tvZbz.setVisibility(View.GONE);
                            viewZbz.setVisibility(View.GONE);

                            tvAfen.setText("" + bean.getA_score());
                            tvBfen.setText("" + bean.getB_score());

                            Drawable drawable = getResources().getDrawable(R.mipmap.win);
                            tvAfen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            tvBfen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            // Same winner rule as above, applied to the A and B scores; equal
                            // scores mark the B side.
                            if (bean.getA_score() > bean.getB_score()) {
                                tvAfen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                tvAfen.setTextColor(Color.parseColor("#ffd92129"));
                                tvBfen.setTextColor(Color.parseColor("#ff333333"));
                            } else {
                                tvBfen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                tvBfen.setTextColor(Color.parseColor("#ffd92129"));
                                tvAfen.setTextColor(Color.parseColor("#ff333333"));
                            }

                            ivPlay.setVisibility(View.VISIBLE);
                            // The replay for a group row goes through match_info, keyed by the
                            // match id, and carries the league name as its title.
                            ivPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //播放录播
                                    if (StringUtil.isNotEmpty(bean.getPlayUrl())) {
                                        match_info(bean.getPlayUrl(), bean.getM_id(), bean.getA_team_name(), bean.getB_team_name(), bean.getL_name());
                                    } else {
                                        ToastUtils.showShort("暂无视频");
                                    }
                                }
                            });
                            break;
                    }
                    holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // l_id and m_id are turned into text here. match_start sends the m_id
                            // as its match key and forwards l_id as the team_id extra.
                            match_start("" + bean.getL_id(), "" + bean.getM_id(), bean.getA_team_id(), bean.getB_team_id(), bean.getA_team_name(), bean.getB_team_name());
                        }
                    });
                }
            }
        };
        // A LinearLayoutManager lays the rows out one under another.
        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setAdapter(mAdapter);

        // Sets up the adapter's empty view. Clicking it resets to page 1, so the reply takes the
        // first-page branch and replaces whatever is shown.
        mAdapter.setDefEmptyView(getContext());
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                doNet();
            }
        });
        // Row taps are handled by the clLayoyt listeners set in convert, so the adapter-level item
        // listener is left empty.
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setAdapter(mAdapter);
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits two seconds through a Handler before clearing the rows and
                // reloading page 1. onFinishFreshAndLoad runs right after doNet issues the
                // request, so the header closes before the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // removeAll empties the list at once, so nothing is shown while the
                        // request runs; the first-page branch in doNet clears it again when the
                        // reply comes.
                        mAdapter.removeAll();
                        page = 1;
                        doNet();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // Load-more advances the page before fetching. For example, after pages 1 and 2
                // are shown, the next pull requests page 3 and its rows are appended. An empty
                // reply only shows a toast, and page keeps the advanced value.
                page++;
                doNet();
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(getContext()));
        spList.setFooter(new DefaultFooter(getContext()));
    }

    private void doNet() {
        // Request parameters are the fragment's type, the current page, a fixed page size of 20
        // and the user id stored under "uId" in the "UserInfo" preferences.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("page", "" + page);
        map.put("pagesize", "20");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // The subscription is registered through the base class's addCompositeDisposable, as every
        // request in this fragment is.
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().myCompetition(map))
                .subscribe(new Consumer<MyCompetitionBean>() {
                               @Override
                               public void accept(MyCompetitionBean myCompetitionBean) throws Exception {
                                   LogUtils.e("myCompetitionBean:" + myCompetitionBean.toString());
                                   if (myCompetitionBean == null) {
                                       ToastUtils.showShort("加载数据失败！");
                                       return;
                                   }
                                   // Every successful reply, whatever the page, posts its
                                   // start_count and end_count in a MyMatchNumEvent on the default
                                   // EventBus.
                                   EventBus.getDefault().post(new MyMatchNumEvent(myCompetitionBean.getStart_count(),
                                           myCompetitionBean.getEnd_count()));
                                   List<MyCompetitionBean.ListBean> myCompetitionBeanList = myCompetitionBean.getList();
                                   // Pages after the first append to the existing rows; a later
                                   // page with no rows leaves the list as it is.
                                   if (page > 1) {
                                       if (myCompetitionBeanList != null && myCompetitionBeanList.size() > 0) {
                                           mAdapter.addData(myCompetitionBeanList);
                                       } else {
                                           ToastUtils.showShort("未获取到数据");
                                       }

                                   } else {
                                       // For the first page, the old rows are always dropped
                                       // first. An empty result shows the clickable no-data
                                       // view, whose reload button loads page 1 again, and turns
                                       // off pulling until a first-page load returns rows.
                                       mAdapter.removeAll();
                                       if (myCompetitionBeanList != null && myCompetitionBeanList.size() > 0) {
                                           mAdapter.setNewData(myCompetitionBeanList);
                                           spList.setEnable(true);
                                       } else {
                                           mAdapter.setDefEmptyViewErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                                           spList.setEnable(false);
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a failed request the throwable's text is logged and shown in
                                // a toast. Rows and page are left unchanged, so a failed load-more
                                // keeps the advanced page number.
                                LogUtils.e("myCompetitionBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.toString());
                            }
                        }));
    }

    /**
     * Handles a tap on a type 1 row. It asks the server for this user's view of the competition
     * and opens one of four screens, depending on the status in the reply. The team ids and names
     * come from the tapped row, not from the reply, and are copied into the reply's data before it
     * is passed on.
     */
    private void competitionOptions(final String team_id, final String c_id, final int z_team_id, final int k_team_id, final String z_team_name, final String k_team_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("c_id", c_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // The wait dialog is hidden in both the success and the failure handler.
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competitionOptions(map))
                .subscribe(new Consumer<CompetitionOptionsBean>() {
                               @Override
                               public void accept(CompetitionOptionsBean baseBean) throws Exception {
                                   hideWaitDialog();
                                   LogUtils.e("baseBean:" + baseBean.toString());
                                   LogUtils.e("CompetitionOptionsBean" + baseBean.toString());
                                   if (baseBean.getError() == 0) {
                                       Bundle bundle = new Bundle();
                                       bundle.putString("c_id", c_id);
                                       // flag is 1 on this path and 2 on the match_start path.
                                       bundle.putInt("flag", 1);
                                       Intent intent = null;
                                       // Server statuses run from 0 to 3, unlike the row's 0 to 2.
                                       // Any other value leaves intent null, and nothing opens.
                                       switch (baseBean.getData().getStatus()) {
                                           case 0://未开始,当裁判
                                               // Only the status 0 screen receives the reply's data
                                               // as a Parcelable, so the row's team ids and names
                                               // are written into it first. team_id is the tapped
                                               // row's team id.
                                               baseBean.getData().setZ_team_id(z_team_id);
                                               baseBean.getData().setK_team_id(k_team_id);
                                               baseBean.getData().setZ_team_name(z_team_name);
                                               baseBean.getData().setK_team_name(k_team_name);
                                               bundle.putParcelable("dataBean", baseBean.getData());
                                               bundle.putString("team_id", team_id);
                                               intent = new Intent(getContext(), MathcNotStarteAdminActivityActivity.class);
                                               break;
                                           case 1://未开始，不是当裁判
                                               intent = new Intent(getContext(), MathcNotStarteNoAdminActivity.class);
                                               break;
                                           case 2://直播中
                                               // The live screen gets isZb 1 and the stream URL
                                               // from getRtmp_url. isBs is true here and false on
                                               // the match_start path.
                                               bundle.putInt("isZb", 1);
                                               bundle.putString("url", baseBean.getData().getRtmp_url());
                                               bundle.putBoolean("isBs", true);
                                               intent = new Intent(getContext(), MathcZbActivity.class);
                                               break;
                                           case 3://已结束
                                               // Ended matches get isZb 2 instead of 1 and no
                                               // stream URL.
                                               bundle.putInt("isZb", 2);
                                               intent = new Intent(getContext(), MathcEndActivity.class);
                                               break;
                                           default:
                                               break;
                                       }
                                       // Extras are attached and an activity started only when a
                                       // status matched.
                                       if (intent != null) {
                                           intent.putExtras(bundle);
                                           startActivity(intent);
                                       }
                                   } else {
                                       // A nonzero error shows the server's message and opens
                                       // nothing.
                                       ToastUtils.showShort(baseBean.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e("baseBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.getMessage());
                                hideWaitDialog();
                            }
                        }));
    }

    /**
     * Group-row counterpart of competitionOptions. Its c_id parameter receives the row's m_id and
     * is sent under "m_id", and l_id from the row becomes the team_id extra for the status 0
     * screen. The status dispatch and extras match competitionOptions except for flag 2 and isBs
     * false.
     */
    private void match_start(final String l_id, final String c_id, final int z_team_id, final int k_team_id, final String z_team_name, final String k_team_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("m_id", c_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().match_start(map))
                .subscribe(new Consumer<CompetitionOptionsBean>() {
                               @Override
                               public void accept(CompetitionOptionsBean baseBean) throws Exception {
                                   hideWaitDialog();
                                   LogUtils.e("CompetitionOptionsBean:" + baseBean.toString());
                                   if (baseBean.getError() == 0) {
                                       Bundle bundle = new Bundle();
                                       bundle.putString("c_id", c_id);
                                       bundle.putInt("flag", 2);
                                       Intent intent = null;
                                       switch (baseBean.getData().getStatus()) {
                                           case 0://未开始,当裁判
                                               baseBean.getData().setZ_team_id(z_team_id);
                                               baseBean.getData().setK_team_id(k_team_id);
                                               baseBean.getData().setZ_team_name(z_team_name);
                                               baseBean.getData().setK_team_name(k_team_name);
                                               bundle.putParcelable("dataBean", baseBean.getData());
                                               bundle.putString("team_id", l_id);
                                               intent = new Intent(getContext(), MathcNotStarteAdminActivityActivity.class);
                                               break;
                                           case 1://未开始，不是当裁判
                                               intent = new Intent(getContext(), MathcNotStarteNoAdminActivity.class);
                                               break;
                                           case 2://直播中
                                               bundle.putInt("isZb", 1);
                                               bundle.putBoolean("isBs", false);
                                               bundle.putString("url", baseBean.getData().getRtmp_url());
                                               intent = new Intent(getContext(), MathcZbActivity.class);
                                               break;
                                           case 3://已结束
                                               bundle.putInt("isZb", 2);
                                               intent = new Intent(getContext(), MathcEndActivity.class);
                                               break;
                                           default:
                                               break;
                                       }
                                       if (intent != null) {
                                           intent.putExtras(bundle);
                                           startActivity(intent);
                                       }
                                   } else {
                                       ToastUtils.showShort(baseBean.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e("baseBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.getMessage());
                                hideWaitDialog();
                            }
                        }));

    }

    //录播
    private void match_info(final String url, final int m_id, final String name1, final String name2, final String title) {
        // Replay path for group rows. It asks match_info for the match's timeline and, when the
        // reply has error 0, opens VideoActivity2 with the play URL, match id, team names, league
        // name as title and flag 2.
        HashMap<String, String> map = new HashMap<>();
        map.put("m_id", m_id + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().match_info(map))
                .subscribe(new Consumer<MatchInfoBean>() {
                               @Override
                               public void accept(MatchInfoBean baseBean) throws Exception {
                                   hideWaitDialog();
                                   LogUtils.e("CompetitionOptionsBean:" + baseBean.toString());
                                   if (baseBean.getError() == 0) {
                                       Bundle bundle = new Bundle();
                                       // url is the row's play URL captured when the button was
                                       // tapped, not a value from the reply.
                                       bundle.putString("url", url);
                                       bundle.putString("m_id", m_id + "");
                                       // Appending an empty string turns a null name into the text
                                       // "null" instead of leaving the extra unset.
                                       bundle.putString("name1", name1 + "");
                                       bundle.putString("name2", name2 + "");
                                       bundle.putString("title", title + "");
                                       bundle.putInt("flag", 2);

                                       if (baseBean.getData() != null) {
                                           // Each score_data entry becomes a TimeMessageBean
                                           // holding both team names, both scores and its time
                                           // point, kept in the server's order. When the list is
                                           // null or empty, the timeMessageBeans key is absent
                                           // from the bundle.
                                           List<MatchInfoBean.DataBean.ScoreDataBean> score_data = baseBean.getData().getScore_data();
                                           List<TimeMessageBean> timeMessageBeans = new ArrayList<>();
                                           if (score_data != null && score_data.size() > 0) {
                                               for (int i = 0; i < score_data.size(); i++) {
                                                   timeMessageBeans.add(new TimeMessageBean(score_data.get(i).getA_team_name(),
                                                           score_data.get(i).getA_team_score(), score_data.get(i).getB_team_name(),
                                                           score_data.get(i).getB_team_score(), score_data.get(i).getTime_point()));
                                               }
                                               // The cast holds because the list was created as an
                                               // ArrayList just above.
                                               bundle.putParcelableArrayList("timeMessageBeans", (ArrayList<? extends Parcelable>) timeMessageBeans);
                                           }
                                           // jie_data entries become JieDataInfoBean objects built
                                           // from their sub, jie and time point values. They are
                                           // stored under jieDataInfoBeans only when there is at
                                           // least one.
                                           List<MatchInfoBean.DataBean.JieDataBean> jie_data = baseBean.getData().getJie_data();
                                           List<JieDataInfoBean> jieDataInfoBeanList = new ArrayList<>();
                                           if (jie_data != null && jie_data.size() > 0) {
                                               for (int i = 0; i < jie_data.size(); i++) {
                                                   jieDataInfoBeanList.add(new JieDataInfoBean(jie_data.get(i).getSub(), jie_data.get(i).getJie(), jie_data.get(i).getTime_point()));
                                               }
                                               bundle.putParcelableArrayList("jieDataInfoBeans", (ArrayList<? extends Parcelable>) jieDataInfoBeanList);
                                           }
                                       }
                                       // The video screen opens even when getData is null, just
                                       // without the two lists. A nonzero error hides the dialog
                                       // but opens nothing and shows no message.
                                       gotoAct(bundle, VideoActivity2.class);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e("baseBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.getMessage());
                                hideWaitDialog();
                            }
                        }));

    }

    //录播
    private void competition_info(final String url, final int c_id, final String name1, final String name2) {
        // Same flow as match_info, but for the play button on type 1 rows. The competition id is
        // sent as "c_id" yet passed to VideoActivity2 under "m_id", and no title extra is set.
        HashMap<String, String> map = new HashMap<>();
        map.put("c_id", c_id + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competition_info(map))
                .subscribe(new Consumer<CompetitionInfoBean>() {
                               @Override
                               public void accept(CompetitionInfoBean baseBean) throws Exception {
                                   hideWaitDialog();
                                   LogUtils.e("CompetitionOptionsBean:" + baseBean.toString());
                                   if (baseBean.getError() == 0) {
                                       Bundle bundle = new Bundle();
                                       bundle.putString("url", url);
                                       bundle.putString("m_id", c_id + "");
                                       bundle.putString("name1", name1 + "");
                                       bundle.putString("name2", name2 + "");
                                       bundle.putInt("flag", 2);


                                       // The score and jie conversions below match match_info
                                       // exactly, except that they read CompetitionInfoBean's
                                       // nested types.
                                       if (baseBean.getData() != null) {
                                           List<CompetitionInfoBean.DataBean.ScoreDataBean> score_data = baseBean.getData().getScore_data();
                                           List<TimeMessageBean> timeMessageBeans = new ArrayList<>();
                                           if (score_data != null && score_data.size() > 0) {
                                               for (int i = 0; i < score_data.size(); i++) {
                                                   timeMessageBeans.add(new TimeMessageBean(score_data.get(i).getA_team_name(),
                                                           score_data.get(i).getA_team_score(), score_data.get(i).getB_team_name(),
                                                           score_data.get(i).getB_team_score(), score_data.get(i).getTime_point()));
                                               }
                                               bundle.putParcelableArrayList("timeMessageBeans", (ArrayList<? extends Parcelable>) timeMessageBeans);
                                           }
                                           List<CompetitionInfoBean.DataBean.JieDataBean> jie_data = baseBean.getData().getJie_data();
                                           List<JieDataInfoBean> jieDataInfoBeanList = new ArrayList<>();
                                           if (jie_data != null && jie_data.size() > 0) {
                                               for (int i = 0; i < jie_data.size(); i++) {
                                                   jieDataInfoBeanList.add(new JieDataInfoBean(jie_data.get(i).getSub(), jie_data.get(i).getJie(), jie_data.get(i).getTime_point()));
                                               }
                                               bundle.putParcelableArrayList("jieDataInfoBeans", (ArrayList<? extends Parcelable>) jieDataInfoBeanList);
                                           }
                                       }
                                       gotoAct(bundle, VideoActivity2.class);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e("baseBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.getMessage());
                                hideWaitDialog();
                            }
                        }));

    }

}
