/*
 * Shows the prizes that can be set for one league placing and saves the one the user picks.
 * initView reads the league id, placing id and title from the intent extras, then
 * leagueReward_page fetches the prize list and hands it to a SetAwardsAdapter. The adapter's click
 * callback calls setReward with the chosen entry's id and type. A reply with error 0 ends the
 * screen with RESULT_OK; any other reply leaves the screen open after a toast.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.Reward_pageBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.adapter.CustomExpandableListView;
import net.dravelor.lixing.team.adapter.SetAwardsAdapter;

/**
 * 联赛 设置奖品
 */
public class LeagueSetAwardsActivity extends BaseCompatActivity {

    /**
     * Sent as "l_id" in both requests; it stays 0 when the intent carries no extras.
     */
    private int league_id;//联赛id
    /**
     * Sent as "r_id" only by setReward, so the chosen prize is tied to this placing.
     */
    private int r_id;//当前名次id
    private CustomExpandableListView elList;
    /**
     * Replaced with a new adapter each time the prize list loads successfully.
     */
    private SetAwardsAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_set_awards;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            league_id = extra.getInt("league_id");
            r_id = extra.getInt("r_id");//当前名次id
            setTitle("" + extra.getString("name"));
        }
        init();
        // The list is fetched once, with an empty keywords value.
        leagueReward_page("");
        //点击不展开
        elList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the list never toggles a group and
                // the groups opened after loading stay open.
                return true;
            }
        });
    }

    private void init() {
        elList = findViewById(R.id.elList);
    }

    //添加奖品 列表
    private void leagueReward_page(String keywords) {
        Map<String, String> map = new HashMap<>();
        map.put("l_id", league_id + "");
        map.put("keywords", keywords);
        // The user id comes from the "UserInfo" preferences under the key "uId".
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        // The subscription is passed to addRxDestroy from the base activity, and the wait dialog
        // shown just before is hidden on both the success and the error path.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueReward_page(map))
                .subscribe(new Consumer<Reward_pageBean>() {
                    @Override
                    public void accept(Reward_pageBean baseMessageBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("LeagueRewardBean:" + baseMessageBean.toString());
                        if (baseMessageBean.getError() == 0) {
                            // The adapter reports a tap as a numeric detailId and a type, and
                            // detailId is turned into a string for the request map.
                            mAdapter = new SetAwardsAdapter(baseMessageBean.getData(), LeagueSetAwardsActivity.this, new SetAwardsAdapter.OnClickListener() {
                                @Override
                                public void click(int detailId, int type) {
                                    setReward("" + detailId, type);
                                }
                            });
                            elList.setAdapter(mAdapter);
                            // After a new adapter is attached, the first two groups are opened
                            // explicitly, because group clicks can't open them.
                            elList.expandGroup(0);
                            elList.expandGroup(1);
                        } else {
                            ToastUtils.showShort("加载数据失败！");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("LeagueRewardBean:" + throwable.toString());
                        hideWaitDialog();
                        // On a network or parse failure the raw throwable text is shown to the
                        // user.
                        ToastUtils.showShort(throwable.toString());
                    }
                }));
    }

    //设置奖品
    private void setReward(String detailId, int type) {
        // Carries league, prize entry, placing, type and user id, all as strings.
        Map<String, String> map = new HashMap<>();
        map.put("l_id", league_id + "");
        map.put("detail_id", detailId);
        map.put("r_id", r_id + "");
        map.put("type", type + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().setReward(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseMessageBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("LeagueRewardBean:" + baseMessageBean.toString());
                        if (baseMessageBean.getError() == 0) {
                            ToastUtils.showShort("设置成功！");
                            // Only a reply with getError() == 0 counts as success; then the
                            // caller is told RESULT_OK and this screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // The screen stays open on failure so the user can pick again.
                            ToastUtils.showShort("设置失败！");
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("LeagueRewardBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                        // The dialog is hidden after the toast, unlike the success path, which
                        // hides it first.
                        hideWaitDialog();
                    }
                }));
    }
}
