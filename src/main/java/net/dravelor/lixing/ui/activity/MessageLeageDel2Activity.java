/*
 * Shows one review message and lets the user agree to it or reject it. initView reads message_id
 * and cate_id from the intent extras, then managerShPage fetches the details and updates the
 * views. cate_id 4 calls league_page and caches the result in leaguePageBean; any other value
 * calls managerShPage. Clicking tvTong or tvJu opens a confirmation dialog, and confirming calls
 * is_add_manager with 1 or 2. That method posts to is_join_league or is_add_manager, split on
 * cate_id the same way, and on success calls managerShPage again so the screen shows the new
 * status. The cate_id 4 submit needs the league id from an earlier successful load.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.LeaguePageBean;
import net.dravelor.lixing.match.bean.ManagerShPageBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.BaseHintDialog;
import net.dravelor.lixing.util.TimeUtil;

public class MessageLeageDel2Activity extends BaseCompatActivity implements View.OnClickListener {
    private TextView tvTitle, tvContent;
    private ImageView ivImg;
    private GlideUtils glideUtils;
    /**
     * Both ids are filled from the intent extras in initView. Bundle.getInt gives 0 for a missing
     * key, so a missing cate_id takes the non-league branch in both managerShPage and
     * is_add_manager.
     */
    private int message_id;
    private int cate_id;
    private LinearLayout llBM, llKd, llTime, llAddress;
    private TextView tvQdName, tvTypeName, tvType, tvTime, tvKd, tvAddress1, tvTime1, tvLsbm;
    private View view1, view2, view3;
    /**
     * tvTong confirms and sends decision 1, and tvJu confirms and sends decision 2. tvYiChuli
     * takes the place of both buttons once c_status shows the message was handled.
     */
    private TextView tvTong, tvJu, tvYiChuli;
    /**
     * Set only by a successful cate_id 4 detail response. is_add_manager reads its id as l_id, so
     * until a load succeeds, agreeing or rejecting in that category posts nothing.
     */
    private LeaguePageBean leaguePageBean;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_league_del2;
    }

    private void findViews() {
        tvTitle = findViewById(R.id.tv_title);
        ivImg = findViewById(R.id.iv_img);
        tvContent = findViewById(R.id.tv_content);

        tvLsbm = findViewById(R.id.tvLsbm);
        llBM = findViewById(R.id.llBM);
        tvQdName = findViewById(R.id.tvQdName);
        view1 = findViewById(R.id.view1);
        tvKd = findViewById(R.id.tvKd);
        llKd = findViewById(R.id.llKd);
        tvTypeName = findViewById(R.id.tvTypeName);
        view2 = findViewById(R.id.view2);
        tvTime1 = findViewById(R.id.tvTime1);
        llTime = findViewById(R.id.llTime);
        tvType = findViewById(R.id.tv_type);
        view3 = findViewById(R.id.view3);
        tvAddress1 = findViewById(R.id.tvAddress1);
        llAddress = findViewById(R.id.ll_address);
        tvTime = findViewById(R.id.tv_time);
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
        // With no extras nothing is requested, message_id and cate_id stay 0, and the buttons keep
        // whatever state the layout gives them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            message_id = bundle.getInt("message_id");
            cate_id = bundle.getInt("cate_id");
            // Runs after findViews and the GlideUtils setup because its callbacks write to those
            // views and load the image through glideUtils.
            managerShPage();
        }
        setTitle("申请审核");
    }

    /**
     * Loads the message details and redraws the screen. It is also called again after a successful
     * decision. Both branches send message_id and the stored user id, and the wait dialog shown
     * here is hidden in both the success and the error callback.
     */
    private void managerShPage() {
        Map<String, String> map = new HashMap<>();
        map.put("message_id", "" + message_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        showWaitDialog();
        // Only cate_id 4 uses the league endpoint and LeaguePageBean; every other value, 0
        // included, goes to managerShPage and ManagerShPageBean.
        if (cate_id == 4) {
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                    .getServices().league_page(map))
                    .subscribe(new Consumer<LeaguePageBean>() {
                                   @Override
                                   public void accept(LeaguePageBean leaguePageBeans) throws Exception {
                                       LogUtils.e("ManagerShPageBean:" + leaguePageBeans.toString());
                                       // Kept before any view work so a later decision can read
                                       // the league id from it.
                                       leaguePageBean = leaguePageBeans;
                                       hideWaitDialog();
                                       glideUtils.LoadContextCircleUser(MessageLeageDel2Activity.this, leaguePageBeans.getData().getImg(), ivImg);
                                       tvContent.setText(leaguePageBeans.getData().getName());
                                       // 俱乐部名 球队名
                                       tvQdName.setText(leaguePageBeans.getData().getTeam_name());
                                       // The team name set here is overwritten below by the league
                                       // type label, so tvTypeName ends up showing the type.
                                       tvTypeName.setText(leaguePageBeans.getData().getTeam_name());
                                       String type;
                                       // Maps the numeric league type to a label. Values 1 to 4
                                       // each have their own text, and any other value falls to
                                       // default and clears the view; for example, type 5 leaves
                                       // tvTypeName empty.
                                       switch (leaguePageBeans.getData().getType()) {
                                           case 1:
                                               type = "校园联赛";
                                               break;
                                           case 2:
                                               type = "企业联赛";
                                               break;
                                           case 3:
                                               type = "民间业余联赛";
                                               break;
                                           case 4:
                                               type = "小篮球";
                                               break;
                                           default:
                                               type = "";
                                       }
                                       tvTypeName.setText(type);
                                       // 赛制
                                       tvType.setText(leaguePageBeans.getData().getL_type() == 1 ? "3v3" : "5v5");
                                       // 比赛日期
                                       tvTime.setText(TimeUtil.timestampToString(Integer.valueOf(leaguePageBeans.getData().getStart_time()), new SimpleDateFormat("yyyy-MM-dd")));


                                       // Statuses 1 and 2 mean the message is settled: both
                                       // buttons hide, and tvYiChuli shows the agreed or the
                                       // rejected label. Any other status, not only 0, shows the
                                       // buttons again and hides the label.
                                       if (leaguePageBeans.getData().getC_status() == 1) {
                                           tvTong.setVisibility(View.GONE);
                                           tvJu.setVisibility(View.GONE);
                                           tvYiChuli.setText("已同意");
                                           tvYiChuli.setVisibility(View.VISIBLE);
                                       } else if (leaguePageBeans.getData().getC_status() == 2) {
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
                                   // On failure only the log and the dialog are handled. The views
                                   // keep their earlier content, and leaguePageBean keeps its
                                   // earlier value, which is still null on a first load.
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       LogUtils.e("ManagerShPageBean:" + throwable.toString());
                                       hideWaitDialog();
                                   }
                               }
                    ));

        } else {

            // The non-league response carries its own title, which fills tvTitle; the league
            // branch above leaves tvTitle untouched.
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                    .getServices().managerShPage(map))
                    .subscribe(new Consumer<ManagerShPageBean>() {
                                   @Override
                                   public void accept(ManagerShPageBean managerShPageBeans) throws Exception {
                                       LogUtils.e("ManagerShPageBean:" + managerShPageBeans.toString());
                                       hideWaitDialog();
                                       tvTitle.setText(managerShPageBeans.getData().getTitle());
                                       tvContent.setText(managerShPageBeans.getData().getL_name());
                                       glideUtils.LoadContextCircleUser(MessageLeageDel2Activity.this, managerShPageBeans.getData().getL_img(), ivImg);
                                       // Unlike the league branch, only status 0 shows the buttons
                                       // again. Any value other than 0, 1 or 2 leaves all three
                                       // views as they were.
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
     * Each button first asks for confirmation through BaseHintDialog. is_add_manager runs only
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
     * Submits the decision in type, 1 to agree and 2 to reject, as c_status. The cate_id split
     * matches managerShPage, so the decision goes to the endpoint family that loaded the screen.
     */
    private void is_add_manager(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("message_id", "" + message_id);
        showWaitDialog();
        if (cate_id == 4) {
            // Without a loaded league there is no l_id to send, so the wait dialog is dismissed
            // and no request is made.
            if (leaguePageBean == null) {
                hideWaitDialog();
                return;
            }

            // For example, league id 12 with a rejection sends l_id "12" and c_status "2" along
            // with userId and message_id.
            map.put("l_id", "" + leaguePageBean.getData().getId());
            map.put("c_status", "" + type);

            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                    .getServices().is_join_league(map))
                    .subscribe(new Consumer<BaseBean>() {
                                   @Override
                                   public void accept(BaseBean baseBean) throws Exception {
                                       hideWaitDialog();
                                       LogUtils.e("baseBean:" + baseBean.toString());
                                       // A non-zero error code shows the server's message and
                                       // leaves the screen as it is. Code 0 reloads the details,
                                       // so the new c_status hides the buttons and shows the
                                       // status label.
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
            // This path sends only userId, message_id and c_status, with no l_id.
            map.put("c_status", "" + type);

            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                    .getServices().is_add_manager(map))
                    .subscribe(new Consumer<BaseBean>() {
                                   @Override
                                   public void accept(BaseBean baseBean) throws Exception {
                                       hideWaitDialog();
                                       LogUtils.e("baseBean:" + baseBean.toString());
                                       // Same handling as the league branch: the message is shown
                                       // on a non-zero code, and the details are reloaded on 0.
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
