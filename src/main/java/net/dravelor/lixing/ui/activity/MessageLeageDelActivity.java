/*
 * Shows one review message and lets the user agree to it or reject it, splitting team messages
 * from the rest by cate_id. initView reads message_id and cate_id from the intent extras and calls
 * managerShPage. That method fetches add_team_page when cate_id is 1 and managerShPage otherwise,
 * then sets the title, the image and the visibility of the action views from c_status. Confirming
 * tvTong or tvJu calls is_add_manager with 1 or 2. That method posts to add_team or is_add_manager
 * with the same cate_id split, then reloads the details when the server reports success. No
 * response is cached, so a decision needs only the message id.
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
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.AddTeamPageBean;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.ManagerShPageBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.BaseHintDialog;

public class MessageLeageDelActivity extends BaseCompatActivity implements View.OnClickListener {
    private TextView tvTitle, tvContent;
    private ImageView ivImg;
    GlideUtils glideUtils;
    private int message_id;
    /**
     * cate_id 1 selects the team endpoints in both managerShPage and is_add_manager. Bundle.getInt
     * gives 0 for a missing key, which takes the other branch.
     */
    private int cate_id;

    /**
     * tvTong leads to decision 1 and tvJu to decision 2. tvYiChuli takes their place with a status
     * label once the message is handled.
     */
    private TextView tvTong;
    private TextView tvJu;
    private TextView tvYiChuli;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_league_del;
    }

    private void findViews() {
        tvTitle = findViewById(R.id.tv_title);
        ivImg = findViewById(R.id.iv_img);
        tvContent = findViewById(R.id.tv_content);
        tvYiChuli = findViewById(R.id.tvYiChuli);
        tvJu = findViewById(R.id.tvJu);
        tvTong = findViewById(R.id.tvTong);

        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        tvTong.setOnClickListener(this);
        tvJu.setOnClickListener(this);
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViews();
        glideUtils = new GlideUtils();
        // Without extras nothing is loaded, the ids stay 0, and a decision would go to
        // is_add_manager with message_id 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            message_id = bundle.getInt("message_id");
            cate_id = bundle.getInt("cate_id");
            // Runs after findViews and the GlideUtils setup because its callbacks write to those
            // views and use glideUtils.
            managerShPage();
        }
        setTitle("申请审核");
    }

    /**
     * Fetches the message details and redraws the screen, and is called again after each
     * successful decision. Both branches send message_id and the stored user id and hide the wait
     * dialog on success and on error.
     */
    private void managerShPage() {
        Map<String, String> map = new HashMap<>();
        map.put("message_id", "" + message_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        showWaitDialog();
        // Only cate_id 1 takes the team path; every other value, 0 included, uses managerShPage.
        if (cate_id == 1) {
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                    .getServices().add_team_page(map))
                    .subscribe(new Consumer<AddTeamPageBean>() {
                                   @Override
                                   public void accept(AddTeamPageBean addTeamPageBeans) throws Exception {
                                       LogUtils.e("ManagerShPageBean:" + addTeamPageBeans.toString());
                                       hideWaitDialog();
                                       tvTitle.setText(addTeamPageBeans.getData().getTitle());
                                       glideUtils.LoadContextCircleUser(MessageLeageDelActivity.this, addTeamPageBeans.getData().getImg(), ivImg);
                                       // The team response fills no tvContent text, so the view is
                                       // hidden while still keeping its space in the layout.
                                       tvContent.setVisibility(View.INVISIBLE);
                                       // Statuses 1 and 2 hide both buttons and show the agreed or
                                       // rejected label, and status 0 shows the buttons again. Any
                                       // other value leaves all three views as they were.
                                       if (addTeamPageBeans.getData().getC_status() == 1) {
                                           tvTong.setVisibility(View.GONE);
                                           tvJu.setVisibility(View.GONE);
                                           tvYiChuli.setText("已同意");
                                           tvYiChuli.setVisibility(View.VISIBLE);
                                       } else if (addTeamPageBeans.getData().getC_status() == 2) {
                                           tvTong.setVisibility(View.GONE);
                                           tvJu.setVisibility(View.GONE);
                                           tvYiChuli.setText("已拒绝");
                                           tvYiChuli.setVisibility(View.VISIBLE);
                                       } else if (addTeamPageBeans.getData().getC_status() == 0) {
                                           tvTong.setVisibility(View.VISIBLE);
                                           tvJu.setVisibility(View.VISIBLE);
                                           tvYiChuli.setVisibility(View.GONE);
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                                   // On failure only the log and the dialog are handled, and the
                                   // views keep their earlier content.
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       LogUtils.e("ManagerShPageBean:" + throwable.toString());
                                       hideWaitDialog();
                                   }
                               }
                    ));

        } else {

            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                    .getServices().managerShPage(map))
                    .subscribe(new Consumer<ManagerShPageBean>() {
                                   @Override
                                   public void accept(ManagerShPageBean managerShPageBeans) throws Exception {
                                       LogUtils.e("ManagerShPageBean:" + managerShPageBeans.toString());
                                       hideWaitDialog();
                                       tvTitle.setText(managerShPageBeans.getData().getTitle());
                                       // The non-team response also has a league name, which fills
                                       // tvContent, and its image comes from getL_img rather than
                                       // getImg.
                                       tvContent.setText(managerShPageBeans.getData().getL_name());
                                       glideUtils.LoadContextCircleUser(MessageLeageDelActivity.this, managerShPageBeans.getData().getL_img(), ivImg);
                                       if (managerShPageBeans.getData().getC_status() == 1) {
                                           tvTong.setVisibility(View.GONE);
                                           tvJu.setVisibility(View.GONE);
                                           tvYiChuli.setText("已同意");
                                           tvYiChuli.setVisibility(View.VISIBLE);
                                       } else if (managerShPageBeans.getData().getC_status() == 2) {
                                           tvTong.setVisibility(View.GONE);
                                           tvJu.setVisibility(View.GONE);
                                           tvYiChuli.setText("已拒绝");
                                           tvYiChuli.setVisibility(View.VISIBLE);
                                       } else if (managerShPageBeans.getData().getC_status() == 0) {
                                           tvTong.setVisibility(View.VISIBLE);
                                           tvJu.setVisibility(View.VISIBLE);
                                           tvYiChuli.setVisibility(View.GONE);
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       LogUtils.e("ManagerShPageBean:" + throwable.toString());
                                       hideWaitDialog();
                                   }
                               }
                    ));
        }
    }

    /**
     * Each button first asks for confirmation through BaseHintDialog, and is_add_manager runs only
     * from the dialog's click callback, with 1 for tvTong and 2 for tvJu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvJu:
                new BaseHintDialog(this, "是否拒绝邀请?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        is_add_manager(2);
                    }
                }).show();
                break;
            case R.id.tvTong:
                new BaseHintDialog(this, "是否同意邀请?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        is_add_manager(1);
                    }
                }).show();
                break;


        }
    }

    /**
     * Submits the decision in type, 1 to agree and 2 to reject. The cate_id split matches
     * managerShPage, so the request goes to the endpoint family that loaded the screen.
     */
    private void is_add_manager(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("message_id", "" + message_id);
        showWaitDialog();
        if (cate_id == 1) {
            // The team endpoint takes the decision as is_agree instead of c_status. For example,
            // rejecting a cate_id 1 message sends is_agree "2" with userId and message_id.
            map.put("is_agree", "" + type);
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                    .getServices().add_team(map))
                    .subscribe(new Consumer<BaseBean>() {
                                   @Override
                                   public void accept(BaseBean baseBean) throws Exception {
                                       hideWaitDialog();
                                       LogUtils.e("baseBean:" + baseBean.toString());
                                       // A non-zero error code shows the server's message and
                                       // leaves the screen unchanged. Code 0 reloads the details
                                       // so the new status replaces the buttons.
                                       if (baseBean.getError() != 0) {
                                           ToastUtils.showShort(baseBean.getMessage());
                                       } else {
                                           ToastUtils.showShort("审核成功");
                                           managerShPage();
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       hideWaitDialog();
                                       LogUtils.e("baseBean:" + throwable.toString());
                                       // Request or parsing failures are shown to the user as the
                                       // throwable's toString text.
                                       ToastUtils.showShort(throwable.toString());
                                   }
                               }
                    ));
        } else {
            // Outside the team category the same 1 or 2 is sent as c_status.
            map.put("c_status", "" + type);

            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                    .getServices().is_add_manager(map))
                    .subscribe(new Consumer<BaseBean>() {
                                   @Override
                                   public void accept(BaseBean baseBean) throws Exception {
                                       hideWaitDialog();
                                       LogUtils.e("baseBean:" + baseBean.toString());
                                       // Same result handling as the team branch: the message is
                                       // shown on a non-zero code, and the details are reloaded on
                                       // 0.
                                       if (baseBean.getError() != 0) {
                                           ToastUtils.showShort(baseBean.getMessage());
                                       } else {
                                           ToastUtils.showShort("审核成功");
                                           managerShPage();
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       hideWaitDialog();
                                       LogUtils.e("baseBean:" + throwable.toString());
                                       ToastUtils.showShort(throwable.toString());
                                   }
                               }
                    ));
        }

    }


}
