/*
 * Shows the result of a finished match, with three tabbed sub-pages below a header for the two
 * teams. initView reads c_id, flag and isZb from the intent extras and registers the three page
 * fragments in the inherited fragments map. flag picks both the share link and which request
 * showPage sends: 1 uses c_id, any other value sends the same id as m_id. A successful response
 * fills the team header, marks the winner and is kept in baseBean. The share button builds its
 * ShareUtil from baseBean on first use, so it does nothing until a fetch has succeeded.
 */
package net.dravelor.lixing.match.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.CompetitionEndBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.MatchEndDataFragment;
import net.dravelor.lixing.team.fragment.MatchEndIntroductionFragment;
import net.dravelor.lixing.team.fragment.MatchEndVideoFragment;
import net.dravelor.lixing.ui.activity.BaseActivitytoFragment;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.StickLayout;
import net.dravelor.lixing.ui.widget.ShareUtil;

//MathcEndActivity　-已结束比赛
public class MathcEndActivity extends BaseActivitytoFragment implements View.OnClickListener {
    /**
     * Header views: index 0 of team_info goes to the "1" views and index 1 to the "2" views; only
     * one ivTeamWin icon is visible after a successful load.
     */
    private ImageView ivFinish, ivShare, ivTeam1, ivTeamWin1, ivTeam2, ivTeamWin2;
    private TextView tvName1, tvNum1, tvNum2, tvName2;
    private ConstraintLayout clLayoyt;
    private StickLayout slLayout;
    private LinearLayout llBrief, llMatch, llMember, LLLayout;
    FrameLayout fl_Fragment;
    private View view1, view2, view3;
    private TextView text1, text2, text3;
    private FrameLayout flFragment;
    /**
     * These constants are both the keys of the fragments map and the arguments to defaultFragment
     * and changeTab; they follow the tab order llBrief, llMatch, llMember.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;
    /**
     * 1 selects the competition endpoint and c_id parameter; any other value, including the
     * default 0 when there are no extras, selects the m_id path.
     */
    private int flag;
    private String shareUrl;
    private String c_id;
    private int isZb;
    private ShareUtil shareUtil;
    /**
     * Holds the last response whose error code was 0; stays null until then, and the share
     * listener reads it.
     */
    private CompetitionEndBean baseBean;
    private GlideUtils glideUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mathc_end;
    }

    @Override
    protected void onErrorViewClick(View view) {

    }

    private void findViews() {
        ivFinish = findViewById(R.id.ivFinish);
        ivShare = findViewById(R.id.ivShare);
        slLayout = findViewById(R.id.slLayout);
        clLayoyt = findViewById(R.id.clLayoyt);
        ivTeam1 = findViewById(R.id.ivTeam1);
        ivTeamWin1 = findViewById(R.id.ivTeamWin1);
        tvName1 = findViewById(R.id.tvName1);
        tvNum1 = findViewById(R.id.tvNum1);
        tvNum2 = findViewById(R.id.tvNum2);
        ivTeam2 = findViewById(R.id.ivTeam2);
        ivTeamWin2 = findViewById(R.id.ivTeamWin2);
        tvName2 = findViewById(R.id.tvName2);
        LLLayout = findViewById(R.id.LL_layout);
        llBrief = findViewById(R.id.llBrief);
        text1 = findViewById(R.id.text1);
        view1 = findViewById(R.id.view1);
        llMatch = findViewById(R.id.llMatch);
        text2 = findViewById(R.id.text2);
        view2 = findViewById(R.id.view2);
        llMember = findViewById(R.id.llMember);
        text3 = findViewById(R.id.text3);
        view3 = findViewById(R.id.view3);
        flFragment = findViewById(R.id.fl_Fragment);

        //退出
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //分享
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ShareUtil is built once, on the first tap after data has arrived; before that
                // both checks fail and the tap does nothing. The title reads team_info entries 0
                // and 1, so the response must list at least two teams.
                if (shareUtil == null && baseBean != null) {
                    String webTitle = "比赛分享";
                    String webDetail = "";

                    shareUtil = new ShareUtil(MathcEndActivity.this,
                            webTitle,
                            webDetail,
                            baseBean.getData().getTeam_info().get(0).getName() + " vs " + baseBean.getData().getTeam_info().get(1).getName() + "比赛信息分享",
                            shareUrl);
                }

                if (shareUtil != null) {
                    shareUtil.showShare();
                }

            }
        });
        // ivFinish's anonymous listener above is replaced here, since a view keeps only one click
        // listener; share keeps its own, as onClick(View) has no case for it.
        ivFinish.setOnClickListener(this);
        llBrief.setOnClickListener(this);
        llMatch.setOnClickListener(this);
        llMember.setOnClickListener(this);
    }


    @Override
    protected void initView(Bundle mSavedInstanceState) {

        findViews();
        slLayout.setStickView(LLLayout);
        setTitleVisible(false);
        glideUtils = new GlideUtils();
        // With no extras, c_id stays null and flag stays 0, so the else branches below are taken.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            c_id = bundle.getString("c_id");
            flag = bundle.getInt("flag");
            isZb = bundle.getInt("isZb");
        }
        // The share link uses the same id in both cases; only the path differs by flag.
        if (flag == 1) {
            shareUrl = "http://www.sports-app.example/index/competition/end_data/c_id/" + c_id + ".html";
        } else {
            shareUrl = "http://www.sports-app.example/index/league/end_mv/m_id/" + c_id + ".html";
        }
        glideUtils = new GlideUtils();

        // Each page gets the activity's own extras bundle as its arguments, so it reads c_id and
        // flag itself; the bundle may be null here.
        MatchEndIntroductionFragment fragment = new MatchEndIntroductionFragment();
        fragment.setArguments(bundle);
        MatchEndDataFragment fragment1 = new MatchEndDataFragment();
        fragment1.setArguments(bundle);
        MatchEndVideoFragment fragment2 = new MatchEndVideoFragment();
        fragment2.setArguments(bundle);
        fragments.put(PAGE_ONE, fragment);
        fragments.put(PAGE_TWO, fragment1);
        fragments.put(PAGE_THREE, fragment2);


        // The container id is set before defaultFragment, so the first page is placed into
        // fl_Fragment.
        setFragmentContentId(R.id.fl_Fragment);
        defaultFragment(PAGE_ONE);
        // The request starts only after the fragments are set up, so the pages show while the
        // header is still loading.
        showPage();
    }

    private void showPage() {
        //获取比赛结束数据
        HashMap<String, String> map = new HashMap<>();
        // The user id comes from the "UserInfo" preferences under key "uId" and is sent with
        // either request.
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        if (flag == 1) {
            map.put("c_id", c_id);
            showWaitDialog();
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competitionEnd(map))
                    .subscribe(new Consumer<CompetitionEndBean>() {
                        @Override
                        public void accept(CompetitionEndBean bean) throws Exception {
                            // The wait dialog is hidden on both the success path and the error
                            // path, so it never stays open after a reply.
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + bean.toString());
                            // An error code of 0 means success; any other code only shows the
                            // server message, and baseBean keeps its earlier value.
                            if (bean.getError() == 0) {
                                baseBean = bean;
                                glideUtils.LoadContextCircleUser(MathcEndActivity.this, bean.getData().getTeam_info().get(0).getImg(), ivTeam1);
                                tvName1.setText(bean.getData().getTeam_info().get(0).getName());
                                // The empty-string prefix turns the score into text before it is
                                // passed to setText.
                                tvNum1.setText("" + bean.getData().getTeam_info().get(0).getScore());

                                glideUtils.LoadContextCircleUser(MathcEndActivity.this, bean.getData().getTeam_info().get(1).getImg(), ivTeam2);
                                tvName2.setText(bean.getData().getTeam_info().get(1).getName());
                                tvNum2.setText("" + bean.getData().getTeam_info().get(1).getScore());

                                // The comparison is strict, so a tie goes to the else branch:
                                // scores 2 and 2 show the win icon for the second team.
                                if (bean.getData().getTeam_info().get(0).getScore() > bean.getData().getTeam_info().get(1).getScore()) {
                                    ivTeamWin1.setVisibility(View.VISIBLE);
                                    ivTeamWin2.setVisibility(View.GONE);
                                } else {
                                    ivTeamWin1.setVisibility(View.GONE);
                                    ivTeamWin2.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showShort(bean.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed request is only logged, with no message to the user, and
                            // baseBean is left unchanged.
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                        }
                    }));
        } else {
            // The same id is sent as m_id to competitionEnd2; the reply is parsed into the same
            // bean and shown the same way.
            map.put("m_id", c_id);
            showWaitDialog();
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competitionEnd2(map))
                    .subscribe(new Consumer<CompetitionEndBean>() {
                        @Override
                        public void accept(CompetitionEndBean bean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + bean.toString());
                            if (bean.getError() == 0) {
                                baseBean = bean;
                                glideUtils.LoadContextCircleUser(MathcEndActivity.this, bean.getData().getTeam_info().get(0).getImg(), ivTeam1);
                                tvName1.setText(bean.getData().getTeam_info().get(0).getName());
                                tvNum1.setText("" + bean.getData().getTeam_info().get(0).getScore());

                                glideUtils.LoadContextCircleUser(MathcEndActivity.this, bean.getData().getTeam_info().get(1).getImg(), ivTeam2);
                                tvName2.setText(bean.getData().getTeam_info().get(1).getName());
                                tvNum2.setText("" + bean.getData().getTeam_info().get(1).getScore());

                                if (bean.getData().getTeam_info().get(0).getScore() > bean.getData().getTeam_info().get(1).getScore()) {
                                    ivTeamWin1.setVisibility(View.VISIBLE);
                                    ivTeamWin2.setVisibility(View.GONE);
                                } else {
                                    ivTeamWin1.setVisibility(View.GONE);
                                    ivTeamWin2.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showShort(bean.getMessage());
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
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivFinish:
                finish();
                break;
            case R.id.llBrief:
                // The tab is highlighted first and the fragment is swapped afterwards, with the
                // same page constant each time.
                visible(llBrief);
                changeTab(PAGE_ONE);
                break;
            case R.id.llMatch:
                visible(llMatch);
                changeTab(PAGE_TWO);
                break;
            case R.id.llMember:
                visible(llMember);
                changeTab(PAGE_THREE);
                break;
        }
    }

    /**
     * Resets all three tabs to black with hidden indicators, then highlights the chosen one. The
     * chosen LinearLayout must hold a TextView at child 0 and its indicator view at child 1, or
     * the cast fails.
     */
    private void visible(LinearLayout linearLayout) {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        text1.setTextColor(Color.BLACK);
        text2.setTextColor(Color.BLACK);
        text3.setTextColor(Color.BLACK);
        ((TextView) linearLayout.getChildAt(0)).setTextColor(Color.parseColor("#FB5754"));
        linearLayout.getChildAt(1).setVisibility(View.VISIBLE);
    }
}
