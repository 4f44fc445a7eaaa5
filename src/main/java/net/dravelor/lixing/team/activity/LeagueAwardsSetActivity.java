/*
 * Lists a league's awards, each with its name and the assigned name, or a "未设置" placeholder when
 * none is assigned. The add button and each row start LeagueAddAwardsActivity or
 * LeagueSetAwardsActivity for a result, and a RESULT_OK from either reloads the list.
 * Pull-to-refresh clears the rows and reloads after a delay. Load-more requests the whole list
 * again. leagueReward replaces the adapter content on every success and turns the SpringView off
 * when the list is empty.
 */
package net.dravelor.lixing.team.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.LeagueRewardBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;

/**
 * 奖项荣誉设置
 */
public class LeagueAwardsSetActivity extends BaseCompatActivity {

    private RecyclerView rcyList;
    /**
     * Holds LeagueRewardBean.DataBean rows; replaced in full on each successful load.
     */
    private CommonRvAdapter mAdapter;
    private SpringView spList;


    //联赛id
    private int league_id;
    /**
     * Request code for adding an award. Both codes trigger the same reload in onActivityResult.
     */
    public static final int ADD_AWARDS=1001;
    public static final int SET_AWARDS=1002;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_awards_set ;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle=getIntent().getExtras();
        if (null!=bundle){
            // Without extras league_id stays 0, and that 0 is what gets sent as l_id.
            league_id=bundle.getInt("league_id");
        }
        setTitle("奖项荣誉");
        setTvRight("添加");
        init();
        // init must run first, because initRV configures spList and rcyList.
        initRV();


        leagueReward();
    }

    private void init(){
        spList =(SpringView)findViewById(R.id.spList);
        rcyList =(RecyclerView) findViewById(R.id.rcyList);
    }

    @Override
    protected void onErrorViewClick(View v) {

    }


    @Override
    protected void onTvRight(View v) {
        super.onTvRight(v);

        Bundle bundle=new Bundle();
        bundle.putInt("league_id",league_id);
        Intent intent = new Intent(this, LeagueAddAwardsActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, ADD_AWARDS);
    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<LeagueRewardBean.DataBean>(R.layout.item_league_reward) {
            @Override
            protected void convert(CommonViewHolder holder, LeagueRewardBean.DataBean bean, int pos) {
                holder.setText(R.id.tvName, bean.getR_name());
                TextView tvTeamName=(TextView)holder.getView(R.id.tvTeamName);
                // Treats a null or empty name as unassigned and shows the placeholder in a
                // distinct color.
                if (bean.getName()==null||"".equals( bean.getName())){
                    tvTeamName.setText("未设置");
                    tvTeamName.setTextColor(Color.parseColor("#fff60d0d"));
                }else {
                    tvTeamName.setText( bean.getName());
                    tvTeamName.setTextColor(Color.parseColor("#ff666666"));
                }

                holder.getView(R.id.llLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putInt("league_id",league_id);
                        // The award's id and name are passed so the set screen knows which award
                        // it edits.
                        bundle.putInt("r_id",bean.getId());
                        bundle.putString("name",bean.getR_name());
                        Intent intent = new Intent(LeagueAwardsSetActivity.this, LeagueSetAwardsActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, SET_AWARDS);
                    }
                });
            }
        };
        mAdapter.setDefEmptyView(this);
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);


        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts after a 2000 ms delay on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeAll();
                        leagueReward();
                        //告诉控件刷新完毕了
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // The request has no paging, so load-more fetches the full list again and the
                // result replaces the rows.
                leagueReward();
                //告诉控件刷新完毕了
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));
    }


    private void leagueReward() {
        HashMap<String, String> map = new HashMap<>();
        map.put("l_id", league_id + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueReward(map)).subscribe(new Consumer<LeagueRewardBean>() {
            @Override
            public void accept(LeagueRewardBean bean) throws Exception {
                LogUtils.e("LeagueRewardBean:" + bean.toString());
                // A non-zero error code shows a load-failure toast and leaves the current rows
                // untouched.
                if (bean.getError() != 0) {
                    ToastUtils.showShort("加载数据失败！");
                    return;
                }
                List<LeagueRewardBean.DataBean> list = bean.getData();
                // Rows are cleared before the new list is set, so an empty result shows only the
                // empty view.
                mAdapter.removeAll();
                if (null != list && list.size() > 0) {
                    mAdapter.setNewData(list);
                    spList.setEnable(true);
                } else {
                    mAdapter.setDefEmptyViewErrorType(3);
                    // Turning the SpringView off when empty stops pull-to-refresh, so the list
                    // then only reloads from onActivityResult.
                    spList.setEnable(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("LeagueRewardBean:" + throwable.toString());
                // A network error keeps the existing rows and sets empty-view state 1.
                mAdapter.setDefEmptyViewErrorType(1);
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens return another result code and cause no reload.
        if (resultCode==RESULT_OK){
            if (requestCode==ADD_AWARDS||requestCode==SET_AWARDS) {
                leagueReward();
            }
        }
    }
}
