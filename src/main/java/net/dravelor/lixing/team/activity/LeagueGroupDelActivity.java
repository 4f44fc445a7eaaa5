/*
 * Lets the user choose which teams belong to a league group, identified by g_id from the intent.
 * leagueGroup_page loads the team list into a checkbox list, where each team's status decides
 * whether it starts checked. Checkbox taps write back to the list items the adapter holds. Tapping
 * the right title button ("保存") runs leagueSet_group_team, which reads those items, sends the
 * checked ids as one comma-separated string and, on success, posts an EventBus event chosen by
 * is_have before closing.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.AddTournamentAreaEvent;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.LeagueGroup_pageBean;
import net.dravelor.lixing.match.bean.Set_group_teamEvent;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class LeagueGroupDelActivity extends BaseCompatActivity {
    private TextView tvName;
    private TextView tvSelect;
    private RecyclerView rcyList;
    private int g_id;
    private CommonRvAdapter mAdapter;
    /**
     * Chooses which event is posted after saving. It is 1 when there are no extras, but becomes 0
     * when extras exist without an "is_have" key, because Bundle.getInt defaults to 0.
     */
    private int is_have = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_group_del;
    }

    private void findViews() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSelect = (TextView) findViewById(R.id.tv_select);
        rcyList = (RecyclerView) findViewById(R.id.rcy_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views must be found before the extras are read, because the group name is written to
        // tvName.
        findViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null){
            g_id = bundle.getInt("g_id");
            is_have = bundle.getInt("is_have");
            String group_name = bundle.getString("group_name");
            tvName.setText(group_name);
        }
        setTitle("分组");
        setTvRight("保存");
        initRV();
        leagueGroup_page();


    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    private void initRV() {
        //设置适配器
        mAdapter = new CommonRvAdapter<LeagueGroup_pageBean.DataBean.ListBean>(R.layout.item_add__tournament) {
            @Override
            protected void convert(CommonViewHolder holder, LeagueGroup_pageBean.DataBean.ListBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getName());

                // The checked state is rebuilt from status on every bind, where status 1 means
                // checked. For that reason the click handler below updates status as well as the
                // check flag; otherwise a recycled row would revert.
                bean.setCheck(bean.getStatus()==1);

                CheckBox checkBox = (CheckBox) holder.getView(R.id.cbCheck);
                checkBox.setChecked(bean.isCheck());
                // A click listener is used rather than a change listener, so the setChecked call
                // above on rebind does not write back into the item.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setCheck(checkBox.isChecked());
                        bean.setStatus(checkBox.isChecked()?1:0);
                    }
                });

            }
        };
        mAdapter.setDefEmptyView(this);
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

            }
        });
    }


    private void leagueGroup_page() {
        Map<String, String> map = new HashMap<>();
        map.put("g_id",""+ g_id);
        map.put("userId",  SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueGroup_page(map))
                .subscribe(new Consumer<LeagueGroup_pageBean>() {
                    @Override
                    public void accept(LeagueGroup_pageBean leagueGroup_pageBean) throws Exception {

                        LogUtils.e("leagueGroup_listBean:" + leagueGroup_pageBean.toString());
                        if (leagueGroup_pageBean == null) {
                            ToastUtils.showShort("加载数据失败！");
                            return;
                        }

                        List<LeagueGroup_pageBean.DataBean.ListBean> list = leagueGroup_pageBean.getData().getList();
                        // A null or empty list clears the adapter and switches its empty view to
                        // error type 3.
                        if (list != null && list.size() > 0) {
                            mAdapter.setNewData(list);
                        } else {
                            mAdapter.removeAll();
                            mAdapter.setDefEmptyViewErrorType(3);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("leagueGroup_listBean:" + throwable.toString());
                        // A failed load shows the exception text in the empty view instead of a
                        // toast.
                        mAdapter.setDefEmptyViewErrorMessage(throwable.toString());
                    }
                }));
    }


    @Override
    protected void onTvRight(View tvRight) {
        super.onTvRight(tvRight);
        leagueSet_group_team();
    }
    /**
     * Joins the ids of checked items with commas. For example, checked ids 4 and 9 build "4,9,",
     * and the trailing comma is then cut to give "4,9".
     */
    private void leagueSet_group_team() {
        Map<String, String> map = new HashMap<>();
        List<LeagueGroup_pageBean.DataBean.ListBean> data2 = mAdapter.getData();
        String team_id ="";
        for(int i=0;i<data2.size();i++){
            if(data2.get(i).isCheck()){
                team_id+=data2.get(i).getId()+",";

            }
        }
        // With no team checked, the string stays empty, so the user is told to pick a team and no
        // request is sent.
        if(StringUtil.isEmpty(team_id)){
            ToastUtils.showShort("请选择球队");
            return;
        }
        team_id = team_id.substring(0,team_id.length()-1);
        showWaitDialog();
        map.put("g_id",g_id+"");
        map.put("team_ids",""+team_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueSet_group_team(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean leagueGroup_listBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("leagueGroup_listBean:" + leagueGroup_listBean.toString());
                        if (leagueGroup_listBean == null) {
                            ToastUtils.showShort("加载数据失败！");
                            return;
                        }
                        if (leagueGroup_listBean.getError() != 0) {
                            ToastUtils.showShort(leagueGroup_listBean.getMessage());
                            return;
                        }
                        // is_have 1 posts Set_group_teamEvent, and any other value posts
                        // AddTournamentAreaEvent. In both cases the screen then closes.
                        if ( is_have == 1) {
                            EventBus.getDefault().post(new Set_group_teamEvent());
                        }else {
                            EventBus.getDefault().post(new AddTournamentAreaEvent());
                        }
                        ToastUtils.showShort("添加成功");
                        finish();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("leagueGroup_listBean:" + throwable.toString());
                        // On failure the dialog is hidden and the error only logged, so the screen
                        // stays open with the selection intact.
                        hideWaitDialog();
                    }
                }));
    }

}
