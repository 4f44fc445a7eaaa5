/*
 * Team home screen: a header with team statistics, four tabs each backed by a fragment, a follow
 * toggle, and share and settings entries. initView registers with EventBus, binds views, gives all
 * four fragments the same team_id bundle, shows the first tab, then calls doNet. Its response
 * fills the header and stores dataBean, which the share and settings clicks need before they act.
 * Follow state is kept only in the button label, which competitionFollow reads to choose the
 * request type and flips on success. A TeamDissolutionEvent on the bus closes the screen, and
 * onDestroy removes the registration.
 */
package net.dravelor.lixing.team.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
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
import net.dravelor.lixing.match.TeamDissolutionEvent;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.HomeTeamBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.BriefFragment;
import net.dravelor.lixing.team.fragment.HonorFragment;
import net.dravelor.lixing.team.fragment.MatchFragment;
import net.dravelor.lixing.team.fragment.MemberFragment;
import net.dravelor.lixing.ui.activity.BaseActivitytoFragment;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.StickLayout;
import net.dravelor.lixing.ui.widget.ShareUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamHomeActivity extends BaseActivitytoFragment implements View.OnClickListener {

    private ImageView ivLeft, ivShare, ivSetting, ivLogo;
    private TextView tvFollow, tvName, tvArea, tvTime, tvNumber, tvVictory, tvFail, tvFans;
    private LinearLayout llBrief, llMatch, llMember, llHonor;
    private FrameLayout flFragment;
    private View view1, view2, view3, view4;
    private TextView text1, text2, text3, text4;

    // 外层布局
    private RelativeLayout layout,layout3;
    // 黏性布局
    private StickLayout slLayout;
    // 顶部布局
    private LinearLayout LL_layout;

    // Fragment 容器
    private FrameLayout fl_Fragment;
    // Fragment 4个
    private BriefFragment briefFragment = new BriefFragment();
    private HonorFragment honorFragment = new HonorFragment();
    private MatchFragment matchFragment = new MatchFragment();
    private MemberFragment memberFragment = new MemberFragment();
    private ShareUtil shareUtil;

    // 初始页面 分别作为4个fragment角标
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;
    public static final int PAGE_FORE = 3;
    private GlideUtils glideUtils;
    private String team_id;
    /**
     * Stays null until the team index response arrives; share and settings taps do nothing until
     * then.
     */
    private HomeTeamBean.DataBean dataBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        setTitleVisible(false);
        init();
        slLayout.setStickView(LL_layout);
        // This screen reads the extra "id" but hands it to its fragments under "team_id".
        team_id = getIntent().getStringExtra("id");
        // One bundle is shared by all four fragments. Map keys 0 to 3 map to brief, match, member
        // and honor, the same indexes the tab clicks pass to changeTab.
        Bundle bundle = new Bundle();
        bundle.putString("team_id", team_id);
        fragments.put(PAGE_ONE, briefFragment);
        fragments.put(PAGE_TWO, matchFragment);
        fragments.put(PAGE_THREE, memberFragment);
        fragments.put(PAGE_FORE, honorFragment);
        // Arguments are set before defaultFragment adds any fragment, which Android requires.
        briefFragment.setArguments(bundle);
        honorFragment.setArguments(bundle);
        matchFragment.setArguments(bundle);
        memberFragment.setArguments(bundle);
        glideUtils = new GlideUtils();

        // The container id must be set before the first fragment is shown.
        setFragmentContentId(R.id.fl_Fragment);
        defaultFragment(PAGE_ONE);
        slLayout.setOnScrollChangeListener(new StickLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(StickLayout stickLayout, View topView, int x, int y, int oldX, int oldY, int mTouchSlop) {
            }
        });

        //网络请求
        doNet();

        text1.setText("简介");
        text2.setText("比赛");
        text3.setText("成员");
        text4.setText("荣誉");

        // Shows the victory count, hides the time row, and centres the area text with zero
        // margins.
        tvVictory.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.GONE);

        tvArea.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvArea.getLayoutParams();
        layoutParams.setMargins(0,0,0,0);
        tvArea.setLayoutParams(layoutParams);

    }

    /**
     * 网络请求
     */
    private void doNet(){
        HashMap<String,String> map = new HashMap<>();
        map.put("team_id",team_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().getTeamIndex(map))
                .subscribe(new Consumer<HomeTeamBean>() {
                    @Override
                    public void accept(final HomeTeamBean homeTeamBean) throws Exception {
                        LogUtils.e("homeTeamBean:"+homeTeamBean.toString());
                        dataBean = homeTeamBean.getData();
                        tvNumber.setText("场次  "+dataBean.getRounds());//场次
                        tvVictory.setText("胜利  "+dataBean.getWins());//胜利
                        tvFail.setText("负  "+dataBean.getFails());//负
                        tvFans.setText("粉丝  "+dataBean.getFans());//粉丝
                        tvName.setText(dataBean.getName());
                        glideUtils.LoadContextCircleUser(TeamHomeActivity.this,dataBean.getImg(),ivLogo);//logo
                        // Example: "Guangdong,Shenzhen" shows as "Guangdong Shenzhen". The -1
                        // limit keeps trailing empty parts, so "Guangdong," still yields two
                        // entries; text after a second comma is dropped. Without a comma the area
                        // text is left unchanged.
                        if(dataBean.getAddress()!=null&&dataBean.getAddress().contains(",")){
                            String[] split = dataBean.getAddress().split(",", -1);
                            tvArea.setText(split[0]+" "+split[1]);
                        }
                        // Is_follow 1 shows the followed label, and that label is what later
                        // decides the follow request type.
                        tvFollow.setText(dataBean.getIs_follow()==1?"已关注" : "关注");
                        // The settings entry is shown only when is_auth is 1.
                        ivSetting.setVisibility(dataBean.getIs_auth()==1?View.VISIBLE:View.GONE);

                        hideWaitDialog();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only a log line is written; the header keeps its layout
                        // defaults and dataBean stays null.
                        LogUtils.e("homeTeamBean:"+throwable.toString());
                    }
                }));
    }

    private void init() {
        ivLeft = findViewById(R.id.ivLeft);
        ivShare = findViewById(R.id.ivShare);
        ivSetting = findViewById(R.id.ivSetting);
        ivLogo = findViewById(R.id.ivLogo);
        tvFollow = findViewById(R.id.tvFollow);
        tvName = findViewById(R.id.tvName);
        tvArea = findViewById(R.id.tvArea);
        tvTime = findViewById(R.id.tvTime);
        tvNumber = findViewById(R.id.tvNumber);
        tvVictory = findViewById(R.id.tvVictory);
        tvFail = findViewById(R.id.tvFail);
        tvFans = findViewById(R.id.tvFans);
        llBrief = findViewById(R.id.llBrief);
        llMatch = findViewById(R.id.llMatch);
        llMember = findViewById(R.id.llMember);
        llHonor = findViewById(R.id.llHonor);
        flFragment = findViewById(R.id.fl_Fragment);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        layout = findViewById(R.id.layout);
        layout3 = findViewById(R.id.layout3);
        slLayout = findViewById(R.id.slLayout);
        LL_layout = findViewById(R.id.LL_layout);
        fl_Fragment = findViewById(R.id.fl_Fragment);

        ivLeft.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivLogo.setOnClickListener(this);
        llBrief.setOnClickListener(this);
        llMatch.setOnClickListener(this);
        llMember.setOnClickListener(this);
        llHonor.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                finish();
                break;
            case R.id.ivShare:
                // The share helper is built once, on the first tap after data has loaded, and
                // later taps reuse it with the name captured then.
                if(shareUtil==null&&dataBean!=null){
                    shareUtil = new ShareUtil(this,
                            "球队主页分享",
                            "",
                            dataBean.getName()+"球队主页分享",
                            "http://www.team-share.example/index/team/match/t_id/"+team_id+".html");
                }
                if(shareUtil!=null){
                    shareUtil.showShare();
                }
                break;
            case R.id.ivSetting:
                if(dataBean!=null){
                    Intent intent1= new Intent();
                    // Settings gets the numeric id from the response, sent as a string under
                    // "team_id".
                    int id = dataBean.getId();
                    gotoAct(TeamSettingActivity.class,intent1.putExtra("team_id",""+id));
                }
                break;
            case R.id.llBrief:
                // Each tab first moves the highlight and indicator, then switches to the fragment
                // with the matching index.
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
            case R.id.llHonor:
                visible(llHonor);
                changeTab(PAGE_FORE);
                break;
            case R.id.tvFollow:
                // The current label is passed in because it is the only record of follow state.
                competitionFollow(tvFollow.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 球队关注取消
     * @param text
     */
    private void competitionFollow(final String text){
        HashMap<String,String>map = new HashMap<>();
        map.put("team_id",team_id);
        // The unfollowed label "关注" sends type 1 to follow; any other label sends type 2 to
        // unfollow.
        map.put("type",text.equals("关注")?"1":"2");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competitionFollow(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:"+baseBean.toString());
                        // The label flips only when the response's error code is 0.
                        if(baseBean.getError()!=0){
                            ToastUtils.showShort(baseBean.getMessage());
                            return;
                        }
                        ToastUtils.showShort(text.equals("关注")?"已关注":"已取消关注");
                        tvFollow.setText(text.equals("关注")?"已关注":"关注");
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("baseBean:"+throwable.toString());
                        // On failure the error text is shown and the label keeps its old state.
                        ToastUtils.showShort(throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }

    // 显示TextView
    private void visible(LinearLayout tag) {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);
        text1.setTextColor(Color.BLACK);
        text2.setTextColor(Color.BLACK);
        text3.setTextColor(Color.BLACK);
        text4.setTextColor(Color.BLACK);
        // Each tab layout is expected to hold its title TextView at child 0 and its indicator at
        // child 1; all four are reset before this one is highlighted.
        TextView btn = (TextView) tag.getChildAt(0);
        btn.setTextColor(Color.parseColor("#FB5754"));
        View view = tag.getChildAt(1);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_match;
    }


    @Override
    protected void onErrorViewClick(View identify) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void teamDissolutionEvent(TeamDissolutionEvent msg){
        // Any non-null dissolution event closes this screen on the main thread.
        if(msg!=null){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the guarded registration in initView.
        if(EventBus.getDefault().isRegistered(this)){//加上判断
            EventBus.getDefault().unregister(this);
        }
    }
}
