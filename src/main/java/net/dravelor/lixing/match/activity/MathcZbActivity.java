/*
 * Live match screen built on BaseActivitytoFragment. initView registers with EventBus, starts the
 * ExoVideoView on the URL, and puts two fragments that share the screen's extras under PAGE_ONE
 * and PAGE_TWO. It then opens a socket through RetrofitUtil.connectWebSocket2 and sends one
 * subscribe message once connected. Score updates come back as EventBus events, and isBs decides
 * which of the two event types is acted on; both fill the same two team slots and the period
 * label. The player follows the lifecycle through pause, resume and release, and the EventBus
 * registration ends in onDestroy.
 */
package net.dravelor.lixing.match.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.jarvanmo.exoplayerview.media.SimpleMediaSource;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.LsData;
import net.dravelor.lixing.match.bean.MatchData;
import net.dravelor.lixing.match.net.ConnectSocket;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.MatchEndDataFragment;
import net.dravelor.lixing.team.fragment.MatchEndIntroductionFragment;
import net.dravelor.lixing.ui.activity.BaseActivitytoFragment;
import net.dravelor.lixing.ui.bean.ZbjlDelBean;
import net.dravelor.lixing.ui.bean.ZbjlLsDelBean;
import net.dravelor.lixing.ui.bean.event.ZbjlDelBeanEvent;
import net.dravelor.lixing.ui.bean.event.ZbjlDelLsBeanEvent;
import net.dravelor.lixing.ui.util.GlideUtils;

import okhttp3.WebSocket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//MathcZbActivity　-直播中比赛
/**
 * A match being played and streamed: the live stream (extra "url") on top, the score below it and
 * the tabs 概况 / 数据 (the data tab asks for live data, isZb 1). Extras: c_id, flag, isZb, url and
 * isBs (true for a single match, whose score comes from the socket class Score\Index action
 * record; false for a league match, league\Index action record_online). Every record the scorers
 * make is pushed again, so the score follows the game.
 */
