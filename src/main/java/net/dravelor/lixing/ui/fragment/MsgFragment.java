/*
 * Shows the signed-in user's messages as a paged list. It loads them from the message_list service
 * 20 at a time and writes the unread count and three per-category counts into the header. The
 * shared page field decides what a response does. Pull-to-refresh, a successful delete, an
 * account-switch event and a ReceverEvent of type 1 to 9 all reset page to 1 and rebuild the list,
 * while load-more bumps page and appends. Tapping a row opens a detail screen chosen by its
 * cate_id, and the three header rows open MessageListActivity filtered by type. EventBus
 * registration in initUI is paired with unregistration in onDestroy.
 */
package net.dravelor.lixing.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.MessageBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.BaseDialogCompatFragment;
import net.dravelor.lixing.ui.activity.MessageJoinTeamDelActivity;
import net.dravelor.lixing.ui.activity.MessageLeageDel2Activity;
import net.dravelor.lixing.ui.activity.MessageLeageDelActivity;
import net.dravelor.lixing.ui.activity.MessageListActivity;
import net.dravelor.lixing.ui.activity.MessageTeamDelActivity;
import net.dravelor.lixing.ui.activity.WebActivity;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.bean.CheckZhangHaoEvent;
import net.dravelor.lixing.ui.bean.ReceverEvent;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.view.BaseHintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgFragment extends BaseDialogCompatFragment implements View.OnClickListener {

    private View view1;
    private TextView textView18;
    private TextView tvWeiDu;
    private ConstraintLayout constraintLayout5;
    private LinearLayout llLs;
    private TextView tvLs;
    private LinearLayout llQd;
    private TextView tvQd;
    private LinearLayout llMine;
    private TextView tvYh;
    private RecyclerView rcyList;

    private CommonRvAdapter mAdapter;
    private SpringView spList;

    /**
     * 1-based page index sent with each request; doNet treats page 1 as "replace the list" and any
     * higher page as "append to it".
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initUI(View root, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // initUI call on this instance from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        findViews(root);
        initRV();
        // Starts a recreated view from the first page instead of continuing from the last page
        // reached.
        page = 1;
        doNet();
    }

    private void findViews(View root) {
        view1 = root.findViewById(R.id.view1);
        textView18 = root.findViewById(R.id.textView18);
        tvWeiDu = root.findViewById(R.id.tvWeiDu);
        constraintLayout5 = root.findViewById(R.id.constraintLayout5);
        llLs = root.findViewById(R.id.llLs);
        tvLs = root.findViewById(R.id.tvLs);
        llQd = root.findViewById(R.id.llQd);
        tvQd = root.findViewById(R.id.tvQd);
        llMine = root.findViewById(R.id.llMine);
        tvYh = root.findViewById(R.id.tvYh);
        rcyList = root.findViewById(R.id.msgRecycler);
        spList = root.findViewById(R.id.spList);

        llLs.setOnClickListener(this);
        llQd.setOnClickListener(this);
        llMine.setOnClickListener(this);
    }

    @Override
    public void lazyLoadData() {

    }


    private void initRV() {
        mAdapter = new CommonRvAdapter<MessageBean.DataBean.MessageListBean>(R.layout.item_msg) {
            @Override
            protected void convert(CommonViewHolder holder, MessageBean.DataBean.MessageListBean dataBean, int position) {
                holder.setText(R.id.tvTitle, dataBean.getTitle());
                holder.setText(R.id.tvContent, dataBean.getInfo());
                holder.setText(R.id.tvTime, dataBean.getAdd_time());
                // is_see == 0 marks an unseen message: the dot view is visible only then and gone
                // for any other value.
                holder.getView(R.id.view).setVisibility(dataBean.getIs_see() == 0 ? View.VISIBLE : View.GONE);
                holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("message_id", dataBean.getId()); // 消息id
                        bundle.putInt("cate_id", dataBean.getCate_id());
                        // Hides the unread dot on this row at once, before the detail screen
                        // opens, without waiting for a reload.
                        holder.getView(R.id.view).setVisibility(View.GONE);
                        // Every branch passes message_id and cate_id. cate_id 1 or 8 opens
                        // MessageLeageDelActivity, and 2, 6, 7 or 9 opens a web page built from
                        // the message id. 3 opens MessageTeamDelActivity, 4 opens
                        // MessageLeageDel2Activity and 5 opens MessageJoinTeamDelActivity. Any
                        // other cate_id opens nothing.
                        if (dataBean.getCate_id() == 1 || dataBean.getCate_id() == 8) {
                            startActivity(new Intent(getContext(), MessageLeageDelActivity.class).putExtras(bundle));
                        } else if (dataBean.getCate_id() == 2 || dataBean.getCate_id() == 6 || dataBean.getCate_id() == 7 || dataBean.getCate_id() == 9) {
                            bundle.putString("url", "http://www.app-host.example/index/index/message?id=" + dataBean.getId());
                            bundle.putString("title", "消息详情");
                            gotoAct(bundle, WebActivity.class);
                        } else if (dataBean.getCate_id() == 3) {
                            startActivity(new Intent(getContext(), MessageTeamDelActivity.class).putExtras(bundle));
                        } else if (dataBean.getCate_id() == 4) {
                            startActivity(new Intent(getContext(), MessageLeageDel2Activity.class).putExtras(bundle));
                        } else if (dataBean.getCate_id() == 5) { // 加入球队
                            startActivity(new Intent(getContext(), MessageJoinTeamDelActivity.class).putExtras(bundle));
                        }
                    }
                });
                holder.getView(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete request is sent only from the dialog's confirm callback, so
                        // dismissing the dialog leaves the message untouched.
                        new BaseHintDialog(getContext(), "是否删除此条消息", new BaseHintDialog.ClickListener() {
                            @Override
                            public void click() {
                                deleteMessage(dataBean.getId());
                            }
                        }).show();


                    }
                });
            }
        };
        // The empty view's click listener does nothing, so tapping it triggers no reload.
        mAdapter.setDefEmptyView(getContext());
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setAdapter(mAdapter);

        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms on the main thread before clearing and reloading page 1.
                // onFinishFreshAndLoad runs right after the request is issued, not when its
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeAll();
                        page = 1;
                        doNet();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // page is incremented before the request so the success handler sees page > 1 and
                // appends. For example, a third pull sends page=3, and an empty answer only shows
                // a toast.
                page++;
                doNet();
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(getContext()));
        spList.setFooter(new DefaultFooter(getContext()));
    }

    /**
     * Builds the list request from type 0, the current page, a page size of 20 and the stored uId.
     * On success it first refreshes the header counts. On page > 1 it appends any returned items,
     * otherwise showing a toast, and returns. On page 1 it clears the adapter and either shows the
     * empty view (type 3) and disables the SpringView, or sets the new data and re-enables the
     * SpringView. Errors show the throwable's text as a toast.
     */
    private void doNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("page", page + "");
        map.put("pagesize", "20");
        // The user id comes from the "UserInfo" SharedPreferences file under key "uId".
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().message_list(map))
                .subscribe(new Consumer<MessageBean>() {
                    @Override
                    public void accept(MessageBean matchListBean) throws Exception {
                        LogUtils.e("matchListBean:" + matchListBean.toString());
                        if (matchListBean == null) {
                            ToastUtils.showShort("加载数据失败！");
                            return;
                        }
                        // Header counts are taken from every successful response, so they also
                        // update on load-more pages.
                        tvWeiDu.setText(matchListBean.getData().getNo_see() + "条未读消息");
                        tvLs.setText("联赛消息(" + matchListBean.getData().getLeague_counts() + ")");
                        tvQd.setText("球队消息(" + matchListBean.getData().getCompetition_counts() + ")");
                        tvYh.setText("用户消息(" + matchListBean.getData().getUser_counts() + ")");

                        List<MessageBean.DataBean.MessageListBean> data = matchListBean.getData().getMessage_list();

                        if (page > 1) {
                            if (data != null && data.size() > 0)
                                mAdapter.addData(data);
                            else
                                ToastUtils.showShort("未获取到数据");
                            // Returning here keeps later pages from clearing the adapter or
                            // changing the empty or enabled state set by page 1.
                            return;
                        }
                        mAdapter.removeAll();
                        if (data == null || data.size() <= 0) {
                            mAdapter.setDefEmptyViewErrorType(3);
                            // An empty first page disables the SpringView, so pull gestures stay
                            // off until a later non-empty first page re-enables them.
                            spList.setEnable(false);
                            return;
                        }
                        mAdapter.setNewData(data);
                        spList.setEnable(true);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("matchListBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                    }
                }));
    }


    /**
     * Deletes one message by id for the stored user, showing a wait dialog that both the success
     * and error handlers hide. A non-zero error shows the server's message. Zero shows a success
     * toast, clears the list and reloads from page 1 so counts and rows match the server.
     */
    private void deleteMessage(int id) {

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("message_id", id + "");
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().deleteMessage(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean deleleStatusBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + deleleStatusBean.toString());
                        if (deleleStatusBean.getError() != 0) {
                            ToastUtils.showShort(deleleStatusBean.getMessage());
                        } else {
                            ToastUtils.showShort("删除成功");
                            page = 1;
                            mAdapter.removeAll();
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
     * Each header row opens MessageListActivity with its own type: llLs sends 3, llQd sends 2 and
     * llMine sends 1.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.llLs:
                bundle.putInt("type", 3);
                getContext().startActivity(new Intent(getContext(), MessageListActivity.class).putExtras(bundle));
                break;
            case R.id.llQd:
                bundle.putInt("type", 2);
                getContext().startActivity(new Intent(getContext(), MessageListActivity.class).putExtras(bundle));
                break;
            case R.id.llMine:
                bundle.putInt("type", 1);
                getContext().startActivity(new Intent(getContext(), MessageListActivity.class).putExtras(bundle));
                break;
        }
    }

    /**
     * Runs on the main thread because it touches the adapter and views. Any non-null event
     * triggers a full reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkZhangHaoEvent(CheckZhangHaoEvent event) {
        if (event != null) {
            mAdapter.removeAll();
            page = 1;
            doNet();
            spList.onFinishFreshAndLoad();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receverEvent(ReceverEvent receverEvent) {
        if (receverEvent != null) {
            int type = receverEvent.getType();
            // Only types 1 through 9 reload the list from page 1; any other type, such as 0 or 10,
            // is ignored.
            if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 7 || type == 8 || type == 9) {
                mAdapter.removeAll();
                page = 1;
                doNet();
                spList.onFinishFreshAndLoad();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            // Paired with the registration in initUI so the bus keeps no reference to this
            // fragment after it is destroyed.
            EventBus.getDefault().unregister(this);
        }
    }
}
