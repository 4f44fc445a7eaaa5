/*
 * Lets a user edit one league game's schedule: home team, away team, start time and venue.
 * initView reads league_id, g_id and type from the intent extras, fetches the current settings and
 * fills the labels, the address field and the two team ids. Tapping a team row opens
 * LeagueTeamManageActivity, and a SelectTeam event received on the main thread updates the
 * matching id and label. The right title button validates the form and posts it; on success it
 * broadcasts AddTournamentAreaEvent and closes. EventBus registration made in initView is undone
 * in onDestroy.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.AddTournamentAreaEvent;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.LeagueDetail_setting_pageBean;
import net.dravelor.lixing.match.bean.SelectTeam;
import net.dravelor.lixing.match.net.RetrofitUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
  联赛详细赛程设置
 * */
public class LeagueDetailedScheduleSettingsActivity extends BaseCompatActivity implements View.OnClickListener {

    private LinearLayout llZd,llKd,llTime;
    private TextView tvZd,tvKd,tvTime;
    private EditText edAddress;//比赛地址
    /**
     * Ids stay 0 when the intent carries no extras, and 0 is then sent to the server as the string
     * "0".
     */
    private int league_id = 0;
    private int g_id = 0;
    private int type = 0;
    /**
     * A team id of 0 means no team is chosen yet, and submission is refused until both ids are
     * non-zero.
     */
    private int a_team_id = 0;
    private int b_team_id = 0;

