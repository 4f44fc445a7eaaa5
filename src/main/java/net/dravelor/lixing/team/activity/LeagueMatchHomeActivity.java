/*
 * Shows a league's home page: a header filled in from one network fetch, a tab strip over four
 * fragments that share the league id, and buttons for following, sharing, settings and sign-up.
 * initView binds the views, registers the four fragments under page indexes 0 to 3, opens page 0
 * and then starts the header request. That response fills dataBean, which the settings, share and
 * follow paths read later. Sign-up builds its notes dialog from a second request and keeps it for
 * later taps.
 */
package net.dravelor.lixing.team.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.LeagueMatechBean;
import net.dravelor.lixing.match.bean.LeagueSignUpBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.LeagueMatchFragment;
import net.dravelor.lixing.team.fragment.LeagueMemberFragment;
import net.dravelor.lixing.team.fragment.LeagueSponsorsFragment;
import net.dravelor.lixing.team.fragment.LeagueTableFragment;
import net.dravelor.lixing.ui.activity.BaseActivitytoFragment;
import net.dravelor.lixing.ui.activity.SelectTeamListActivity;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.ApplicationNotesDialog;
import net.dravelor.lixing.ui.view.StickLayout;
import net.dravelor.lixing.ui.widget.ShareUtil;

/**
 * Tab pages and their layout container are registered through the inherited fragments map and
 * setFragmentContentId; this class only supplies the page objects and picks the index.
 */
public class LeagueMatchHomeActivity extends BaseActivitytoFragment implements View.OnClickListener {

    private LinearLayout LL_layout;
    private RelativeLayout layout,layout3;
    private StickLayout slLayout;
    private ImageView ivLeft, ivShare,ivSetting, ivLogo;
    private TextView tvFollow, tvName, tvArea, tvTime, tvNumber, tvVictory, tvFail, tvFans;
    private LinearLayout llBrief, llMatch, llMember, llHonor;
    private FrameLayout flFragment;

    /**
     * Relative path used in the share link; the league id and ".html" are appended after it, so
     * l_id "12" yields league/match/l_id/12.html on the base address.
     */
    private String shareUrl = "league/match/l_id/";
    private String title="";
    private ShareUtil shareUtil;
    private GlideUtils glideUtils;

    /**
     * Null until doNet's first successful response; settings and share check for null, so taps
     * before the data loads do nothing.
     */
    LeagueMatechBean.DataBean dataBean;

    private TextView tvBm;
    /**
     * Built by sign_up only after a successful response with data, then reused, so later taps on
     * tvBm show it again without a new request.
     */
    private ApplicationNotesDialog dialog;

    private View view1,view2,view3,view4;
    private TextView text1,text2,text3,text4;
    private LeagueTableFragment leagueTableFragment;
    private LeagueMatchFragment leagueMatchFragment;
    private LeagueMemberFragment leagueMemberFragment;
    private LeagueSponsorsFragment leagueSponsorsFragment;
    private String l_id;


