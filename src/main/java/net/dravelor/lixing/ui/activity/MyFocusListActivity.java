/*
 * Shows what the signed-in user follows as one paged list of mixed entries, told apart by a type
 * code. initView wires the views, adapter and pull listeners, then requests page 1. Every request
 * reads the shared page field. Refresh resets it to 1 and load-more increments it before calling
 * leagueReward, which replaces the rows on page 1 and appends them on later pages. Tapping a row
 * opens a user, team or event screen depending on the entry's type.
 */
package net.dravelor.lixing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.FollowLlistBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.activity.LeagueMatchHomeActivity;
import net.dravelor.lixing.team.activity.TeamHomeActivity;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;

/**
 * 我的关注
 */
public class MyFocusListActivity extends BaseCompatActivity {

    private SpringView spList ; //控件
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    private GlideUtils glideUtils;
    /**
     * Page number read by leagueReward for every request. Refresh resets it to 1 and load-more
     * increments it before the call.
     */
    private int page = 1;  //页数


    @Override
    protected int getLayoutId() {
        // Uses the same layout as the fans screen, so the spList and rcy_view ids found in init
        // must exist in it.
        return R.layout.activity_my_focus_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的关注");
        glideUtils = new GlideUtils();
        init();
        initRV();
        // Ensures the first request asks for page 1.
        page = 1;
        leagueReward();

    }


    protected void onErrorViewClick(View view) {

    }

    private void init() {
        spList = (SpringView) findViewById(R.id.spList);
        rcyList = (RecyclerView) findViewById(R.id.rcy_view);
    }



    private void initRV() {
        // Rows are DataBean items taken straight from data, with the entry's name and image shown.
        mAdapter = new CommonRvAdapter<FollowLlistBean.DataBean>(R.layout.item_follow_list) {
            @Override
            protected void convert(CommonViewHolder holder, final FollowLlistBean.DataBean bean, int position) {
             holder.setText(R.id.tvName, bean.getName());
                glideUtils.LoadContextCircleUser(MyFocusListActivity.this,bean.getImg(),(ImageView)holder.getView(R.id.ivHead));
                // The listener is replaced on every bind, so a recycled row acts on the entry
                // currently bound to it.
                holder.getView(R.id.llLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 passes the id as an int under "uid". Types 2 and 3 pass it as a
                        // String extra "id". Any other type does nothing on tap.
                        if(bean.getType()==1){//用户
                            Bundle bundle= new Bundle();
                            bundle.putInt("uid",bean.getId());
                            gotoAct(bundle,UserDelActivity.class);
                        }else if(bean.getType()==2){//球队

                            // The id is turned into text here, so an id of 42 arrives at the team
                            // screen as "42".
                            gotoAct(TeamHomeActivity.class,new Intent().putExtra("id",bean.getId()+""));
                        }else if(bean.getType()==3){//赛事
                            gotoAct(LeagueMatchHomeActivity.class,new Intent().putExtra("id",bean.getId()+""));
                        }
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
                // After a 2000 ms delay, refresh clears the rows and reloads page 1.
                // onFinishFreshAndLoad is called as soon as the request starts, not when it
                // completes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {//清除数据
                        mAdapter.removeAll();
                        page = 1;
                        leagueReward();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // page is raised before the request. From page 3 the query sends page "4" with
                // pagesize "20".
                page++;
                leagueReward();
                spList.onFinishFreshAndLoad();
            }
        });

        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));


    }

    //获取关注列表
    private void leagueReward() {
        // The query holds the page, a fixed page size of 20 and the uId string kept in the
        // "UserInfo" SPUtils store. The subscription is registered through addRxDestroy.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pagesize", "20");
        map.put("userId",  SPUtils.getInstance("UserInfo").getString("uId"));
        Observable<FollowLlistBean> flowable = RetrofitUtil.getInstance().getServices().follow_list(map);
        addRxDestroy(RetrofitUtil.askNet(flowable).subscribe(new Consumer<FollowLlistBean>() {
            @Override
            public void accept(FollowLlistBean bean) throws Exception {
                LogUtils.e("FollowLlistBean" + bean.toString());
                // A nonzero error code shows a toast and returns without touching the rows or
                // page.
                if (bean.getError()!=0) {
                    ToastUtils.showShort("加载数据失败！");
                    return;
                }
                List<FollowLlistBean.DataBean> list = bean.getData();
                // Beyond page 1 the list is appended. A null or empty list only shows a toast, and
                // page stays at its raised value.
                if (page > 1) {
                    if (list != null && list.size() > 0) {
                        mAdapter.addData(list);
                    } else {
                        ToastUtils.showShort("未获取到数据");
                    }
                } else {
                    // Page 1 clears the rows first. With no entries the adapter gets empty-view
                    // type 3 and spList is disabled, while a non-empty page re-enables it.
                    mAdapter.removeAll();
                    if (list != null && list.size() > 0) {
                        mAdapter.setNewData(list);
                        spList.setEnable(true);

                    } else {
                        mAdapter.setDefEmptyViewErrorType(3);
                        spList.setEnable(false);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("LeagueRewardBean:" + throwable.toString());
                // Request failures only log and set empty-view type 1, so page keeps whatever
                // value it had.
                mAdapter.setDefEmptyViewErrorType(1);

            }
        }));
    }


}
