/*
 * Shows the teams of one league in a paged, pull-to-refresh list and works in two modes chosen by
 * the "flag" extra. With 0 it is a management screen: the right-hand title button toggles row
 * checkboxes and a delete bar. With any other value, tapping a team posts a SelectTeam event with
 * isZhu, the team id and the team name, then closes the screen. Each row's checked state is stored
 * on its bean, so the row boxes, the select-all box cbCheck and the "selected X of Y" label are
 * all recomputed from mAdapter's data. leagueTeam_manage fetches a page and either replaces or
 * appends rows, and leagueDelete_team sends the checked ids and then reloads from the start.
 */
package net.dravelor.lixing.team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.LeagueTeamManageBean;
import net.dravelor.lixing.match.bean.SelectTeam;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.BaseHintDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：联赛——球队管理
 */

public class LeagueTeamManageActivity extends BaseCompatActivity implements View.OnClickListener {

    private SpringView spList;
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    private GlideUtils glideUtils;
    /**
     * Last page requested: set back to 1 on refresh and after a delete, and raised by one before
     * each load-more request.
     */
    private int page = 1;
    private int league_id;
    private TextView tvDelete, tvQuanXuan, tvSelect;
    private CheckBox cbCheck;
    /**
     * Read by the row binder on every bind to show or hide each row checkbox; only onTvRight
     * changes it.
     */
    private boolean isShowCheckBox = false;
    private ConstraintLayout clDelete;
    private int flag = 0; //0管理   其他-选择球队
    /**
     * Taken unchanged from the launching intent and passed into the SelectTeam event; nothing else
     * reads it.
     */
    private int isZhu = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_team_manage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing league_id is sent to
            // the server as l_id "0".
            league_id = bundle.getInt("league_id");
            flag = bundle.getInt("flag", 0);
            isZhu = bundle.getInt("isZhu", 0);
        }
        // Only management mode sets the right-hand text "管理", which is the value onTvRight
        // compares against.
        if (flag == 0) {
            setTitle("球队管理");
            setTvRight("管理");
        } else {
            setTitle("选择球队");
        }
        init();
        glideUtils = new GlideUtils();
        initRV();
        // The first load runs after initRV because its callback writes into mAdapter, tvSelect and
        // spList.
        leagueTeam_manage(1);
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void onTvRight(View view) {
        super.onTvRight(view);
        // The button's own text holds the mode. "管理" switches to edit mode: the text becomes "取消",
        // the delete bar and row checkboxes appear. Any other text switches back.
        if ("管理".equals(getRightText())) {
            setTvRight("取消");
            clDelete.setVisibility(View.VISIBLE);
            isShowCheckBox = true;
        } else {
            setTvRight("管理");
            clDelete.setVisibility(View.GONE);
            isShowCheckBox = false;
        }
        // In both directions every selection is cleared. setData's notifyDataSetChanged then
        // rebinds the rows so they pick up the new isShowCheckBox.
        cbCheck.setChecked(false);
        setData(false);
    }

    private void init() {
        spList = findViewById(R.id.spList);
        rcyList = findViewById(R.id.rcyList);
        tvDelete = findViewById(R.id.tvDelete);
        cbCheck = findViewById(R.id.cbCheck);
        tvQuanXuan = findViewById(R.id.tvQuanXuan);
        tvSelect = findViewById(R.id.tvSelect);
        clDelete = findViewById(R.id.clDelete);
        cbCheck.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<LeagueTeamManageBean.DataBean.ListBean>(R.layout.item_team_manage) {
            @Override
            protected void convert(CommonViewHolder holder, LeagueTeamManageBean.DataBean.ListBean bean, int position) {
                holder.setText(R.id.tvNum, bean.getCount() + "人");
                holder.setText(R.id.tvName, bean.getName());
                glideUtils.LoadContextCircleUser(LeagueTeamManageActivity.this, bean.getImg(), (ImageView) holder.getView(R.id.ivImage));
                CheckBox checkBox = (CheckBox) holder.getView(R.id.cbCheck);
                // Visibility and checked state are set on every bind because row views are
                // recycled; without setChecked a reused view could keep another team's tick.
                checkBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
                checkBox.setChecked(bean.isCheck());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the box's new state into the bean, then recounts over all rows.
                        // For example, 3 of 5 checked gives "已选3个，共5个" and leaves cbCheck off;
                        // cbCheck turns on only when all 5 are checked.
                        bean.setCheck(checkBox.isChecked());
                        List<LeagueTeamManageBean.DataBean.ListBean> mlist = mAdapter.getData();
                        int count = 0;
                        for (int i = 0; i < mlist.size(); i++) {
                            if (mlist.get(i).isCheck()) {
                                count++;
                            }
                        }
                        tvSelect.setText("已选" + count + "个，共" + mAdapter.getData().size() + "个");
                        if (count == 0) {
                            cbCheck.setChecked(false);
                        } else if (count == mAdapter.getData().size()) {
                            cbCheck.setChecked(true);
                        } else {
                            cbCheck.setChecked(false);
                        }
                    }
                });
            }
        };
        // The empty view's click listener does nothing, so tapping it does not retry.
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
            public void onItemClick(View v, int position) {
                LeagueTeamManageBean.DataBean.ListBean bean = (LeagueTeamManageBean.DataBean.ListBean) mAdapter.getData().get(position);
                // In management mode a tap opens the team's detail screen with its id and also
                // clears every selection. In select mode the chosen team goes out over EventBus
                // and this screen finishes.
                if (flag == 0) {
                    Bundle bundle = new Bundle();
                    Intent it = new Intent(LeagueTeamManageActivity.this, LeagueTeamSituationActivity.class);
                    bundle.putInt("team_id", bean.getId());
                    it.putExtras(bundle);
                    startActivity(it);
                    cbCheck.setChecked(false);
                    setData(false);
                } else {
                    EventBus.getDefault().post(new SelectTeam(isZhu, bean.getId(), bean.getName()));
                    finish();
                }
            }
        });

        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 2 seconds, then starts over from page 1. Rows are cleared here and
                // again in the page-1 branch of the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        mAdapter.removeAll();
                        leagueTeam_manage(1);
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                page++;
                leagueTeam_manage(page);
                // The pull animation is finished as soon as the request is issued, not when its
                // result arrives.
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));
    }

    /**
     * 联赛——管理球队
     */
    private void leagueTeam_manage(int pg) {
        // Requests page pg with 20 rows per page and an empty keywords filter. The user id is read
        // from the "uId" key of the "UserInfo" preferences.
        HashMap<String, String> params = new HashMap<>();
        params.put("l_id", league_id + "");
        params.put("keywords", "");
        params.put("page", pg + "");
        params.put("pagesize", "20");
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        Disposable disposable = RetrofitUtil.askNet(
                RetrofitUtil.getInstance().getServices().leagueTeam_manage(params))
                .subscribe(new Consumer<LeagueTeamManageBean>() {
                    @Override
                    public void accept(LeagueTeamManageBean bean) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:" + bean.toString());
                        if (bean == null) {
                            ToastUtils.showShort("加载数据失败！");
                            return;
                        }
                        List<LeagueTeamManageBean.DataBean.ListBean> list = bean.getData().getList();
                        // A pg above 1 appends, and an empty extra page only shows a toast. A pg
                        // of 1 or below, including the 0 sent after a delete, replaces the whole
                        // list.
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
                                // An empty first page shows empty-view type 3 and calls
                                // spList.setEnable(false); only a later non-empty first page calls
                                // setEnable(true) again.
                                mAdapter.setDefEmptyViewErrorType(3);
                                spList.setEnable(false);
                            }
                        }
                        // Every successful load resets the label to 0 selected out of the
                        // adapter's new total and unchecks cbCheck.
                        tvSelect.setText("已选" + 0 + "个，共" + mAdapter.getData().size() + "个");
                        cbCheck.setChecked(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:" + throwable.toString());
                        // The failure view (type 1) is shown only when no rows are displayed; rows
                        // already shown stay.
                        if (mAdapter.getData().size() == 0) {
                            mAdapter.setDefEmptyViewErrorType(1);
                        }
                    }
                });
        addRxDestroy(disposable);
    }

    /**
     * 联赛——删除联赛内球队
     */
    private void leagueDelete_team() {
        // The wait dialog stays up until one of the two callbacks hides it.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        List<LeagueTeamManageBean.DataBean.ListBean> mlist = mAdapter.getData();
        // Each checked id is followed by a comma, so checked ids 5 and 9 give "5,9,".
        String id = "";
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).isCheck()) {
                id += mlist.get(i).getId() + ",";
            }
        }
        params.put("team_ids", id);
        params.put("l_id", league_id + "");
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        Disposable disposable = RetrofitUtil.askNet(
                RetrofitUtil.getInstance().getServices().leagueDelete_team(params))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:" + bean.toString());
                        ToastUtils.showShort(bean.getMessage());
                        // Page 0 goes down the replace path, so the list is rebuilt from the
                        // server's first page; page is reset to 1, so a later load-more goes
                        // on from page 2.
                        page = 1;
                        leagueTeam_manage(0);
                        hideWaitDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:" + throwable.toString());
                        // On failure the list and its checked states stay as they were.
                        hideWaitDialog();
                    }
                });
        addRxDestroy(disposable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbCheck:
                // The box's state after the click is copied to every row, checking or unchecking
                // all of them.
                setData(cbCheck.isChecked());
                break;
            case R.id.tvDelete:
                // Checked rows are counted first, so an empty selection only shows a toast.
                // Otherwise a confirm dialog calls leagueDelete_team only when the user confirms.
                List<LeagueTeamManageBean.DataBean.ListBean> mlist = mAdapter.getData();
                int count = 0;
                for (int i = 0; i < mlist.size(); i++) {
                    if (mlist.get(i).isCheck()) {
                        count++;
                    }
                }
                if (count == 0) {
                    ToastUtils.showShort("您还未选择任何球队!");
                    return;
                }
                new BaseHintDialog(LeagueTeamManageActivity.this, "是否删除所选球队?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        leagueDelete_team();
                    }
                }).show();
                break;
        }
    }

    /**
     * Writes the same checked state into every bean, rebinds all rows and sets the label to all or
     * none. For example, 8 rows with check true gives "已选8个，共8个", and false gives "已选0个，共8个".
     */
    private void setData(boolean check) {
        List<LeagueTeamManageBean.DataBean.ListBean> mlist = mAdapter.getData();
        for (int i = 0; i < mlist.size(); i++) {
            mlist.get(i).setCheck(check);
        }
        mAdapter.notifyDataSetChanged();
        int count = 0;
        if (check) {
            count = mAdapter.getData().size();
        }
        tvSelect.setText("已选" + count + "个，共" + mAdapter.getData().size() + "个");
    }
}