    /**
     * Keys into the inherited fragments map: 0 table, 1 matches, 2 members, 3 sponsors, matching
     * the tab order in onClick.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;
    public static final int PAGE_FORE = 3;

    FrameLayout fl_Fragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_match;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleVisible(false);
        init();

        slLayout.setStickView(LL_layout);
        // The id comes from the launching Intent under the key "id"; every request and fragment
        // argument below depends on it.
        l_id = getIntent().getStringExtra("id");

        leagueTableFragment=new LeagueTableFragment();
        // One Bundle instance is handed to all four fragments as their arguments, so each reads
        // the same "l_id" value.
        Bundle bundle = new Bundle();
        bundle.putString("l_id", l_id);
        leagueTableFragment.setArguments(bundle);



        leagueSponsorsFragment=new LeagueSponsorsFragment();
        leagueSponsorsFragment.setArguments(bundle);



        leagueMatchFragment=new LeagueMatchFragment();
        leagueMatchFragment.setArguments(bundle);






        leagueMemberFragment=new LeagueMemberFragment();

        leagueMemberFragment.setArguments(bundle);



        glideUtils = new GlideUtils();
        // All four pages must be registered before defaultFragment runs, since it picks one of
        // them by index.
        fragments.put(PAGE_ONE, leagueTableFragment);
        fragments.put(PAGE_TWO, leagueMatchFragment);
        fragments.put(PAGE_THREE, leagueMemberFragment);
        fragments.put(PAGE_FORE, leagueSponsorsFragment);

        setFragmentContentId(R.id.fl_Fragment);


        defaultFragment(PAGE_ONE);

        slLayout.setOnScrollChangeListener(new StickLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(StickLayout stickLayout, View view, int l, int t, int oldl, int oldt, int maxY) {
            }
        });

        // The header request runs last so the fragment container and glideUtils exist before its
        // callback uses them.
        doNet();
    }


    /*关注联赛*/
    private void leagueFollow(final String value){
        // value is the current label of tvFollow, so the request type is "1" when the label reads
        // "关注" and "2" otherwise; the label therefore serves as the follow state.
        HashMap<String, String> param = new HashMap<>();
        param.put("l_id", l_id);
        param.put("type", value.equals("关注") ? "1" : "2");
        param.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        // addRxDestroy ties the subscription to the base activity, and both callbacks close the
        // wait dialog opened just above.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueFollow(param)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {

                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                // A non-zero error code shows the server message and leaves the label unchanged,
                // so the next tap sends the same type again.
                if (baseBean.getError() != 0) {
                    ToastUtils.showShort(baseBean.getMessage());
                    return;
                }

                ToastUtils.showShort(value.equals("关注") ?"已关注" : "已取消关注");

                // Flipping the label after success means the next tap sends the opposite type:
                // "关注" becomes "已关注", and any other label becomes "关注".
                tvFollow.setText(value.equals("关注") ? "已关注" : "关注");

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("baseBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
                hideWaitDialog();
            }
        }));
    }


    /**
     * Loads the header data for l_id and the stored user id, then fills the header views and
     * updates state other screens use; on failure it only logs and closes the wait dialog.
     */
    private void doNet() {
        HashMap<String, String> param = new HashMap<>();
        param.put("l_id",l_id);
        param.put("userId",SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueIndex(param)).subscribe(new Consumer<LeagueMatechBean>() {
            @Override
            public void accept(LeagueMatechBean leagueMatechBean) throws Exception {
                LogUtils.e("homeTeamBean:" + leagueMatechBean.toString());

                // Stored in a field so onClick can later read the id, area and name for settings
                // and share.
                dataBean = leagueMatechBean.getData();


                tvName.setText(dataBean.getName());
                glideUtils.LoadContextCircleUser(LeagueMatchHomeActivity.this,dataBean.getImg(),ivLogo);

                tvNumber.setText("场次  " + dataBean.getLeague_num());
                tvFail.setText("球队  " + dataBean.getLeague_team());
                tvFans.setText("粉丝  " + dataBean.getFans_num());

                tvArea.setText(dataBean.getArea_name()+" "+dataBean.getCity_name());
                tvTime.setText(dataBean.getStart_time()+"-"+dataBean.getEnd_time());

                // The initial follow label is derived here from is_follow, and leagueFollow
                // depends on that label.
                tvFollow.setText(dataBean.getIs_follow() == 1 ? "已关注" : "关注");
                // The settings icon appears only when is_auth is 1; any other value hides it.
                ivSetting.setVisibility(dataBean.getIs_auth() == 1 ? View.VISIBLE :View.GONE);

                // Saves the league name in the "UserInfo" preferences, the same store that
                // supplies the user id.
                SPUtils.getInstance("UserInfo").put("league_name", dataBean.getName());

                // The sign-up button shows only when open is 1 and is_bm is not 1; open 1 with
                // is_bm 1 hides it, as does any other open value.
                if (dataBean.getOpen() == 1) {
                    if (dataBean.getIs_bm() == 1) {
                        tvBm.setVisibility(View.GONE);
                    } else {
                        tvBm.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvBm.setVisibility(View.GONE);
                }


                // Gives the table page the area value that arrives with this response, since it is
                // not in the shared Bundle.
                leagueTableFragment.setLeague_area(dataBean.getLeague_area());

                // Closed only at the end of the success path, so an exception thrown earlier in
                // this callback skips this call.
                hideWaitDialog();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("homeTeamBean:" + throwable.toString());

                hideWaitDialog();
            }
        }));

    }


    /**
     * Must run before any other member uses a view field; initView calls it first.
     */
    private void init() {
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivSetting = (ImageView) findViewById(R.id.ivSetting);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        tvFollow = (TextView) findViewById(R.id.tvFollow);
        tvName = (TextView) findViewById(R.id.tvName);
        tvArea = (TextView) findViewById(R.id.tvArea);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvVictory = (TextView) findViewById(R.id.tvVictory);
        tvFail = (TextView) findViewById(R.id.tvFail);
        tvFans = (TextView) findViewById(R.id.tvFans);
        llBrief = (LinearLayout) findViewById(R.id.llBrief);
        llMatch = (LinearLayout) findViewById(R.id.llMatch);
        llMember = (LinearLayout) findViewById(R.id.llMember);
        llHonor = (LinearLayout) findViewById(R.id.llHonor);
        flFragment = (FrameLayout) findViewById(R.id.fl_Fragment);

        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        view3=findViewById(R.id.view3);
        view4=findViewById(R.id.view4);

        text1=(TextView) findViewById(R.id.text1);
        text2=(TextView) findViewById(R.id.text2);
        text3=(TextView) findViewById(R.id.text3);
        text4=(TextView) findViewById(R.id.text4);

        layout=(RelativeLayout) findViewById(R.id.layout);
        layout3=(RelativeLayout) findViewById(R.id.layout3);

        slLayout = (StickLayout) findViewById(R.id.slLayout);
        LL_layout = (LinearLayout) findViewById(R.id.LL_layout);

        tvBm = (TextView) findViewById(R.id.tvBm);
        // Same id as flFragment above, so both fields refer to one container.
        fl_Fragment = (FrameLayout) findViewById(R.id.fl_Fragment);

        // Every clickable view routes to onClick below, which branches on the view id.
        ivLeft.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivLogo.setOnClickListener(this);
        llBrief.setOnClickListener(this);
        llMatch.setOnClickListener(this);
        llMember.setOnClickListener(this);
        llHonor.setOnClickListener(this);
        tvBm.setOnClickListener(this);
        tvFollow.setOnClickListener(this);

    }


    @Override
    protected void onErrorViewClick(View v) {

    }

    /**
     * Each tab case calls visible before changeTab, so the strip's highlight and the shown page
     * both move to the tapped tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                finish();
                break;
            case R.id.ivSetting:
                // Settings passes the numeric league id and area from dataBean, not the string
                // l_id from the Intent.
                if (null != dataBean) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("league_id", dataBean.getId());
                    bundle.putInt("league_area",dataBean.getLeague_area());
                    gotoAct(LeagueMatchSettingActivity.class, bundle);
                }
                break;
            case R.id.ivShare:
                // The share helper is created once, from the first loaded dataBean; if the data
                // has not loaded yet nothing is created and nothing is shown.
                if (shareUtil == null) {
                    if (null != dataBean) {
                        shareUtil = new ShareUtil(this, "联赛分享", "", dataBean.getName() + "联赛主页分享", "http://www.league-share.example/index/" + shareUrl + l_id+".html");
                    }
                }
                if (shareUtil != null) {
                    shareUtil.showShare();
                }
                break;
            case R.id.llBrief:
                visible(llBrief);
                changeTab(PAGE_ONE);

                break;
            case R.id.llMatch:
                visible(llMatch);
                changeTab(PAGE_TWO);
                // Passes the current header text as the title, which is the league name once doNet
                // has succeeded.
                leagueMatchFragment.setTitle(tvName.getText().toString());
                break;
            case R.id.llMember:
                visible(llMember);
                changeTab(PAGE_THREE);
                break;
            case R.id.llHonor:
                visible(llHonor);
                changeTab(PAGE_FORE);
                break;
            case R.id.tvBm:// 报名
                // Only the first tap, or a tap after a sign-up that produced no dialog, calls the
                // server.
                if (null == dialog) {
                    sign_up();
                } else {
                    dialog.show();
                }
                break;
            case R.id.tvFollow:
                // The label text is the argument, so leagueFollow decides between follow and
                // unfollow from it.
                leagueFollow(tvFollow.getText().toString());
                break;
        }
    }


    //联赛报名
    private void sign_up(){


        // Requests the sign-up notes for this league and user; the result decides whether a dialog
        // is built.
        HashMap<String, String> param = new HashMap<>();
        param.put("l_id", l_id);
        param.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().sign_up(param)).subscribe(new Consumer<LeagueSignUpBean>() {
            @Override
            public void accept(LeagueSignUpBean leagueSignUpBean) throws Exception {
                LogUtils.e("leagueSignUpBean:" + leagueSignUpBean.toString());
                hideWaitDialog();

                if(leagueSignUpBean.getError()==0){
                    // With error 0 but null data, no dialog is built, so dialog stays null and the
                    // next tap repeats the request.
                    if(leagueSignUpBean.getData()!=null){

                        // The dialog's click callback opens the team selection screen with the
                        // same l_id, continuing the sign-up there.
                        dialog = new ApplicationNotesDialog(LeagueMatchHomeActivity.this, leagueSignUpBean.getData(), new ApplicationNotesDialog.ClickListener() {
                            @Override
                            public void click() {

                                Bundle bundle = new Bundle();
                                bundle.putString("l_id", l_id);
                                gotoAct(bundle,SelectTeamListActivity.class);

                            }
                        });
                        dialog.show();

                    }
                }else{
                    ToastUtils.showShort(leagueSignUpBean.getMessage());
                }


            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("leagueSignUpBean:" + throwable.toString());
                hideWaitDialog();
            }
        }));
    }

    /**
     * Assumes each tab layout holds its label TextView at child 0 and its underline view at child
     * 1; a different child order would fail the cast or mark the wrong view.
     */
    private void visible(LinearLayout linearLayout) {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);
        text1.setTextColor(Color.BLACK);
        text2.setTextColor(Color.BLACK);
        text3.setTextColor(Color.BLACK);
        text4.setTextColor(Color.BLACK);
        // All four labels and underlines are reset first, so only the tapped tab stays
        // highlighted.
        TextView textView= (TextView) linearLayout.getChildAt(0);
        textView.setTextColor(Color.parseColor("#FB5754"));
        // Child 1 is expected to be one of view1 to view4, which were all hidden just above.
        linearLayout.getChildAt(1).setVisibility(View.VISIBLE);

    }



}
