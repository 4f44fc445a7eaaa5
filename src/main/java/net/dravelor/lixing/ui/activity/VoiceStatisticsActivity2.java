/*
 * Runs a live scoring screen for one match, identified by the "c_id" extra, and keeps it in step
 * with a server over a WebSocket. Each outgoing action is sent as a JSON map of content, action
 * and class through RetrofitUtil.connectWebSocket2; rule, deletion and statistics lookups go
 * through Retrofit calls whose subscriptions are tied to the activity via addRxDestroy. The
 * @Subscribe methods apply results that arrive as EventBus events. A match snapshot redraws both
 * teams and their player buttons, stores the team ids every later action needs, and then requests
 * the record list, which fills the list and the history dialog. Voice input, substitution popups
 * and foul lookups all start from taps on those rebuilt views.
 */
package net.dravelor.lixing.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.BreakRulesBean;
import net.dravelor.lixing.match.bean.JlDataCh;
import net.dravelor.lixing.match.bean.LsBsfqData;
import net.dravelor.lixing.match.bean.LsData;
import net.dravelor.lixing.match.bean.LsSpeechData;
import net.dravelor.lixing.match.bean.LsTjbjData;
import net.dravelor.lixing.match.bean.SpeechEvent;
import net.dravelor.lixing.match.net.ConnectSocket;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.bean.LsZbjlStopData;
import net.dravelor.lixing.ui.bean.RecordListBean;
import net.dravelor.lixing.ui.bean.StatisticsListBean;
import net.dravelor.lixing.ui.bean.ZbSpeechEvent;
import net.dravelor.lixing.ui.bean.ZbjlLsDelBean;
import net.dravelor.lixing.ui.bean.event.RecordListEvent;
import net.dravelor.lixing.ui.bean.event.ZbjlDelLsBeanEvent;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.util.PlayMusic;
import net.dravelor.lixing.ui.view.BaseHintDialog;
import net.dravelor.lixing.ui.view.BreakRulesDialog;
import net.dravelor.lixing.ui.view.HistoryListDialog;
import net.dravelor.lixing.ui.view.SpeechStatisticsSpecificationDialog;
import net.dravelor.lixing.util.ClickUtil;
import net.dravelor.lixing.util.SpeechUtil;

