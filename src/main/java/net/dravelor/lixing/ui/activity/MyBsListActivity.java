/*
 * Shows the signed-in user's competitions in an expandable list, fetched from the competition
 * endpoint with the uId stored in the "UserInfo" preferences. initView registers with EventBus,
 * installs a placeholder adapter and calls doNet. Pull-to-refresh and the BsfqData and
 * PublishDoneEvent events each call doNet again. Each successful doNet builds a new adapter whose
 * ZbClickListener stores the clicked flag in a field and calls startLive. When startLive succeeds,
 * the flag decides whether the RTMP URL is copied to the clipboard or, after camera, storage and
 * audio permissions are granted, LivePushActivity is opened. onDestroy unregisters from EventBus
 * and calls disConnect on the RetrofitUtil singleton.
 */
package net.dravelor.lixing.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BsStartLiveBean;
import net.dravelor.lixing.match.bean.BsfqData;
import net.dravelor.lixing.match.bean.JoinBsBean;
import net.dravelor.lixing.match.bean.PublishDoneEvent;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.adapter.CustomExpandableListView;
import net.dravelor.lixing.ui.adapter.JoinBsAdapter;
import net.dravelor.lixing.ui.adapter.ZbClickListener;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBsListActivity extends BaseCompatActivity {

    private SpringView spList;
    private CustomExpandableListView elList;
    /**
     * Replaced on every doNet response that has non-null data, so row clicks always go to the
     * listener built in the latest response.
     */
    private JoinBsAdapter mAdapter;
    /**
     * Written by the adapter's click callback just before startLive is called, and read later in
     * startLive's success handler. A value of 1 copies the RTMP URL; any other value starts a push
     * stream.
     */
    private int flag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_learge_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("比赛");
        // EventBus throws if an object is registered twice, so the check keeps a repeated initView
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        elList = (CustomExpandableListView) findViewById(R.id.elList);
        spList = (SpringView) findViewById(R.id.spList);


        // A bean with zero counts gives the list an adapter before the first response arrives. It
        // uses the two-argument constructor, so it has no ZbClickListener.
        JoinBsBean.DataBean initBean=new JoinBsBean.DataBean();
        initBean.setCompetition_count(0);
        initBean.setC_workers_count(0);
        mAdapter = new JoinBsAdapter(initBean, this);
        elList.setAdapter(mAdapter);
        doNet();

        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The refetch starts 2000 ms after the pull. The header is then closed as soon as
                // the request is sent, and the list updates later when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        doNet();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }
            @Override
            public void onLoadmore() {
                // Load-more only closes the footer, because the whole competition list comes back
                // from one request with no paging.
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
    }

    /**
     * If the response data is null, the list keeps its previous adapter. The success path and the
     * failure path both call hideWaitDialog, and a failure is only logged, with no toast.
     */
    private void doNet() {
        showLoading();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().competition(
                        SPUtils.getInstance("UserInfo").getString("uId"))).subscribe(new Consumer<JoinBsBean>() {
            @Override
            public void accept(JoinBsBean joinBsBean) throws Exception {
                LogUtils.e("joinBsBean:" + joinBsBean.toString());
                if (joinBsBean.getData() != null) {
                    //初始化adpter
                    mAdapter = new JoinBsAdapter(joinBsBean.getData(),MyBsListActivity.this,new ZbClickListener() {
                        @Override
                        public void click(int cId, int flag) {
                            MyBsListActivity.this.flag=flag;
                            startLive(cId);
                        }
                    } );
                    elList.setAdapter(mAdapter);
                    // The loop runs only for i = 0, so only the first group is expanded by
                    // default.
                    for (int i = 0; i < 1; i++) {
                        //默认展开
                        elList.expandGroup(i);
                    }
                }
                hideWaitDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("joinBsBean:" + throwable.toString());
                hideWaitDialog();
            }
        }));
    }

    /**
     * Sends userId and c_id to startLive. An error of 0 counts as success; any other value shows
     * the server's message. A network failure only hides the dialog and logs the error.
     */
    private void startLive(int cId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("c_id", cId + "");
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().startLive(params)).subscribe(new Consumer<BsStartLiveBean>() {
            @Override
            public void accept(BsStartLiveBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                if (baseBean.getError() == 0) {
                    // For example, a click reporting flag 1 copies getRtmp_url() as plain text and
                    // shows a toast. A click reporting flag 2 goes through the permission request
                    // instead.
                    if (flag == 1) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("Label", baseBean.getData().getRtmp_url() + ""));
                        ToastUtils.showShort("复制成功");
                    } else {
                        // All three permissions are requested together. onGranted opens
                        // LivePushActivity with the push URL, the is_screen value, cId and true.
                        AndPermission.with(MyBsListActivity.this).permission(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO
                        ).onGranted(new Action() {
                            @Override
                            public void onAction(List<String> data) {
                                LivePushActivity.startActivity(MyBsListActivity.this, baseBean.getData().getPush_url(),
                                        baseBean.getData().getIs_screen(), cId, true);
                            }
                        }).onDenied(new Action() {
                            @Override
                            public void onAction(List<String> data) {
                                // The "package:" URI targets this app's own details page in system
                                // settings, where the user can grant the denied permissions by
                                // hand.
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                // NEW_TASK lets the settings screen open as a separate task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                Toast.makeText(MyBsListActivity.this, "未开启直播所需权限,请在手机设置里面开启", Toast.LENGTH_LONG).show();
                            }
                        }).start();
                    }

                } else {
                    ToastUtils.showShort(baseBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + throwable.toString());
            }
        }));
    }


    /**
     * Posted from elsewhere; any non-null event reloads the whole competition list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bsfqData(BsfqData bsfqData) {
        if (bsfqData != null) {
            doNet();
        }
    }

    /**
     * As with bsfqData, a publish-done event refetches the list so that it shows the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishDoneEvent(PublishDoneEvent publishDoneEvent) {
        if (publishDoneEvent != null) {
            doNet();
        }
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Runs after super.onDestroy and EventBus unregistration, so no event can start a new
        // doNet during teardown.
        RetrofitUtil.getInstance().disConnect();
    }

}
