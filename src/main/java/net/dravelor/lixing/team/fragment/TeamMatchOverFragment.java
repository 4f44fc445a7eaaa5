/*
 * Shows one team's competitions as a list fetched once from the server, using the team_id and type
 * passed in the fragment arguments, and turns taps on a row into navigation to other screens.
 * initUI builds the adapter before doNet runs, because the request callback appends to the same
 * dataBeans list the adapter was given. Each row shows the date, both teams and a block chosen by
 * the row's status. Tapping a row asks competitionOptions for the match's current state and opens
 * one of four activities. Tapping the replay icon asks competition_info for score and period data
 * and opens the video player.
 */
package net.dravelor.lixing.team.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import net.dravelor.lixing.match.bean.TeamCompetition_listBean;
import net.dravelor.lixing.match.bean.TimeMessageBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.activity.VideoActivity2;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.util.TimeUtil;

/**
 * Overrides the getLayoutId, initUI and lazyLoadData hooks of BaseDialogCompatFragment and uses
 * its showWaitDialog, hideWaitDialog, addCompositeDisposable and gotoAct helpers for dialogs,
 * request subscriptions and navigation.
 */
public class TeamMatchOverFragment  extends BaseDialogCompatFragment {
    private RecyclerView rvNotOver;
    private CommonRvAdapter mAdapter;
    /**
     * Backing list for the adapter. doNet appends to it and then only calls notifyDataSetChanged,
     * so new rows appear only because the adapter reads from this same instance.
     */
    private List<TeamCompetition_listBean.DataBean.ListBean> dataBeans;
    /**
     * Both are read from the arguments and sent with the list request. team_id is also forwarded
     * to the not-started admin screen.
     */
    private String team_id,type;
    /**
     * Created in initUI and used in convert to load both team logos as circles.
     */
    GlideUtils glideUtils;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_over;
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        rvNotOver=view.findViewById(R.id.rvNotOver);
        rvNotOver.setHasFixedSize(true);
        // Nested scrolling is turned off, so the list does not dispatch nested scroll events to a
        // scrolling parent.
        rvNotOver.setNestedScrollingEnabled(false);
        glideUtils=new GlideUtils();
        // Must run before doNet so that mAdapter and dataBeans exist when the response arrives.
        initRV();
        Bundle bundle=getArguments();
        // With no arguments no request is made, and the list stays empty.
        if (bundle!=null){
            team_id=bundle.getString("team_id");
            type=bundle.getString("type");
            doNet();
        }
    }

    /**
     * Nothing is deferred here; the list is requested in initUI as soon as arguments are present.
     */
    @Override
    public void lazyLoadData() {

    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<TeamCompetition_listBean.DataBean.ListBean>(R.layout.item_team_match_list) {
            @Override
            protected void convert(CommonViewHolder holder, TeamCompetition_listBean.DataBean.ListBean bean, int position) {
                String time = bean.getTime();
                // time is expected as a date in yyyy.MM.dd form, then a dash, then a clock part.
                // split[0] holds the date and split[1] the part after the dash. A status-0 row
                // reads split[1], so its time needs a dash.
                String[] split = time.split("-");
                // The date part is parsed with the same yyyy.MM.dd pattern to find its weekday,
                // and the weekday text is appended right after the date.
                holder.setText(R.id.tvTime1, split[0] + TimeUtil.dateToWeek(split[0], new SimpleDateFormat
                        ("yyyy.MM.dd")));
                TextView tv_cc = holder.getView(R.id.tv_cc);
                ImageView ivImage1 = holder.getView(R.id.ivImage1);
                TextView tvZuName1 = holder.getView(R.id.tvZuName1);
                ImageView ivImage2 = holder.getView(R.id.ivImage2);
                TextView tvZuName2 = holder.getView(R.id.tvZuName2);
                TextView tvTime2 = holder.getView(R.id.tvTime2);
                LinearLayout ll_notover = holder.getView(R.id.ll_notover);
                LinearLayout llOver = holder.getView(R.id.llOver);
                TextView tvAfen = holder.getView(R.id.tvAfen);//A队
                TextView tvBfen = holder.getView(R.id.tvBfen);//B队
                TextView isZbz = holder.getView(R.id.tv_zbz);
                ImageView ivplay = holder.getView(R.id.ivplay);//回放
                View viewOver = holder.getView(R.id.viewOver);
                View viewNotOver = holder.getView(R.id.viewNotOver);
                View viewZbz = holder.getView(R.id.viewZbz);
                // An m_type of 1 shows "3v3"; every other value shows "5v5".
                tv_cc.setText(bean.getM_type() == 1 ? "3v3" : "5v5");
                glideUtils.LoadContextCircleUser(getContext(), bean.getZ_log(), ivImage1);
                tvZuName1.setText(bean.getZ_team_name());
                glideUtils.LoadContextCircleUser(getContext(), bean.getK_log(), ivImage2);
                tvZuName2.setText(bean.getK_team_name());
                // Rows are recycled, so the three status blocks are hidden first and the switch
                // re-shows only what this status needs. For an unknown status the three stay
                // hidden, while the divider views keep whatever a previous binding set.
                ll_notover.setVisibility(View.GONE);
                llOver.setVisibility(View.GONE);
                isZbz.setVisibility(View.GONE);
                //比赛状态：0未开始，1直播中，2已结束
                int status = bean.getStatus();
                // Status 0 shows the start time, 1 shows the live badge, and 2 shows the final
                // scores. These are the row codes from the list response, not the codes
                // competitionOptions switches on.
                switch (status) {
                    case 0:
                        tvTime2.setText(split[1]);
                        ll_notover.setVisibility(View.VISIBLE);
                        viewNotOver.setVisibility(View.VISIBLE);
                        isZbz.setVisibility(View.GONE);
                        isZbz.setVisibility(View.GONE);
                        viewZbz.setVisibility(View.GONE);
                        llOver.setVisibility(View.GONE);
                        viewOver.setVisibility(View.GONE);
                        break;
                    case 1:
                        isZbz.setVisibility(View.VISIBLE);
                        viewZbz.setVisibility(View.VISIBLE);
                        ll_notover.setVisibility(View.GONE);
                        viewNotOver.setVisibility(View.GONE);
                        llOver.setVisibility(View.GONE);
                        viewOver.setVisibility(View.GONE);
                        break;
                    case 2:
                        llOver.setVisibility(View.VISIBLE);
                        viewOver.setVisibility(View.VISIBLE);
                        ll_notover.setVisibility(View.GONE);
                        viewNotOver.setVisibility(View.GONE);
                        isZbz.setVisibility(View.GONE);
                        viewZbz.setVisibility(View.GONE);
                        tvAfen.setText("" + bean.getZ_score());
                        tvBfen.setText("" + bean.getK_score());
                        Drawable drawable = getResources().getDrawable(R.mipmap.win);
                        // Clears any win icon left from a previous binding before the winner is
                        // marked again.
                        tvAfen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        tvBfen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        // Only a strictly higher Z score marks the Z side. A tie goes to the else
                        // branch, so for 3 and 3 the B score gets the icon and the red color.
                        if (bean.getZ_score() > bean.getK_score()) {
                            tvAfen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                            tvAfen.setTextColor(Color.parseColor("#ffd92129"));
                            tvBfen.setTextColor(Color.parseColor("#ff333333"));
                        } else {
                            tvBfen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                            tvBfen.setTextColor(Color.parseColor("#ffd92129"));
                            tvAfen.setTextColor(Color.parseColor("#ff333333"));
                        }
                        break;
                    default:
                }
                // A row tap fetches the match's current state instead of trusting this row's
                // status. The id is sent as a string and the team ids and names are carried along
                // for the admin screen.
                holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        competitionOptions("" + bean.getId(), bean.getZ_team_id(), bean.getK_team_id(), bean.getZ_team_name(), bean
                                .getK_team_name());
                    }
                });
                ivplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Replay details are requested only when a play URL is present. Otherwise
                        // a short "no video" toast is shown and no request is made.
                        if(StringUtil.isNotEmpty(bean.getPlayUrl())){
                            competition_info(bean.getPlayUrl(),bean.getId(),bean.getZ_team_name(), bean.getK_team_name());
                        }else {
                            ToastUtils.showShort("暂无视频");
                        }

                    }
                });
            }
        };
        rvNotOver.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is created before setNewData hands it to the adapter, so the instance doNet
        // later fills is the one being shown.
        dataBeans = new ArrayList<>();

        rvNotOver.setAdapter(mAdapter);
        mAdapter.setNewData(dataBeans);
        // Taps are handled on the clLayoyt container and the ivplay icon inside convert, not
        // through these adapter-level listeners.
        mAdapter.setDefEmptyView(getContext());
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }
        });
    }

    /**
     * Requests only page 1 with a page size of 30, so at most one page of matches is ever shown.
     * userId comes from the "uId" entry of the "UserInfo" preferences.
     */
    private void doNet() {
        HashMap<String, String> map=new HashMap<>();
        map.put("team_id",team_id);
        map.put("type",type);
        map.put("page","1");
        map.put("pagesize","30");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamCompetition_list(map))
                .subscribe(new Consumer<TeamCompetition_listBean>() {
                    @Override
                    public void accept(TeamCompetition_listBean teamCompetition_listBean) throws Exception {
                        LogUtils.e("matchListBean:" + teamCompetition_listBean.toString());
                        // A non-empty list is appended and the view refreshed. A null data object
                        // or an empty list sets the adapter's empty-view message with code 3
                        // instead.
                        if(teamCompetition_listBean.getData()!=null&&teamCompetition_listBean.getData().getList().size()>0){
                            List<TeamCompetition_listBean.DataBean.ListBean> listBeans=teamCompetition_listBean.getData().getList();
                            dataBeans.addAll(listBeans);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            mAdapter.setDefEmptyViewErrorMessage(3, "暂无数据");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("matchListBean:" + throwable.toString());
                        // On failure the list is left unchanged and the throwable's text is shown
                        // as a toast.
                        ToastUtils.showShort(throwable.toString());
                    }
                }));
    }
    /**
     * Looks up a competition's state by c_id and opens the screen for it. The wait dialog shown
     * here is hidden in both the success and the error callback.
     */
    private void competitionOptions(final String c_id, final int z_team_id, final int k_team_id, final String
            z_team_name, final String k_team_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("c_id", c_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competitionOptions(map))
                .subscribe(new Consumer<CompetitionOptionsBean>() {
                    @Override
                    public void accept(CompetitionOptionsBean competitionOptionsBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + competitionOptionsBean.toString());
                        LogUtils.e("CompetitionOptionsBean" + competitionOptionsBean.toString());
                        // Only an error code of 0 leads to navigation. Any other code shows the
                        // server's message, and nothing is opened.
                        if (competitionOptionsBean.getError() == 0) {
                            Intent intent;
                            // Every destination receives c_id and flag 1. The cases below add what
                            // each screen needs.
                            Bundle bundle = new Bundle();
                            bundle.putString("c_id", c_id);
                            bundle.putInt("flag",1);
                            // These server status codes run from 0 to 3, unlike the row status
                            // codes 0 to 2. Any other value opens nothing.
                            switch (competitionOptionsBean.getData().getStatus
                                    ()) {
                                case 0://比赛未开始
                                    // The response lacks the team ids and names the admin screen
                                    // needs, so the values from the tapped row are copied onto the
                                    // parcelled data object before it is sent.
                                    competitionOptionsBean.getData().setZ_team_id(z_team_id);
                                    competitionOptionsBean.getData().setK_team_id(k_team_id);
                                    competitionOptionsBean.getData().setZ_team_name(z_team_name);
                                    competitionOptionsBean.getData().setK_team_name(k_team_name);
                                    bundle.putParcelable("dataBean", competitionOptionsBean.getData());
                                    bundle.putString("team_id",team_id);
                                    intent = new Intent(getContext(), MathcNotStarteAdminActivityActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    break;
                                case 1://未开始
                                    intent = new Intent(getContext(), MathcNotStarteNoAdminActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    break;
                                case 2://直播中
                                    // The live screen gets isZb 1, the stream URL and isBs true,
                                    // while the end screen below gets isZb 2 and no URL.
                                    bundle.putInt("isZb", 1);
                                    bundle.putString("url", competitionOptionsBean.getData().getRtmp_url());
                                    bundle.putBoolean("isBs", true);
                                    intent = new Intent(getContext(), MathcZbActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    break;
                                case 3://直播结束显示结果
                                    bundle.putInt("isZb", 2);
                                    intent = new Intent(getContext(), MathcEndActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    break;
                                default:
                            }
                        } else {
                            ToastUtils.showShort(competitionOptionsBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("baseBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }
    /**
     * Loads score and period data for one competition and opens VideoActivity2 with the replay
     * URL. The wait dialog shown here is hidden in both the success and the error callback.
     */
    private void competition_info(final String url, final int c_id, final String name1,
                                  final String name2) {
        HashMap<String, String> map = new HashMap<>();
        map.put("c_id",  c_id + "");
        map.put("userId",SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competition_info(map))
                .subscribe(new Consumer<CompetitionInfoBean>() {
                    @Override
                    public void accept(CompetitionInfoBean competitionInfoBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("CompetitionOptionsBean:" + competitionInfoBean.toString());
                        // A non-zero error code only hides the dialog; no toast and no navigation
                        // follow.
                        if (competitionInfoBean.getError() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url",url);
                            // The competition id is passed to the player under the key m_id. Each
                            // name is concatenated with an empty string, so a null name arrives as
                            // the text "null".
                            bundle.putString("m_id",  c_id + "");
                            bundle.putString("name1","" + name1);
                            bundle.putString("name2","" + name2);
                            bundle.putInt("flag",2);
                            // Without a data object the player still opens with just the URL, ids
                            // and names, and no score or period lists.
                            if(competitionInfoBean.getData()!=null) {
                                List<CompetitionInfoBean.DataBean.ScoreDataBean> score_data = competitionInfoBean.getData().getScore_data();
                                List<TimeMessageBean> timeMessageBeans = new ArrayList<>();
                                if (score_data != null && score_data.size() > 0) {
                                    for (int i = 0; i < score_data.size(); i++) {
                                        // Each score entry is copied into a TimeMessageBean
                                        // holding both team names, both scores and the time point.
                                        timeMessageBeans.add(new TimeMessageBean(score_data.get(i).getA_team_name(), score_data.get(i)
                                                .getA_team_score(), score_data.get(i).getB_team_name(), score_data.get(i)
                                                .getB_team_score(), score_data.get(i).getTime_point()));
                                    }
                                    // The list was created as an ArrayList, so the cast to the
                                    // type putParcelableArrayList takes succeeds. An empty score
                                    // list adds no key at all.
                                    bundle.putParcelableArrayList("timeMessageBeans", (ArrayList < ? extends Parcelable >) timeMessageBeans);
                                }
                                List<CompetitionInfoBean.DataBean.JieDataBean> jieDataBeen = competitionInfoBean.getData().getJie_data();
                                List<JieDataInfoBean> jieDataInfoBeans = new ArrayList<>();
                                if (jieDataBeen != null && jieDataBeen.size() > 0) {
                                    for (int i = 0; i < jieDataBeen.size(); i++) {
                                        // Each period entry is copied into a JieDataInfoBean of
                                        // its sub value, jie value and time point, in the same
                                        // order as the response.
                                        jieDataInfoBeans.add(new JieDataInfoBean(jieDataBeen.get(i).getSub(), jieDataBeen.get(i).getJie(),
                                                jieDataBeen.get(i).getTime_point()));
                                    }
                                    bundle.putParcelableArrayList("jieDataInfoBeans", (ArrayList < ? extends Parcelable >) jieDataInfoBeans);
                                }
                            }
                            // Opens the player even when both lists were left out of the bundle.
                            gotoAct(bundle, VideoActivity2.class);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("baseBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }
}
