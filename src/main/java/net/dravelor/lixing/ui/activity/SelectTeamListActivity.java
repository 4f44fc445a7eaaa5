/*
 * Lists the current user's teams so one can be picked to enter a league. The league id comes from
 * the "l_id" extra. doNet fetches teams through click_up using only the stored user id and fills a
 * CommonRvAdapter. Tapping a row opens SelectMemberJoinLeagueActivity with the league id and that
 * team's id. The "新建" button opens CreateTeamActivity. The activity stays registered on EventBus
 * from initView until onDestroy, and reloads the list whenever a TeamDissolutionEvent arrives.
 * Pulling down also reloads, after a two-second delay.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.TeamDissolutionEvent;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.activity.CreateTeamActivity;
import net.dravelor.lixing.match.bean.ClickUpBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.activity.SelectMemberJoinLeagueActivity;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**选择参赛球队*/
public class SelectTeamListActivity extends BaseCompatActivity {

    private SpringView spList;
    private GlideUtils glideUtils;
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    /**
     * Starts at 1 and no method here changes it, so doNet always takes the branch that replaces
     * the list instead of appending to it.
     */
    private int page=1;
    private String l_id;//联赛id

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_team_list;
    }
    private void findViews(){
        spList=findViewById(R.id.spList);
        rcyList=findViewById(R.id.rcyList);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The check avoids registering twice, since EventBus throws when the same subscriber is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        Bundle mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            l_id=mBundle.getString("l_id");
        }

        setTitle("球队");
        findViews();
        glideUtils=new GlideUtils();
        // The adapter must exist before doNet runs, because both of doNet's callbacks use
        // mAdapter.
        initRV();
        doNet();
        setTvRight("新建");
    }

    @Override
    protected void onTvRight(View v) {
        super.onTvRight(v);
        gotoAct(CreateTeamActivity.class);
    }

    private void initRV() {
        // Binds each team record to an item_match_service_team row; the click listener set below
        // captures that row's record.
        mAdapter=new CommonRvAdapter<ClickUpBean.DataBean>(R.layout.item_match_service_team) {
            @Override
            protected void convert(CommonViewHolder holder, ClickUpBean.DataBean bean, int position) {
                holder.setText(R.id.tvName,bean.getName());
                // The member count is shown with the "人" suffix, so a value of 5 becomes "5人".
                holder.setText(R.id.tvNum,bean.getNum()+"人");
                glideUtils.LoadContextCircleUser(SelectTeamListActivity.this,bean.getImg(),(ImageView) holder.getView(R.id.ivHead));
                TextView tvCoy=(TextView) holder.getView(R.id.tvCoy);
                // A null city is written as empty text so a reused row does not keep the city of
                // the team it showed before.
                if(bean.getCity_name()!=null){
                    tvCoy.setText(bean.getCity_name());
                }else{
                    tvCoy.setText("");
                }
                holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putString("l_id",l_id);
                        // The numeric id is turned into text by concatenation; l_id is passed
                        // through unchanged from the launching intent.
                        bundle.putString("team_id",""+bean.getId());
                        gotoAct(SelectMemberJoinLeagueActivity.class,bundle);
                    }
                });
            }
        };
        // The default empty view is shown both for an empty result and for a failed request, with
        // a different type set in each case.
        mAdapter.setDefEmptyView(this);
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms, then starts a new request and closes the refresh indicator
                // straight away, without waiting for the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        doNet();
                        spList.onFinishFreshAndLoad( );
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // The team list is not paged, so a pull-up only closes the indicator.
                spList.onFinishFreshAndLoad( );
            }
        });
        spList.setHeader(new DefaultHeader(this));
    }

    private void doNet(){
        // Only the user id is sent; the league id plays no part in which teams are returned.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices()
                .click_up(SPUtils.getInstance("UserInfo").getString("uId"))  )
                .subscribe(

                        new Consumer<ClickUpBean>() {
                            @Override
                            public void accept(ClickUpBean clickUpBean) throws Exception {
                                LogUtils.e("clickUpBean:" + clickUpBean.toString());
                                if (clickUpBean.getError() == 0) {
                                    List<ClickUpBean.DataBean> data = clickUpBean.getData();
                                    // With page above 1, new rows are appended and an empty reply
                                    // only shows a toast; otherwise the list is cleared and
                                    // replaced.
                                    if (page > 1) {
                                        if (data != null && data.size() > 0) {
                                            mAdapter.addData(data);
                                        } else {
                                            ToastUtils.showShort("未获取到数据");
                                        }
                                    } else {
                                        mAdapter.removeAll();
                                        if (data != null && data.size() > 0) {
                                            mAdapter.setNewData(data);
                                        } else {
                                            // An empty first page switches the empty view to type
                                            // 3 and turns off pull refresh for this list.
                                            mAdapter.setDefEmptyViewErrorType(3);
                                            spList.setEnable(false);
                                        }

                                    }
                                } else {
                                    ToastUtils.showShort("加载数据失败！");
                                }


                            }},
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                LogUtils.e("clickUpBean:" + throwable.toString());
                                // On a network failure the empty view is set to type 1; rows
                                // already in the adapter are not removed.
                                mAdapter.setDefEmptyViewErrorType(1);
                            }
                        }));
    }
    /**
     * 球队解散
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void teamDissolutionEvent(TeamDissolutionEvent event) {
        // Any non-null dissolution event reloads the whole list, so a team that was just dissolved
        // disappears from it.
        if (event != null) {
            doNet();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the registration made in initView so the bus stops delivering events to this
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
