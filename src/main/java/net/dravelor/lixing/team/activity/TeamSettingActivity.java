/*
 * Shows a team's settings screen for the team_id passed in the launching Intent. It fires two
 * requests: one fills the header text views with team details, the other inflates one row per
 * purchasable item into llLayout. A single onClick switch routes taps to other screens, to a share
 * sheet, or to a confirm dialog that leads to the dissolution request. EventBus is registered in
 * initView and unregistered in onDestroy, so a SetTeamMemberEvent re-fetches the details and a
 * PaySuccessEvent of type 0 reloads the item list. The dataBean field stays null until the first
 * details response, and the WeChat share branch depends on it.
 */
package net.dravelor.lixing.team.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.TeamDissolutionEvent;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.LeagueGoodsListBean;
import net.dravelor.lixing.match.bean.PaySuccessEvent;
import net.dravelor.lixing.match.bean.SetTeamMemberEvent;
import net.dravelor.lixing.match.bean.TeamSetBean;
import net.dravelor.lixing.match.dialog.OrderPayDialog;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.BaseHintDialog;
import net.dravelor.lixing.ui.widget.ShareUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamSettingActivity extends BaseCompatActivity implements View.OnClickListener {
    private TextView etData;
    private TextView etManager;
    private TextView etLeader;
    private TextView etTeach;
    private TextView etNumber, tvDismiss;
    private LinearLayout llWeChat, llErWeiMa, llYaoQ, llLayout, rlLd, rlJl, rlDy, llYqyh;
    private ShareUtil shareUtil;
    private String shareUrl = "team/match/t_id/";
    private GlideUtils glideUtils;
    /**
     * Read from the "team_id" Intent extra, sent in every request map and forwarded to each child
     * screen; null if the extra is absent.
     */
    private String team_id;
    /**
     * Last team details from doNet; null until the first successful response, and replaced on each
     * refresh.
     */
    private TeamSetBean.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_setting;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so registration is guarded
        // in case initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitle("球队设置");
        // Must run before the requests, because their callbacks write into the views that init
        // looks up.
        init();
        glideUtils = new GlideUtils();
        // Read before doNet and teamGoods_list because both put it in their request maps.
        team_id = getIntent().getStringExtra("team_id");
        doNet();
        teamGoods_list();
    }

    /**
     * Sends team_id and the "uId" stored in the "UserInfo" preferences, then copies the returned
     * details into the header views. A failure is only logged, so the views and dataBean keep
     * their previous values.
     */
    private void doNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("team_id", team_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().getTeamSetting(map)).subscribe(new Consumer<TeamSetBean>() {
            @Override
            public void accept(TeamSetBean teamSetBean) throws Exception {
                LogUtils.e("teamSetBean:" + teamSetBean.toString());
                dataBean = teamSetBean.getData();
                etData.setText(dataBean.getTeam_name());
                etManager.setText(dataBean.getManager_name());
                etLeader.setText(dataBean.getLeader());
                etTeach.setText(dataBean.getTrain());
                // The count is followed by the unit character, so 12 is shown as "12人".
                etNumber.setText(dataBean.getCounts() + "人");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("teamSetBean:" + throwable.toString());
            }
        }));
    }

    /**
     * Rebuilds the item rows from scratch; clearing first keeps a reload after payment from
     * duplicating rows. The wait dialog shown here is hidden on both the success and the failure
     * path.
     */
    private void teamGoods_list() {
        llLayout.removeAllViews();
        HashMap<String, String> maps = new HashMap<>();
        // Concatenating with an empty string turns a null team_id into the text "null", so the map
        // never holds a null value.
        maps.put("team_id", team_id + "");
        maps.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamGoods_list(maps))
                .subscribe(new Consumer<LeagueGoodsListBean>() {
                               @Override
                               public void accept(LeagueGoodsListBean bean) throws Exception {
                                   LogUtils.e("bean:" + bean.toString());
                                   // A non-zero error shows the server message and adds no rows;
                                   // the dialog is still hidden further down.
                                   if (bean.getError() != 0)
                                       ToastUtils.showShort(bean.getMessage());
                                   else {
                                       for (int i = 0; i < bean.getData().size(); i++) {
                                           // A final local so each row's click listener captures
                                           // its own item; it hides the dataBean field inside this
                                           // loop.
                                           final LeagueGoodsListBean.DataBean dataBean = bean.getData().get(i);
                                           View llItem = LayoutInflater.from(TeamSettingActivity.this).inflate(R.layout.item_league_good_list, llLayout, false);
                                           TextView tvName = llItem.findViewById(R.id.tvName);
                                           TextView tvPrice = llItem.findViewById(R.id.tvNumber);
                                           TextView tvBuy = llItem.findViewById(R.id.tvBuy);
                                           ImageView imgBuy = llItem.findViewById(R.id.imgBuy);
                                           tvName.setText(dataBean.getName());
                                           tvPrice.setText("每场" + dataBean.getPrice() + "元");
                                           // Dimension resources come back in pixels as floats and
                                           // are truncated to int for setPadding.
                                           int value = (int) getResources().getDimension(R.dimen.dp_6);
                                           int value1 = (int) getResources().getDimension(R.dimen.dp_18);
                                           int value2 = (int) getResources().getDimension(R.dimen.dp_10);
                                           // A count of 0 gives a red "buy" button with the wider
                                           // dp_18 side padding and no icon; otherwise, for
                                           // example with num 3, the button reads "剩余3场", uses an
                                           // outlined background with dp_10 padding, and shows the
                                           // icon.
                                           if (dataBean.getNum() == 0) {
                                               tvBuy.setText("购买");
                                               tvBuy.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_5));
                                               tvBuy.setPadding(value1, value, value1, value);
                                               tvBuy.setTextColor(Color.parseColor("#ffffffff"));
                                               imgBuy.setVisibility(View.GONE);
                                           } else {
                                               tvBuy.setText("剩余" + dataBean.getNum() + "场");
                                               tvBuy.setBackground(getResources().getDrawable(R.drawable.shape_bg_ffffff_5_line1c1c1c));
                                               tvBuy.setPadding(value2, value, value2, value);
                                               tvBuy.setTextColor(Color.parseColor("#ff333333"));
                                               imgBuy.setVisibility(View.VISIBLE);
                                           }
                                           tvBuy.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // The payment dialog receives the activity's
                                                   // compositeDisposable, team_id as a string and this
                                                   // row's item, with flag 0 set before it is shown.
                                                   OrderPayDialog dialog = new OrderPayDialog(TeamSettingActivity.this, compositeDisposable, ""
                                                           + team_id, dataBean);
                                                   dialog.setFlag(0);
                                                   // Dragging, back press and outside taps are all
                                                   // disabled, so none of them closes the dialog.
                                                   new XPopup.Builder(TeamSettingActivity.this).
                                                           enableDrag(false).
                                                           dismissOnBackPressed(false).
                                                           dismissOnTouchOutside(false).
                                                           asCustom(dialog).show();
                                               }
                                           });
                                           // Rows are appended in the order the server returns
                                           // them.
                                           llLayout.addView(llItem);
                                       }
                                   }
                                   hideWaitDialog();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtils.e("bean:" + throwable.toString());
                                   hideWaitDialog();
                               }
                           }
                ));
    }

    /**
     * Binds the views and makes the activity the click listener for ten of them; etLeader, etTeach
     * and etNumber only display text.
     */
    private void init() {
        etData = (TextView) findViewById(R.id.etData);
        etManager = (TextView) findViewById(R.id.etManager);
        etLeader = (TextView) findViewById(R.id.etLeader);
        etTeach = (TextView) findViewById(R.id.etTeach);
        etNumber = (TextView) findViewById(R.id.etNumber);
        llWeChat = (LinearLayout) findViewById(R.id.llWeChat);
        llErWeiMa = (LinearLayout) findViewById(R.id.llErWeiMa);
        llYaoQ = (LinearLayout) findViewById(R.id.llYaoQ);
        tvDismiss = (TextView) findViewById(R.id.tvDismiss);
        rlLd = (LinearLayout) findViewById(R.id.rlLd);
        rlJl = (LinearLayout) findViewById(R.id.rlJl);
        rlDy = (LinearLayout) findViewById(R.id.rlDy);
        llYqyh = (LinearLayout) findViewById(R.id.llYqyh);
        llLayout = findViewById(R.id.llLayout);
        etData.setOnClickListener(this);
        etManager.setOnClickListener(this);
        llWeChat.setOnClickListener(this);
        llErWeiMa.setOnClickListener(this);
        llYaoQ.setOnClickListener(this);
        tvDismiss.setOnClickListener(this);
        rlLd.setOnClickListener(this);
        rlJl.setOnClickListener(this);
        rlDy.setOnClickListener(this);
        llYqyh.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.etData:
                gotoAct(EditorialMaterialsActivity.class, new Intent().putExtra("team_id", team_id));
                break;
            case R.id.etManager:
                bundle = new Bundle();
                bundle.putString("team_id", team_id);
                gotoAct(TeamAdminActivity.class, bundle);
                break;
            case R.id.llErWeiMa:
                bundle = new Bundle();
                bundle.putString("team_id", team_id);
                gotoAct(TeamSharedTwoDimensionalCodeActivity.class, bundle);
                break;
            case R.id.llWeChat:
                // The share helper is built lazily and only once team details exist, so a tap
                // before doNet succeeds does nothing. After it is created it is reused, and its
                // text keeps the team name from that moment.
                if (shareUtil == null && dataBean != null) {
                    shareUtil = new ShareUtil(this, SPUtils.getInstance("UserInfo").getString("userNick") + "邀请你加入" + dataBean.getTeam_name(), "", "快来立行篮球加入我们,一起征服篮球", "http://www.teamapp.example/index/team/add_team/t_id/" + team_id + ".html");
                }
                if (shareUtil != null)
                    shareUtil.showShare();
                break;
            case R.id.llYaoQ:
                bundle = new Bundle();
                bundle.putString("team_id", team_id);
                gotoAct(SearchLeagueActivity.class, bundle);
                break;
            case R.id.llYqyh:
                bundle = new Bundle();
                bundle.putString("team_id", team_id);
                // The flag int selects a mode in the target screen; TeamMemberActivity is opened
                // with 1, 2 or 3 depending on the row tapped.
                bundle.putInt("flag", 2);
                gotoAct(LeagueSearchUserActivity.class, bundle);
                break;
            case R.id.tvDismiss:
                // Dissolution is requested only after the user confirms in this dialog.
                new BaseHintDialog(TeamSettingActivity.this, "是否解散球队?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        teamDissolution();
                    }
                }).show();
                break;
            case R.id.rlLd:
                bundle = new Bundle();
                bundle.putString("team_id", team_id);
                bundle.putInt("flag", 1);
                gotoAct(TeamMemberActivity.class, bundle);
                break;
            case R.id.rlJl:
                bundle = new Bundle();
                bundle.putString("team_id", team_id);
                bundle.putInt("flag", 2);
                gotoAct(TeamMemberActivity.class, bundle);
                break;
            case R.id.rlDy:
                bundle = new Bundle();
                bundle.putString("team_id", team_id);
                bundle.putInt("flag", 3);
                gotoAct(TeamMemberActivity.class, bundle);
                break;
        }
    }


    /**
     * Shows the server message whatever the result. Error code 0 posts TeamDissolutionEvent and
     * then closes this screen; any other code, or a network failure, leaves the screen open.
     */
    private void teamDissolution() {
        showWaitDialog();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("team_id", team_id);
        maps.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamDissolution(maps))
                .subscribe(new Consumer<BaseBean>() {
                               @Override
                               public void accept(BaseBean bean) throws Exception {
                                   LogUtils.e("LeagueTeamManageBean:" + bean.toString());
                                   ToastUtils.showShort(bean.getMessage());
                                   hideWaitDialog();
                                   if (bean.getError() == 0) {
                                       // Posted before finish so subscribers elsewhere are told
                                       // the team is gone while this activity is still closing.
                                       EventBus.getDefault().post(new TeamDissolutionEvent());
                                       finish();
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtils.e("LeagueTeamManageBean:" + throwable.toString());
                                   hideWaitDialog();
                               }
                           }
                ));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so a destroyed activity no longer receives events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because doNet's response path writes to views; every
     * SetTeamMemberEvent triggers a new details request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGroupEvent(SetTeamMemberEvent event) {
        if (event != null) {
            doNet();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessEvent(PaySuccessEvent event) {
        // Only type 0 reloads the item list; payment events of other types are ignored.
        if (event != null&&event.getType()==0) {
            teamGoods_list();
        }
    }

}
