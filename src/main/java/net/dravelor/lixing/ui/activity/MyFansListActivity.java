/*
 * Shows the signed-in user's fans as a paged list: initView finds the views, builds the adapter
 * and the pull listeners, then requests page 1. Every request reads the shared page field.
 * Pull-to-refresh resets it to 1 and load-more increments it before calling leagueReward. The
 * success handler replaces the rows on page 1 and appends them on later pages. Tapping a row opens
 * UserDelActivity for that fan.
 */
package net.dravelor.lixing.ui.activity;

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
import net.dravelor.lixing.match.bean.FansLlistBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;

/**
 * 我的粉丝
 */
public class MyFansListActivity extends BaseCompatActivity {

    private SpringView spList ; //控件
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    private GlideUtils glideUtils;
    /**
     * Page number sent to the server. It starts at 1 and leagueReward reads it when it builds each
     * request, so it must be set before each call.
     */
    private int page = 1;  //页数


    @Override
    protected int getLayoutId() {
        // Same layout resource as the focus list screen, which supplies the spList and rcy_view
        // ids used in init.
        return R.layout.activity_my_focus_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的粉丝");
        glideUtils = new GlideUtils();
        init();
        initRV();
        // Resets page before the first request, so that request always asks for page 1.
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
        // Each row is one ListBean taken from data.list of the response, showing its nickname and
        // its avatar as a circle.
        mAdapter = new CommonRvAdapter<FansLlistBean.DataBean.ListBean>(R.layout.item_follow_list) {
            @Override
            protected void convert(CommonViewHolder holder, final FansLlistBean.DataBean.ListBean bean, int position) {
             holder.setText(R.id.tvName, bean.getNickname());
                glideUtils.LoadContextCircleUser(MyFansListActivity.this,bean.getAvatar(),(ImageView)holder.getView(R.id.ivHead));
                // A new listener is set on every bind, so a recycled row opens the fan currently
                // bound to it, not the one first shown there.
                holder.getView(R.id.llLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle= new Bundle();
                        // The fan's id goes to the profile screen as an int under "uid".
                        bundle.putInt("uid",bean.getId());
                        gotoAct(bundle,UserDelActivity.class);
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
                // Refresh waits 2000 ms before it clears the rows and reloads page 1.
                // onFinishFreshAndLoad runs as soon as the request is started, not when its result
                // arrives.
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
                // Increments first so the request asks for the next page. For example, page 1
                // becomes 2 and the query sends page "2" with pagesize "20".
                page++;
                leagueReward();
                spList.onFinishFreshAndLoad();
            }
        });

        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));


    }

    //获取粉丝列表
    private void leagueReward() {
        // The query holds the page, a fixed page size of 20 and the uId string from the "UserInfo"
        // SPUtils store. The subscription is handed to addRxDestroy.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pagesize", "20");
        map.put("userId",  SPUtils.getInstance("UserInfo").getString("uId"));
        Observable<FansLlistBean> flowable = RetrofitUtil.getInstance().getServices().fans_list(map);
        addRxDestroy(RetrofitUtil.askNet(flowable).subscribe(new Consumer<FansLlistBean>() {
            @Override
            public void accept(FansLlistBean bean) throws Exception {
                LogUtils.e("FollowLlistBean" + bean.toString());
                // Any nonzero error code only shows a toast and leaves the rows and page as they
                // are.
                if (bean.getError()!=0) {
                    ToastUtils.showShort("加载数据失败！");
                    return;
                }
                List<FansLlistBean.DataBean.ListBean> list = bean.getData().getList();
                // Later pages append. A null or empty list here only shows a toast, and page keeps
                // its incremented value.
                if (page > 1) {
                    if (list != null && list.size() > 0) {
                        mAdapter.addData(list);
                    } else {
                        ToastUtils.showShort("未获取到数据");
                    }
                } else {
                    // The first page clears old rows before showing data. An empty result sets
                    // empty-view type 3 and disables spList, and a non-empty one enables it again.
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
                // A failed request sets empty-view type 1 and leaves page unchanged.
                mAdapter.setDefEmptyViewErrorType(1);

            }
        }));
    }


}
