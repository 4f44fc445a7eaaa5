/*
 * Shows one team's details: a header with the team's name and picture above a paged,
 * pull-to-refresh list of members, each with nickname, avatar, game count and total points. The
 * team id comes in the "team_id" extra. initView finds the views and builds the adapter and its
 * header, then requests page 1. Each response from leagueTeamDetails fills both the header and the
 * member rows.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.LeagueTeamDetailsBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;

/**
 * 描述：联赛——球队情况
 */

public class LeagueTeamSituationActivity extends BaseCompatActivity {

    private SpringView spList;
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    private GlideUtils glideUtils;
    /**
     * Last page requested: set back to 1 on refresh and raised by one before each load-more
     * request.
     */
    private int page = 1;
    /**
     * Stays 0 if the extra is absent, since Bundle.getInt defaults to 0; that 0 is then sent as
     * team_id.
     */
    private int team_id;
    private TextView tvName;
    private ImageView ivImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_team_situation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            team_id = bundle.getInt("team_id");
        }
        setTitle("球队情况");
        init();
        glideUtils = new GlideUtils();
        initRV();
        leagueTeamDetails(1);
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    private void init() {
        spList = findViewById(R.id.spList);
        rcyList = findViewById(R.id.rcyList);
    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<LeagueTeamDetailsBean.DataBean.ListBean>(R.layout.item_team_situation) {
            @Override
            protected void convert(CommonViewHolder holder, LeagueTeamDetailsBean.DataBean.ListBean bean, int position) {
                // Game count and total points are shown with a "场次 | " or "总分 | " prefix; each
                // bind sets all four fields for the recycled row.
                holder.setText(R.id.tvName, bean.getNickname());
                holder.setText(R.id.tvCc, "场次 | " + bean.getGame_num());
                holder.setText(R.id.tvZf, "总分 | " + bean.getTotal_point());
                glideUtils.LoadContextCircleUser(LeagueTeamSituationActivity.this, bean.getAvatar(), (ImageView) holder.getView(R.id.ivImage));
            }
        };
        // The header is inflated without a parent and given to the adapter. Its tvName and ivImage
        // are kept in fields so each response can update the team name and picture, separate from
        // the member rows' views with the same ids.
        RelativeLayout header = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.item_team_situation_head, null);
        mAdapter.addHeaderView(header, null);
        tvName = header.findViewById(R.id.tvName);
        ivImage = header.findViewById(R.id.ivImage);
        mAdapter.setDefEmptyView(this);
        // The empty view's click listener does nothing, so tapping it does not retry.
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);

        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 2 seconds, then starts over from page 1, clearing rows both here
                // and in the page-1 branch of the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        mAdapter.removeAll();
                        leagueTeamDetails(1);
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // The page is raised before the request, and the pull animation is finished as
                // soon as the request is issued.
                page++;
                leagueTeamDetails(page);
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));
    }

    /**
     * 联赛——球队详情
     */
    private void leagueTeamDetails(int pg) {
        // Requests page pg of the team's members, 20 per page, with the user id from the "uId" key
        // of the "UserInfo" preferences.
        HashMap<String, String> params = new HashMap<>();
        params.put("team_id", team_id + "");
        params.put("page", pg + "");
        params.put("pagesize", "20");
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        Disposable disposable = RetrofitUtil.askNet(
                RetrofitUtil.getInstance().getServices().leagueTeamDetails(params))
                .subscribe(new Consumer<LeagueTeamDetailsBean>() {
                    @Override
                    public void accept(LeagueTeamDetailsBean bean) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:" + bean.toString());
                        if (bean == null) {
                            ToastUtils.showShort("加载数据失败！");
                            return;
                        }
                        // The header is refreshed from team_info on every successful response,
                        // including appended pages. A null team_info leaves the header as it was.
                        LeagueTeamDetailsBean.DataBean.TeamInfoBean bean1 = bean.getData().getTeam_info();
                        if(bean1!=null){
                            tvName.setText(bean1.getName());
                            glideUtils.LoadContextCircleUser(LeagueTeamSituationActivity.this,bean1.getImg(),ivImage);
                        }

                        List<LeagueTeamDetailsBean.DataBean.ListBean> list = bean.getData().getList();
                        // A pg above 1 appends, and an empty extra page only shows a toast. A
                        // page-1 load replaces all rows; if it is empty it shows empty-view type 3
                        // and calls spList.setEnable(false).
                        if (pg > 1) {
                            if (list != null && list.size() > 0) {
                                mAdapter.addData(list);
                            } else {
                                ToastUtils.showShort("未获取到数据");
                            }
                        } else {
                            mAdapter.removeAll();
                            if (list != null && list.size() > 0) {
                                mAdapter.setNewData(list);
                                spList.setEnable(true);
                            } else {
                                mAdapter.setDefEmptyViewErrorType(3);
                                spList.setEnable(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:" + throwable.toString());
                        // Any failure sets empty-view type 1, whether or not rows are already
                        // shown.
                        mAdapter.setDefEmptyViewErrorType(1);
                    }
                });
        addRxDestroy(disposable);
    }
}
