/*
 * Shows the signed-in user's profile screen. It reads the stored id and nickname from the
 * "UserInfo" SPUtils store, asks the server for a profile summary, and fills the header, counters
 * and organization line from the reply. Every click goes through one onClick switch, which opens
 * other screens, some with a Bundle of extras. The account-switch button runs switchAccount, then
 * checkHz, then a confirmation dialog that overwrites the stored nickname, id and phone and
 * reloads the profile. The fragment registers with EventBus in initUI and unregisters in
 * onDestroy, and three subscriber methods refresh the avatar or the whole profile when events
 * arrive.
 */
package net.dravelor.lixing.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.PaySuccessEvent;
import net.dravelor.lixing.match.bean.SwitchAccountBean;
import net.dravelor.lixing.match.bean.UntyingChildEvent;
import net.dravelor.lixing.match.bean.UpHeadEvent;
import net.dravelor.lixing.match.bean.UserIndexBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.BaseDialogCompatFragment;
import net.dravelor.lixing.ui.activity.CoachingActivity;
import net.dravelor.lixing.ui.activity.ExecutiveActivity;
import net.dravelor.lixing.ui.activity.MyBsListActivity;
import net.dravelor.lixing.ui.activity.MyChildListActivity;
import net.dravelor.lixing.ui.activity.MyDataActivity;
import net.dravelor.lixing.ui.activity.MyFansListActivity;
import net.dravelor.lixing.ui.activity.MyFocusListActivity;
import net.dravelor.lixing.ui.activity.MyInfoActivity;
import net.dravelor.lixing.ui.activity.MyLeargeListActivity;
import net.dravelor.lixing.ui.activity.MyTeamListActivity;
import net.dravelor.lixing.ui.activity.PersonalHonorActivity;
import net.dravelor.lixing.ui.activity.SetActivity;
import net.dravelor.lixing.ui.activity.WebActivity;
import net.dravelor.lixing.ui.bean.CheckZhangHaoEvent;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.BaseHintDialog2;
import net.dravelor.lixing.ui.view.CheckZhangHaoDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作用 我的
 */

