/*
 * Shows the groups (type 1) or schedules (type 2 or 3) of one league area and routes each row to
 * its detail screen. The list comes from leagueGroup_list, which sends the league id, area id,
 * type and the stored user id. Tapping a row opens LeagueGroupDelActivity for groups or
 * LeagueDetailedScheduleSettingsActivity for schedules. The "添加" title button opens
 * LeagueAddGroupActivity with the same type, area and league. The activity stays registered with
 * EventBus from initView until onDestroy, so a Set_group_teamEvent or AddGroupEvent re-runs the
 * request and the list picks up changes made in those screens.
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

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.AddGroupEvent;
import net.dravelor.lixing.match.bean.LeagueGroup_listBean;
import net.dravelor.lixing.match.bean.Set_group_teamEvent;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分组管理、第一个添加分组、第二个添加赛程
 */
public class LeagueAddGroupDelActivity extends BaseCompatActivity {

    private RecyclerView rcyList;
    /**
     * Raw adapter holding LeagueGroup_listBean.DataBean.ListBean rows; each successful load
     * replaces its whole content.
     */
    private CommonRvAdapter mAdapter;

    /**
     * Read from the extras, sent as l_id and passed on to every screen this one opens.
     */
    private int league_id;
    private int type = 1;//查看哪个表中的数据 =1分组表 <=3赛程表
    /**
     * Sent as a_id in the list request and passed to the add screen, but not to the row detail
     * screens.
     */
    private int a_id;
    /**
     * Only passed on to LeagueGroupDelActivity when a group row is tapped.
     */
    private int is_have;

    private TextView tvName;
    private TextView tvSelect;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_add_group_del;
    }

    private void findViews(){
        tvName =(TextView) findViewById(R.id.tvName);
        tvSelect =(TextView)findViewById(R.id.tvSelect);
        rcyList =(RecyclerView) findViewById(R.id.rcyList);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViews();

        // With no extras the fields keep their defaults: type 1 and every id 0. When extras exist
        // but lack "type", getInt returns 0 and the field-initializer default is lost.
        Bundle bundle = getIntent().getExtras();
        if (null!=bundle) {
            league_id = bundle.getInt("league_id");
            type = bundle.getInt("type");//查看哪个表中的数据 =1分组表 <=3赛程表

            a_id = bundle.getInt("a_id");
            is_have = bundle.getInt("is_have");
            String Area_name = bundle.getString("Area_name");
            tvName.setText(Area_name);
        }
        // A type outside 1 to 3 matches neither branch, so no title is set and tvSelect keeps its
        // layout text.
        if (type==1){
            setTitle("添加分组");
        }else  if (type==2||type==3){
            setTitle("添加赛程");
            tvSelect.setText("当前赛程");
        }
        setTvRight("添加");
        initRV();

        // Must run after initRV, because the response callbacks write into mAdapter.
        leagueGroup_list();

    }

    /**
     *
     * 状态（3=热身赛，4=全明星，5=其他）
     */
    private void initRV() {
        mAdapter = new CommonRvAdapter<LeagueGroup_listBean.DataBean.ListBean>(R.layout.item_add__tournament) {
            @Override
            protected void convert(CommonViewHolder holder, LeagueGroup_listBean.DataBean.ListBean bean, int pos) {
                ((CheckBox) holder.getView(R.id.cbCheck)).setVisibility(View.GONE);
                switch (type) {
                    case 1:
                        // For example, group_name "A" and num 4 show as "A(4支球队)".
                        holder.setText(R.id.tvName, bean.getGroup_name()+"("+bean.getNum()+"支球队)");
                        break;
                    case 2:
                    case 3:
                        holder.setText(R.id.tvName, bean.getGroup_name());

                        holder.getView(R.id.tvState).setVisibility(View.VISIBLE);
                        // Per the method comment, 3, 4 and 5 map to warm-up, all-star and other.
                        // Any other value sets no state text.
                        switch (bean.getType()) {
                            case 3:
                                holder.setText(R.id.tvState, "热身赛");
                                break;
                            case 4:
                                holder.setText(R.id.tvState, "全明星");
                                break;
                            case 5:
                                holder.setText(R.id.tvState, "其他");
                                break;
                        }
                        break;
                }
                // The listener is set again on each bind, so a recycled row always opens the bean
                // it currently shows.
                holder.getView(R.id.llLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 opens group detail. Any other type opens schedule settings and
                        // forwards the type.
                        if (type == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("group_name", bean.getGroup_name());
                            bundle.putInt("g_id", bean.getId());
                            bundle.putInt("league_id", league_id);
                            bundle.putInt("is_have", is_have);
                            gotoAct(LeagueGroupDelActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("g_id", bean.getId());
                            bundle.putInt("league_id", league_id);
                            bundle.putInt("type", type);
                            gotoAct(LeagueDetailedScheduleSettingsActivity.class, bundle);

                        }
                    }
                });


            }
        };
        mAdapter.setDefEmptyView(this);
        // An empty listener, so tapping the empty view does nothing.
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        // An empty listener; row taps are handled by the llLayout listener set in convert.
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    /**
     * Fetches the group or schedule list for the current league, area and type and fills the
     * adapter.
     */
    private void leagueGroup_list() {
        HashMap<String, String> map = new HashMap<>();
        map.put("l_id", league_id + "");
        map.put("a_id", a_id + "");
        map.put("type", type + "");
        // The user id is read from the "UserInfo" preferences under "uId".
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueGroup_list(map)).subscribe(new Consumer<LeagueGroup_listBean>() {
            @Override
            public void accept(LeagueGroup_listBean bean) throws Exception {
                LogUtils.e("leagueGroup_listBean:" + bean.toString());
                if (bean == null) {
                    ToastUtils.showShort("加载数据失败！");
                    return;
                }
                List<LeagueGroup_listBean.DataBean.ListBean> list = bean.getData().getList();

                // A non-empty list replaces the rows. An empty or null list clears them and shows
                // empty-view state 3.
                if (null != list && list.size() > 0) {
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
                // On a network error the existing rows are kept and only the empty-view state is
                // set to 1.
                mAdapter.setDefEmptyViewErrorType(1);
            }
        }));
    }


    /**
     * The event payload is not read; any non-null event triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void set_group_teamEvent(Set_group_teamEvent event) {
        if (event != null) {
            leagueGroup_list();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGroupEvent(AddGroupEvent event) {
        if (event != null) {
            leagueGroup_list();
        }
    }

    /**
     * No result is awaited here; the list refreshes when an AddGroupEvent arrives.
     */
    @Override
    protected void onTvRight(View v) {
        super.onTvRight(v);
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("a_id",a_id);
        bundle.putInt("league_id",league_id);
        gotoAct(LeagueAddGroupActivity.class,bundle);
    }

    @Override
    protected void onErrorViewClick(View v) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