    private void findViews() {

        llZd = (LinearLayout) findViewById(R.id.llZd);
        tvZd = (TextView) findViewById(R.id.tvZd);
        llKd = (LinearLayout) findViewById(R.id.llKd);
        tvKd = (TextView) findViewById(R.id.tvKd);
        llTime = (LinearLayout) findViewById(R.id.llTime);
        tvTime = (TextView) findViewById(R.id.tvTime);
        edAddress = (EditText) findViewById(R.id.edAddress);

        llZd.setOnClickListener(this);
        llKd.setOnClickListener(this);
        llTime.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_detailed_schedule_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The guard matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        findViews();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            league_id = bundle.getInt("league_id");
            g_id = bundle.getInt("g_id");
            type = bundle.getInt("type");
        }
        setTitle("详细设置");
        setTvRight("确定");
        leagueDetail_setting_page();
    }

    @Override
    protected void onErrorViewClick(View view) {

    }

    //联赛详细页-详细设置页加载
    private void leagueDetail_setting_page() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("l_id", league_id + "");
        params.put("g_id", g_id + "");
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // The response both fills the form and seeds a_team_id and b_team_id, so a user who keeps
        // the loaded teams can submit without picking again.
        this.addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueDetail_setting_page(params))
                .subscribe(new Consumer<LeagueDetail_setting_pageBean>() {
                    @Override
                    public void accept(LeagueDetail_setting_pageBean bean) throws Exception {
                        LogUtils.e("LeagueDetail_setting_pageBean:" + bean.toString());
                        // An error code of 0 is treated as success; any other code leaves the form
                        // empty and the ids at 0.
                        if (bean.getError() == 0) {
                            LeagueDetail_setting_pageBean.DataBean dataBean = bean.getData();
                            a_team_id = dataBean.getA_team_id();
                            b_team_id = dataBean.getB_team_id();
                            tvZd.setText(dataBean.getA_team_name());
                            tvKd.setText(dataBean.getB_team_name());
                            // Begin time and times are joined with a comma, the same "date,time"
                            // shape the picker writes and that is later sent back as "times".
                            tvTime.setText(dataBean.getBegin_time()+","+dataBean.getTimes());
                            edAddress.setText(dataBean.getAddress());
                        } else {
                            ToastUtils.showShort("加载数据失败！");
                        }
                        // The dialog is hidden on both branches here, and the failure consumer
                        // below also hides it, so it never stays up after a reply or an error.
                        hideWaitDialog();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("LeagueDetail_setting_pageBean:" + throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }

    @Override
    protected void onTvRight(View v) {
        super.onTvRight(v);
        leagueDetails_setting();
    }

    //联赛详细页-提交详细设置
    private void leagueDetails_setting() {
        // Checks run in order and the first failure shows its toast and stops; for example,
        // a_team_id 5 and b_team_id 5 pass the two zero checks but fail the equality check.
        if (a_team_id == 0) {
            ToastUtils.showShort("请选择主队");
            return;
        }
        if (b_team_id == 0) {
            ToastUtils.showShort("请选择客队");
            return;
        }
        if (b_team_id == a_team_id) {
            ToastUtils.showShort("主队和客队不能选择相同的球队");
            return;
        }
        // The time check only tests for empty text, so any string the loader put into tvTime is
        // accepted as is.
        if (StringUtil.isEmpty(tvTime.getText().toString())) {
            ToastUtils.showShort("请填写比赛时间");
            return;
        }
        if (StringUtil.isEmpty(edAddress.getText().toString())) {
            ToastUtils.showShort("请输入比赛地址");
            return;
        }
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("l_id", league_id + "");
        params.put("g_id", g_id + "");
        params.put("a_team_id", a_team_id + "");
        params.put("b_team_id", b_team_id + "");
        // The type extra read in initView is sent under the name g_type.
        params.put("g_type", type + "");
        params.put("times", tvTime.getText().toString()+"");
        params.put("address", edAddress.getText().toString());
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        this.addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueDetails_setting(params))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        LogUtils.e("LeagueDetail_setting_pageBean:" + bean.toString());
                        // The dialog is hidden before the result branch so it is gone whether the
                        // activity finishes or stays.
                        hideWaitDialog();
                        if (bean.getError() == 0) {
                            // The event is posted before finish so subscribers can refresh while
                            // this screen closes.
                            EventBus.getDefault().post(new AddTournamentAreaEvent());
                            ToastUtils.showShort("保存成功！");
                            finish();
                        } else {
                            ToastUtils.showShort("保存失败！");
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("LeagueDetail_setting_pageBean:" + throwable.toString());
                    }
                }));
    }

    @Override
    public void onClick(View view) {

        // Both team rows open the same screen with flag 1 and differ only in isZhu, 0 for home and
        // 1 for away; selectTeam reads that value back to decide which side to update.
        switch (view.getId()){
            case R.id.llZd://主队
                Bundle bundle1=new Bundle();
                bundle1.putInt("league_id",league_id);
                bundle1.putInt("flag",1);
                bundle1.putInt("isZhu",0);//主队
                gotoAct(LeagueTeamManageActivity.class,bundle1);
                break;
            case R.id.llKd://客队
                Bundle bundle2=new Bundle();
                bundle2.putInt("league_id",league_id);
                bundle2.putInt("flag",1);
                bundle2.putInt("isZhu",1);//客队
                gotoAct(LeagueTeamManageActivity.class,bundle2);
                break;

            // The time row opens the shared picker instead of free text, which keeps the submitted
            // value in the picker's format.
            case R.id.llTime://比赛时间
                initTimePickerView();
                break;

        }
    }
    /*
     选中球队回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTeam(SelectTeam team) {
        // Only isZhu 0 updates the home side; any other value, not just 1, updates the away side.
        if (team.getIsZhu() == 0) {
            tvZd.setText(team.getName());
            a_team_id = team.getId();
        } else {
            tvKd.setText(team.getName());
            b_team_id = team.getId();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister from running when registration never happened.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Built lazily on the first tap and reused after that, so range and start date are fixed when
     * it is first created.
     */
    private TimePickerView timePickerView;

    private void initTimePickerView() {
        if (timePickerView == null) {
            //时间选择器
            Calendar selectedDate = Calendar.getInstance();
            // Adding 0 to each field leaves the calendar at the current moment, so the picker
            // opens on now.
            selectedDate.add(Calendar.YEAR, 0);
            selectedDate.add(Calendar.MONTH, 0);
            selectedDate.add(Calendar.DAY_OF_MONTH, 0);
            //时间选择范围设置
            Calendar startDate = Calendar.getInstance();//起始时间
            startDate.add(Calendar.YEAR, 0);
            Calendar endDate = Calendar.getInstance();//终止时间
            // Selectable range runs from the current moment to 60 years ahead.
            endDate.add(Calendar.YEAR, 60);
            //时间选择器
            timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The comma in the pattern keeps the picked value in the same "date,time"
                    // layout as the loaded text.
                    tvTime.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd,HH:mm")));
                }
            }).setType(new boolean[]{false, true, true, true, true, false})
                    .setCancelText("取消").setSubmitText("确认").setContentTextSize(18).setTitleSize(20).setTitleText("")
                    .isCyclic(false).setTitleColor(getResources().getColor(R.color.red_tv_f53)).setSubmitColor(getResources().getColor(R.color.red_tv_f53))
                    .setCancelColor(getResources().getColor(R.color.black_tv_63)).setTitleBgColor(0xFFFFFFFF).setBgColor(0xFFFFFFFF)
                    .setTextXOffset(20, 0, -20, 1, 1, 1).setDividerColor(getResources().getColor(R.color.default_bg))
                    .setTextColorCenter(getResources().getColor(R.color.black_tv_63)).setDate(selectedDate).setRangDate(startDate, endDate).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(false)
                    .build();
        }
        // The picker is shown on every tap, whether it was just built or reused.
        timePickerView.show();//弹出时间选择器
    }


}
