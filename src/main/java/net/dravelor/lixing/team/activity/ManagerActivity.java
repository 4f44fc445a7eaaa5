/*
 * Shows the managers of one league, chosen by the league_id extra: the first fetched entry fills a
 * header card and the remaining entries fill a list whose rows can be deleted after a confirmation
 * dialog. initView finds the views, builds the adapter and then loads the list. A successful
 * delete reloads the whole list. The title-bar button opens LeagueSearchUserActivity for the same
 * league.
 */
package net.dravelor.lixing.team.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.DisplayUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.LeagueMangerListBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.BaseHintDialog;
import net.dravelor.lixing.ui.widget.SwipeMenuLayout;
import net.dravelor.lixing.util.RecycleDivider;

public class ManagerActivity extends BaseCompatActivity {


    private TextView tvDqManager;
    private ConstraintLayout layout2;
    private ImageView ivHead;
    private TextView tvQdName;
    private TextView tvCreate;
    private RecyclerView rvManager;
    private CommonRvAdapter managerAdapter;
    private GlideUtils glideUtils;
    /**
     * League whose managers are listed, sent as l_id in both requests. It stays 0 when the extra
     * is missing, because Bundle.getInt defaults to 0.
     */
    private int league_id;

    @Override
    protected void onErrorViewClick(View view) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bunde = getIntent().getExtras();
        if (bunde != null) {
            league_id = bunde.getInt("league_id");
        }
        setTitle("管理员");
        setTvRightVisible(true);
        // init must run before initRV, because initRV attaches the adapter to rvManager and
        // convert uses glideUtils, and init sets both. The list request comes last because its
        // result is pushed into managerAdapter.
        init();
        setTvRight("添加");
        initRV();
        leagueManger_list();
    }

    private void init() {
        glideUtils = new GlideUtils();
        tvDqManager = findViewById(R.id.tvDqManager);
        layout2 = findViewById(R.id.layout2);
        ivHead = findViewById(R.id.ivHead);
        tvQdName = findViewById(R.id.tvQdName);
        tvCreate = findViewById(R.id.tvCreate);
        rvManager = findViewById(R.id.rvManager);
        // Separates rows with a 1dp line in #F2F2F2, with the width converted to pixels for this
        // screen's density.
        rvManager.addItemDecoration(new RecycleDivider(this, LinearLayoutManager.HORIZONTAL, DisplayUtil.dip2px((Context) this, 1.0F), Color.parseColor("#F2F2F2")));

    }

    private void initRV() {
        // Binds each manager row: a circular avatar, the auth name in tvCreate and the nickname in
        // tvQdName. The row also has a swipe menu whose delete button is wired below.
        managerAdapter = new CommonRvAdapter<LeagueMangerListBean.DataBean.ListBean>(R.layout.item_manage) {
            @Override
            protected void convert(CommonViewHolder holder, final LeagueMangerListBean.DataBean.ListBean bean, int position) {
                glideUtils.LoadContextCircleUser(ManagerActivity.this, bean.getAvatar(), (ImageView) holder.getView(R.id.ivHead));
                SwipeMenuLayout swipe = (SwipeMenuLayout) holder.getView(R.id.swipe);
                holder.setText(R.id.tvCreate, bean.getAuth_name());
                holder.setText(R.id.tvQdName, bean.getNickname());
                // Forces the nickname view visible on every bind, whatever its state in
                // item_manage.
                holder.getView(R.id.tvQdName).setVisibility(View.VISIBLE);
                holder.getView(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion needs confirmation: only the dialog's click callback sends the
                        // request, using the id of the bean bound to this row.
                        new BaseHintDialog(ManagerActivity.this, "确定删除该管理员?", new BaseHintDialog.ClickListener() {
                            @Override
                            public void click() {
                                leagueDelete_manager(bean.getId());
                            }
                        }).show();
                    }
                });

            }
        };
        rvManager.setLayoutManager(new LinearLayoutManager(this));
        rvManager.setAdapter(managerAdapter);


        managerAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


            }
        });

    }


    @Override
    protected void onTvRight(View v) {
        super.onTvRight(v);
        // The add screen receives the league id under the same league_id key this screen reads.
        Bundle bundle = new Bundle();
        bundle.putInt("league_id", league_id);
        gotoAct(LeagueSearchUserActivity.class, bundle);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager;
    }


    //联赛-管理员列表
    private void leagueManger_list() {
        // Asks only for the first page of at most 20 managers. The caller is identified by the uId
        // stored in the UserInfo preferences.
        Map<String, String> map = new HashMap<>();
        map.put("l_id", league_id + "");
        map.put("page", "1");
        map.put("pagesize", "20");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueManger_list(map))
                .subscribe(new Consumer<LeagueMangerListBean>() {
                    @Override
                    public void accept(LeagueMangerListBean bean) throws Exception {

                        LogUtils.e("homeTeamBean:" + bean.toString());
                        // An empty result returns early, so the header and the list keep whatever
                        // they last showed.
                        if (bean.getData() == null || bean.getData().getList().size() <= 0) {
                            return;
                        }
                        List<LeagueMangerListBean.DataBean.ListBean> list = bean.getData().getList();
                        if (list != null) {
                            // The first entry moves to the header card and is removed from the
                            // list, so it is not listed twice. For example, 3 returned managers
                            // give 1 in the header and 2 rows below.
                            LeagueMangerListBean.DataBean.ListBean listBean = list.get(0);
                            glideUtils.LoadContextCircleUser(ManagerActivity.this, listBean.getAvatar(), ivHead);
                            tvQdName.setText(listBean.getNickname());
                            tvCreate.setText(listBean.getAuth_name());
                            list.remove(0);
                        }
                        managerAdapter.setNewData(list);
                        managerAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are logged and shown as a toast holding the raw exception text.
                        LogUtils.e("leagueSponsorsBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                    }
                }));
    }

    //联赛删除管理员
    private void leagueDelete_manager(int uid) {
        Map<String, String> map = new HashMap<>();
        map.put("l_id", league_id + "");
        map.put("uid", uid + "");
        // The wait dialog is hidden in both the success callback and the failure callback.
        showWaitDialog();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueDelete_manager(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        hideWaitDialog();
                        // A non-zero error shows the server's message and leaves the screen as it
                        // is. On success the list is fetched again, which also refreshes the
                        // header entry.
                        if (bean.getError() != 0) {
                            ToastUtils.showShort(bean.getMessage());
                        } else {
                            ToastUtils.showShort("删除成功");
                            leagueManger_list();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("memberSearchBean:" + throwable.toString());
                        hideWaitDialog();

                    }
                }));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
