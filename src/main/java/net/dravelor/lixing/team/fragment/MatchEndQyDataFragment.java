/*
 * Builds a dialog that shows the result data of a finished match. initUI binds the views,
 * registers with EventBus and, if arguments are present, sends one JSON request over a WebSocket
 * built from the match id and a live flag. matchEndQyDataBeanEvent runs on the main thread when a
 * MatchEndQyDataBeanEvent is posted. It rebuilds three containers: a three-row leader comparison,
 * a per-period score table with a total row, and one player table for each side. The EventBus
 * registration made in initUI is released in onDestroy.
 */
package net.dravelor.lixing.team.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.MatchData;
import net.dravelor.lixing.match.bean.MatchEndQyDataBean;
import net.dravelor.lixing.match.bean.MatchEndQyDataBeanEvent;
import net.dravelor.lixing.match.net.ConnectSocket;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;

import okhttp3.WebSocket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows end-of-match statistics; views are inflated and filled in code each time an event arrives,
 * not through an adapter.
 */
public class MatchEndQyDataFragment extends BaseDialogCompatFragment {

    /**
     * Containers cleared and refilled by the event handler: llBczj holds the three leader rows,
     * llMjbf the period scores, llData the two player tables, and llLayout1 is the header row
     * placed first in llMjbf.
     */
    private LinearLayout llBczj, llMjbf, llLayout1, llData;
    private ImageView ivTeam1, ivTeam2;
    /**
     * Match id read from the "c_id" argument and sent inside the request content; it stays null
     * when no arguments were given.
     */
    private String c_id;
    /**
     * Request mode flag from the "isZb" argument: only the value 1 selects the "index" action, any
     * other value (including the default 0 when the key is absent) selects "old".
     */
    private int isZb;
    /**
     * Image loader shared by every avatar and logo load in the event handler, created once in
     * initUI.
     */
    private GlideUtils glideUtils;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_end_qy_data;
    }

    /**
     * Runs once per created view; it must assign every view field before any event arrives,
     * because the handler uses them without null checks.
     */
    @Override
    public void initUI(View rootView, Bundle savedInstanceState) {
        llBczj = rootView.findViewById(R.id.llBczj);
        llMjbf = rootView.findViewById(R.id.llMjbf);
        llData = rootView.findViewById(R.id.llData);
        llLayout1 = rootView.findViewById(R.id.llLayout1);
        ivTeam1 = rootView.findViewById(R.id.ivTeam1);
        ivTeam2 = rootView.findViewById(R.id.ivTeam2);
        // The isRegistered guard keeps a repeated initUI from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        glideUtils = new GlideUtils();

        // Without arguments no request is sent, so the dialog shows only what an event posted from
        // elsewhere delivers.
        Bundle bundle = getArguments();
        if (bundle != null) {
            c_id = bundle.getString("c_id");
            isZb = bundle.getInt("isZb");
            matchEndQdData();
        }
    }

    /**
     * Left empty: all loading starts directly from initUI instead.
     */
    @Override
    public void lazyLoadData() {

    }

    /**
     * @des 通过WebSocket请求比赛数据
     */
    private void matchEndQdData() {
        // Opens a socket and writes the request from the callback, so the message is only built
        // once a WebSocket object is handed over.
        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                // The raw map is turned by Gson into a JSON object with three keys, for example
                // {"content":{...},"action":"index","class":"Score\\Index"}; content is the
                // serialized MatchData of the stored user id and c_id.
                HashMap map = new HashMap<>();
                // The user id comes from the "UserInfo" SharedPreferences file; SPUtils returns an
                // empty string when "uId" was never stored.
                MatchData matchData = new MatchData(SPUtils.getInstance("UserInfo").getString("uId"), c_id);
                map.put("content", matchData);
                // isZb == 1 sends "index"; everything else sends "old".
                if (isZb == 1) {
                    map.put("action", "index");
                } else {
                    map.put("action", "old");
                }
                // The Java literal holds one backslash, so the string sent is Score\Index; Gson
                // escapes it again as \\ inside the JSON text.
                map.put("class", "Score\\Index");
                webSocket.send(new Gson().toJson(map));
            }
        }, getContext());
    }

    /**
     * Runs on the main thread because every step below touches views; it is called once per posted
     * event and redraws everything from scratch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchEndQyDataBeanEvent(MatchEndQyDataBeanEvent event) {
        // A null event or a null bean is ignored and leaves the previous content on screen; nested
        // fields such as z_k_team_info are used without further checks.
        if (event != null && event.getMatchEndQyDataBean() != null) {
            // Clearing all three containers first keeps repeated events from stacking duplicate
            // rows.
            llBczj.removeAllViews();
            llMjbf.removeAllViews();
            llData.removeAllViews();
            // Always three rows: i = 0 compares the top scorers, 1 the top assisters, 2 the top
            // rebounders; each row shows the z side on the left (ivImg1, tvNum1, view1, view2) and
            // the k side on the right.
            for (int i = 0; i < 3; i++) {
                View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_match_bczj, llBczj, false);
                ImageView ivImg1 = childView.findViewById(R.id.ivImg1);
                TextView tvNum1 = childView.findViewById(R.id.tvNum1);
                TextView tvNum2 = childView.findViewById(R.id.tvNum2);
                ImageView ivImg2 = childView.findViewById(R.id.ivImg2);
                TextView tvName1 = childView.findViewById(R.id.tvName1);
                TextView tvName2 = childView.findViewById(R.id.tvName2);
                TextView tvTitle1 = childView.findViewById(R.id.tvTitle1);
                TextView tvTitle2 = childView.findViewById(R.id.tvTitle2);
                View view1 = childView.findViewById(R.id.view1);
                View view2 = childView.findViewById(R.id.view2);
                View view3 = childView.findViewById(R.id.view3);
                View view4 = childView.findViewById(R.id.view4);
                // Fresh params per row, taking view1's width and height; the margins set below are
                // applied either to view3 or to view1, depending on which side leads.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view1.getLayoutParams());
                // The three cases differ only in which z/k pair they read and in the two title
                // characters; a change to the colouring or margin rule has to be made in all
                // three.
                switch (i) {
                    case 0:
                        glideUtils.LoadContext(getContext(), event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_score().getAvatar(), ivImg1);
                        glideUtils.LoadContext(getContext(), event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_score().getAvatar(), ivImg2);
                        tvNum1.setText(event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_score().getScore() + "");
                        tvNum2.setText(event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_score().getScore() + "");
                        tvName1.setText(event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_score().getNickname());
                        tvName2.setText(event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_score().getNickname());
                        tvTitle1 .setText("得");
                        tvTitle2 .setText("分");
                        // Left value higher: left bars and number get #ff365186, right ones
                        // #fffb5754, and view3 is shifted down by dp_30 with a dp_10 left margin.
                        // On equal values neither branch runs, so both sides keep the colours and
                        // margins of the item layout.
                        if (event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_score().getScore() >
                                event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_score().getScore()) {
                            view1.setBackgroundColor(Color.parseColor("#ff365186"));
                            view2.setBackgroundColor(Color.parseColor("#ff365186"));
                            tvNum1.setTextColor(Color.parseColor("#ff365186"));
                            view3.setBackgroundColor(Color.parseColor("#fffb5754"));
                            view4.setBackgroundColor(Color.parseColor("#fffb5754"));
                            tvNum2.setTextColor(Color.parseColor("#fffb5754"));
                            // getDimension returns pixels as a float; the int cast truncates, so
                            // for example 26.25 becomes 26.
                            layoutParams.setMargins((int) getContext().getResources().getDimension(R.dimen.dp_10), (int)
                                    getContext().getResources().getDimension(R.dimen.dp_30), 0, 0);
                            view3.setLayoutParams(layoutParams);
                        } else if (event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_score().getScore() <
                                event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_score().getScore()) {
                            // Mirror case when the right value is higher: colours swap sides and
                            // view1 is the one shifted down by dp_30, with a dp_10 right margin.
                            view3.setBackgroundColor(Color.parseColor("#ff365186"));
                            view4.setBackgroundColor(Color.parseColor("#ff365186"));
                            tvNum2.setTextColor(Color.parseColor("#ff365186"));
                            view1.setBackgroundColor(Color.parseColor("#fffb5754"));
                            view2.setBackgroundColor(Color.parseColor("#fffb5754"));
                            tvNum1.setTextColor(Color.parseColor("#fffb5754"));
                            layoutParams.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.dp_30),
                                    (int) getContext().getResources().getDimension(R.dimen.dp_10), 0);
                            view1.setLayoutParams(layoutParams);
                        }
                        break;
                    // Same rule as case 0, but fed from the max_assists pair; getScore here
                    // carries the assist count shown in the row.
                    case 1:
                        glideUtils.LoadContext(getContext(), event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_assists().getAvatar(), ivImg1);
                        glideUtils.LoadContext(getContext(), event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_assists().getAvatar(), ivImg2);
                        tvNum1.setText(event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_assists().getScore() + "");
                        tvNum2.setText(event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_assists().getScore() + "");
                        tvName1.setText(event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_assists().getNickname());
                        tvName2.setText(event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_assists().getNickname());
                        tvTitle1 .setText("助");
                        tvTitle2 .setText("攻");
                        if (event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_assists().getScore() >
                                event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_assists().getScore()) {
                            view1.setBackgroundColor(Color.parseColor("#ff365186"));
                            view2.setBackgroundColor(Color.parseColor("#ff365186"));
                            tvNum1.setTextColor(Color.parseColor("#ff365186"));
                            view3.setBackgroundColor(Color.parseColor("#fffb5754"));
                            view4.setBackgroundColor(Color.parseColor("#fffb5754"));
                            tvNum2.setTextColor(Color.parseColor("#fffb5754"));
                            layoutParams.setMargins((int) getContext().getResources().getDimension(R.dimen.dp_10), (int)
                                    getContext().getResources().getDimension(R.dimen.dp_30), 0, 0);
                            view3.setLayoutParams(layoutParams);
                        } else if (event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_assists().getScore() <
                                event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_assists().getScore()) {
                            view3.setBackgroundColor(Color.parseColor("#ff365186"));
                            view4.setBackgroundColor(Color.parseColor("#ff365186"));
                            tvNum2.setTextColor(Color.parseColor("#ff365186"));
                            view1.setBackgroundColor(Color.parseColor("#fffb5754"));
                            view2.setBackgroundColor(Color.parseColor("#fffb5754"));
                            tvNum1.setTextColor(Color.parseColor("#fffb5754"));
                            layoutParams.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.dp_30),
                                    (int) getContext().getResources().getDimension(R.dimen.dp_10), 0);
                            view1.setLayoutParams(layoutParams);
                        }
                        break;
                    // Same rule again with the max_rebounds pair.
                    case 2:
                        glideUtils.LoadContext(getContext(), event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_rebounds().getAvatar(), ivImg1);
                        glideUtils.LoadContext(getContext(), event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_rebounds().getAvatar(), ivImg2);
                        tvNum1.setText(event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_rebounds().getScore() + "");
                        tvNum2.setText(event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_rebounds().getScore() + "");
                        tvName1.setText(event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_rebounds().getNickname());
                        tvName2.setText(event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_rebounds().getNickname());
                        tvTitle1 .setText("篮");
                        tvTitle2 .setText("板");
                        if (event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_rebounds().getScore() >
                                event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_rebounds().getScore()) {
                            view1.setBackgroundColor(Color.parseColor("#ff365186"));
                            view2.setBackgroundColor(Color.parseColor("#ff365186"));
                            tvNum1.setTextColor(Color.parseColor("#ff365186"));
                            view3.setBackgroundColor(Color.parseColor("#fffb5754"));
                            view4.setBackgroundColor(Color.parseColor("#fffb5754"));
                            tvNum2.setTextColor(Color.parseColor("#fffb5754"));
                            layoutParams.setMargins((int) getContext().getResources().getDimension(R.dimen.dp_10), (int)
                                    getContext().getResources().getDimension(R.dimen.dp_30), 0, 0);
                            view3.setLayoutParams(layoutParams);
                        } else if (event.getMatchEndQyDataBean().getZ_k_team_info().getZ_max_rebounds().getScore() <
                                event.getMatchEndQyDataBean().getZ_k_team_info().getK_max_rebounds().getScore()) {
                            view3.setBackgroundColor(Color.parseColor("#ff365186"));
                            view4.setBackgroundColor(Color.parseColor("#ff365186"));
                            tvNum2.setTextColor(Color.parseColor("#ff365186"));
                            view1.setBackgroundColor(Color.parseColor("#fffb5754"));
                            view2.setBackgroundColor(Color.parseColor("#fffb5754"));
                            tvNum1.setTextColor(Color.parseColor("#fffb5754"));
                            layoutParams.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.dp_30),
                                    (int) getContext().getResources().getDimension(R.dimen.dp_10), 0);
                            view1.setLayoutParams(layoutParams);
                        }
                        break;
                }
                // Rows are appended in loop order, so points, assists and rebounds appear top to
                // bottom.
                llBczj.addView(childView);
            }
            // Team logos are loaded into the fixed header image views with the circular user
            // loader, before the period table is built.
            glideUtils.LoadContextCircleUser(getContext(), event.getMatchEndQyDataBean().getZ_k_sub_info().getZ_log(), ivTeam1);
            glideUtils.LoadContextCircleUser(getContext(), event.getMatchEndQyDataBean().getZ_k_sub_info().getK_log(), ivTeam2);
            // Skipped when z_sub_info is null or empty: llLayout1 is then hidden and llMjbf stays
            // empty after the earlier clear.
            if (event.getMatchEndQyDataBean().getZ_k_sub_info().getZ_sub_info() != null &&
                    event.getMatchEndQyDataBean().getZ_k_sub_info().getZ_sub_info().size()>0) {
                // llLayout1 is added back as the first child of the just-cleared llMjbf, so the
                // header sits above the period rows.
                llMjbf.addView(llLayout1);
                // One row per z period plus one extra row for the total; with 4 periods the loop
                // runs for i = 0..4 and i = 4 becomes the total row.
                for (int i = 0; i < event.getMatchEndQyDataBean().getZ_k_sub_info().getZ_sub_info().size() + 1; i++) {
                    View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_match_mjbf, llMjbf, false);
                    TextView tvTitle = childView.findViewById(R.id.tvTitle);
                    TextView tvNum1 = childView.findViewById(R.id.tvNum1);
                    TextView tvNum2 = childView.findViewById(R.id.tvNum2);
                    // Periods are paired by index, so k_sub_info must hold at least as many
                    // entries as z_sub_info and in the same order.
                    if (i < event.getMatchEndQyDataBean().getZ_k_sub_info().getZ_sub_info().size()) {
                        MatchEndQyDataBean.ZKSubInfoBean.ZSubInfoBean zSubInfoBean = event.getMatchEndQyDataBean().getZ_k_sub_info().getZ_sub_info().get(i);
                        MatchEndQyDataBean.ZKSubInfoBean.KSubInfoBean kSubInfoBean = event.getMatchEndQyDataBean().getZ_k_sub_info().getK_sub_info().get(i);
                        tvNum1.setText(zSubInfoBean.getTotal() + "");
                        tvNum2.setText(kSubInfoBean.getTotal() + "");
                        // The period title is taken from z's sub_type only: values below 5 print
                        // as a period number, so 3 gives "第3节"; from 5 on the value is shifted
                        // down by 4, so 6 gives "加时赛2".
                        if (zSubInfoBean.getSub_type() < 5) {
                            tvTitle.setText("第" + zSubInfoBean.getSub_type() + "节");
                        } else {
                            tvTitle.setText("加时赛" + (zSubInfoBean.getSub_type() - 4));
                        }
                    } else {
                        // The last row takes the totals from z_total and k_total, not by adding up
                        // the rows above.
                        tvTitle.setText("总分");
                        tvNum1.setText(event.getMatchEndQyDataBean().getZ_k_sub_info().getZ_total() + "");
                        tvNum2.setText(event.getMatchEndQyDataBean().getZ_k_sub_info().getK_total() + "");
                    }

                    llMjbf.addView(childView);
                }
                llLayout1.setVisibility(View.VISIBLE);
            } else {
                llLayout1.setVisibility(View.GONE);
            }
            // A z-side table is always added to llData, even when the list is empty; its title is
            // only set inside the loop, so an empty list keeps the layout's default title.
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_match_zdsj, llData, false);
            TextView tvTitle1 = childView.findViewById(R.id.tvTitle);
            LinearLayout linearLayout = childView.findViewById(R.id.llLayout);
            // One child row per z member, appended in list order into the table's inner llLayout
            // rather than into llData itself.
            for (int i = 0; i < event.getMatchEndQyDataBean().getZ_member_info().size(); i++) {
                MatchEndQyDataBean.ZMemberInfoBean zMemberInfoBean = event.getMatchEndQyDataBean().getZ_member_info().get(i);
                View childView1 = LayoutInflater.from(getContext()).inflate(R.layout.item_match_zdsj_child, llData, false);
                LinearLayout llView = childView1.findViewById(R.id.llView);
                TextView tvName = childView1.findViewById(R.id.tvName);
                TextView tvTime = childView1.findViewById(R.id.tvTime);

                TextView tvDf = childView1.findViewById(R.id.tvDf);
                TextView tvLb = childView1.findViewById(R.id.tvLb);
                TextView tvZg = childView1.findViewById(R.id.tvZg);
                TextView tvGm = childView1.findViewById(R.id.tvGm);
                TextView tvQd = childView1.findViewById(R.id.tvQd);
                TextView tvLfq = childView1.findViewById(R.id.tvLfq);
                TextView tvSfq = childView1.findViewById(R.id.tvSfq);
                TextView tvFq = childView1.findViewById(R.id.tvFq);
                TextView tvFg = childView1.findViewById(R.id.tvFg);
                TextView tvSw = childView1.findViewById(R.id.tvSw);
                TextView tvKl = childView1.findViewById(R.id.tvKl);
                // Numbers above 9 are written as is, and smaller ones get two trailing spaces so
                // names line up: 23 with "Li" gives "23Li", 7 gives "7  Li"; a negative number is
                // padded too.
                tvName.setText((zMemberInfoBean.getNumber() > 9 ? zMemberInfoBean.getNumber() + "" : zMemberInfoBean.getNumber() + "  ") + zMemberInfoBean.getNickname());
                // in_time is shown as delivered, with no formatting.
                tvTime.setText(zMemberInfoBean.getIn_time());

                // Each stat is turned into text by appending "", so a numeric getter shows its
                // value unchanged.
                tvDf.setText(zMemberInfoBean.getTotal_score() + "");
                tvLb.setText(zMemberInfoBean.getRebounds() + "");
                tvZg.setText(zMemberInfoBean.getAssists() + "");
                tvQd.setText(zMemberInfoBean.getSteals() + "");
                tvGm.setText(zMemberInfoBean.getBlocks() + "");
                tvLfq.setText(zMemberInfoBean.getDivider() + "");
                tvSfq.setText(zMemberInfoBean.getThree_score() + "");
                tvFq.setText(zMemberInfoBean.getPenalty() + "");
                tvFg.setText(zMemberInfoBean.getBreak_rule() + "");
                tvSw.setText(zMemberInfoBean.getMiss() + "");
                tvKl.setText(zMemberInfoBean.getDunk() + "");
                linearLayout.addView(childView1);
                // Writes the same title once per member; the result is the same as setting it
                // once.
                tvTitle1.setText("主队数据");
            }
            // The z table is added before the k table, which fixes their order on screen.
            llData.addView(childView);

            // Second table for the k side, built the same way from k_member_info; an empty list
            // again leaves the default title.
            View childView2 = LayoutInflater.from(getContext()).inflate(R.layout.item_match_zdsj, llData, false);
            TextView tvTitle2 = childView2.findViewById(R.id.tvTitle);
            LinearLayout linearLayout1 = childView2.findViewById(R.id.llLayout);
            // Mirrors the z loop field by field, with k member beans in place of z ones.
            for (int i = 0; i < event.getMatchEndQyDataBean().getK_member_info().size(); i++) {
                MatchEndQyDataBean.KMemberInfoBean kMemberInfoBean = event.getMatchEndQyDataBean().getK_member_info().get(i);
                View childView1 = LayoutInflater.from(getContext()).inflate(R.layout.item_match_zdsj_child, llData, false);
                TextView tvName = childView1.findViewById(R.id.tvName);
                TextView tvTime = childView1.findViewById(R.id.tvTime);

                TextView tvDf = childView1.findViewById(R.id.tvDf);
                TextView tvLb = childView1.findViewById(R.id.tvLb);
                TextView tvZg = childView1.findViewById(R.id.tvZg);
                TextView tvGm = childView1.findViewById(R.id.tvGm);
                TextView tvQd = childView1.findViewById(R.id.tvQd);
                TextView tvLfq = childView1.findViewById(R.id.tvLfq);
                TextView tvSfq = childView1.findViewById(R.id.tvSfq);
                TextView tvFq = childView1.findViewById(R.id.tvFq);
                TextView tvFg = childView1.findViewById(R.id.tvFg);
                TextView tvSw = childView1.findViewById(R.id.tvSw);
                TextView tvKl = childView1.findViewById(R.id.tvKl);
                // Same padding rule as the z side: values up to 9 get two trailing spaces.
                tvName.setText((kMemberInfoBean.getNumber() > 9 ? kMemberInfoBean.getNumber() + "" : kMemberInfoBean.getNumber() + "  ") + kMemberInfoBean.getNickname());
                tvTime.setText(kMemberInfoBean.getIn_time());

                tvDf.setText(kMemberInfoBean.getTotal_score() + "");
                tvLb.setText(kMemberInfoBean.getRebounds() + "");
                tvZg.setText(kMemberInfoBean.getAssists() + "");
                tvGm.setText(kMemberInfoBean.getBlocks() + "");
                tvQd.setText(kMemberInfoBean.getSteals() + "");
                tvLfq.setText(kMemberInfoBean.getDivider() + "");
                tvSfq.setText(kMemberInfoBean.getThree_score() + "");
                tvFq.setText(kMemberInfoBean.getPenalty() + "");
                tvFg.setText(kMemberInfoBean.getBreak_rule() + "");
                tvSw.setText(kMemberInfoBean.getMiss() + "");
                tvKl.setText(kMemberInfoBean.getDunk() + "");
                linearLayout1.addView(childView1);
                // Title for the k table, written on every iteration like the z one.
                tvTitle2.setText("客队数据");
            }
            // Appended after the z table, so llData ends up holding exactly two tables per event.
            llData.addView(childView2);
        }
    }

    /**
     * Unregisters when the fragment itself is destroyed, not when its view is, so an event
     * arriving in between still reaches the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard avoids unregistering a subscriber that was never registered, as happens when
        // initUI never ran.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