import okhttp3.WebSocket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceStatisticsActivity2 extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Selects which team receives the next voice result: 0 sends it to teamId1 (left), any other
     * value to teamId2 (right); set by the two microphone buttons before speech starts.
     */
    private int zhuYu = 0;
    /**
     * Substitute numbers per side, rebuilt from each match snapshot and read by hr() to fill the
     * substitution popup; null until a snapshot lists at least one substitute for that side, which
     * makes hr() return without showing anything.
     */
    private List<TbDy> leftTbDy;
    private List<TbDy> rightTbDy;

    /**
     * Holds one substitute's number taken from getL_number(), so the popup can label an entry and
     * build the exchange string from it.
     */
    private class TbDy{
        private int number;

        public TbDy(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_statistics;
    }

    @Override
    protected void onErrorViewClick(View view) {

    }


    private ConstraintLayout clLayoyt;
    private ImageView ivFinish;
    private LinearLayout llHead;
    private ImageView ivTeam1;
    private TextView tvName1;
    private TextView tvNum1;
    private TextView tvJs;
    private TextView tvNum2;
    private ImageView ivTeam2;
    private TextView tvName2;
    private TextView tvLeftStart;
    private TextView tvLeftFg;
    private TextView tvLeftZt;
    private TextView tvJie;
    private TextView tvTj;
    private TextView tvHr;
    private TextView tvWc;
    private TextView tvRightFg;
    private TextView tvRightZt;
    private TextView tvRightStart;
    private LinearLayout llLeftDy;
    private LinearLayout llRightDy;
    private LinearLayout llLeftTbDy;
    private LinearLayout llRightTbDy;
    private ImageView ivJl;
    private ImageView ivCh;
    private ImageView ivGf;
    private ImageView ivLeftYy;
    private ImageView ivRightYy;
    private RecyclerView rcyList;
    private HistoryListDialog historyListDialog;
    private SpeechStatisticsSpecificationDialog speechStatisticsSpecificationDialog;

    private GlideUtils glideUtils;
    private int teamId1;
    private int teamId2;
    private BaseHintDialog baseHintDialog;
    private BreakRulesDialog breakRulesDialog;

    /**
     * Binds every view from R.layout.activity_voice_statistics and routes the clickable ones to
     * onClick(); it must run before initRV() and before any event handler, since those write
     * straight into these fields.
     */
    private void findViews() {
        clLayoyt = findViewById(R.id.clLayoyt);
        ivFinish = findViewById(R.id.ivFinish);
        llHead = findViewById(R.id.llHead);
        ivTeam1 = findViewById(R.id.ivTeam1);
        tvName1 = findViewById(R.id.tvName1);
        tvNum1 = findViewById(R.id.tvNum1);
        tvJs = findViewById(R.id.tvJs);
        tvNum2 = findViewById(R.id.tvNum2);
        ivTeam2 = findViewById(R.id.ivTeam2);
        tvName2 = findViewById(R.id.tvName2);
        tvLeftStart = findViewById(R.id.tvLeftStart);
        tvLeftFg = findViewById(R.id.tvLeftFg);
        tvLeftZt = findViewById(R.id.tvLeftZt);
        tvJie = findViewById(R.id.tvJie);
        tvTj = findViewById(R.id.tvTj);
        tvHr = findViewById(R.id.tvHr);
        tvWc = findViewById(R.id.tvWc);
        tvRightFg = findViewById(R.id.tvRightFg);
        tvRightZt = findViewById(R.id.tvRightZt);
        tvRightStart = findViewById(R.id.tvRightStart);
        llLeftDy = findViewById(R.id.llLeftDy);
        llRightDy = findViewById(R.id.llRightDy);
        llLeftTbDy = findViewById(R.id.llLeftTbDy);
        llRightTbDy = findViewById(R.id.llRightTbDy);
        ivJl = findViewById(R.id.ivJl);
        ivCh = findViewById(R.id.ivCh);
        ivGf = findViewById(R.id.ivGf);
        ivLeftYy = findViewById(R.id.ivLeftYy);
        ivRightYy = findViewById(R.id.ivRightYy);
        rcyList = findViewById(R.id.rcyList);

        ivFinish.setOnClickListener(this);
        tvLeftStart.setOnClickListener(this);
        tvRightStart.setOnClickListener(this);
        tvTj.setOnClickListener(this);
        ivJl.setOnClickListener(this);
        ivCh.setOnClickListener(this);
        ivGf.setOnClickListener(this);
        ivLeftYy.setOnClickListener(this);
        ivRightYy.setOnClickListener(this);
        tvHr.setOnClickListener(this);
        tvWc.setOnClickListener(this);
        tvJs.setOnClickListener(this);
    }

    /**
     * Match id read from the launching intent; it stays 0 when no extras were passed, and is sent
     * as the match field of every WebSocket and REST request.
     */
    private int c_id;
    private CommonRvAdapter mAdapter;

    /**
     * Registers for EventBus only if not already registered, so a repeated initView cannot
     * register twice. The adapter is created before record() runs, because a reply may reach
     * recordListEvent and call mAdapter.setNewData. Without extras the initial record_online
     * request is never sent and the board stays empty.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleVisible(false);
        findViews();
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        glideUtils = new GlideUtils();

        initRV();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            c_id = bundle.getInt("c_id");

            record();
        }

    }

    /**
     * Each row shows the record's content followed by its period in parentheses, using the same
     * period numbering as the header but with a shorter overtime label.
     */
    private void initRV(){
        mAdapter = new CommonRvAdapter<RecordListBean.DataBean.ListBean>(R.layout.item_history_list) {
            @Override
            protected void convert(CommonViewHolder holder, RecordListBean.DataBean.ListBean item,
                                   int position) {
                String jiaShi = "";
                // Periods 1 to 4 read as regular periods; anything higher counts overtime from
                // one, so sub 5 gives "加时1" and sub 7 gives "加时3".
                if(item.getSub() <=4){
                    jiaShi = "第"+item.getSub()+"节";
                }else {
                    int js = item.getSub() - 4;
                    jiaShi = "加时"+js;
                }

                holder.setText(R.id.tvName,item.getContent()+"("+jiaShi+")");
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcyList.setLayoutManager(layoutManager);
        rcyList.setAdapter(mAdapter);
    }

    /**
     * Asks the server for the current state of match c_id with action "record_online"; it is the
     * first message sent and the one a match snapshot is expected to answer.
     */
    private void record() {
        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap2 = new HashMap<>();

                hashMap2.put("content", new LsData(SPUtils.getInstance("UserInfo").getString("uId"),
                        c_id + ""));

                hashMap2.put("action", "record_online");

                // The Java literal holds a double backslash, so the string value has a single
                // backslash, which Gson escapes again when it writes the JSON.
                hashMap2.put("class", "league\\Index");
                webSocket.send(new Gson().toJson(hashMap2));
            }
        }, this);
    }

    /**
     * Sends the end-of-match request, confirmed through the tvJs dialog, as a "speech" action
     * whose content carries teamId1 and the fixed code "3".
     */
    private void bsjs() {
        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap2 = new HashMap<>();

                hashMap2.put("content", new LsBsfqData(SPUtils.getInstance("UserInfo").getString("uId"),
                        c_id + "", teamId1 + "","3"));

                hashMap2.put("action", "speech");

                hashMap2.put("class", "league\\Index");

                webSocket.send(new Gson().toJson(hashMap2));
            }
        }, this);
    }

    /**
     * Requests the match's record list with action "record_list"; it is sent after each snapshot
     * is applied, so the list and the history dialog follow every server update.
     */
    private void history_list() {
        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap2 = new HashMap<>();

                hashMap2.put("content", new LsData(SPUtils.getInstance("UserInfo").getString("uId"),
                        c_id + ""));

                hashMap2.put("action", "record_list");

                hashMap2.put("class", "league\\Index");
                webSocket.send(new Gson().toJson(hashMap2));
            }
        }, this);
    }

    /**
     * Fetches the statistics specification over REST and keeps the dialog it builds in a field, so
     * onClick() only calls this while that field is still null and reuses the dialog after that.
     * The wait dialog is hidden on both the success and the error path.
     */
    private void statistics_list() {
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices()
                .statistics_list(SPUtils.getInstance("UserInfo").getString("uId")))
                .subscribe(new Consumer<StatisticsListBean>() {
                    @Override
                    public void accept(StatisticsListBean baseBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + baseBean.toString());
                        // A non-zero error code shows the server's message, and the dialog field
                        // stays null, so the next tap fetches again.
                        if (baseBean.getError() != 0) {
                            ToastUtils.showShort(baseBean.getMessage());
                        } else {
                            speechStatisticsSpecificationDialog = new SpeechStatisticsSpecificationDialog(VoiceStatisticsActivity2.this, baseBean.getData());
                            speechStatisticsSpecificationDialog.show();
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
     * Only closes the wait dialog that dataCh() opened; the content of the withdrawal reply is not
     * used here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jlDataCh(JlDataCh jlDataCh) {
        hideWaitDialog();
    }

    /**
     * Deletes one record over REST; type, r_id, position and flag come from the history dialog's
     * click callback, which always passes type 2.
     */
    private void delete_record(int type, int r_id, int position, int flag) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        hashMap.put("type", type + "");
        hashMap.put("r_id", r_id + "");

        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices()
                .delete_record(hashMap))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + baseBean.toString());
                        // On success the same position is removed from the dialog and from
                        // mAdapter, which relies on both holding the list in the same order. If
                        // the dialog does not exist, the adapter is left unchanged too.
                        if (baseBean.getError() == 0) {
                            ToastUtils.showShort("删除成功");
                            if (historyListDialog != null){
                                historyListDialog.delete(position,flag);
                                mAdapter.remove(position);
                            }
                        } else {
                            ToastUtils.showShort(baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + throwable.toString());                    }
                }));
    }

    /**
     * All handling is skipped when ClickUtil.isNotFastClick() returns false, so a tap only takes
     * effect when that check passes.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtil.isNotFastClick()) {
            switch (v.getId()) {
                case R.id.ivFinish:
                    finish();
                    break;
                // The start/pause buttons do nothing until a snapshot has set the team id, because
                // zbjlStop() returns early on 0.
                case R.id.tvLeftStart:
                    zbjlStop(teamId1);
                    break;
                case R.id.tvRightStart:
                    zbjlStop(teamId2);
                    break;
                case R.id.tvTj:
                    tjbj();
                    break;
                case R.id.ivJl:
                    // The history dialog exists only after a record list with at least one entry
                    // has arrived; until then, and whenever its data is empty, a toast shows
                    // instead of the dialog.
                    if (historyListDialog != null) {
                        if(historyListDialog.getDataBeanSize() == 0){
                            ToastUtils.showShort("暂无记录");
                            return;
                        }
                        historyListDialog.show();
                    }else {
                        ToastUtils.showShort("暂无记录");
                    }
                    break;
                case R.id.ivCh:
                    // Withdrawal acts only on the first adapter row, at index 0, and only when the
                    // list is non-empty; the confirmation dialog sends that row's id through
                    // dataCh().
                    if (mAdapter.getData().size() > 0){
                        baseHintDialog = new BaseHintDialog(this, "是否撤回记录?",
                                new BaseHintDialog.ClickListener() {
                                    @Override
                                    public void click() {
                                        RecordListBean.DataBean.ListBean item
                                                = (RecordListBean.DataBean.ListBean) mAdapter.getData().get(0);
                                        dataCh(item.getId());
                                    }
                                });
                        baseHintDialog.show();

                    }
                    break;
                case R.id.ivGf:
                    // The first tap loads and builds the specification dialog; later taps show the
                    // cached one without a network call.
                    if (speechStatisticsSpecificationDialog == null){
                        statistics_list();
                    }else {
                        speechStatisticsSpecificationDialog.show();
                    }
                    break;
                // zhuYu is set before the permission check, so a voice result that arrives after
                // permission is granted still goes to the side that was tapped; the second
                // argument to initSpeech is 1 for the left side and 2 for the right.
                case R.id.ivLeftYy:
                    zhuYu = 0;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        SpeechUtil.initSpeech(this, 1);
                    }
                    break;
                case R.id.ivRightYy:
                    zhuYu = 1;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        SpeechUtil.initSpeech(this, 2);
                    }
                    break;
                // Substitution mode: tvHr and tvWc swap visibility, and member taps use this
                // visibility to decide between a foul lookup and the substitution popup.
                case R.id.tvHr://换人
                    tvHr.setVisibility(View.GONE);
                    tvWc.setVisibility(View.VISIBLE);
                    // INVISIBLE, unlike GONE, hides the substitute rows but keeps their layout
                    // space, so the surrounding views do not shift while in substitution mode.
                    llLeftTbDy.setVisibility(View.INVISIBLE);
                    llRightTbDy.setVisibility(View.INVISIBLE);
                    break;
                case R.id.tvWc:
                    tvWc.setVisibility(View.GONE);
                    tvHr.setVisibility(View.VISIBLE);
                    llLeftTbDy.setVisibility(View.VISIBLE);
                    llRightTbDy.setVisibility(View.VISIBLE);
                    break;
                // Ending the match always asks for confirmation first; bsjs() runs only from the
                // dialog's click callback.
                case R.id.tvJs:
                    baseHintDialog = new BaseHintDialog(this, "是否结束比赛?",
                            new BaseHintDialog.ClickListener() {
                                @Override
                                public void click() {
                                    bsjs();
                                }
                            });
                    baseHintDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends a withdrawal of record id with action "roll"; the wait dialog opened here is closed in
     * jlDataCh() when the matching event arrives.
     */
    private void dataCh(int id){
        showWaitDialog();

        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap2 = new HashMap<>();

                hashMap2.put("content", new JlDataCh(SPUtils.getInstance("UserInfo").getString("uId"),
                        id + ""));
                hashMap2.put("action", "roll");
                hashMap2.put("class", "league\\Index");
                webSocket.send(new Gson().toJson(hashMap2));
            }
        }, this);
    }

    /**
     * Sends recognised voice text for one team with action "speech"; a team id of 0 means no
     * snapshot has been applied yet, so the message is dropped.
     */
    private void speech(int team_id, String voiceData) {
        if (team_id == 0){
            return;
        }

        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap2 = new HashMap<>();

                hashMap2.put("content", new LsSpeechData(SPUtils.getInstance("UserInfo").getString("uId"),
                        c_id+"",  team_id+"",  voiceData));

                hashMap2.put("action", "speech");

                hashMap2.put("class", "league\\Index");
                webSocket.send(new Gson().toJson(hashMap2));
            }
        }, this);
    }

    /**
     * Sends the stop/start toggle for one team as a "speech" action with only user, match and team
     * ids; the button labels are redrawn from the stop status in the next snapshot.
     */
    private void zbjlStop(int team_id) {
        if (team_id == 0){
            return;
        }

        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap2 = new HashMap<>();

                hashMap2.put("content", new LsZbjlStopData(SPUtils.getInstance("UserInfo").getString("uId"),
                        c_id+"",  team_id+""));
                hashMap2.put("action", "speech");
                hashMap2.put("class", "league\\Index");
                webSocket.send(new Gson().toJson(hashMap2));
            }
        }, this);
    }

    /**
     * Request code 1 is the code both microphone buttons use. A grant starts speech with side
     * argument 1; a denial or an empty result array shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            SpeechUtil.initSpeech(this, 1);
        } else {
            Toast.makeText(this, "用户拒绝了权限", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The voice result is routed by zhuYu, and speech() drops it if the chosen team id is still 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zbSpeechEvent(ZbSpeechEvent speechEvent) {
        if (speechEvent != null) {
            Log.e("speech", " 语音:" + speechEvent.getString());
            if (zhuYu == 0) {
                speech(teamId1, speechEvent.getString());
            } else {
                speech(teamId2,speechEvent.getString());
            }
        }
    }

    /**
     * On a successful reply a non-empty list replaces the adapter data and either creates the
     * history dialog or refreshes it with the current team ids; any error code shows the server
     * message instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recordListEvent(RecordListEvent recordListEvent) {
        hideWaitDialog();
        if (recordListEvent != null && recordListEvent.getRecordListBean() != null) {
            if (recordListEvent.getRecordListBean().getError() == 0) {
                // A null list leaves both the adapter and the dialog as they were; an empty list
                // clears both.
                if (recordListEvent.getRecordListBean().getData().getList() != null) {
                    if (recordListEvent.getRecordListBean().getData().getList().size() > 0) {
                        mAdapter.setNewData(recordListEvent.getRecordListBean().getData().getList());

                        // The dialog is created only once; later lists go through setDataBean2 so
                        // the same instance, and its delete callback, are reused.
                        if (historyListDialog == null){
                            historyListDialog = new HistoryListDialog(this, new HistoryListDialog.ClickListener() {
                                @Override
                                public void click(int id,int position,int flag) {
                                    delete_record(2,id,position,flag);
                                }
                            },recordListEvent.getRecordListBean().getData().getList(),teamId1,teamId2);
                        }else {
                            historyListDialog.setDataBean2(recordListEvent.getRecordListBean().getData().getList(),teamId1,teamId2);
                        }


                    } else {
                        mAdapter.setNewData(recordListEvent.getRecordListBean().getData().getList());
                        if (historyListDialog != null){
                            historyListDialog.setDataBean2(recordListEvent.getRecordListBean().getData().getList(),teamId1,teamId2);
                        }
                    }
                }
            } else {
                ToastUtils.showShort(recordListEvent.getRecordListBean().getMessage());
            }
        }
    }

    /**
     * Applies a full match snapshot: names, logos, scores, foul and pause counts, period, team
     * colours and both sides' player and substitute buttons are redrawn from scratch, team ids are
     * stored, and the record list is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zbjlDelBeanEvent(ZbjlDelLsBeanEvent zbjlDelBeanEvent) {
        hideWaitDialog();
        if (zbjlDelBeanEvent != null && zbjlDelBeanEvent.getZbjlDelBean() != null) {
            ZbjlLsDelBean zbjlDelBean = zbjlDelBeanEvent.getZbjlDelBean();
            if (zbjlDelBean.getError() == 0) {
                glideUtils.LoadContextCircleUser(this, zbjlDelBean.getData().getA_team().getA_team_log(), ivTeam1);
                glideUtils.LoadContextCircleUser(this, zbjlDelBean.getData().getB_team().getB_team_log(), ivTeam2);

                tvName1.setText(zbjlDelBean.getData().getA_team().getA_team_name());
                tvName2.setText(zbjlDelBean.getData().getB_team().getB_team_name());

                tvNum1.setText(zbjlDelBean.getData().getA_team().getA_score() + "");
                tvNum2.setText(zbjlDelBean.getData().getB_team().getB_score() + "");

                tvLeftFg.setText("犯规 " + zbjlDelBean.getData().getA_team().getA_break_rule()+"次");
                tvRightFg.setText("犯规 " + zbjlDelBean.getData().getB_team().getB_break_rule()+"次");

                tvLeftZt.setText("暂停 " + zbjlDelBean.getData().getA_team().getA_stop()+"次");
                tvRightZt.setText("暂停 " + zbjlDelBean.getData().getB_team().getB_stop()+"次");

                // A stop status of 1 labels the button "开始"; any other value labels it "暂停".
                tvLeftStart.setText(zbjlDelBean.getData().getA_team().getA_stop_status() == 1 ? "开始":"暂停");
                tvRightStart.setText(zbjlDelBean.getData().getB_team().getB_stop_status() == 1 ? "开始":"暂停");

                // All four player containers are cleared first, so each snapshot rebuilds the
                // buttons instead of adding to the ones from the last event.
                llLeftDy.removeAllViews();
                llRightDy.removeAllViews();
                llLeftTbDy.removeAllViews();
                llRightTbDy.removeAllViews();

                // Team ids are stored here, and every zero check in speech(), zbjlStop(),
                // huanRen() and tjbj() depends on them.
                teamId1 = zbjlDelBean.getData().getA_team().getA_team_id();
                teamId2 = zbjlDelBean.getData().getB_team().getB_team_id();

                // Requested after teamId1 and teamId2 are set, so the history dialog built from
                // the reply gets the current ids.
                history_list();//比赛下场记录

                // Period 4 shows "第4节", while period 6 shows "加时赛第2节" because 6 − 4 = 2.
                if(zbjlDelBean.getData().getSub() <=4){
                    tvJie.setText("第"+zbjlDelBean.getData().getSub()+"节");
                }else {
                    int js = zbjlDelBean.getData().getSub() - 4;
                    tvJie.setText("加时赛第"+js+"节");
                }

                // Even sub_status values, including 0, label the button "开始本节", and odd values
                // "提交本节"; so 2 reads as start and 3 as submit.
                tvTj.setText(zbjlDelBean.getData().getSub_status() % 2 == 0 ? "开始本节":"提交本节");

                // Background drawables for the player buttons, chosen per side by the colour
                // switches below; they start as the grey drawable but every path through each
                // switch overwrites them.
                int leftColor = R.drawable.bg_e3e3e3_circular;
                int rightColor = R.drawable.bg_e3e3e3_circular;

                // Colour codes 2 to 7 select the matching icon and background. Any other value,
                // including 1, takes the default branch, whatever its position in the switch, and
                // gets icon 1 with the dark background.
                switch (zbjlDelBean.getData().getA_team().getA_team_color()){
                    default:
                        ivLeftYy.setImageResource(R.mipmap.ico_yy_1);
                        leftColor = R.drawable.bg_333333_circular;
                        break;
                    case 2:
                        ivLeftYy.setImageResource(R.mipmap.ico_yy_2);
                        leftColor = R.drawable.bg_e3e3e3_circular;
                        break;
                    case 3:
                        ivLeftYy.setImageResource(R.mipmap.ico_yy_3);
                        leftColor = R.drawable.bg_4ba0e7_circular;
                        break;
                    case 4:
                        ivLeftYy.setImageResource(R.mipmap.ico_yy_4);
                        leftColor = R.drawable.bg_f1c02c_circular;
                        break;
                    case 5:
                        ivLeftYy.setImageResource(R.mipmap.ico_yy_5);
                        leftColor = R.drawable.bg_ff0000_circular;
                        break;
                    case 6:
                        ivLeftYy.setImageResource(R.mipmap.ico_yy_6);
                        leftColor = R.drawable.bg_0ebf6a_circular;
                        break;
                    case 7:
                        ivLeftYy.setImageResource(R.mipmap.ico_yy_7);
                        leftColor = R.drawable.bg_9400d3_circular;
                        break;
                }

                switch (zbjlDelBean.getData().getB_team().getB_team_color()){
                    default:
                        ivRightYy.setImageResource(R.mipmap.ico_yy_1);
                        rightColor = R.drawable.bg_333333_circular;
                        break;
                    case 2:
                        ivRightYy.setImageResource(R.mipmap.ico_yy_2);
                        rightColor = R.drawable.bg_e3e3e3_circular;
                        break;
                    case 3:
                        ivRightYy.setImageResource(R.mipmap.ico_yy_3);
                        rightColor = R.drawable.bg_4ba0e7_circular;
                        break;
                    case 4:
                        ivRightYy.setImageResource(R.mipmap.ico_yy_4);
                        rightColor = R.drawable.bg_f1c02c_circular;
                        break;
                    case 5:
                        ivRightYy.setImageResource(R.mipmap.ico_yy_5);
                        rightColor = R.drawable.bg_ff0000_circular;
                        break;
                    case 6:
                        ivRightYy.setImageResource(R.mipmap.ico_yy_6);
                        rightColor = R.drawable.bg_0ebf6a_circular;
                        break;
                    case 7:
                        ivRightYy.setImageResource(R.mipmap.ico_yy_7);
                        rightColor = R.drawable.bg_9400d3_circular;
                        break;
                }


                // A new list is created only when the side has substitutes; otherwise the field
                // keeps its previous value, which is null before the first non-empty snapshot.
                if (zbjlDelBean.getData().getA_team().getA_x_member().size() > 0){
                    leftTbDy = new ArrayList<>();
                }

                if (zbjlDelBean.getData().getB_team().getB_x_member().size() > 0){
                    rightTbDy = new ArrayList<>();
                }

                // Copies each substitute number into TbDy objects; hr() reads this list later,
                // when a member is tapped in substitution mode.
                for (int i = 0; i < zbjlDelBean.getData().getA_team().getA_x_member().size(); i++) {
                    TbDy tbDy = new TbDy(zbjlDelBean.getData().getA_team().getA_x_member().get(i).getL_number());
                    leftTbDy.add(tbDy);
                }

                for (int i = 0; i < zbjlDelBean.getData().getB_team().getB_x_member().size(); i++) {
                    TbDy tbDy = new TbDy(zbjlDelBean.getData().getB_team().getB_x_member().get(i).getL_number());
                    rightTbDy.add(tbDy);
                }

                // Each left member button captures its member bean and the view references;
                // teamId1 and leftTbDy are read when the button is tapped, so a later snapshot's
                // values are used.
                for (int i = 0; i < zbjlDelBean.getData().getA_team().getA_member().size(); i++) {
                    final ZbjlLsDelBean.DataBean.ATeamBean.AMemberBean zMemberBean = zbjlDelBean.getData().getA_team().getA_member().get(i);
                    //得分人
                    View viewDy = LayoutInflater.from(this).inflate(R.layout.item_zbli_dy, llLeftDy, false);
                    ImageView ivImg = viewDy.findViewById(R.id.ivImg);
                    TextView tvNumber = viewDy.findViewById(R.id.tvNumber);
                    ImageView ivSjx = viewDy.findViewById(R.id.ivSjx);
                    ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // tvHr visible means normal mode, so the tap looks up fouls for that
                            // number; in substitution mode it opens the substitute popup under the
                            // button.
                            if (tvHr.getVisibility() == View.VISIBLE) {
                                breakRules(zMemberBean.getL_number(),teamId1);
                            } else {
                                hr(zMemberBean.getL_number(),teamId1,leftTbDy, ivImg, ivSjx);
                            }
                        }
                    });
                    tvNumber.setText(zMemberBean.getL_number() + "");
                    ivImg.setImageResource(leftColor);
                    llLeftDy.addView(viewDy);
                }

                for (int i = 0; i < zbjlDelBean.getData().getB_team().getB_member().size(); i++) {
                    final ZbjlLsDelBean.DataBean.BTeamBean.BMemberBean kMemberBean = zbjlDelBean.getData().getB_team().getB_member().get(i);
                    //得分人
                    View viewDy = LayoutInflater.from(this).inflate(R.layout.item_zbli_dy, llLeftDy, false);
                    ImageView ivImg = viewDy.findViewById(R.id.ivImg);
                    TextView tvNumber = viewDy.findViewById(R.id.tvNumber);
                    tvNumber.setText(kMemberBean.getL_number() + "");
                    ImageView ivSjx = viewDy.findViewById(R.id.ivSjx);
                    ivImg.setImageResource(rightColor);
                    ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tvHr.getVisibility() == View.VISIBLE) {
                                breakRules(kMemberBean.getL_number(),teamId2);
                            } else {
                                hr(kMemberBean.getL_number(),teamId2,rightTbDy, ivImg, ivSjx);
                            }
                        }
                    });
                    llRightDy.addView(viewDy);
                }


                // Substitute rows show numbers only and get no click listener; substitutions start
                // from the regular member buttons instead.
                for (int i = 0; i < zbjlDelBean.getData().getA_team().getA_x_member().size(); i++) {
                    ZbjlLsDelBean.DataBean.ATeamBean.AXMemberBean zMemberBean = zbjlDelBean.getData().getA_team().getA_x_member().get(i);
                    //得分人替补
                    View viewTb = LayoutInflater.from(this).inflate(R.layout.item_zbli_tbdy1, llLeftDy, false);
                    TextView tvNumber = viewTb.findViewById(R.id.tvNumber);
                    tvNumber.setText(zMemberBean.getL_number() + "");
                    llLeftTbDy.addView(viewTb);
                }

                for (int i = 0; i < zbjlDelBean.getData().getB_team().getB_x_member().size(); i++) {
                    ZbjlLsDelBean.DataBean.BTeamBean.BXMemberBean kMemberBean = zbjlDelBean.getData().getB_team().getB_x_member().get(i);
                    //得分人替补
                    View viewTb = LayoutInflater.from(this).inflate(R.layout.item_zbli_tbdy1, llLeftDy, false);
                    TextView tvNumber = viewTb.findViewById(R.id.tvNumber);
                    tvNumber.setText(kMemberBean.getL_number() + "");
                    llRightTbDy.addView(viewTb);
                }




            } else {
                ToastUtils.showShort(zbjlDelBeanEvent.getZbjlDelBean().getMessage());
            }
        }
    }

    /**
     * Unregisters from EventBus so no handler runs against destroyed views, then closes the shared
     * WebSocket connection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RetrofitUtil.getInstance().disConnect();
    }

    /**
     * Reacts only to events with flag 2, playing the success sound when the error field is the
     * string "0" and the error sound for anything else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void speechEvent(SpeechEvent speechEvent) {
        if (speechEvent.getFlag() == 2) {
            if ("0".equals(speechEvent.getError())) {
                PlayMusic.getInstance().openAssetMusics(this, "speech_success", true);
            } else {
                PlayMusic.getInstance().openAssetMusics(this, "speech_error", true);
            }
        }
    }


    /**
     * Kept as a field so huanRen() can dismiss the popup that hr() opened once a substitute has
     * been chosen.
     */
    PopupWindow popWindow;

    /**
     * Shows a popup of the side's substitute numbers below the tapped player; choosing one sends
     * "player-substitute" through huanRen(), so player 7 swapped for 12 sends "7-12". The arrow
     * view ivSjx is visible while the popup is open.
     */
    private void hr(int number, int teamIds, List<TbDy> list, ImageView ivImg, ImageView ivSjx) {
        // With no substitute list yet, nothing is shown and the arrow stays hidden.
        if (list == null){
            return;
        }
        ivSjx.setVisibility(View.VISIBLE);
        View sjxView = LayoutInflater.from(this).inflate(R.layout.layout_target_more, null, false);
        LinearLayout llLayout = sjxView.findViewById(R.id.llLayout);
        for (int j = 0; j < list.size(); j++) {
            View viewItem = LayoutInflater.from(this).inflate(R.layout.item_zbli_tbdy, llLayout, false);
            TextView tvNumber = viewItem.findViewById(R.id.tvNumber);
            ImageView ivItem = viewItem.findViewById(R.id.ivImg);
            // The number string is built once per entry and captured by the listener, so each
            // entry sends its own substitute number.
            String num = list.get(j).getNumber()+"";
            tvNumber.setText(num);
            ivItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    huanRen(teamIds,number+"-"+num);
                }
            });
            llLayout.addView(viewItem);
        }

        // The third argument makes the popup focusable, so it takes touch focus and an outside tap
        // dismisses it; the height comes from dp_80, and the transparent background set below lets
        // the layout itself show.
        popWindow = new PopupWindow(sjxView, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dp_80), true);
        popWindow.setTouchable(true);
        // 设置背景颜色变为透明
        popWindow.setBackgroundDrawable(new ColorDrawable(0));

        // Offsets the popup by dp_5 below the tapped player image.
        popWindow.showAsDropDown(ivImg, 0, (int) getResources().getDimension(R.dimen.dp_5));

        // Registered after showing, but it still runs on the later dismissal, hiding the arrow
        // whether the popup closes through a selection or an outside tap.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSjx.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Sends a substitution as "league_exchange" with the "player-substitute" string in the voice
     * field; the popup is closed first, and nothing is sent while team_id is 0.
     */
    private void huanRen(int team_id, String voiceData) {
        if (team_id == 0){
            return;
        }

        if (popWindow != null){
            popWindow.dismiss();
        }


        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap2 = new HashMap<>();

                hashMap2.put("content", new LsSpeechData(SPUtils.getInstance("UserInfo").getString("uId"),
                        c_id+"",  team_id+"",  voiceData));

                hashMap2.put("action", "league_exchange");

                hashMap2.put("class", "league\\Index");
                webSocket.send(new Gson().toJson(hashMap2));
            }
        }, this);
    }

    /**
     * Looks up foul information for one player over REST with a fixed type of "2" and the match id
     * in m_id; a reply with data opens a new BreakRulesDialog each time, and an empty reply shows
     * a toast.
     */
    private void breakRules(int number,int teamId){
        Map<String,String> map = new HashMap<>();
        map.put("userId",SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("type","2");
        map.put("number",number+"");
        map.put("m_id",c_id+"");
        map.put("team_id",teamId+"");

        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices()
                .breakRules(map))
                .subscribe(new Consumer<BreakRulesBean>() {
                    @Override
                    public void accept(BreakRulesBean breakRulesBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("breakRulesBean:" + breakRulesBean.toString());
                        if (breakRulesBean.getError() == 0){
                            if (breakRulesBean.getData() != null){
                                breakRulesDialog = new BreakRulesDialog(VoiceStatisticsActivity2.this,breakRulesBean);
                                breakRulesDialog.show();
                            }else {
                                ToastUtils.showShort("暂无数据");
                            }
                        }else {
                            ToastUtils.showShort(breakRulesBean.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("breakRulesBean:" + throwable.toString());
                    }
                }));
    }

    /**
     * Submits or starts the current period as a "speech" action that carries teamId1 only; it is
     * skipped until a snapshot has set that id, and the button label changes when the next
     * snapshot's sub_status arrives.
     */
    private void tjbj() {
        if (teamId1 == 0){
            return;
        }

        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap2 = new HashMap<>();

                hashMap2.put("content", new LsTjbjData(SPUtils.getInstance("UserInfo").getString("uId"),
                        c_id+"",  teamId1+""));
                hashMap2.put("action", "speech");
                hashMap2.put("class", "league\\Index");
                webSocket.send(new Gson().toJson(hashMap2));
            }
        }, this);
    }
}
