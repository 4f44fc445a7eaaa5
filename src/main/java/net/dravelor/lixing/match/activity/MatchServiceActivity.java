/*
 * Lists the current user's teams and leagues in an expandable list, fetched from the match-serve
 * endpoint, and links to the three creation screens. The screen registers with EventBus in
 * initView and unregisters in onDestroy. While registered, each TeamDissolutionEvent, such as the
 * one CreateTeamActivity posts, triggers a fresh fetch. Each successful fetch replaces the adapter
 * and expands both groups.
 */
package net.dravelor.lixing.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.TeamDissolutionEvent;
import net.dravelor.lixing.match.bean.LeagueIntegralHaveBean;
import net.dravelor.lixing.match.bean.MatchServeBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.activity.LeagueMatchHomeActivity;
import net.dravelor.lixing.team.activity.TeamHomeActivity;
import net.dravelor.lixing.team.adapter.CustomExpandableListView;
import net.dravelor.lixing.team.adapter.MatchServiceAdapter;
import net.dravelor.lixing.ui.util.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The three text buttons open the team, league and match creation screens.
 */
public class MatchServiceActivity extends BaseCompatActivity implements View.OnClickListener {

    private TextView tvQd, tvLs, tvBs;
    private LinearLayout llCreate;
    private CustomExpandableListView elList;
    private MatchServiceAdapter mAdapter;
    private List<LeagueIntegralHaveBean.DataBean> mListData;

    GlideUtils glideUtils;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The guard avoids registering twice. EventBus throws on duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitle("比赛服务");

        glideUtils = new GlideUtils();

        llCreate = findViewById(R.id.ll_create);
        tvQd = findViewById(R.id.tvQd);
        tvLs = findViewById(R.id.tvLs);
        tvBs = findViewById(R.id.tvBs);
        elList = findViewById(R.id.elList);

        tvQd.setOnClickListener(this);
        tvLs.setOnClickListener(this);
        tvBs.setOnClickListener(this);
        //初始化
        MatchServeBean.DataBean b = new MatchServeBean.DataBean();
        b.setLeague_count(0);
        b.setTeam_count(0);

        mAdapter = new MatchServiceAdapter(b, this, null);
        elList.setAdapter(mAdapter);
        doNet();
    }

    /**
     * Fetches the services for the "uId" stored in the "UserInfo" preferences. Each success builds
     * a new adapter rather than updating the old one. On failure it only logs, so the list keeps
     * whatever adapter it had.
     */
    private void doNet() {
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().getMatchServe(SPUtils.getInstance("UserInfo").getString("uId")))
                .subscribe(new Consumer<MatchServeBean>() {
                    @Override
                    public void accept(MatchServeBean matchServeBean) throws Exception {

                        LogUtils.e("MatchServeBean:" + matchServeBean.toString());

                        mAdapter =new MatchServiceAdapter(matchServeBean.getData(), MatchServiceActivity.this, new MatchServiceAdapter.OnClickListener() {
                            @Override
                            public void click(int id, int type) {
                                // Type 1 entries are teams and any other type is a league. The
                                // numeric id is passed as a string extra named "id".
                                if (type == 1) {
                                    //球队ID
                                    gotoAct(TeamHomeActivity.class, new Intent().putExtra("id", id + ""));
                                } else {
                                    //联赛ID
                                    gotoAct(LeagueMatchHomeActivity.class, new Intent().putExtra("id", id + ""));

                                }
                            }
                        });
                        elList.setAdapter(mAdapter);
                        // Expanding groups 0 and 1 opens both sections at once, so neither needs a
                        // tap.
                        elList.expandGroup(0);
                        elList.expandGroup(1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("MatchServeBean:" + throwable.toString());
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_sever_new;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvQd://创建球队
                gotoAct(CreateTeamActivity.class);
                break;
            case R.id.tvLs://创建联赛
                gotoAct(CreateRaceActivity.class);
                break;
            case R.id.tvBs://创建比赛
                gotoAct(CreateMatchActivity.class);
                break;

        }
    }


    /**
     * Delivered on the main thread, so doNet's adapter swap runs on the UI thread. A null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void teamDissolutionEvent(TeamDissolutionEvent event) {
        if (event != null) {
            doNet();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only when registered keeps onDestroy from failing if registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
