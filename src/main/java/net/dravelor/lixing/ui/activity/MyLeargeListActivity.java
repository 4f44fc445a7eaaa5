/*
 * Shows the signed-in user's leagues in an expandable list and starts a live broadcast for a
 * chosen match. doNet fetches the league data for the uId stored in the UserInfo preferences and
 * builds a new adapter that carries a click listener. A click resets the per-broadcast state and
 * calls startLive, which either copies the RTMP address to the clipboard or, once camera, audio
 * and storage permissions are granted, hands up to three image URLs to a DownloadHandlerThread.
 * mUiHandler opens LivePushActivity when the message whose what equals needNum - 1 arrives.
 * listUrls, needNum, click_cid and bsStartLiveBean are shared by these callbacks, and EventBus
 * events or a pull-to-refresh reload the list.
 */
package net.dravelor.lixing.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BsStartLiveBean;
import net.dravelor.lixing.match.bean.BsfqData;
import net.dravelor.lixing.match.bean.JoinLeagueBean;
import net.dravelor.lixing.match.bean.PublishDoneEvent;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.adapter.CustomExpandableListView;
import net.dravelor.lixing.ui.adapter.JoinLeagueAdapter;
import net.dravelor.lixing.ui.adapter.ZbClickListener;
import net.dravelor.lixing.ui.bean.ImageModel;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.DownloadHandlerThread;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的联赛
 */
