/*
 * Collects the details of a new match (home team, visiting team, date, address and format) and
 * sends them to the createCompetition service. The two team fields open SelectTeamActivity for a
 * result, and onActivityResult stores the returned ids. The time field shows a date picker that
 * sets createDate, and the format field shows RaceFormatDialog, which sets m_type. Submit reads
 * these fields only after each has been filled, and it refuses to send while any of them is
 * missing. It posts them as a string map and closes the screen when the response's error code is
 * 0.
 */
package net.dravelor.lixing.match.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.dialog.RaceFormatDialog;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.util.TimeUtil;

public class CreateMatchActivity extends BaseCompatActivity implements View.OnClickListener {

    private TextView etHomeTeam;
    private TextView etVisitingTeam;
    private TextView etTime;
    private TextView etPattern;
    private EditText edAddress;
    private TextView tvSubmit;
    /**
     * Match format code sent as m_type. It is 0 until a format is picked, and submit refuses 0. It
     * is 2 for "5V5" and 1 for any other format text.
     */
    private int m_type;
    /**
     * Team ids taken from the SelectTeamActivity results. Each stays null until its team is
     * picked, and submit refuses null.
     */
    private String z_team_id, k_team_id;
    /**
     * Rebuilt on each tap of the time field before it is shown, so its range is always recomputed
     * from the current moment.
     */
    private TimePickerView timePickerView;
    /**
     * Date picked for the match. It is null until the picker is confirmed, and submit refuses
     * null.
     */
    private Date createDate;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("创建比赛");
        init();
    }

    /**
     * Binds the views and makes this activity the click listener for the two team fields, the time
     * field, the format field and submit.
     */
    private void init() {
        etHomeTeam = findViewById(R.id.etHomeTeam);
        etVisitingTeam = findViewById(R.id.etVisitingTeam);
        etTime = findViewById(R.id.etTime);
        edAddress = findViewById(R.id.edAddress);
        etPattern = findViewById(R.id.etPattern);
        tvSubmit = findViewById(R.id.tvSubmit);

        etHomeTeam.setOnClickListener(this);
        etVisitingTeam.setOnClickListener(this);
        etTime.setOnClickListener(this);
        etPattern.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_match;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The team, time and format branches only fill state, and the
        // tvSubmit branch reads that state.
        switch (v.getId()) {
            case R.id.etHomeTeam: {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putInt("requestCode", 1234);
                // Starts team selection with request code 1234, passing type "1" and the same code
                // in the bundle. The chosen team comes back through onActivityResult.
                startActivityForResult(SelectTeamActivity.class, bundle,1234);
            }
            break;
            case R.id.etVisitingTeam: {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                bundle.putInt("requestCode", 4321);
                // Same as the home-team branch, but with request code 4321 and type "2" for the
                // visiting team.
                startActivityForResult(SelectTeamActivity.class, bundle,4321);
            }
            break;
            case R.id.etTime:
                // Builds a fresh picker bound to etTime before showing it. timePickerView is null
                // until the first build.
                initTimePickerView(etTime);
                timePickerView.show();
                break;
            case R.id.etPattern:
                new XPopup.Builder(this)
                        .enableDrag(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new RaceFormatDialog(this, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Example: picking "5V5" sets m_type to 2, and "3V3" or any other
                                // text sets it to 1. Once any format is picked, m_type is nonzero.
                                if ("5V5".equals(text)) {
                                    m_type = 2;
                                } else {
                                    m_type = 1;
                                }
                                etPattern.setText(text);
                            }
                        }))
                        .show();
                break;
            case R.id.tvSubmit:
                // Checks run in this order: home team, visiting team, date, address, format. The
                // first missing item shows its toast and returns without sending.
                if (z_team_id == null) {
                    ToastUtils.showShort("请选择主队!");
                    return;
                }
                if (k_team_id == null) {
                    ToastUtils.showShort("请选择客队!");
                    return;
                }
                if (createDate == null) {
                    ToastUtils.showShort("请选择比赛时间!");
                    return;
                }
                // Only an exactly empty address is refused. Text made only of spaces passes and is
                // sent unchanged.
                if (("").equals(edAddress.getText().toString())) {
                    ToastUtils.showShort("请填写比赛地点!");
                    return;
                }
                if (m_type == 0) {
                    ToastUtils.showShort("请选择比赛模式!");
                    return;
                }
                // Every value is sent as a string. begin_time is the string form of
                // TimeUtil.DateToTimestamp(createDate), and m_type is "1" or "2".
                Map<String,String> map=new HashMap<>();
                // The user id is read from the "uId" entry of the "UserInfo" preferences.
                map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
                map.put("z_team_id",z_team_id);
                map.put("k_team_id",k_team_id);
                map.put("begin_time",""+ TimeUtil.DateToTimestamp(createDate));
                map.put("address",edAddress.getText().toString());
                map.put("m_type", m_type+"");
                // The createCompetition request is wrapped by RetrofitUtil.askNet, and its
                // subscription is handed to addRxDestroy.
                addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().createCompetition(map))
                        .subscribe(new Consumer<BaseBean>() {
                            @Override
                            public void accept(BaseBean baseBean) throws Exception {

                                // Error code 0 means success: a toast is shown and the screen
                                // closes. Any other code keeps the form open with a failure toast.
                                if (baseBean.getError()==0){
                                    ToastUtils.showShort("创建成功");
                                    finish();
                                }else {
                                    ToastUtils.showShort("创建失败");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Request failures are only logged. The user sees no toast, and
                                // the form stays filled.
                                LogUtils.e("BaseBean:"+throwable.toString());
                            }
                        }));

                break;
            default:
                break;
        }
    }



    /**
     * The picker range runs from now to ten years ahead. Adding zero leaves selectedDate at the
     * current moment, so the wheels open on today.
     */
    private void initTimePickerView(final TextView etTime) {
        final Calendar selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.YEAR, 0);
        selectedDate.add(Calendar.MONTH, 0);
        selectedDate.add(Calendar.DAY_OF_MONTH, 0);

        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, 0);

        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 10);

        //时间选择器
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Confirming stores the full Date for submit and shows it in the given TextView as
                // yyyy-MM-dd.
                createDate = date;
                etTime.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//默认年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(getResources().getColor(R.color.red_tv_f53))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.red_tv_f53))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.black_tv_63))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setTextXOffset(20, 0, -20, 1, 1, 1)
                .setDividerColor(getResources().getColor(R.color.default_bg))
                .setTextColorCenter(getResources().getColor(R.color.black_tv_63)) //设置选中项的颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)

                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. 1234 fills the home team and 4321 the visiting
        // team, each from the "team" and "teamId" extras. Any other code, or null data, changes
        // nothing.
        if (resultCode==1234){
            if (data!=null){
                String team = data.getStringExtra("team");
                z_team_id = data.getStringExtra("teamId");
                etHomeTeam.setText(team);
            }
        }else if (resultCode==4321){
            if (data!=null){
                String team = data.getStringExtra("team");
                k_team_id = data.getStringExtra("teamId");
                etVisitingTeam.setText(team);
            }
        }
    }
}
