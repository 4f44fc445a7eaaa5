/*
 * Shows one team-match invitation tied to a message and lets the user accept or refuse it.
 * initView binds the views, reads message_id from the extras and, only when extras exist, loads
 * the invitation through managerShPage. managerShPage fills in the inviter, both teams, address,
 * start time and match format. Tapping accept or refuse asks for confirmation; is_join_competition
 * then sends status 1 or 2 and, on success, calls managerShPage again so the buttons match the new
 * state.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.CompetitionPageBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.view.BaseHintDialog;

/**
 * 球队比赛邀请审核
 */
public class MessageTeamDelActivity extends BaseCompatActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvLsbm;
    private LinearLayout llBM;
    private TextView tvZd;
    private View view1;
    private TextView tvKd;
    private LinearLayout llKd;
    private TextView tvKdName;
    private View view2;
    private TextView tvTime1;
    private LinearLayout llTime;
    private TextView tvTime;
    private View view3;
    private TextView tvAddress1;
    private LinearLayout llAddress;
    private TextView tvAddress;
    private View view4;
    private TextView tvType1;
    private LinearLayout llType;
    private TextView tvType;
    /**
     * Shows the outcome text in place of the two buttons once the invitation's c_status is 1 or 2.
     */
    private TextView tvYiChuli;
    /**
     * Refuse button; after confirmation it sends status 2.
     */
    private TextView tvJu;
    /**
     * Accept button; after confirmation it sends status 1.
     */
    private TextView tvTong;


    private void findViews() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvLsbm = (TextView) findViewById(R.id.tvLsbm);
        llBM = (LinearLayout) findViewById(R.id.llBM);
        tvZd = (TextView) findViewById(R.id.tvZd);
        view1 = (View) findViewById(R.id.view1);
        tvKd = (TextView) findViewById(R.id.tvKd);
        llKd = (LinearLayout) findViewById(R.id.llKd);
        tvKdName = (TextView) findViewById(R.id.tvKdName);
        view2 = (View) findViewById(R.id.view2);
        tvTime1 = (TextView) findViewById(R.id.tvTime1);
        llTime = (LinearLayout) findViewById(R.id.llTime);
        tvTime = (TextView) findViewById(R.id.tvTime);
        view3 = (View) findViewById(R.id.view3);
        tvAddress1 = (TextView) findViewById(R.id.tvAddress1);
        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        view4 = (View) findViewById(R.id.view4);
        tvType1 = (TextView) findViewById(R.id.tvType1);
        llType = (LinearLayout) findViewById(R.id.llType);
        tvType = (TextView) findViewById(R.id.tvType);
        tvYiChuli = (TextView) findViewById(R.id.tvYiChuli);
        tvJu = (TextView) findViewById(R.id.tvJu);
        tvTong = (TextView) findViewById(R.id.tvTong);

        // Only these two views route their clicks into onClick.
        tvTong.setOnClickListener(this);
        tvJu.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_team_del;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViews();
        Bundle bundle = getIntent().getExtras();
        // Without extras, message_id stays 0 and no request is made, though the title is still set
        // below.
        if (bundle != null) {
            message_id = bundle.getInt("message_id");
            managerShPage();
        }
        setTitle("申请审核");
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    /**
     * Message id from the intent extras; both the load request and the accept/refuse request send
     * it.
     */
    private int message_id;

    /**
     * Loads the invitation for message_id and the stored user, and sets the text and button
     * visibility from the response.
     */
    private void managerShPage() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("message_id", "" + message_id);
        paramMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil
                .askNet(RetrofitUtil.getInstance().getServices().competitionPage(paramMap))
                .subscribe(new Consumer<CompetitionPageBean>() {
                    @Override
                    public void accept(CompetitionPageBean managerShPageBean) throws Exception {
                        LogUtils.e("ManagerShPageBean:" + managerShPageBean.toString());
                        hideWaitDialog();
                        tvTitle.setText(managerShPageBean.getData().getName() + "邀请你参加球队比赛");
                        tvZd.setText(managerShPageBean.getData().getZ_name());
                        tvKdName.setText(managerShPageBean.getData().getK_name());
                        tvAddress.setText(managerShPageBean.getData().getAddress());
                        tvTime.setText(managerShPageBean.getData().getBegin_time());
                        // An m_type of 1 shows "3v3"; any other value shows "5v5", so for example
                        // 2 or 0 both show "5v5".
                        tvType.setText(managerShPageBean.getData().getM_type() == 1 ? "3v3" : "5v5");
                        // A c_status of 1 (accepted) or 2 (refused) hides both buttons and shows
                        // the outcome; any other value treats the invitation as still open and
                        // shows the buttons.
                        if (managerShPageBean.getData().getC_status() == 1) {
                            tvTong.setVisibility(View.GONE);
                            tvJu.setVisibility(View.GONE);
                            tvYiChuli.setText("已同意");
                            tvYiChuli.setVisibility(View.VISIBLE);
                        } else if (managerShPageBean.getData().getC_status() == 2) {
                            tvTong.setVisibility(View.GONE);
                            tvJu.setVisibility(View.GONE);
                            tvYiChuli.setText("已拒绝");
                            tvYiChuli.setVisibility(View.VISIBLE);
                        } else {
                            tvTong.setVisibility(View.VISIBLE);
                            tvJu.setVisibility(View.VISIBLE);
                            tvYiChuli.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("ManagerShPageBean:" + throwable.toString());
                        // On failure the request is only logged and the dialog hidden; no toast
                        // appears, and the views keep their layout defaults.
                        hideWaitDialog();
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        // Both buttons ask for confirmation first, so a single tap never sends the answer
        // directly.
        switch (view.getId()) {
            case R.id.tvJu:
                new BaseHintDialog(MessageTeamDelActivity.this, "是否拒绝邀请?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        is_join_competition(2);
                    }
                }).show();
                break;
            case R.id.tvTong:
                new BaseHintDialog(MessageTeamDelActivity.this, "是否同意邀请?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        is_join_competition(1);
                    }
                }).show();
                break;
        }
    }

    /**
     * Sends the user's answer, where status 1 accepts and status 2 refuses, together with
     * message_id and the stored user id.
     */
    private void is_join_competition(int status) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        paramMap.put("message_id", "" + message_id);
        paramMap.put("status", "" + status);
        showWaitDialog();
        addRxDestroy(RetrofitUtil
                .askNet(RetrofitUtil.getInstance().getServices().is_join_competition(paramMap))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + baseBean.toString());
                        // A non-zero error shows the server's message and leaves the page
                        // unchanged.
                        if (baseBean.getError() != 0) {
                            ToastUtils.showShort(baseBean.getMessage());
                        } else {
                            ToastUtils.showShort("审核成功");
                            // Reloading after success picks up the new c_status, which hides the
                            // buttons and shows the outcome text.
                            managerShPage();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + throwable.toString());
                        // Transport or parsing failures are shown as the raw exception text.
                        ToastUtils.showShort(throwable.toString());
                    }
                }));
    }
}