public class MineFragment extends BaseDialogCompatFragment implements View.OnClickListener {
    /**
     * Holds the last reply with error code 0. It stays null until the first such reply arrives,
     * and while it is null the child-list and account-switch clicks do nothing.
     */
    private UserIndexBean userIndexBean;
    /**
     * Replaced on each checkHz call, so it refers to the most recently shown dialog.
     */
    private CheckZhangHaoDialog checkZhangHaoDialog;
    private ImageView ivImg,ivEdit,ivSetting;
    private TextView tvName,tvFocus,tvFans,tvQdNum,tvLsNum,tvBsNum,tvXlsNum,tvTrain;
    private LinearLayout linearLayout7,llData,llQd,llLs,llBs,llMyChild,llRongYu,llZcjl,llZjjl,llSysm,
        llYqhy,llAbout,llYszc,llYhxy,llGrjj;
    private ImageView ivCut;
    private GlideUtils glideUtils;
    private SpringView spList;
    /**
     * Set just before the reload that follows a confirmed account switch. The next successful
     * userIndex reply shows a "switched" toast once and clears the flag, so ordinary refreshes
     * stay silent.
     */
    private boolean isCheck = false;
    /**
     * Binds the views from the inflated layout and makes this fragment the click listener for the
     * clickable ones. initUI calls it first because every later step reads these fields.
     */
    private void findViews(View view) {
        ivImg = (ImageView) view.findViewById(R.id.ivImg);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvFocus = (TextView) view.findViewById(R.id.tvFocus);
        tvFans = (TextView) view.findViewById(R.id.tvFans);
        linearLayout7 = (LinearLayout) view.findViewById(R.id.linearLayout7);
        tvQdNum = (TextView) view.findViewById(R.id.tvQdNum);
        tvLsNum = (TextView) view.findViewById(R.id.tvLsNum);
        tvBsNum = (TextView) view.findViewById(R.id.tvBsNum);
        tvXlsNum = (TextView) view.findViewById(R.id.tvXlsNum);
        tvTrain = (TextView) view.findViewById(R.id.tvTrain);
        llMyChild = (LinearLayout) view.findViewById(R.id.llMyChild);
        llData = (LinearLayout) view.findViewById(R.id.llData);
        llRongYu = (LinearLayout) view.findViewById(R.id.llRongYu);
        llZcjl = (LinearLayout) view.findViewById(R.id.llZcjl);
        llZjjl = (LinearLayout) view.findViewById(R.id.llZjjl);
        llSysm = (LinearLayout) view.findViewById(R.id.llSysm);
        llYqhy = (LinearLayout) view.findViewById(R.id.llYqhy);
        llAbout = (LinearLayout) view.findViewById(R.id.llAbout);
        llQd = (LinearLayout) view.findViewById(R.id.llQd);
        llLs = (LinearLayout) view.findViewById(R.id.llLs);
        llBs = (LinearLayout) view.findViewById(R.id.llBs);
        llYszc = (LinearLayout) view.findViewById(R.id.llYszc);
        llYhxy = (LinearLayout) view.findViewById(R.id.llYhxy);
        llGrjj = (LinearLayout) view.findViewById(R.id.llGrjj);
        ivCut = (ImageView) view.findViewById(R.id.ivCut);
        ivSetting = (ImageView) view.findViewById(R.id.ivSetting);
        ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
        spList = (SpringView) view.findViewById(R.id.spList);
        ivEdit.setOnClickListener(this);
        ivCut.setOnClickListener(this);
        llQd.setOnClickListener(this);
        llLs.setOnClickListener(this);
        llBs.setOnClickListener(this);
        llMyChild.setOnClickListener(this);
        llData.setOnClickListener(this);
        llGrjj.setOnClickListener(this);
        llRongYu.setOnClickListener(this);
        llZcjl.setOnClickListener(this);
        llZjjl.setOnClickListener(this);
        llSysm.setOnClickListener(this);
        llYqhy.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        tvFocus.setOnClickListener(this);
        tvFans.setOnClickListener(this);
        llYszc.setOnClickListener(this);
        llYhxy.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Runs the setup in order: bind views, register with EventBus, show the cached nickname,
     * configure pull-to-refresh, then fetch the profile.
     */
    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        findViews(view);
        // EventBus rejects registering the same subscriber twice, so the check keeps a second
        // initUI call on the same instance from throwing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The cached nickname fills the header at once, so it is not blank while the first request
        // runs; a successful reply overwrites it with the server's nickname.
        tvName.setText(SPUtils.getInstance("UserInfo").getString("userNick") + "");
        glideUtils = new GlideUtils();
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A pull waits 2000 ms before starting a new request, then closes the refresh
                // header right away. The request itself continues behind the wait dialog that
                // userIndex shows.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        userIndex();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // Nothing is paged on this screen, so load-more only resets the spring view's
                // state.
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(getContext()));
        userIndex();
    }

    /**
     * Sends the stored "uId" as the userId parameter, so after an account switch it loads the
     * child's profile. The subscription is handed to addCompositeDisposable together with the
     * others from this fragment. Both the success and error consumers hide the wait dialog, so it
     * closes however the request ends.
     */
    private void userIndex() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().userIndex(map)).subscribe(new Consumer<UserIndexBean>() {
            @Override
            public void accept(UserIndexBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                // An error code of 0 means success. Any other code only shows the server's message
                // and leaves userIndexBean and the views as they were.
                if (baseBean.getError() == 0) {
                    userIndexBean = baseBean;
                    tvName.setText(baseBean.getData().getInfo().getNickname());
                    glideUtils.LoadContextCircleUser(getContext(), baseBean.getData().getInfo().getAvatar(), ivImg);
                    tvFocus.setText("关注 " + baseBean.getData().getFollow());
                    tvFans.setText("粉丝 " + baseBean.getData().getFans());
                    tvQdNum.setText("球队(" + baseBean.getData().getTeam_counts() + ")");
                    tvLsNum.setText("联赛工作(" + baseBean.getData().getLeague_counts() + ")");
                    tvBsNum.setText("比赛工作(" + baseBean.getData().getCompetition_counts() + ")");
                    // The flag is cleared before the toast, so a later refresh cannot repeat the
                    // "switched" message.
                    if (isCheck) {
                        isCheck = false;
                        ToastUtils.showShort("切换成功");
                    }
                    //已加入机构
                    if (baseBean.getData().getInfo().getIs_have_organization() == 1) {
                        String sn = "";
                        // A member number is appended after a space only when it is non-null and
                        // non-empty. For example, name "X" with number "A12" gives "机构名称:(X A12)",
                        // while an empty number gives "机构名称:(X)".
                        if(baseBean.getData().getInfo().getMember_sn() != null
                                && !"".equals(baseBean.getData().getInfo().getMember_sn())){
                            sn = " "+ baseBean.getData().getInfo().getMember_sn();
                        }
                        tvTrain.setText("机构名称:("+baseBean.getData().getInfo().getOrganization_name() + sn+")");
                        tvTrain.setVisibility(View.VISIBLE);
                    } else {
                        tvTrain.setVisibility(View.GONE);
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
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }


    @Override
    public void lazyLoadData() {

    }

    /**
     * Dispatches by view id. Entries that open WebActivity pass a "url" and a "title" string in
     * the Bundle; the rest open their activity with no extras except the team list.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.tvFocus:
                gotoAct(MyFocusListActivity.class);//关注
                break;
            case R.id.tvFans:
                gotoAct(MyFansListActivity.class);//粉丝列表
                break;
            case R.id.ivEdit:
                gotoAct(MyInfoActivity.class);//个人资料
                break;
            case R.id.ivSetting:
                gotoAct(SetActivity.class);//设置
                break;
            case R.id.llQd:
                bundle = new Bundle();
                // The team list receives a "flag" of 1.
                bundle.putInt("flag", 1);
                gotoAct(bundle, MyTeamListActivity.class);
                break;
            case R.id.llLs:
                gotoAct(MyLeargeListActivity.class);
                break;
            case R.id.llBs:
                gotoAct(MyBsListActivity.class);
                break;
            case R.id.llMyChild:
                //不是家长时提示
                if (userIndexBean != null) {
                    if (userIndexBean.getData().getIs_parent() == 0) {
                        showHintDialog(true, getString(R.string.noJiaZhang));
                    } else {
                        gotoAct(MyChildListActivity.class);//我的儿童
                    }
                }
                break;
            case R.id.llData://我的数据
                gotoAct(MyDataActivity.class);
                break;
            case R.id.llRongYu://个人荣誉
                gotoAct(PersonalHonorActivity.class);
                break;
            case R.id.llZcjl://执裁经历
                gotoAct(ExecutiveActivity.class);
                break;
            case R.id.llZjjl://执教经历
                gotoAct(CoachingActivity.class);
                break;
            case R.id.llSysm://使用说明
                bundle = new Bundle();
                bundle.putString("url", "http://www.sports-portal.example/index/about/details");
                bundle.putString("title", "使用说明");
                gotoAct(bundle, WebActivity.class);
                break;
            case R.id.llYqhy://邀请好友
                bundle = new Bundle();
                bundle.putString("url", "http://www.sports-portal.example/index/about/invite");
                bundle.putString("title", "邀请好友");
                gotoAct(bundle, WebActivity.class);
                break;
            case R.id.llAbout:
                bundle = new Bundle();
                bundle.putString("url", "http://www.sports-portal.example/index/about/index");
                bundle.putString("title", "关于我们");
                gotoAct(bundle, WebActivity.class);
                break;
            case R.id.llYszc://隐私政策
                bundle = new Bundle();
                bundle.putString("url", "http://www.sports-portal.example/index/index/yishi");
                bundle.putString("title", "隐私政策");
                gotoAct(bundle, WebActivity.class);
                break;
            case R.id.llYhxy://用户协议
                bundle = new Bundle();
                bundle.putString("url", "http://www.sports-portal.example/index/index/xieyi");
                bundle.putString("title", "用户协议");
                gotoAct(bundle, WebActivity.class);
                break;
            case R.id.ivCut://切换账号
                // Both a non-parent and a parent with no bound child get the same noBindChild
                // message, with an empty title. Only a parent with a bound child reaches
                // switchAccount with type 0.
                if (userIndexBean != null) {
                    if (userIndexBean.getData().getIs_parent() == 0) {
                        showHintDialog(false, getString(R.string.noBindChild));
                    } else {
                        if (userIndexBean.getData().getIs_bind_child() == 0) {
                            showHintDialog(false, getString(R.string.noBindChild));
                        } else {
                            switchAccount(0);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Updates only the avatar from the event's path, without a network call, so the other header
     * fields keep their values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upHeadEvent(UpHeadEvent event) {
        if (event != null) {
            glideUtils.LoadContextCircleUser(getContext(), event.getLogoPath(), ivImg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void untyingChildEvent(UntyingChildEvent event) {
        if (event != null) {
            userIndex();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessEvent(PaySuccessEvent event) {
        if (event != null && event.getType() == 2) {
            userIndex();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * isBand picks the title: true gives "无法绑定孩子", false gives an empty title. The dialog is built
     * fresh on each call.
     */
    private void showHintDialog(boolean isBand, String msg) {
        String title = isBand ? "无法绑定孩子" : "";
        BaseHintDialog2 dialog2 = new BaseHintDialog2(getContext(), title, msg);
        dialog2.show();
    }

    /**
     * The only call shown passes type 0, which leads to checkHz; any other value opens the child
     * list instead. When the reply has error 0 but no child_info, nothing is shown beyond closing
     * the wait dialog.
     */
    private void switchAccount(final int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().switchAccount(map)).subscribe(new Consumer<SwitchAccountBean>() {
            @Override
            public void accept(final SwitchAccountBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                if (baseBean.getError() == 0) {
                    if (baseBean.getData().getChild_info() != null) {
                        if (type == 0) {
                            if (baseBean.getData() != null && baseBean.getData().getChild_info() != null) {
                                checkHz(baseBean); //核实账号
                            }
                        } else {
                            gotoAct(MyChildListActivity.class);
                        }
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
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }

    private void checkHz(final SwitchAccountBean baseBean) {
        // The dialog and its listener are built on every call, so they hold the SwitchAccountBean
        // from the latest response.
        checkZhangHaoDialog = new CheckZhangHaoDialog(getContext(), baseBean.getData(), new CheckZhangHaoDialog.CityClickListener() {

            @Override
            public void click(int cId) {
                // Only a click reported with id 1 performs the switch. It overwrites userNick, uId
                // and userCell with the child's nickname, login credential and phone. Every later
                // read of uId, including the userIndex call below, then acts as the child.
                if (cId == 1) {
                    SPUtils.getInstance("UserInfo").put("userNick", baseBean.getData().getChild_info().getNickname());
                    SPUtils.getInstance("UserInfo").put("uId", baseBean.getData().getChild_info().getLogin_credential());
                    SPUtils.getInstance("UserInfo").put("userCell", baseBean.getData().getChild_info().getPhone());
                    // Other subscribers get the event after the stored credentials have changed,
                    // so anything they read from "UserInfo" already reflects the new account.
                    EventBus.getDefault().post(new CheckZhangHaoEvent());
                    // The flag must be set before userIndex, so that its success reply shows the
                    // switch toast.
                    isCheck = true;
                    userIndex();
                }
            }

        });
        checkZhangHaoDialog.show();
    }
}
