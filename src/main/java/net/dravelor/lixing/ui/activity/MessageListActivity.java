/*
 * Shows a paged list of the current user's messages of one category, and sends each tapped message
 * to a detail screen chosen by its category id. initView reads the "type" extra, builds the
 * adapter and pull-to-refresh container in initRV, then loads page 1 through doNet.
 * Pull-to-refresh, load-more, deletion and EventBus events all reset or advance the shared page
 * field and call doNet again. doNet replaces the list when page is 1 and appends to it otherwise.
 * The activity registers with EventBus in initView and unregisters in onDestroy.
 */
package net.dravelor.lixing.ui.activity;

import android.content.Intent;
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

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.MessageBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.bean.ReceverEvent;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.view.BaseHintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseCompatActivity {

    /**
     * Pull-to-refresh container around rcyList; doNet turns it off when page 1 comes back empty
     * and back on when page 1 has rows.
     */
    private SpringView spList;
    private RecyclerView rcyList;
    /**
     * Raw-typed adapter of MessageListBean rows; doNet fills it, and every reload path clears it
     * with removeAll first.
     */
    private CommonRvAdapter mAdapter;
    /**
     * One-based page number sent to the server; a value of 1 makes doNet replace the list, and any
     * higher value makes it append.
     */
    private int page = 1;
    /**
     * Message category sent as the "type" parameter; it stays 0 when the intent has no extras, and
     * then no title is set.
     */
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_team_manage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so the check keeps a second
        // call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // Views must be looked up before initRV, which uses both rcyList and spList.
        init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when "type" is absent, which matches none of the title
            // branches below.
            type = bundle.getInt("type");
        }
        if (type == 1) {
            setTitle("用户消息");
        } else if (type == 2) {
            setTitle("球队消息");
        } else if (type == 3) {
            setTitle("联赛消息");
        }
        initRV();
        page = 1;
        // Because page was just set to 1, this first load replaces the list rather than appending
        // to it.
        doNet();
    }

    private void init() {
        spList = (SpringView) findViewById(R.id.spList);
        rcyList = (RecyclerView) findViewById(R.id.rcyList);
    }

    private void initRV() {
        // Each row shows title, info and time, plus an unread marker that is visible only while
        // is_see is 0 (for example, is_see 1 hides it).
        mAdapter = new CommonRvAdapter<MessageBean.DataBean.MessageListBean>(R.layout.item_msg) {
            @Override
            protected void convert(final CommonViewHolder holder, final MessageBean.DataBean.MessageListBean bean, int position) {
                holder.setText(R.id.tvTitle, bean.getTitle());
                holder.setText(R.id.tvInfo, bean.getInfo());
                holder.setText(R.id.tvTime, bean.getAdd_time());
                holder.getView(R.id.view).setVisibility(bean.getIs_see() == 0 ? View.VISIBLE : View.GONE);
                holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("message_id", bean.getId());
                        bundle.putInt("cate_id", bean.getCate_id());
                        // Hides the unread marker on this row's view straight away, without
                        // waiting for a reload; the bean itself is not changed.
                        holder.getView(R.id.view).setVisibility(View.GONE);
                        // The category id picks the destination: 1 and 8 open
                        // MessageLeageDelActivity; 2, 6, 7 and 9 open a web page for the message
                        // id; 3 opens the team invite review; 4 opens MessageLeageDel2Activity; 5
                        // opens MessageJoinTeamDelActivity. Any other id does nothing, and every
                        // destination receives message_id and cate_id.
                        if (bean.getCate_id() == 1 || bean.getCate_id() == 8) {
                            startActivity(new Intent(MessageListActivity.this, MessageLeageDelActivity.class).putExtras(bundle));
                        } else if (bean.getCate_id() == 2 || bean.getCate_id() == 6 || bean.getCate_id() == 7 || bean.getCate_id() == 9) {
                            // The web branch adds a page address ending in the message id, and a
                            // title, then opens WebActivity through gotoAct.
                            bundle.putString("url", "http://www.hoops.example/index/index/message?id=" + bean.getId());
                            bundle.putString("title", "消息详情");
                            gotoAct(bundle, WebActivity.class);
                        } else if (bean.getCate_id() == 3) {
                            startActivity(new Intent(MessageListActivity.this, MessageTeamDelActivity.class).putExtras(bundle));
                        } else if (bean.getCate_id() == 4) {
                            startActivity(new Intent(MessageListActivity.this, MessageLeageDel2Activity.class).putExtras(bundle));
                        } else if (bean.getCate_id() == 5) {
                            startActivity(new Intent(MessageListActivity.this, MessageJoinTeamDelActivity.class).putExtras(bundle));
                        }
                    }
                });
                holder.getView(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete request is sent only after the user confirms in the dialog.
                        new BaseHintDialog(MessageListActivity.this, "是否删除此条消息?", new BaseHintDialog.ClickListener() {
                            @Override
                            public void click() {
                                deleteMessage(bean.getId());
                            }
                        }).show();
                    }
                });
            }
        };

        // The adapter's empty view appears when it has no rows; doNet sets its error type to 3
        // when page 1 returns nothing.
        mAdapter.setDefEmptyView(this);
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);

        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 2000 ms before clearing and reloading page 1; a Handler created
                // here posts to the main thread, so the adapter is touched on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeAll();
                        page = 1;
                        doNet();
                        // This is called right after doNet starts its request, so the refresh
                        // indicator closes without waiting for the response.
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);

            }

            @Override
            public void onLoadmore() {
                // Load-more advances page before requesting, so two load-mores after the first
                // load request page 3, and the results are appended.
                page = page + 1;
                doNet();
                spList.onFinishFreshAndLoad();

            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));

    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    /**
     * Asks for one page of 20 messages for the stored user, current type and current page; the
     * subscription is handed to the base class through addRxDestroy.
     */
    private void doNet() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "" + type);
        paramMap.put("page", "" + page);
        paramMap.put("pagesize", "20");
        // The user id is read from the "UserInfo" SharedPreferences file under the key "uId".
        paramMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil
                .askNet(RetrofitUtil.getInstance().getServices().message_list(paramMap))
                .subscribe(new Consumer<MessageBean>() {
                    @Override
                    public void accept(MessageBean matchListBean) throws Exception {
                        LogUtils.e("matchListBean:" + matchListBean.toString());
                        if (matchListBean == null) {
                            ToastUtils.showShort("加载数据失败！");
                            return;
                        }
                        List<MessageBean.DataBean.MessageListBean> beanList = matchListBean.getData().getMessage_list();
                        // For pages after the first, non-empty results are appended; an empty
                        // result only shows a toast and keeps the rows already loaded.
                        if (page > 1) {
                            if (beanList != null && beanList.size() > 0) {
                                mAdapter.addData(beanList);
                            } else {
                                ToastUtils.showShort("未获取到数据");
                            }
                        } else {
                            // For page 1 the list is cleared first, so the result replaces old
                            // rows; an empty result shows the empty view with error type 3 and
                            // calls setEnable(false) on spList.
                            mAdapter.removeAll();
                            if (beanList != null && beanList.size() > 0) {
                                mAdapter.setNewData(beanList);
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
                        // A failed request is logged and shown as a raw toast, and the list is
                        // left as it was.
                        LogUtils.e("matchListBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                    }
                }));
    }


    /**
     * Deletes one message for the stored user. A non-zero error shows the server's message; on
     * success the list restarts from page 1, so rows loaded through load-more are dropped until
     * the user scrolls again.
     */
    private void deleteMessage(int message_id) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        paramMap.put("message_id", "" + message_id);
        // The wait dialog is hidden in both the success and the failure callback.
        showWaitDialog();
        addRxDestroy(RetrofitUtil
                .askNet(RetrofitUtil.getInstance().getServices().deleteMessage(paramMap))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + baseBean.toString());
                        if (baseBean.getError() != 0) {
                            ToastUtils.showShort(baseBean.getMessage());
                        } else {
                            ToastUtils.showShort("删除成功");
                            mAdapter.removeAll();
                            page = 1;
                            doNet();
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
     * Runs on the main thread because it touches the adapter and views. Event types 1 through 9
     * all do the same reload of page 1; a null event or any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receverEvent(ReceverEvent rebuildEvent) {
        if (rebuildEvent != null) {
            if (rebuildEvent.getType() == 1) {
                mAdapter.removeAll();
                page = 1;
                doNet();
                spList.onFinishFreshAndLoad();
            } else if (rebuildEvent.getType() == 2) {
                mAdapter.removeAll();
                page = 1;
                doNet();
                spList.onFinishFreshAndLoad();
            } else if (rebuildEvent.getType() == 3) {
                mAdapter.removeAll();
                page = 1;
                doNet();
                spList.onFinishFreshAndLoad();
            } else if (rebuildEvent.getType() == 4) {
                mAdapter.removeAll();
                page = 1;
                doNet();
                spList.onFinishFreshAndLoad();
            } else if (rebuildEvent.getType() == 5) {
                mAdapter.removeAll();
                page = 1;
                doNet();
                spList.onFinishFreshAndLoad();
            } else if (rebuildEvent.getType() == 6) {
                mAdapter.removeAll();
                page = 1;
                doNet();
                spList.onFinishFreshAndLoad();
            } else if (rebuildEvent.getType() == 7) {
                mAdapter.removeAll();
                page = 1;
                doNet();
                spList.onFinishFreshAndLoad();
            } else if (rebuildEvent.getType() == 8) {
                mAdapter.removeAll();
                page = 1;
                doNet();
                spList.onFinishFreshAndLoad();
            } else if (rebuildEvent.getType() == 9) {
                mAdapter.removeAll();
                page = 1;
                doNet();
                spList.onFinishFreshAndLoad();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to, and holding on to, the destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
