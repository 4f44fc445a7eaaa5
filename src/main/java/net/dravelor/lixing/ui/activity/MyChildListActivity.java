/*
 * Lists the children bound to the signed-in user, 20 per page, in a RecyclerView with
 * pull-to-refresh and load-more. Each row shows the child's name and a circular avatar. The "flag"
 * extra chooses what a row tap does: 0 opens UntyingChildActivity with the child's details, and
 * any other value calls select_child, which opens FamIndexActivity on success. The page field is
 * shared by refresh, load-more and the UntyingChildEvent handler, and refresh and the event both
 * reset it to 1. The right title button opens SearchChildActivity.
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

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.BindListBean;
import net.dravelor.lixing.match.bean.UntyingChildEvent;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.train.FamIndexActivity;
import net.dravelor.lixing.ui.util.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyChildListActivity extends BaseCompatActivity {

    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    /**
     * Holds the page number sent by the last list request. Refresh and UntyingChildEvent set it to
     * 1, and load-more adds 1 before requesting.
     */
    private int page = 1;
    private SpringView spList;
    private GlideUtils glideUtils;
    /**
     * Stays 0 when the activity is started without extras. A non-zero value turns a row tap into
     * selecting that child.
     */
    private int flag=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_child_list;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    private void findViews() {
        spList = (SpringView) findViewById(R.id.spList);
        rcyList = (RecyclerView) findViewById(R.id.rcyList);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so extras without "flag" behave like no
            // extras.
            flag = bundle.getInt("flag");
        }
        setTitle("我的孩子");
        findViews();
        glideUtils = new GlideUtils();
        setTvRight("绑定");
        initRV();
        bindList(1);
    }

    @Override
    protected void onTvRight(View v) {
        super.onTvRight(v);
        gotoAct(SearchChildActivity.class);
    }

    private void initRV() {
        // Rows are bound with the DataBean at the tapped position, which is final so that the
        // click listener can use its child_id.
        mAdapter = new CommonRvAdapter<BindListBean.DataBean>(R.layout.item_bindlist) {
            @Override
            protected void convert(CommonViewHolder holder, final BindListBean.DataBean bean, int pos) {
                holder.setText(R.id.tvName, bean.getStudent_name());
                ImageView ivHead = (ImageView) holder.getView(R.id.ivHead);
                glideUtils.LoadContextCircleUser(MyChildListActivity.this, bean.getAvatar(),ivHead);
                holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flag 0 only views the child. The bundle carries avatar, name and
                        // child_id for the unbinding screen.
                        if (flag==0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("img", bean.getAvatar());
                            bundle.putString("name", bean.getStudent_name());
                            bundle.putInt("child_id", bean.getChild_id());
                            gotoAct(bundle, UntyingChildActivity.class);
                        }else {
                            select_child(bean.getChild_id());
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
                // Waits 2000 ms, then requests page 1 again. The header closes once the request is
                // sent, not when it returns.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        page = 1;
                        bindList(page);
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // The page number is raised before the request and is not lowered if that page
                // comes back empty. For example, after an empty page 3, the next load-more
                // requests page 4.
                page++;
                bindList(page);
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));
    }

    /**
     * The page parameter hides the field and is final, so the callback branches on the page that
     * was actually requested, even if the field changes meanwhile.
     */
    private void bindList(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("page", page + "");
        params.put("pagesize", "20");
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().bindList(params)).subscribe(new Consumer<BindListBean>() {
            @Override
            public void accept(BindListBean bindChildBean) throws Exception {
                LogUtils.e("JoinTeamBean:" + bindChildBean.toString());
                if (bindChildBean.getError() == 0) {
                    List<BindListBean.DataBean> listData = bindChildBean.getData();
                    // For pages after the first, results are appended. An empty later page leaves
                    // the list as it is and only shows a toast.
                    if (page > 1) {
                        if (listData != null && listData.size() > 0) {
                            mAdapter.addData(listData);
                        } else {
                            ToastUtils.showShort("未获取到数据");
                        }
                    } else {
                        // Page 1 clears the adapter first, so a refresh never duplicates rows.
                        mAdapter.removeAll();
                        if (listData != null && listData.size() > 0) {
                            mAdapter.setNewData(listData);
                        } else {
                            //展示空布局
                            mAdapter.setDefEmptyViewErrorType(7);
                            // Turns off pull gestures once the list is empty; nothing in this
                            // class turns them back on.
                            spList.setEnable(false);
                        }
                    }
                } else {
                    // A non-zero error keeps whatever rows are already shown.
                    ToastUtils.showShort("加载数据失败！");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("JoinTeamBean:" + throwable.toString());
                //展示错误布局
                mAdapter.setDefEmptyViewErrorType(1);
            }
        }));
    }

    /**
     * Sends userId and child_id to select_child. On success, FamIndexActivity opens while this
     * list stays on the back stack.
     */
    private void select_child(int child_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("child_id", child_id+"");
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().select_child(params)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                if (baseBean.getError() == 0) {
                    gotoAct(FamIndexActivity.class);
                } else {
                    ToastUtils.showShort(baseBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }


    /**
     * MyChildBindActivity posts this event after a successful bind. Resetting page to 1 makes
     * bindList replace the list, not append to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void untyingChildEvent(UntyingChildEvent untyingChildEvent) {
        if (untyingChildEvent != null) {
            //刷新数据
            page = 1;
            bindList(page);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that events posted after the screen is gone no longer reach it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
