/*
 * Shows a paged list of match records (type name, start time, own value, two team names and a
 * score) inside a SpringView with pull-to-refresh and load-more. initUI binds the views, reads an
 * optional uid argument, builds the adapter and listeners in initRV, then loads page 1. Every load
 * goes through userHighest, which sends page, a fixed pagesize of 20, the optional uid and the
 * stored userId. A page of 1 replaces the adapter contents, while later pages append. The page
 * field is the state shared by the refresh and load-more handlers.
 */
package net.dravelor.lixing.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.UserHighestBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.BaseDialogCompatFragment;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;

/**
 * 成长数据
 */

public class MyData4Fragment extends BaseDialogCompatFragment {


    private RecyclerView rcyList;//列表
    private SpringView spList;//刷新
    private CommonRvAdapter mAdapter;
    /**
     * Next page to request on load-more; starts at 1, load-more increments it and
     * pull-to-refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Target user id from the "uid" argument; Bundle.getInt gives 0 when it is absent, and then no
     * uid parameter is sent.
     */
    private int uid;

    private void findViews(final View view) {
        rcyList = view.findViewById(R.id.rcyList);
        spList = view.findViewById(R.id.spList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mydata4;
    }

    @Override
    public void initUI(View rootView, Bundle savedInstanceState) {
        findViews(rootView);
        Bundle bundle = getArguments();
        if (null != bundle) {
            uid = bundle.getInt("uid");
        }
        initRV();
        // lazyLoadData is empty, so this call is the initial load.
        userHighest(1);

    }

    @Override
    public void lazyLoadData() {

    }

    private void initRV() {
        // Each row shows type name, begin time and self value, and picks the team pair by type:
        // type 1 uses the A/B names and scores, any other type the Z/K ones. For example, type 1
        // with a score 3 and b score 1 shows "3:1".
        mAdapter = new CommonRvAdapter<UserHighestBean.DataBean>(R.layout.item_my_data4) {

            @Override
            protected void convert(CommonViewHolder holder, UserHighestBean.DataBean item, int position) {
                holder.setText(R.id.tvMatchType, "" + item.getType_name());
                holder.setText(R.id.tvMatchTime, "" + item.getBegin_time());
                holder.setText(R.id.tvNumber, "" + item.getSelf_value());
                holder.setText(R.id.tvName1, item.getType() == 1 ? item.getA_team_name() : "" + item.getZ_team_name());
                holder.setText(R.id.tvName2, item.getType() == 1 ? item.getB_team_name() : "" + item.getK_team_name());

                holder.setText(R.id.tvNum,
                        (item.getType() == 1 ? item.getA_score() : item.getZ_score()) + ":" +
                                (item.getType() == 1 ? item.getB_score() : item.getK_score()));

            }
        };

        // The default empty view's error type is later set to 1 or 3 by userHighest.
        mAdapter.setDefEmptyView(getContext());
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setAdapter(mAdapter);

        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // new Handler() binds to the thread calling onRefresh; the reload runs 2000 ms
                // later, and the header is closed right after the request is issued, not when it
                // returns.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeAll();
                        // Reset so the next load-more asks for page 2.
                        page = 1;
                        userHighest(1);
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // Advance first so the request asks for the next page; the footer is closed
                // without waiting for the response.
                page++;
                userHighest(page);
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(getContext()));
        spList.setFooter(new DefaultFooter(getContext()));

        // A tap on the SpringView clears the list and reloads page 1.
        spList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.removeAll();
                userHighest(1);
            }
        });
    }

    /**
     * 我的成长-我的数据-历程最高数
     */
    private void userHighest(final int page) {
        // The page parameter shadows the field, so the branch below uses the argument: initial,
        // refresh and tap loads pass 1, load-more passes the incremented field.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pagesize", "20");
        if (uid != 0) {
            params.put("uid", uid + "");
        }
        // userId is always sent, read from the "uId" key of the "UserInfo" SharedPreferences file
        // through SPUtils.
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // The subscription is handed to the base class through addCompositeDisposable; success and
        // failure go to the two consumers below.
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().userHighest(params))
                .subscribe(new Consumer<UserHighestBean>() {
                               @Override
                               public void accept(UserHighestBean userHighestBean) throws Exception {
                                   LogUtils.e("wonderfulVideoBean:" + userHighestBean.toString());
                                   // A null response sets empty-view error type 1 and leaves the
                                   // current rows as they are.
                                   if (userHighestBean == null) {
                                       mAdapter.setDefEmptyViewErrorType(1);
                                   } else {
                                       List<UserHighestBean.DataBean> lt = userHighestBean.getData();
                                       // Later pages append and only toast when empty, keeping
                                       // existing rows; page 1 clears first, then either fills the
                                       // list and enables the SpringView, or sets error type 3 and
                                       // disables it.
                                       if (page > 1) {
                                           if (null != lt && lt.size() > 0) {
                                               mAdapter.addData(lt);
                                           } else {
                                               ToastUtils.showShort("未获取到数据");
                                           }
                                       } else {
                                           mAdapter.removeAll();
                                           if (null != lt && lt.size() > 0) {
                                               mAdapter.setNewData(lt);
                                               spList.setEnable(true);
                                           } else {
                                               mAdapter.setDefEmptyViewErrorType(3);
                                               spList.setEnable(false);
                                           }
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures only log and toast the throwable; the rows and the page
                                // field are not touched.
                                LogUtils.e("matchListBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.toString());
                            }
                        }));
    }
}
