/*
 * Drives a live match-scoring screen for the match id read from the launch extras. It sends JSON
 * commands over a WebSocket through RetrofitUtil, each a map of "content", "action" and "class",
 * and makes REST calls for fouls, record deletion and the rules dialog. Replies arrive as EventBus
 * events handled on the main thread: the ZbjlDelBeanEvent handler redraws both teams, stores the
 * two team ids and then requests the history list, whose event fills the RecyclerView and the
 * history dialog. Several senders return early while a team id is still 0, so they send nothing
 * until the first team reply has been handled. Voice text delivered as ZbSpeechEvent is sent for
 * the team picked by the last tapped voice button.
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
import net.dravelor.lixing.match.bean.BsfqData;
import net.dravelor.lixing.match.bean.JlDataCh;
import net.dravelor.lixing.match.bean.MatchData;
import net.dravelor.lixing.match.bean.SpeechData;
import net.dravelor.lixing.match.bean.SpeechEvent;
import net.dravelor.lixing.match.bean.TjbjData;
import net.dravelor.lixing.match.bean.ZbjlStopData;
import net.dravelor.lixing.match.net.ConnectSocket;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.bean.HistoryListBean;
import net.dravelor.lixing.ui.bean.StatisticsListBean;
import net.dravelor.lixing.ui.bean.ZbSpeechEvent;
import net.dravelor.lixing.ui.bean.ZbjlDelBean;
import net.dravelor.lixing.ui.bean.event.HistoryListEvent;
import net.dravelor.lixing.ui.bean.event.ZbjlDelBeanEvent;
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

/**
 * 语音统计
 */
public class VoiceStatisticsActivity extends BaseCompatActivity implements View.OnClickListener {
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

    private CommonRvAdapter mAdapter;
    /**
     * Match id from the "c_id" extra. It stays 0 when the activity starts without extras, and it
     * is sent as a string in the requests.
     */
    private int c_id;
    private GlideUtils glideUtils;
    /**
     * Ids of the left (z_team) and right (k_team) teams, copied from each ZbjlDelBean reply. Both
     * are 0 until the first one arrives, so speech, zbjlStop and huanRen return on the id they are
     * given, and tjbj returns on teamId1.
     */
    private int teamId1;
    private int teamId2;
    /**
     * Picks the team for voice text: 0 sends it for teamId1, any other value for teamId2. The left
     * and right voice buttons set it.
     */
    private int zhuYu = 0;
    /**
     * Built on the first non-empty history reply and reused afterwards. While it is null, the
     * record button shows 暂无记录 and a successful delete changes nothing on screen.
     */
    private HistoryListDialog historyListDialog;
    private BaseHintDialog baseHintDialog;
    private BreakRulesDialog breakRulesDialog;
    /**
     * Created on the first successful rules request, then reused by the ivGf button without
     * another request.
     */
    private SpeechStatisticsSpecificationDialog speechStatisticsSpecificationDialog;
    /**
     * Bench shirt numbers for each side, used to fill the substitution popup. Each list is rebuilt
     * only when the matching bench list in a reply is non-empty. An empty list leaves the earlier
     * contents in place, or null if none were ever received.
     */
    private List<TbDy> leftTbDy, rightTbDy;

