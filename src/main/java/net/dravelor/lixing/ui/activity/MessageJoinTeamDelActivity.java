/*
 * Shows one team-join request, identified by the message_id intent extra, and lets the user
 * approve or refuse it. is_join_team loads the applicant's profile and review state from the
 * server. It shows either the two action buttons or a processed label, depending on c_status. Each
 * button opens a BaseHintDialog, and only its confirm callback calls is_join_competition with
 * status 1 or 2. A successful review reloads the request so the buttons give way to the label.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.IsJoinTeamBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.BaseHintDialog;

public class MessageJoinTeamDelActivity extends BaseCompatActivity implements View.OnClickListener {

    private ImageView ivHead;
    private TextView tvName, tvSex, tvSr, tvPhone, tvSg, tvTz, tvTong, tvJu, tvYiChuli;
    private GlideUtils glideUtils;

    /**
     * Server id of the request, sent with both calls. It stays 0 when the intent carries no
     * extras.
     */
    private int message_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_join_team_del;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    /**
     * Only the approve (tvTong) and refuse (tvJu) views get click listeners; the rest are
     * display-only.
     */
    private void findViews() {
        ivHead = findViewById(R.id.ivHead);
        tvName = findViewById(R.id.tvName);
        tvSex = findViewById(R.id.tvSex);
        tvSr = findViewById(R.id.tvSr);
        tvPhone = findViewById(R.id.tvPhone);
        tvSg = findViewById(R.id.tvSg);
        tvTz = findViewById(R.id.tvTz);
        tvYiChuli = findViewById(R.id.tvYiChuli);

        tvJu = findViewById(R.id.tvJu);
        tvTong = findViewById(R.id.tvTong);
        tvTong.setOnClickListener(this);
        tvJu.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViews();

        glideUtils = new GlideUtils();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so a bundle without "message_id"
            // still triggers a load with id 0.
            message_id = bundle.getInt("message_id");

            // Without extras no request is made and the views keep their layout defaults.
            is_join_team();
        }

        setTitle("申请审核");
    }

    /**
     * Posts message_id and the stored "uId" as a form map. Called when the screen opens and again
     * after each successful review.
     */
    private void is_join_team() {
        HashMap<String, String> map = new HashMap<>();
        map.put("message_id", message_id + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().is_join_team(map))
                .subscribe(new Consumer<IsJoinTeamBean>() {
                               @Override
                               public void accept(IsJoinTeamBean isJoinTeamBean) throws Exception {
                                   LogUtils.e("IsJoinTeamBean:" + isJoinTeamBean.toString());
                                   // The wait dialog is hidden before the data check. A null data
                                   // object leaves every view unchanged and shows no message; the
                                   // error field is not checked here.
                                   hideWaitDialog();

                                   IsJoinTeamBean.DataBean dataBean = isJoinTeamBean.getData();
                                   if (dataBean != null) {
                                       glideUtils.LoadContextCircleUser(MessageJoinTeamDelActivity.this, dataBean.getAvatar(), ivHead);
                                       tvName.setText(dataBean.getNickname() + "");
                                       tvSex.setText(dataBean.getSex() + "");
                                       // A null birth time shows "未填写" instead of text.
                                       tvSr.setText(dataBean.getBirth_time() != null ? dataBean.getBirth_time() : "未填写");
                                       tvPhone.setText(dataBean.getPhone() + "");

                                       // Height and weight follow the same rule: null, "0" or ""
                                       // shows "未填写"; otherwise a unit is appended, so "175"
                                       // becomes "175cm" and "60" becomes "60kg".
                                       tvSg.setText(dataBean.getHeight() != null && !"0".equals(dataBean.getHeight()) && !"".equals(dataBean.getHeight()) ? dataBean.getHeight() + "cm" : "未填写");
                                       tvTz.setText(dataBean.getWeight() != null && !"0".equals(dataBean.getWeight()) && !"".equals(dataBean.getWeight()) ? dataBean.getWeight() + "kg" : "未填写");
                                       // c_status 1 and 2 match the status values this screen
                                       // sends. They hide both buttons and show the agreed or
                                       // refused label, while any other value, such as 0, shows
                                       // both buttons and hides the label.
                                       if (dataBean.getC_status() == 1) {
                                           tvTong.setVisibility(View.GONE);
                                           tvJu.setVisibility(View.GONE);
                                           tvYiChuli.setText("已同意");
                                           tvYiChuli.setVisibility(View.VISIBLE);
                                       } else if (dataBean.getC_status() == 2) {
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
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtils.e("IsJoinTeamBean:" + throwable.toString());
                                   hideWaitDialog();
                               }
                           }
                ));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTong:
                BaseHintDialog baseHintDialog = new BaseHintDialog(MessageJoinTeamDelActivity.this, "是否同意申请?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        is_join_competition(1);
                    }
                });
                baseHintDialog.show();
                break;
            case R.id.tvJu:
                baseHintDialog = new BaseHintDialog(MessageJoinTeamDelActivity.this, "是否拒绝申请?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        is_join_competition(2);
                    }
                });
                baseHintDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends status 1 to approve or 2 to refuse, with userId and message_id. On success it reloads
     * through is_join_team so the buttons disappear. A server error or failure leaves the buttons
     * visible, so the user can retry.
     */
    private void is_join_competition(int status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("message_id", message_id + "");
        map.put("status", status + "");
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().sh_join(map))
                .subscribe(new Consumer<BaseBean>() {
                               @Override
                               public void accept(BaseBean baseBean) throws Exception {
                                   hideWaitDialog();
                                   LogUtils.e("baseBean:" + baseBean.toString());
                                   if (baseBean.getError() != 0) {
                                       ToastUtils.showShort(baseBean.getMessage());
                                   } else {
                                       ToastUtils.showShort("审核成功");
                                       is_join_team();
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   hideWaitDialog();
                                   LogUtils.e("baseBean:" + throwable.toString());
                                   // Unlike the success path, failures show the whole throwable
                                   // text, including its class name, not just the message.
                                   ToastUtils.showShort(throwable.toString());
                               }
                           }
                ));
    }
}
