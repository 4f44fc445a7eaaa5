/*
 * Shows a team's current administrators as header rows above a paged, checkable member list, and
 * lets the user add or remove administrators. initView binds the views, builds the adapter and its
 * header, then requests page 1. Each response rebuilds the header rows from the "current" entries,
 * then either replaces or appends the list depending on the page passed in. The page field is
 * shared by pull-to-refresh, load-more and the save and delete callbacks, and refresh, save and
 * delete reset it to 1 before reloading. Check state lives on each list bean, and the confirm
 * button joins the checked ids into one comma-separated string for the set-admin request.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.TeamTeam_listBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;

public class TeamAdminActivity extends BaseCompatActivity {

    private SpringView spList;
    private RecyclerView rcyList;
    private LinearLayout llLayout;
    /**
     * Last page requested: load-more increments it before the request, while refresh, save and
     * delete set it back to 1.
     */
    private int page=1;
    /**
     * Its items are the selectable members; teamSetGly reads their check flags straight from this
     * adapter's data.
     */
    private CommonRvAdapter<TeamTeam_listBean.DataBean.ListBean> mAdapter;
    private GlideUtils glideUtils;
    /**
     * Read once from the "team_id" intent extra and sent as the team_id parameter of every request
     * on this screen.
     */
    private String team_id;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before initRV, which dereferences spList and rcyList.
        init();
        setTitle("管理员");
        setTvRight("确定");
        glideUtils = new GlideUtils();
        team_id = getIntent().getStringExtra("team_id");
        // initRV has to come before the first request because the response handler writes into
        // mAdapter and llLayout, both created there.
        initRV();
        // The first load passes 1, which matches the field's initial value, so the replace branch
        // runs.
        teamTeam_list(1);
    }

    /**
     * 球队队员列表
     */
    private void teamTeam_list(int page){
        // Query for one page: type fixed to "1", page size fixed to 20, and the caller's id read
        // from the "UserInfo" preferences under "uId".
        HashMap<String,String>map = new HashMap<>();
        map.put("team_id",team_id);
        map.put("type","1");
        map.put("page",""+page);
        map.put("pagesize","20");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamTeam_list(map))
                .subscribe(new Consumer<TeamTeam_listBean>() {
                    @Override
                    public void accept(final TeamTeam_listBean teamSetBean) throws Exception {
                        LogUtils.e("teamSetBean:"+teamSetBean.toString());
                        if(teamSetBean==null){
                            ToastUtils.showShort("加载数据失败！");
                            return;
                        }
                        List<TeamTeam_listBean.DataBean.CurrentBean> current = teamSetBean.getData().getCurrent();
                        // The header is cleared on every response, including load-more pages, so
                        // reloads rebuild the admin rows instead of stacking duplicates.
                        llLayout.removeAllViews();
                        // One header row per current admin; an empty list leaves the header with
                        // no rows.
                        for (int i = 0; i < current.size(); i++) {
                            //数据
                            final TeamTeam_listBean.DataBean.CurrentBean currentBean = current.get(i);
                            //布局
                            final View itemHeadView = LayoutInflater.from(TeamAdminActivity.this).inflate(R.layout.item_team_admin_head_child,llLayout,false);
                            ImageView ivIcon = itemHeadView.findViewById(R.id.ivHead);
                            TextView tvName = itemHeadView.findViewById(R.id.tvName);
                            TextView tvTotal = itemHeadView.findViewById(R.id.tvTotal);
                            TextView tvAge = itemHeadView.findViewById(R.id.tvAge);
                            ImageView tvDelete = itemHeadView.findViewById(R.id.tvDelete);
                            glideUtils.LoadContextCircleUser(TeamAdminActivity.this,currentBean.getAvatar(),ivIcon);
                            tvName.setText(currentBean.getNickname());
                            tvAge.setText("队龄" +
                                    currentBean.getTeam_age()+"年");
                            tvTotal.setText("场次  " + currentBean.getGame_num() + "       " +
                                    "总分  " + currentBean.getTotal_point());

                            // Each row's delete button captures its own bean, so a tap removes
                            // exactly that admin.
                            tvDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    teamDeleteManager(currentBean.getId());
                                }
                            });
                            // The row was inflated without attaching, so this explicit add is what
                            // puts it into the header once.
                            llLayout.addView(itemHeadView);
                        }
                        //list
                        List<TeamTeam_listBean.DataBean.ListBean>list = teamSetBean.getData().getList();
                        // This tests the method parameter, not the field: pages above 1 append,
                        // while 1 (also the value used after a save or delete) replaces the whole
                        // list.
                        if(page>1){
                            // On a later page an empty result leaves the existing items untouched
                            // and only shows a toast.
                            if(list!=null&&list.size()>0){
                                mAdapter.addData(list);
                            }else {
                                ToastUtils.showShort("未获取到数据");
                            }
                        }else {
                            // Page 1 clears the adapter first; with no items it shows empty-view
                            // type 3 and turns the spring container off, otherwise it turns it
                            // back on.
                            mAdapter.removeAll();
                            if(list!=null&&list.size()>0){
                                mAdapter.setNewData(list);
                                spList.setEnable(true);
                            }else {
                                mAdapter.setDefEmptyViewErrorType(3);
                                spList.setEnable(false);
                            }
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("teamSetBean:"+throwable.toString());
                        // On failure only the empty-view message changes; the header rows and list
                        // items stay as they were.
                        mAdapter.setDefEmptyViewErrorMessage(throwable.getMessage());
                    }
                }));
    }

    /**
     * 初始化适配器
     */
    private void initRV() {
        //recycle_view adapter
        mAdapter = new CommonRvAdapter<TeamTeam_listBean.DataBean.ListBean>(R.layout.item_team_admin) {
            @Override
            protected void convert(CommonViewHolder viewHolder, final TeamTeam_listBean.DataBean.ListBean itemData, int viewType) {
                viewHolder.setText(R.id.tvName,itemData.getNickname());
                glideUtils.LoadContextCircleUser(TeamAdminActivity.this,itemData.getAvatar(),((ImageView) viewHolder.getView(R.id.ivHead)));
                viewHolder.setText(R.id.tvAge,"队龄"+itemData.getTeam_age()+"年");
                viewHolder.setText(R.id.tvTotal,"场次  "+itemData.getGame_num()+"       "+"总分  "+itemData.getTotal_point());

                CheckBox cbCheck = viewHolder.getView(R.id.cbCheck);
                // Binding sets the box from the bean, so a recycled row shows its new item's
                // state, not the previous one's.
                cbCheck.setChecked(itemData.isCheck());
                // A click listener is used rather than a checked-change listener, so the
                // setChecked call during binding does not write into the bean; only user taps do.
                cbCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the box's new state into the bean, which is the only place
                        // teamSetGly looks.
                        itemData.setCheck(cbCheck.isChecked());
                    }
                });
            }
        };
        //headView
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_team_admin_head, null);
        llLayout = layout.findViewById(R.id.llLayout);
        mAdapter.addHeaderView(layout,null);
        //error view
        mAdapter.setDefEmptyView(this);
        // Taps on the empty view do nothing.
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //rc
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);

        //refresh view
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            //刷新
            @Override
            public void onRefresh() {
                // Refresh waits 2000 ms on a Handler created on the main thread before reloading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeAll();
                        // Assigns 1 to the field and passes it, so a following load-more requests
                        // page 2.
                        teamTeam_list(page=1);
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }
            //加载
            @Override
            public void onLoadmore() {
                // Pre-increment: from page 1 this requests page 2. The spring container is
                // finished right after the request is issued, not when its response arrives.
                teamTeam_list(++page);
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_admin;
    }

    private void init() {
        spList = findViewById(R.id.spList);
        rcyList = findViewById(R.id.rcyList);
    }

    @Override
    protected void onErrorViewClick(View view) {

    }

    @Override
    protected void onTvRight(View view) {
        super.onTvRight(view);

        // The confirm button in the title bar submits the current selection.
        teamSetGly();
    }

    /**
     * 设置管理员
     */
    private void teamSetGly(){
        showWaitDialog();
        HashMap<String,String>map = new HashMap<>();
        List<TeamTeam_listBean.DataBean.ListBean> data = mAdapter.getData();
        String uid = "";
        //处理得到传的id
        for (int i = 0; i < data.size(); i++) {

            if(data.get(i).isCheck())
            uid = uid+data.get(i).getId()+",";
        }
        // With nothing checked, uid stays empty, so the dialog is closed and no request is sent.
        if(StringUtils.isEmpty(uid)){
            ToastUtils.showShort("请选择队员");
            hideWaitDialog();
            return;
        }
        map.put("uid",uid);
        map.put("team_id",""+team_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamSetGly(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:"+baseBean.toString());
                        // The server message is shown whether or not the save succeeded.
                        ToastUtils.showShort(baseBean.getMessage());
                        if(baseBean.getError()==0){
                            // After a successful save, resets the page field and reloads page 1,
                            // which takes the replace branch and redraws both the admin header and
                            // the list.
                            teamTeam_list(page=1);
                        }
                        // The reload above only starts a request, so the dialog closes before the
                        // refreshed data arrives.
                        hideWaitDialog();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:"+throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 删除管理员
     */
    private void teamDeleteManager(int uid){
        showWaitDialog();
        HashMap<String,String>map = new HashMap<>();
        // uid here is a single admin's id, taken from the header row whose delete button was
        // tapped.
        map.put("team_id",""+team_id);
        map.put("uid",""+uid);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamDeleteManager(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:"+baseBean.toString());
                        // Only a zero error code triggers the reload; otherwise the header keeps
                        // the admin row.
                        if(baseBean.getError()==0){
                            teamTeam_list(page=1);
                        }
                        ToastUtils.showShort(baseBean.getMessage());
                        hideWaitDialog();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:"+throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }
}