    /**
     * Binds every view and routes twelve of them to onClick. It must run before initRV and any
     * event handler, because they dereference these fields.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_statistics;

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus registration happens before record() sends anything, so the first reply has a
        // subscriber. The isRegistered check avoids a second register call, which EventBus rejects
        // with an exception.
        setTitleVisible(false);
        findViews();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        glideUtils = new GlideUtils();

        initRV();

        // Without extras, c_id stays 0 and no record request is sent, so the screen keeps its
        // layout defaults.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            c_id = bundle.getInt("c_id");
            record();
        }
    }


    /**
     * Each history row shows the record text followed by its period. sub 1 to 4 gives 第sub节, and a
     * larger sub gives 加时 plus sub minus 4, so sub 6 shows 加时2.
     */
    private void initRV() {
        mAdapter = new CommonRvAdapter<HistoryListBean.DataBean.ListBean>(R.layout.item_history_list) {
            @Override
            protected void convert(CommonViewHolder helper, HistoryListBean.DataBean.ListBean item, int position) {
                String content;
                if (item.getSub() <= 4) {
                    content = "第" + item.getSub() + "节";
                } else {
                    content = "加时" + (item.getSub() - 4);
                }
                helper.setText(R.id.tvContent, item.getContent() + "(" + content + ")");
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcyList.setLayoutManager(layoutManager);
        rcyList.setAdapter(mAdapter);
    }

    /**
     * Asks the server for the match state of c_id. The map is built inside the callback, so the
     * user id is read from the UserInfo preferences when the socket is handed over, not when this
     * method is called.
     */
    private void record() {
        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("content", new MatchData(SPUtils.getInstance("UserInfo").getString("uId"), c_id + ""));
                hashMap.put("action", "record");
                // The Java literal holds a single backslash, Score\Index, and Gson escapes it
                // again when writing JSON. Every sender in this class uses the same value.
                hashMap.put("class", "Score\\Index");
                webSocket.send(new Gson().toJson(hashMap));
            }
        }, this);
    }


    /**
     * Sends the end-of-match command for c_id and teamId1 with the fixed code "3", under the
     * "test" action shared with speech, zbjlStop and tjbj. It is reached only through the
     * confirmation dialog of the tvJs button.
     */
    private void bsjs() {
        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("content", new BsfqData(SPUtils.getInstance("UserInfo").getString("uId"), c_id + "", teamId1 + "", "3"));
                hashMap.put("action", "test");
                hashMap.put("class", "Score\\Index");
                webSocket.send(new Gson().toJson(hashMap));
            }
        }, this);
    }

    /**
     * Requests the record list for c_id, which historyListEvent handles. It is called after each
     * team update, once the team ids have been stored.
     */
    private void history_list() {
        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("content", new MatchData(SPUtils.getInstance("UserInfo").getString("uId"), c_id + ""));
                hashMap.put("action", "history_list");
                hashMap.put("class", "Score\\Index");
                webSocket.send(new Gson().toJson(hashMap));
            }
        }, this);
    }

    /**
     * Withdraws the record with the given id. The wait dialog opened here is closed only by the
     * jlDataCh handler.
     */
    private void dataCh(int id) {
        showWaitDialog();
        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("content", new JlDataCh(SPUtils.getInstance("UserInfo").getString("uId"), id + ""));
                hashMap.put("action", "withdraw");
                hashMap.put("class", "Score\\Index");
                webSocket.send(new Gson().toJson(hashMap));
            }
        }, this);
    }

    /**
     * Loads the rules for the ivGf button. On success the dialog is kept in a field, so later taps
     * reuse it. On an error code or a failure the field stays null and the next tap requests
     * again.
     */
    private void statistics_list() {
        showWaitDialog();

        addRxDestroy(
                RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().statistics_list(SPUtils.getInstance("UserInfo").getString("uId")))
                        .subscribe(new Consumer<StatisticsListBean>() {
                            @Override
                            public void accept(StatisticsListBean baseBean) throws Exception {
                                hideWaitDialog();
                                LogUtils.e("baseBean:" + baseBean.toString());
                                if (baseBean.getError() == 0) {

                                    speechStatisticsSpecificationDialog = new SpeechStatisticsSpecificationDialog(VoiceStatisticsActivity.this, baseBean.getData());
                                    speechStatisticsSpecificationDialog.show();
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
                        })
        );
    }


    /**
     * Deletes record r_id with the given type. On success it removes the same position from both
     * the history dialog and the adapter, and both removals happen only when the dialog exists. A
     * failure only closes the wait dialog and logs, with no message to the user.
     */
    private void delete_record(int type, int r_id, int position, int rPosition) {

        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("type", type + "");
        map.put("r_id", r_id + "");
        showWaitDialog();

        addRxDestroy(
                RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().delete_record(map))
                        .subscribe(new Consumer<BaseBean>() {
                            @Override
                            public void accept(BaseBean baseBean) throws Exception {
                                hideWaitDialog();
                                LogUtils.e("baseBean:" + baseBean.toString());
                                if (baseBean.getError() == 0) {
                                    ToastUtils.showShort("删除成功");
                                    if (null != historyListDialog) {

                                        historyListDialog.delete(position, rPosition);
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
                                LogUtils.e("baseBean:" + throwable.toString());
                            }
                        })
        );
    }

    @Override
    public void onClick(View v) {
        // Every button is ignored while ClickUtil reports a too-fast repeat click.
        if (ClickUtil.isNotFastClick()) {
            switch (v.getId()) {
                case R.id.ivCh:
                    //撤回
                    if (mAdapter.getData().size() > 0) {
                        baseHintDialog = new BaseHintDialog(VoiceStatisticsActivity.this, "是否撤回记录?"
                                , new BaseHintDialog.ClickListener() {
                            @Override
                            public void click() {
                                // Withdrawal always targets the first adapter row. The size check
                                // above keeps the dialog from opening on an empty list.
                                HistoryListBean.DataBean.ListBean data = (HistoryListBean.DataBean.ListBean) mAdapter.getData().get(0);
                                dataCh(data.getId());
                            }
                        });
                        baseHintDialog.show();
                    }

                    break;
                case R.id.ivLeftYy:
                    //左音源
                    zhuYu = 0;
                    // zhuYu is set before the permission check, so the text is sent for this side
                    // even when permission has to be requested first. Both buttons use request
                    // code 1, the only code onRequestPermissionsResult starts speech for.
                    if (ContextCompat.checkSelfPermission(VoiceStatisticsActivity.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(VoiceStatisticsActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        // The second argument is 1 for the left button and 2 for the right.
                        SpeechUtil.initSpeech(this, 1);
                    }


                    break;

                case R.id.ivRightYy:
                    //右音源
                    zhuYu = 1;
                    // Follows the same flow as the left button, with zhuYu 1 and argument 2.
                    if (ContextCompat.checkSelfPermission(VoiceStatisticsActivity.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(VoiceStatisticsActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        SpeechUtil.initSpeech(this, 2);
                    }
                    break;

                case R.id.ivFinish:
                    //关闭
                    finish();
                    break;

                case R.id.ivJl:
                    //记录
                    if (null != historyListDialog) {

                        // The dialog exists only after a non-empty history has arrived, and a
                        // later reply can empty it. So both the null case and the zero-size case
                        // show 暂无记录.
                        if (historyListDialog.getDataBeanSize() == 0) {

                            ToastUtils.showShort("暂无记录");
                        } else {

                            historyListDialog.show();
                        }
                    } else {
                        ToastUtils.showShort("暂无记录");
                    }

                    break;
                case R.id.ivGf:
                    //规范
                    if (null == speechStatisticsSpecificationDialog) {

                        // The first tap loads the rules; later taps reuse the dialog stored on
                        // success.
                        statistics_list();
                    } else {

                        speechStatisticsSpecificationDialog.show();
                    }
                    break;
                case R.id.tvWc:
                    // tvWc and tvHr swap visibility. The one that is visible decides what a player
                    // tap does: with tvHr visible a tap records a foul, otherwise it opens the
                    // substitution popup.
                    tvWc.setVisibility(View.GONE);
                    tvHr.setVisibility(View.VISIBLE);
                    llLeftTbDy.setVisibility(View.VISIBLE);
                    llRightTbDy.setVisibility(View.VISIBLE);

                    break;

                case R.id.tvHr:

                    tvHr.setVisibility(View.GONE);
                    tvWc.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the bench rows' space, so the rest of the
                    // layout does not move.
                    llLeftTbDy.setVisibility(View.INVISIBLE);
                    llRightTbDy.setVisibility(View.INVISIBLE);

                    break;

                case R.id.tvTj:
                    tjbj();
                    break;

                case R.id.tvLeftStart:
                    // Each start/pause button sends zbjlStop for its own team. Nothing is sent
                    // before that team id is known.
                    zbjlStop(teamId1);
                    break;

                case R.id.tvRightStart:
                    zbjlStop(teamId2);
                    break;

                case R.id.tvJs:
                    //结束
                    baseHintDialog = new BaseHintDialog(VoiceStatisticsActivity.this, "是否结束比赛?"
                            , new BaseHintDialog.ClickListener() {
                        @Override
                        public void click() {
                            // The end command is sent only after the user confirms.
                            bsjs();
                        }
                    });
                    baseHintDialog.show();

                    break;
            }
        }
    }

    /**
     * Sends a piece of voice text for one team. It is dropped while the id is 0.
     */
    private void speech(int team_id, String content) {

        if (team_id == 0) {
            return;
        }

        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("content", new SpeechData(SPUtils.getInstance("UserInfo").getString("uId"), c_id + "", team_id + "", content));
                hashMap.put("action", "test");
                hashMap.put("class", "Score\\Index");
                webSocket.send(new Gson().toJson(hashMap));
            }
        }, this);
    }

    /**
     * Sends the start/pause command for one team. It does not change the button label, which is
     * set from stop_status when a team update is handled.
     */
    private void zbjlStop(int team_id) {
        if (team_id == 0) {
            return;
        }
        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("content", new ZbjlStopData(SPUtils.getInstance("UserInfo").getString("uId"), c_id + "", team_id + ""));
                hashMap.put("action", "test");
                hashMap.put("class", "Score\\Index");
                webSocket.send(new Gson().toJson(hashMap));
            }
        }, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jlDataCh(JlDataCh jlDataCh) {
        // Only closes the wait dialog that dataCh opened.
        hideWaitDialog();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zbSpeechEvent(ZbSpeechEvent zbSpeechEvent) {


        // Text arriving before any team reply is dropped, because speech returns on a team id of
        // 0.
        if (null != zbSpeechEvent) {
            Log.e("speech", " 语音:" + zbSpeechEvent.getString());


            // zhuYu 0 picks the left team and any other value the right.
            if (zhuYu == 0) {

                speech(teamId1, zbSpeechEvent.getString());
            } else {
                speech(teamId2, zbSpeechEvent.getString());
            }


        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void historyListEvent(HistoryListEvent historyList) {

        hideWaitDialog();
        if (null != historyList) {
            if (null != historyList.getHistoryListBean()) {
                if (historyList.getHistoryListBean().getError() == 0) {
                    // A null or empty history list clears the adapter and the dialog.
                    // The ivJl button then keeps showing "暂无记录" until a non-empty list arrives.
                    if (null != historyList.getHistoryListBean().getData().getList() && historyList.getHistoryListBean().getData().getList().size() > 0) {

                        mAdapter.setNewData(historyList.getHistoryListBean().getData().getList());
                        if (null == historyListDialog) {
                            historyListDialog = new HistoryListDialog(VoiceStatisticsActivity.this, historyList.getHistoryListBean().getData().getList()
                                    , new HistoryListDialog.ClickListener() {
                                @Override
                                public void click(int id, int position, int rPosition) {
                                    delete_record(1, id, position, rPosition);
                                }
                            }, teamId1, teamId2);
                        } else {
                            historyListDialog.setDataBean(historyList.getHistoryListBean().getData().getList(), teamId1, teamId2);
                        }

                    } else {
                        mAdapter.setNewData(new ArrayList<>());
                        if (null != historyListDialog) {
                            historyListDialog.setDataBean(new ArrayList<>(), teamId1, teamId2);
                        }
                    }
                } else {
                    ToastUtils.showShort(historyList.getHistoryListBean().getMessage());
                }

            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void speechEvent(SpeechEvent speechEvent) {

        // Only flag 1 plays a sound. The success clip plays when error is the string "0", and the
        // error clip for any other value, null included. Other flags are ignored.
        if (speechEvent.getFlag() == 1) {

            if ("0".equals(speechEvent.getError())) {

                PlayMusic.getInstance().openAssetMusics(VoiceStatisticsActivity.this, "speech_success", true);
            } else {

                PlayMusic.getInstance().openAssetMusics(VoiceStatisticsActivity.this, "speech_error", true);
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zbjlDelBeanEvent(ZbjlDelBeanEvent zbjlDelBeanEvent) {

        // Redraws the whole match panel from one reply: logos, names, scores, foul and timeout
        // counts, start/pause labels, period, player buttons and bench rows.
        hideWaitDialog();
        if (null != zbjlDelBeanEvent) {
            if (null != zbjlDelBeanEvent.getZbjlDelBean()) {
                ZbjlDelBean zbjlDelBean = zbjlDelBeanEvent.getZbjlDelBean();

                if (zbjlDelBean.getError() == 0) {
                    glideUtils.LoadContextCircleUser(VoiceStatisticsActivity.this, zbjlDelBean.getData().getZ_team().getZ_team_log(), ivTeam1);
                    glideUtils.LoadContextCircleUser(VoiceStatisticsActivity.this, zbjlDelBean.getData().getK_team().getK_team_log(), ivTeam2);

                    tvName1.setText(zbjlDelBean.getData().getZ_team().getZ_team_name());
                    tvName2.setText(zbjlDelBean.getData().getK_team().getK_team_name());

                    tvNum1.setText(zbjlDelBean.getData().getZ_team().getZ_score() + "");
                    tvNum2.setText(zbjlDelBean.getData().getK_team().getK_score() + "");

                    tvLeftFg.setText("犯规 " + zbjlDelBean.getData().getZ_team().getZ_break_rule() + "次");
                    tvRightFg.setText("犯规 " + zbjlDelBean.getData().getK_team().getK_break_rule() + "次");

                    tvLeftZt.setText("暂停 " + zbjlDelBean.getData().getZ_team().getZ_stop() + "次");
                    tvRightZt.setText("暂停 " + zbjlDelBean.getData().getK_team().getK_stop() + "次");

                    // stop_status 1 shows 开始, and any other value shows 暂停.
                    tvLeftStart.setText(zbjlDelBean.getData().getZ_team().getZ_stop_status() == 1 ? "开始" : "暂停");
                    tvRightStart.setText(zbjlDelBean.getData().getK_team().getK_stop_status() == 1 ? "开始" : "暂停");

                    // All four containers are emptied before they are refilled, so repeated
                    // replies do not stack duplicate buttons.
                    llLeftDy.removeAllViews();
                    llRightDy.removeAllViews();

                    llLeftTbDy.removeAllViews();
                    llRightTbDy.removeAllViews();

                    // Team ids are stored before history_list is sent, so the history reply is
                    // handled with the new ids. Player listeners also read these fields at tap
                    // time.
                    teamId1 = zbjlDelBean.getData().getZ_team().getZ_team_id();
                    teamId2 = zbjlDelBean.getData().getK_team().getK_team_id();
                    history_list();
                    // Period label: sub 3 gives 第3节, and sub 5 gives 加时赛第1节.
                    if (zbjlDelBean.getData().getSub() <= 4) {
                        tvJie.setText("第" + zbjlDelBean.getData().getSub() + "节");
                    } else {
                        int sub = (zbjlDelBean.getData().getSub() - 4);
                        tvJie.setText("加时赛第" + sub + "节");
                    }

                    // An even sub_status shows 开始本节 and an odd one 提交本节, so 2 gives 开始本节 and 3
                    // gives 提交本节.
                    tvTj.setText(zbjlDelBean.getData().getSub_status() % 2 == 0 ? "开始本节" : "提交本节");

                    // Every branch of both switches assigns these, which definite assignment
                    // requires before the button loops use them.
                    int leftBg, rightBg;

                    // Colour codes 2 to 7 each pick a circle drawable and the matching voice icon.
                    // Any other code, 0 and 1 included, falls to the dark default with ico_yy_1.
                    // The right team uses the same table.
                    switch (zbjlDelBean.getData().getZ_team().getZ_team_color()) {
                        case 2:
                            leftBg = R.drawable.bg_e3e3e3_circular;
                            ivLeftYy.setImageResource(R.mipmap.ico_yy_2);
                            break;


                        case 3:
                            leftBg = R.drawable.bg_4ba0e7_circular;
                            ivLeftYy.setImageResource(R.mipmap.ico_yy_3);


                            break;


                        case 4:
                            leftBg = R.drawable.bg_f1c02c_circular;
                            ivLeftYy.setImageResource(R.mipmap.ico_yy_4);

                            break;


                        case 5:
                            leftBg = R.drawable.bg_ff0000_circular;
                            ivLeftYy.setImageResource(R.mipmap.ico_yy_5);


                            break;


                        case 6:
                            leftBg = R.drawable.bg_0ebf6a_circular;
                            ivLeftYy.setImageResource(R.mipmap.ico_yy_6);


                            break;


                        case 7:
                            leftBg = R.drawable.bg_9400d3_circular;
                            ivLeftYy.setImageResource(R.mipmap.ico_yy_7);

                            break;

                        default:

                            leftBg = R.drawable.bg_333333_circular;
                            ivLeftYy.setImageResource(R.mipmap.ico_yy_1);

                            break;
                    }

                    switch (zbjlDelBean.getData().getK_team().getK_team_color()) {
                        case 2:
                            rightBg = R.drawable.bg_e3e3e3_circular;
                            ivRightYy.setImageResource(R.mipmap.ico_yy_2);
                            break;


                        case 3:
                            rightBg = R.drawable.bg_4ba0e7_circular;
                            ivRightYy.setImageResource(R.mipmap.ico_yy_3);

                            break;


                        case 4:
                            rightBg = R.drawable.bg_f1c02c_circular;
                            ivRightYy.setImageResource(R.mipmap.ico_yy_4);

                            break;


                        case 5:
                            rightBg = R.drawable.bg_ff0000_circular;
                            ivRightYy.setImageResource(R.mipmap.ico_yy_5);
                            break;


                        case 6:
                            rightBg = R.drawable.bg_0ebf6a_circular;
                            ivRightYy.setImageResource(R.mipmap.ico_yy_6);


                            break;


                        case 7:
                            rightBg = R.drawable.bg_9400d3_circular;
                            ivRightYy.setImageResource(R.mipmap.ico_yy_7);

                            break;

                        default:
                            ivRightYy.setImageResource(R.mipmap.ico_yy_1);

                            rightBg = R.drawable.bg_333333_circular;
                            break;
                    }





                    // A new list is made only when the bench is non-empty. The loops below add
                    // only in that case, so they never write to a null field.
                    if (zbjlDelBean.getData().getZ_team().getZ_x_member().size()>0){
                      leftTbDy=new ArrayList<>();
                    }


                    if (zbjlDelBean.getData().getK_team().getK_x_member().size()>0){
                       rightTbDy=new ArrayList<>();
                    }

                    // Each bench player becomes a TbDy holding only the shirt number.
                    for (int i = 0; i < zbjlDelBean.getData().getZ_team().getZ_x_member().size(); i++) {
                        TbDy tbDy = new TbDy(zbjlDelBean.getData().getZ_team().getZ_x_member().get(i).getC_number());
                        leftTbDy.add(tbDy);
                    }
                    for (int i = 0; i < zbjlDelBean.getData().getK_team().getK_x_member().size(); i++) {
                        TbDy tbDy = new TbDy(zbjlDelBean.getData().getK_team().getK_x_member().get(i).getC_number());
                        rightTbDy.add(tbDy);
                    }


                    // Left player buttons. The listener captures this player's number and views,
                    // but reads teamId1 and leftTbDy from the fields when tapped, so it follows
                    // later updates.
                    for (int i = 0; i < zbjlDelBean.getData().getZ_team().getZ_member().size(); i++) {
                        ZbjlDelBean.DataBean.ZTeamBean.ZMemberBean zMemberBean = zbjlDelBean.getData().getZ_team().getZ_member().get(i);
                        // Inflating with a container but without attaching gives the view its
                        // layout params; addView attaches it afterwards.
                        View view = LayoutInflater.from(VoiceStatisticsActivity.this).inflate(R.layout.item_zbli_dy, llLeftDy, false);

                        ImageView ivImg = view.findViewById(R.id.ivImg);
                        TextView tvNumber = view.findViewById(R.id.tvNumber);
                        ImageView ivSjx = view.findViewById(R.id.ivSjx);
                        ivImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (tvHr.getVisibility() == View.VISIBLE) {
                                    //犯规
                                    breakRules(zMemberBean.getC_number(), teamId1);
                                } else {
                                    //换人
                                    hr(zMemberBean.getC_number(), teamId1, leftTbDy, ivImg, ivSjx);

                                }
                            }
                        });

                        tvNumber.setText(zMemberBean.getC_number() + "");
                        ivImg.setImageResource(leftBg);

                        llLeftDy.addView(view);
                    }


                    // Right player buttons mirror the left ones, with teamId2, rightTbDy and
                    // rightBg.
                    for (int i = 0; i < zbjlDelBean.getData().getK_team().getK_member().size(); i++) {
                        ZbjlDelBean.DataBean.KTeamBean.KMemberBean kMemberBean = zbjlDelBean.getData().getK_team().getK_member().get(i);
                        View view = LayoutInflater.from(VoiceStatisticsActivity.this).inflate(R.layout.item_zbli_dy, llLeftDy, false);
                        ImageView ivImg = view.findViewById(R.id.ivImg);

                        TextView tvNumber = view.findViewById(R.id.tvNumber);
                        tvNumber.setText(kMemberBean.getC_number() + "");
                        ImageView ivSjx = view.findViewById(R.id.ivSjx);
                        ivImg.setImageResource(rightBg);

                        ivImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (tvHr.getVisibility() == View.VISIBLE) {
                                    //犯规
                                    breakRules(kMemberBean.getC_number(), teamId2);
                                } else {
                                    //换人
                                    hr(kMemberBean.getC_number(), teamId2, rightTbDy, ivImg, ivSjx);

                                }
                            }
                        });
                        llRightDy.addView(view);
                    }

                    // Bench rows are display only and get no click handler. Substitution goes
                    // through the popup in hr.
                    for (int i = 0; i < zbjlDelBean.getData().getZ_team().getZ_x_member().size(); i++) {
                        ZbjlDelBean.DataBean.ZTeamBean.ZXMemberBean zXMemberBean = zbjlDelBean.getData().getZ_team().getZ_x_member().get(i);
                        View view = LayoutInflater.from(VoiceStatisticsActivity.this).inflate(R.layout.item_zbli_tbdy1, llLeftDy, false);

                        TextView tvNumber = view.findViewById(R.id.tvNumber);

                        tvNumber.setText(zXMemberBean.getC_number() + "");
                        llLeftTbDy.addView(view);
                    }

                    for (int i = 0; i < zbjlDelBean.getData().getK_team().getK_x_member().size(); i++) {
                        ZbjlDelBean.DataBean.KTeamBean.KXMemberBean kXMemberBean = zbjlDelBean.getData().getK_team().getK_x_member().get(i);
                        View view = LayoutInflater.from(VoiceStatisticsActivity.this).inflate(R.layout.item_zbli_tbdy1, llLeftDy, false);
                        TextView tvNumber = view.findViewById(R.id.tvNumber);
                        tvNumber.setText(kXMemberBean.getC_number() + "");

                        llRightTbDy.addView(view);

                    }


                } else {
                    ToastUtils.showShort(zbjlDelBean.getMessage());
                }


            }
        }


    }

    /**
     * Holds one bench player's shirt number for the substitution popup.
     */
    private class TbDy {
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
    public void onDestroy() {
        // The activity unregisters from EventBus so no reply reaches the destroyed screen, then
        // calls disConnect on RetrofitUtil.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RetrofitUtil.getInstance().disConnect();

    }

    /**
     * Holds the most recent substitution popup, which huanRen dismisses before sending.
     */
    PopupWindow popWindow;

    /**
     * Opens a popup under the tapped player that lists the team's bench numbers. Picking one sends
     * the court number, a dash, then the bench number, so player 7 swapped for 12 sends "7-12". It
     * returns at once when that side's bench list was never filled. ivSjx stays visible while the
     * popup is open.
     */
    private void hr(int userNumber, int teamId, List<TbDy> list, ImageView ivImg, ImageView ivSjx) {

        if (null == list) {
            return;
        }

        ivSjx.setVisibility(View.VISIBLE);


        // A null parent is used because the popup supplies its own window.
        View popCombat1 = LayoutInflater.from(this).inflate(R.layout.layout_target_more, null, false);
        LinearLayout llLayout = popCombat1.findViewById(R.id.llLayout);

        for (int i = 0; i < list.size(); i++) {

            TbDy tbDy = list.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_zbli_tbdy, llLayout, false);
            TextView tvNumber = view.findViewById(R.id.tvNumber);
            ImageView ivImg1 = view.findViewById(R.id.ivImg);

            String number1 = tbDy.getNumber() + "";
            tvNumber.setText(number1);

            ivImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //换人
                    huanRen(teamId, userNumber + "-" + number1);
                }
            });


            llLayout.addView(view);
        }

        // The popup takes the full width and the dp_80 height. The last argument makes it
        // focusable.
        popWindow = new PopupWindow(
                popCombat1,
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dp_80),
                true);

        popWindow.setTouchable(true);


        //设置背景后点击返回键可关闭popwindow
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // The popup sits below the tapped button, shifted down by dp_5.
        popWindow.showAsDropDown(
                ivImg,
                0,
                (int) getResources().getDimension(R.dimen.dp_5));


        // This is registered after showing, but it still runs on every later dismiss, including
        // the one from huanRen, and hides ivSjx again.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                ivSjx.setVisibility(View.GONE);
            }
        });


    }

    /**
     * When teamId is 0 it returns before dismissing, so the popup stays open. Otherwise it closes
     * the popup and sends the pair under competition_exchange, reusing SpeechData with the pair as
     * content.
     */
    private void huanRen(int teamId, String content) {

        if (teamId == 0) {
            return;
        }


        if (null != popWindow) {

            popWindow.dismiss();
        }


        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("content", new SpeechData(SPUtils.getInstance("UserInfo").getString("uId"), c_id + "", teamId + "", content));
                hashMap.put("action", "competition_exchange");
                hashMap.put("class", "Score\\Index");
                webSocket.send(new Gson().toJson(hashMap));
            }
        }, this);
    }


    /**
     * Records a foul over REST with type "1", the shirt number, the match id as m_id and the team
     * id. On success it shows a BreakRulesDialog built from the reply, or 暂无数据 when data is null.
     * A failure only closes the wait dialog and logs.
     */
    private void breakRules(int userNumber, int teamId) {

        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("type", "1");
        map.put("number", userNumber + "");
        map.put("m_id", c_id + "");
        map.put("team_id", teamId + "");
        showWaitDialog();

        addRxDestroy(
                RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().breakRules(map))
                        .subscribe(new Consumer<BreakRulesBean>() {
                            @Override
                            public void accept(BreakRulesBean breakRulesBean) throws Exception {
                                hideWaitDialog();
                                LogUtils.e("breakRulesBean:" + breakRulesBean.toString());
                                if (breakRulesBean.getError() == 0) {

                                    if (null != breakRulesBean.getData()) {

                                        breakRulesDialog = new BreakRulesDialog(VoiceStatisticsActivity.this, breakRulesBean);
                                        breakRulesDialog.show();
                                    } else {
                                        ToastUtils.showShort("暂无数据");
                                    }
                                } else {
                                    ToastUtils.showShort(breakRulesBean.getMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideWaitDialog();
                                LogUtils.e("breakRulesBean:" + throwable.toString());
                            }
                        })
        );
    }

    private void tjbj() {

        // tjbj is sent by tvTj, whose label comes from sub_status. It always carries teamId1 and
        // does nothing before the first team update.
        if (teamId1 == 0) {
            return;
        }

        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("content", new TjbjData(SPUtils.getInstance("UserInfo").getString("uId"), c_id + "", teamId1 + ""));
                hashMap.put("action", "test");
                hashMap.put("class", "Score\\Index");
                webSocket.send(new Gson().toJson(hashMap));
            }
        }, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // On a grant, speech always starts with argument 1, whichever button asked. zhuYu still
        // holds the chosen side, so the text goes to that team. A denial, an empty result or
        // another request code shows the refusal toast.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            SpeechUtil.initSpeech(this, 1);

        } else {
            // Permission Denied

            Toast.makeText(VoiceStatisticsActivity.this, "用户拒绝了权限", Toast.LENGTH_SHORT)
                    .show();

        }
        // The base handler runs after this screen's own handling.
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }


    @Override
    protected void onErrorViewClick(View v) {

    }

}