public class MyLeargeListActivity extends BaseCompatActivity {
    private SpringView spList;
    private CustomExpandableListView elList;
    private JoinLeagueAdapter mAdapter;
    private DownloadHandlerThread mDownloadHandlerThread;
    /**
     * Type passed by the adapter on the last click; 1 sends startLive down the clipboard path, and
     * any other value down the broadcast path.
     */
    private int flag;
    /**
     * Never assigned in this class, so it stays null and the removeMessages calls pass a null
     * object; with a null object, Handler drops every pending message with that what code,
     * whatever its obj.
     */
    private ImageModel imageModel = null;
    /**
     * Created while the activity is constructed, so messages are handled on the main Looper. The
     * what code is compared with needNum - 1: with three URLs collected, only the message with
     * what 2 opens LivePushActivity, passing the push URL, the screen flag, click_cid and the
     * count, while lower codes are only logged.
     */
    private Handler mUiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("mUiHandler","次数:"+msg.what);
            ImageModel imageModel = (ImageModel) msg.obj;
            if (msg.what==needNum-1){
                if (bsStartLiveBean!=null){
                    LivePushActivity.startActivity2(MyLeargeListActivity.this, bsStartLiveBean.getData().getPush_url(),bsStartLiveBean.getData().getIs_screen()
                            , click_cid,false,needNum);
                }

            }
        }
    };
    /**
     * Image URLs for the current broadcast, at most three, filled in startLive; its size sets
     * which what codes are cleared from mUiHandler.
     */
    private List<String> listUrls;
    /**
     * Response of the last successful startLive2 call that had images; mUiHandler reads its push
     * URL on the final expected message and skips the launch while this is null.
     */
    private BsStartLiveBean bsStartLiveBean;
    /**
     * Match id of the broadcast being started; it is set only together with bsStartLiveBean and
     * reset to 0 on each new click.
     */
    private int click_cid;
    /**
     * Count of URLs copied into listUrls; it must be reset before each startLive, because the loop
     * there only adds to it.
     */
    private int needNum = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_learge_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("联赛");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        elList = findViewById(R.id.elList);
        spList = findViewById(R.id.spList);
        // A placeholder DataBean with zero counts gives the list an adapter before the first
        // response arrives; doNet replaces it.
        JoinLeagueBean.DataBean mDataBean = new JoinLeagueBean.DataBean();
        mDataBean.setLeague_count(0);
        mDataBean.setWorkers_count(0);
        mAdapter = new JoinLeagueAdapter(mDataBean,this);
        elList.setAdapter(mAdapter);
        doNet();
        spList.setType(SpringView.Type.FOLLOW);
        // Refresh waits two seconds, then starts doNet and closes the header at once, without
        // waiting for the response. Load-more has no paging here, so it only closes the footer.
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doNet();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
    }

    @Override
    protected void onErrorViewClick(View view) {

    }
    /**
     * Requests the leagues for the stored uId and, when data is present, binds a new adapter that
     * has the click listener and expands the first group. A null data field keeps the current
     * adapter, and the wait dialog is hidden on both success and error.
     */
    private void doNet() {
        showLoading();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().join_league(SPUtils.getInstance("UserInfo").getString("uId")))
                .subscribe(new Consumer<JoinLeagueBean>() {
                    @Override
                    public void accept(JoinLeagueBean joinLeagueBean) throws Exception {
                        LogUtils.e("joinLeagueBean:" + joinLeagueBean.toString());
                        if (joinLeagueBean.getData() != null) {
                            mAdapter = new JoinLeagueAdapter(joinLeagueBean.getData(), MyLeargeListActivity.this, new ZbClickListener() {
                                @Override
                                public void click(int cid, int type) {
                                    // Reset before startLive so that the count and match id from
                                    // an earlier click don't carry over. Queued messages for the
                                    // old URLs are also dropped, so they never reach the launch
                                    // check for the new broadcast.
                                    flag = type;
                                    needNum = 0;
                                    click_cid = 0;
                                    if (listUrls!=null & mUiHandler!=null){
                                        for (int a=0; a < listUrls.size();a++){
                                            mUiHandler.removeMessages(a, imageModel);
                                        }
                                    }
                                    startLive(cid);
                                }
                            });
                            elList.setAdapter(mAdapter);
                            elList.expandGroup(0);
                        }
                        hideWaitDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("joinLeagueBean:" + throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * Asks startLive2 for the push data of match cid. A non-zero error shows the server message.
     * Error 0 with flag 1 puts the RTMP URL on the clipboard. Otherwise camera, external read and
     * audio permission are required, and a denial opens this app's system settings page.
     */
    private void startLive(int cid) {

        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("m_id", "" + cid);
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().startLive2(map))
                .subscribe(new Consumer<BsStartLiveBean>() {
                    @Override
                    public void accept(final BsStartLiveBean baseBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + baseBean.toString());

                        if (baseBean.getError() == 0) {

                            if (flag == 1) {
                                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                cm.setPrimaryClip(ClipData.newPlainText("Label", "" + baseBean.getData().getRtmp_url()));
                                ToastUtils.showShort("复制成功");
                            } else {
                                AndPermission.with(MyLeargeListActivity.this)
                                        .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                                        .onGranted(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                // With images present, at most three are taken: the
                                                // loop breaks when a reaches 3, so five entries give
                                                // needNum 3. The download thread starts only if
                                                // storage permission is granted. On denial, or when
                                                // there are no images, LivePushActivity opens at
                                                // once through startActivity instead of
                                                // startActivity2.
                                                if (baseBean.getData().getList() != null && baseBean.getData().getList().size() > 0) {
                                                    listUrls = new ArrayList<>();
                                                    for (int a = 0; a < baseBean.getData().getList().size();a++){
                                                        if (a==3){
                                                            break;
                                                        }
                                                        needNum = needNum + 1;
                                                        listUrls.add(baseBean.getData().getList().get(a).getImg());
                                                    }
                                                    // Saved in fields because mUiHandler launches the
                                                    // push screen later, from a different callback.
                                                    click_cid = cid;
                                                    bsStartLiveBean = baseBean;
                                                    AndPermission.with(MyLeargeListActivity.this)
                                                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                                            .onGranted(new Action() {
                                                                @Override
                                                                public void onAction(List<String> permissions) {
                                                                    initHandlerThread(listUrls);
                                                                }
                                                            })
                                                            .onDenied(new Action() {
                                                                @Override
                                                                public void onAction(List<String> permissions) {
                                                                    LivePushActivity.startActivity(MyLeargeListActivity.this, baseBean.getData().getPush_url(),baseBean.getData().getIs_screen(), cid, false);
                                                                    Toast.makeText(MyLeargeListActivity.this,
                                                                            "请开启文件读写权限", Toast.LENGTH_LONG).show();
                                                                }
                                                            })
                                                            .start();

                                                } else {
                                                    LivePushActivity.startActivity(MyLeargeListActivity.this, baseBean.getData().getPush_url(),baseBean.getData().getIs_screen(), cid, false);
                                                }
                                            }
                                        })
                                        .onDenied(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);

                                                Toast.makeText(MyLeargeListActivity.this, "未开启直播所需权限,请在手机设置里面开启", Toast.LENGTH_LONG).show();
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
     * Both EventBus subscribers run on the main thread and reload the league list whenever a
     * non-null event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bsfqData(BsfqData bsfqData) {
        if (bsfqData != null) {
            doNet();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishDoneEvent(PublishDoneEvent publishDoneEvent) {
        if (publishDoneEvent != null) {
            doNet();
        }

    }

    /**
     * Unregisters from EventBus, stops the download thread and clears queued messages for the
     * current URLs, so mUiHandler doesn't start LivePushActivity once this activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RetrofitUtil.getInstance().disConnect();
        if (mDownloadHandlerThread!=null){
            mDownloadHandlerThread.quit();
        }
        if (listUrls!=null & mUiHandler!=null){
            for (int a=0; a < listUrls.size();a++){
                mUiHandler.removeMessages(a, imageModel);
            }
        }
    }
    /**
     * Creates and starts a new thread on every call, giving it mUiHandler and the URL list; only
     * the most recent one is kept for quitting in onDestroy.
     */
    private void initHandlerThread(List<String> listUrls2) {
        mDownloadHandlerThread = new DownloadHandlerThread("mHandlerThread", this);
        mDownloadHandlerThread.setUiHandler(mUiHandler,listUrls2);
        mDownloadHandlerThread.start();
    }
}
