/*
 * Creates a league area from a typed name and, when type is 1, from at least two teams picked from
 * the league's team list. For type 1 the team list is loaded once (page 1, up to 100 teams) and
 * shown with checkboxes. Each checkbox writes its state into its bean, and leagueAdd_area later
 * reads those flags from the adapter data. On success it posts an AddTournamentAreaEvent carrying
 * the type and finishes; on a server error it shows the server's message and stays open.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.AddTournamentAreaEvent;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.LeagueTeamManageBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加赛区
 */
public class LeagueAddTournamentAreaActivity extends BaseCompatActivity {

    private EditText editText;
    private RecyclerView rcyList;
    /**
     * Holds team beans whose check flag is the only record of the user's selection.
     */
    private CommonRvAdapter mAdapter;
    private TextView tvSelect;

    private int league_id;
    /**
     * Besides deciding whether teams are picked, the value is sent as "type" when the area is
     * created.
     */
    private int type=1;//=1时需选择球队

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_add_tournament_area;
    }

    private void findViews() {
        editText = (EditText) findViewById(R.id.editText);
        rcyList =(RecyclerView) findViewById(R.id.rcyList);
        tvSelect =(TextView) findViewById(R.id.tvSelect);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViews();

        Bundle bundle = getIntent().getExtras();
        if (null!=bundle) {
            league_id = bundle.getInt("league_id");
            // If extras exist without "type", getInt gives 0, which takes the no-team-selection
            // path.
            type = bundle.getInt("type");
        }
        setTitle("添加赛区");
        setTvRight("添加");
        initRV();
        // For any type other than 1 the team list is hidden and never requested, so team_ids is
        // sent empty.
        if (type==1){
            leagueTeam_manage(1);
            tvSelect .setVisibility(View.VISIBLE);
            rcyList.setVisibility(View.VISIBLE);
        }else {
            tvSelect .setVisibility(View.GONE);
            rcyList.setVisibility(View.GONE);
        }

    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<LeagueTeamManageBean.DataBean.ListBean>(R.layout.item_add__tournament) {
            @Override
            protected void convert(CommonViewHolder holder, LeagueTeamManageBean.DataBean.ListBean bean, int pos) {
                holder.setText(R.id.tvName, bean.getName());

                CheckBox checkBox= (CheckBox) holder.getView(R.id.cbCheck);
                // The checked state is restored from the bean on every bind, so recycled rows show
                // the right state. setChecked does not fire the click listener set after it.
                checkBox.setChecked(bean.isCheck());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time onClick runs the CheckBox has already toggled, so isChecked
                        // is the new state.
                        bean.setCheck(checkBox.isChecked());
                    }
                });


            }
        };
        mAdapter.setDefEmptyView(this);
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    /**
     * Page 1 replaces the list; a later page appends, or shows a toast when it comes back empty.
     * Only page 1 is requested in this screen.
     */
    private void leagueTeam_manage(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("l_id", league_id + "");
        map.put("keywords", "");
        map.put("page", page + "");
        // Only the first page is ever loaded, so a league with more than 100 teams shows just the
        // first 100.
        map.put("pagesize", 100+ "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueTeam_manage(map)).subscribe(new Consumer<LeagueTeamManageBean>() {
            @Override
            public void accept(LeagueTeamManageBean bean) throws Exception {
                LogUtils.e("LeagueTeamManageBean:" + bean.toString());
                if (bean == null) {
                    ToastUtils.showShort("加载数据失败！");
                    return;
                }
                List<LeagueTeamManageBean.DataBean.ListBean> list = bean.getData().getList();
                if (page > 1) {
                    if (null != list && list.size() > 0) {
                        mAdapter.addData(list);
                    } else {
                        ToastUtils.showShort("未获取到数据");
                    }
                } else {
                    // Clears the rows before the new data is set, so an empty result leaves no
                    // stale teams behind.
                    mAdapter.removeAll();
                    if (null != list && list.size() > 0) {
                        mAdapter.setNewData(list);
                    } else {
                        mAdapter.setDefEmptyViewErrorType(3);

                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("LeagueTeamManageBean:" + throwable.toString());
                // On failure the existing rows stay and the empty view switches to state 1.
                mAdapter.setDefEmptyViewErrorType(1);
            }
        }));
    }

    @Override
    protected void onTvRight(View v) {
        super.onTvRight(v);
        // The title button submits the form; no separate save button exists.
        leagueAdd_area();
    }


    @Override
    protected void onErrorViewClick(View v) {
    }


    /**
     * The name is checked first, then the team count. Either failure shows a toast and sends
     * nothing.
     */
    private void leagueAdd_area() {
        String area_name=editText.getText().toString();
        if (StringUtil.isEmpty(area_name)){
            ToastUtils.showShort("请输入赛区名称");
            return;
        }
        int checkNum=0;
        String team_ids="";
        if (type==1) {
            List<LeagueTeamManageBean.DataBean.ListBean> list = mAdapter.getData();
            // For example, teams with ids 5 and 9 checked give team_ids "5,9," with a trailing
            // comma and checkNum 2.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck()) {
                    team_ids += list.get(i).getId() + ",";
                    checkNum++;
                }
            }
            // Rejects zero or one checked team; only type 1 requires the check.
            if (checkNum < 2) {
                ToastUtils.showShort("请选择两只以上球队");
                return;
            }
        }

        // The dialog is hidden in both the success and failure callbacks.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("l_id", league_id + "");
        map.put("type", type + "");

        map.put("area_name", area_name + "");
        map.put("team_ids", team_ids + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueAdd_area(map)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean bean) throws Exception {
                LogUtils.e("leagueArea_listBean:" + bean.toString());
                // A non-zero error code leaves the screen open with the server's message so the
                // user can retry.
                if (bean.getError() != 0) {
                    ToastUtils.showShort(bean.getMessage());
                } else {
                    // Posted before finish so listeners can reload; the type tells them which kind
                    // of area was added.
                    EventBus.getDefault().post(new AddTournamentAreaEvent(type));
                    ToastUtils.showShort("添加成功");
                    finish();
                }
                hideWaitDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("leagueArea_listBean:" + throwable.toString());
                hideWaitDialog();
            }
        }));
    }
}