public class MathcZbActivity extends BaseActivitytoFragment implements View.OnClickListener {
    private ExoVideoView videoView;
    private ImageView ivTeam1, ivTeam2;
    private TextView tvName1, tvName2, tvNum1, tvNum2, tvSub;
    private LinearLayout llBrief, llMatch;
    private TextView text1, text2;
    private View view1, view2;
    /**
     * Keys into the base class's fragments map and the indexes given to changeTab.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    private String c_id;
    private String url;
    /**
     * false when the extra is missing, so a missing flag makes this a league screen.
     */
    private boolean isBs;
    private GlideUtils glideUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mathc_zb;
    }

    @Override
    protected void onErrorViewClick(View view) {

    }

    private void findViews() {
        videoView = findViewById(R.id.videoView);
        ivTeam1 = findViewById(R.id.ivTeam1);
        ivTeam2 = findViewById(R.id.ivTeam2);
        tvName1 = findViewById(R.id.tvName1);
        tvName2 = findViewById(R.id.tvName2);
        tvNum1 = findViewById(R.id.tvNum1);
        tvNum2 = findViewById(R.id.tvNum2);
        tvSub = findViewById(R.id.tvSub);
        llBrief = findViewById(R.id.llBrief);
        llMatch = findViewById(R.id.llMatch);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        llBrief.setOnClickListener(this);
        llMatch.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        // EventBus throws when a subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The title bar is hidden; the player's own back button closes the screen.
        setTitleVisible(false);
        findViews();
        glideUtils = new GlideUtils();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // An empty bundle keeps the reads below and the fragments' arguments non-null; c_id
            // and url then read null and isBs false.
            bundle = new Bundle();
        }
        c_id = bundle.getString("c_id");
        url = bundle.getString("url");
        isBs = bundle.getBoolean("isBs");

        videoView.setPortrait(true);
        videoView.setBackListener(new ExoVideoView.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean isPortrait) {
                // Returning true marks the player's back tap as handled.
                finish();
                return true;
            }
        });
        videoView.play(new SimpleMediaSource(url));

        MatchEndIntroductionFragment fragment = new MatchEndIntroductionFragment();
        // Both fragments get the same Bundle object, so they see identical extras, isZb included.
        fragment.setArguments(bundle);
        MatchEndDataFragment fragment1 = new MatchEndDataFragment();
        fragment1.setArguments(bundle);
        fragments.put(PAGE_ONE, fragment);
        fragments.put(PAGE_TWO, fragment1);
        // The container must be set before defaultFragment shows the first tab.
        setFragmentContentId(R.id.fl_Fragment);
        defaultFragment(PAGE_ONE);

        // Runs after the EventBus registration above, so a reply that arrives right after the
        // message is sent already has a subscriber.
        record();
    }

    //比分
    private void record() {
        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                // getSocket runs once a connection exists; the message is a JSON object with
                // content, action and class keys.
                HashMap<String, Object> map = new HashMap<>();
                String userId = SPUtils.getInstance("UserInfo").getString("uId");
                if (isBs) {
                    // MatchData and LsData carry the same user id and c_id; the action and class
                    // pair picks which server handler answers.
                    map.put("content", new MatchData(userId, c_id));
                    map.put("action", "record");
                    map.put("class", "Score\\Index");
                } else {
                    map.put("content", new LsData(userId, c_id));
                    map.put("action", "record_online");
                    map.put("class", "league\\Index");
                }
                webSocket.send(new Gson().toJson(map));
            }
        }, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zbjlDelBeanEvent(ZbjlDelBeanEvent event) {
        // Single-match events only; in a league screen they are ignored, as are events missing
        // their bean or data.
        if (!isBs || event == null || event.getZbjlDelBean() == null || event.getZbjlDelBean().getData() == null) {
            return;
        }
        ZbjlDelBean.DataBean data = event.getZbjlDelBean().getData();
        // A missing side leaves that side's views as they were.
        if (data.getZ_team() != null) {
            showTeam(ivTeam1, tvName1, tvNum1, data.getZ_team().getZ_team_log(),
                    data.getZ_team().getZ_team_name(), data.getZ_team().getZ_score());
        }
        if (data.getK_team() != null) {
            showTeam(ivTeam2, tvName2, tvNum2, data.getK_team().getK_team_log(),
                    data.getK_team().getK_team_name(), data.getK_team().getK_score());
        }
        showSub(data.getSub());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zbjlDelLsBeanEvent(ZbjlDelLsBeanEvent event) {
        // The mirror of the single-match handler: league events count only when isBs is false.
        if (isBs || event == null || event.getZbjlDelBean() == null || event.getZbjlDelBean().getData() == null) {
            return;
        }
        ZbjlLsDelBean.DataBean data = event.getZbjlDelBean().getData();
        // a_team fills the left slots and b_team the right, as z_team and k_team do for a single
        // match.
        if (data.getA_team() != null) {
            showTeam(ivTeam1, tvName1, tvNum1, data.getA_team().getA_team_log(),
                    data.getA_team().getA_team_name(), data.getA_team().getA_score());
        }
        if (data.getB_team() != null) {
            showTeam(ivTeam2, tvName2, tvNum2, data.getB_team().getB_team_log(),
                    data.getB_team().getB_team_name(), data.getB_team().getB_score());
        }
        showSub(data.getSub());
    }

    private void showTeam(ImageView ivTeam, TextView tvName, TextView tvNum, String log, String name, int score) {
        glideUtils.LoadContextCircleUser(this, log, ivTeam);
        tvName.setText(name);
        // Concatenating with an empty string turns the int into text; setText(int) would treat the
        // score as a resource id.
        tvNum.setText("" + score);
    }

    /** Periods 1 to 4, then overtimes counted from 1, as the data tab names them. */
    private void showSub(int sub) {
        // 0 or below means no period has been reported yet. For example, sub 3 gives period 3, and
        // sub 6 gives overtime 6 - 4 = 2.
        if (sub <= 0) {
            tvSub.setText("直播中");
        } else if (sub < 5) {
            tvSub.setText("第" + sub + "节");
        } else {
            tvSub.setText("加时赛" + (sub - 4));
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two tabs fall through and do nothing.
        switch (view.getId()) {
            case R.id.llBrief:
                // The tab is restyled before switching, so it looks selected when the fragment
                // changes.
                visible(llBrief);
                changeTab(PAGE_ONE);
                break;
            case R.id.llMatch:
                visible(llMatch);
                changeTab(PAGE_TWO);
                break;
        }
    }

    private void visible(LinearLayout linearLayout) {
        // Both tabs are reset first, then only the chosen one is highlighted.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        text1.setTextColor(Color.BLACK);
        text2.setTextColor(Color.BLACK);
        ((TextView) linearLayout.getChildAt(0)).setTextColor(Color.parseColor("#FB5754"));
        // Relies on the tab layout: child 0 is the label TextView and child 1 the underline view.
        linearLayout.getChildAt(1).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The player leaves landscape first; otherwise back closes the screen.
            return videoView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses with the screen and resumes in onResume.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        // The player is released and the subscriber removed before super.onDestroy, so no score
        // event reaches a destroyed screen.
        videoView.releasePlayer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
