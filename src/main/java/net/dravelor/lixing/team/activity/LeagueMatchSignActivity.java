/*
 * Edits a league's registration settings: the open switch, the sign-up deadline, the team count
 * and the players per team. On start it fetches the current values and writes them into the views;
 * the user changes them through an image toggle, a date-time wheel and two number wheels. The
 * confirm button validates and posts everything back, then closes the screen once a response
 * arrives. The deadline lives in jieZhiDate and the switch in isSwChecked. The two counts exist
 * only as the text of tvQdnum and tvQynum and are sent exactly as displayed.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.LeagueEnroll_pageBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.SelectTeanNumDialog;
import net.dravelor.lixing.util.TimeUtil;

//联赛报名
public class LeagueMatchSignActivity extends BaseCompatActivity implements View.OnClickListener {
    private ImageView imgEwm;
    private TextView tvEwm;
    private View view1;
    private ImageView imgBm;
    private TextView tvBm;
    private View view2;
    private TextView tvBmSet;
    private View view3;
    private TextView tvBmKg;
    private View view4;
    private TextView tvTime1;
    private TextView tvTime;
    private View view5;
    private TextView tvQdnum1;
    private TextView tvQdnum;
    private View view6;
    private TextView tvQynum1;
    private TextView tvQynum;
    private ImageView swKg;
    /**
     * Built on first tap and then reused, so reopening a picker shows the same list instead of
     * rebuilding it.
     */
    private SinglePicker<String> qdnumPicker, qynumPicker;
    private SelectTeanNumDialog selectTeanNumDialog;
    private TimePickerView timePickerView;
    /**
     * Stays null until a usable deadline comes from the server or the user picks one; onTvRight
     * refuses to submit while it is null.
     */
    private Date jieZhiDate;//截止时间
    /**
     * The only record of the switch state; the image toggle itself holds none, and setChecked just
     * redraws it from this value.
     */
    private boolean isSwChecked;//开关是否开启
    /**
     * Read from the "league_id" extra; it is 0 when the intent has no extras.
     */
    private int l_id;//联赛id
    private GlideUtils glideUtils;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_match_sign;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            l_id = bundle.getInt("league_id");
        }
        setTitle("联赛报名");
        // Adds the confirm action, whose clicks arrive in onTvRight below.
        setTvRight("确定");
        // Views are bound before the request starts, so its callback can write into them.
        init();
        glideUtils = new GlideUtils();

        leagueEnroll_page();
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void onTvRight(View view) {
        super.onTvRight(view);
        // Checks run in order, and the first failure toasts and stops, so the team-count check
        // runs only once a deadline exists.
        if (jieZhiDate == null) {
            ToastUtils.showShort("请填写截止时间");
            return;
        }
        // The team count is checked by its text, so only a literal "0" is rejected; the player
        // count is not checked at all.
        if ("0".equals(tvQdnum.getText().toString())) {
            ToastUtils.showShort("请输入球队数量");
            return;
        }
        leagueEnroll();
    }

    private void init() {
        imgEwm = (ImageView) findViewById(R.id.imgEwm);
        tvEwm = (TextView) findViewById(R.id.tvEwm);
        view1 = (View) findViewById(R.id.view1);
        imgBm = (ImageView) findViewById(R.id.imgBm);
        tvBm = (TextView) findViewById(R.id.tvBm);
        view2 = (View) findViewById(R.id.view2);
        tvBmSet = (TextView) findViewById(R.id.tvBmSet);
        view3 = (View) findViewById(R.id.view3);
        tvBmKg = (TextView) findViewById(R.id.tvBmKg);
        view4 = (View) findViewById(R.id.view4);
        tvTime1 = (TextView) findViewById(R.id.tvTime1);
        tvTime = (TextView) findViewById(R.id.tvTime);
        view5 = (View) findViewById(R.id.view5);
        tvQdnum1 = (TextView) findViewById(R.id.tvQdnum1);
        tvQdnum = (TextView) findViewById(R.id.tvQdnum);
        view6 = (View) findViewById(R.id.view6);
        tvQynum1 = (TextView) findViewById(R.id.tvQynum1);
        tvQynum = (TextView) findViewById(R.id.tvQynum);
        swKg = (ImageView) findViewById(R.id.sw_kg);
        imgEwm.setOnClickListener(this);
        tvEwm.setOnClickListener(this);
        imgBm.setOnClickListener(this);
        tvBm.setOnClickListener(this);
        swKg.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvQdnum.setOnClickListener(this);
        tvQdnum1.setOnClickListener(this);
        tvQynum.setOnClickListener(this);
        tvQynum1.setOnClickListener(this);
        swKg.setOnClickListener(this);
    }

    /**
     * 获取联赛报名信息
     */
    private void leagueEnroll_page() {
        Map<String, String> map = new HashMap<>();
        map.put("l_id", "" + l_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        Disposable disposable = RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueEnroll_page(map))
                .subscribe(new Consumer<LeagueEnroll_pageBean>() {
                    @Override
                    public void accept(LeagueEnroll_pageBean bean) throws Exception {
                        LogUtils.e("leagueDetailsBean:" + bean.toString());
                        hideWaitDialog();
                        LeagueEnroll_pageBean.DataBean dataBean = bean.getData();
                        // Only an open value of 1 turns the switch on; every other value means
                        // off.
                        isSwChecked = dataBean.getOpen() == 1;
                        setChecked(isSwChecked);
                        // The raw server string is displayed even when it is empty or "0".
                        tvTime.setText(dataBean.getEnroll_end_time());
                        // A deadline is parsed only when the value is present and not "0", using
                        // "yyyy-MM-dd HH:mm". A "0" leaves jieZhiDate null, so confirming prompts
                        // for a deadline until one is picked.
                        if (dataBean.getEnroll_end_time() != null && !"".equals(dataBean.getEnroll_end_time()) && !"0".equals(dataBean.getEnroll_end_time())) {
                            jieZhiDate = TimeUtil.StringToDate(dataBean.getEnroll_end_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                        }
                        // Both counts are shown as text, and the confirm step later sends that
                        // same text.
                        tvQdnum.setText("" + dataBean.getTeam_num());
                        tvQynum.setText("" + dataBean.getPeople_num());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtils.e("leagueDetailsBean:" + e.toString());
                        hideWaitDialog();
                    }
                });
        addRxDestroy(disposable);
    }

    /**
     * 报名设置
     */
    private void leagueEnroll() {
        Map<String, String> map = new HashMap<>();
        map.put("l_id", "" + l_id);
        // The switch goes back as "1" or "0", the same encoding read in leagueEnroll_page.
        map.put("open", isSwChecked ? "1" : "0");
        // The deadline is sent as the value TimeUtil.DateToTimestamp returns, not in either
        // display format; onTvRight has already ensured jieZhiDate is non-null.
        map.put("enroll_end_time", "" + TimeUtil.DateToTimestamp(jieZhiDate));
        // Each count is whatever is displayed: the loaded server value or a picked 1–200 teams or
        // 1–20 players.
        map.put("team_num", tvQdnum.getText().toString());
        map.put("people_num", tvQynum.getText().toString());
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        Disposable disposable = RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueEnroll(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + bean.toString());
                        // Any parsed response shows the server's message and closes the screen;
                        // only a request failure, handled below, keeps it open.
                        ToastUtils.showShort(bean.getMessage());
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + e.toString());
                    }
                });
        addRxDestroy(disposable);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.imgEwm:
            case R.id.tvEwm:
                bundle = new Bundle();
                // The QR-code screen takes the id under the key "l_id", while the search screen
                // below expects "league_id".
                bundle.putInt("l_id", l_id);
                gotoAct(LeagueSharedTwoDimensionalCodeActivity.class, bundle);
                break;
            case R.id.imgBm:
            case R.id.tvBm:
                bundle = new Bundle();
                bundle.putInt("league_id", l_id);
                // flag 1 is passed along with the id; its meaning is defined by the search screen.
                bundle.putInt("flag", 1);
                gotoAct(LeagueSearchUserActivity.class, bundle);
                break;
            case R.id.sw_kg:
                // Toggling only changes local state and the image; nothing is saved until confirm.
                isSwChecked = !isSwChecked;
                setChecked(isSwChecked);
                break;
            case R.id.tvTime:
                // The time picker is built on first use and kept for later taps.
                if (timePickerView == null) {
                    initTimePickerView(tvTime);
                }
                timePickerView.show();
                break;
            case R.id.tvQdnum:
            case R.id.tvQdnum1:
                setQdnum();
                break;
            case R.id.tvQynum:
            case R.id.tvQynum1:
                setQynum();
                break;
        }
    }

    //时间选择器
    private void initTimePickerView(TextView textView) {
        // Adding 0 years, months or days leaves each calendar unchanged, so the picker opens at
        // the current time and its range runs from now to 60 years ahead.
        Calendar selectedDate = Calendar.getInstance();//当前时间
        // 设置起始时间
        selectedDate.add(Calendar.YEAR, 0);//初始为当前年份
        selectedDate.add(Calendar.MONTH, 0);//初始为当前月份
        selectedDate.add(Calendar.DATE, 0);//初始为当前天
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, 0);//起始年份为当前年份
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 60);//结束年份
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked Date is what gets submitted. The text uses "yyyy.MM.dd HH：mm" with a
                // full-width colon, unlike the format parsed on load, so it is for display only.
                jieZhiDate = date;
                textView.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy.MM.dd HH：mm")));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("")
                .isCyclic(false)//是否循环滚动
                .setTitleColor(getResources().getColor(R.color.red_tv_f53))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.red_tv_f53))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.black_tv_63))//取消按钮文字颜色
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(0XFFFFFFFF)//滚轮背景颜色
                .setTextXOffset(20, 0, -20, 1, 1, 1)
                .setDividerColor(getResources().getColor(R.color.default_bg))//分割线颜色
                .setTextColorCenter(getResources().getColor(R.color.black_tv_63))// 文字中心颜色
                .setDate(selectedDate)// 初始选中时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//各列单位
                .isCenterLabel(false) //是否只显示中间的label文字，其他项会被隐藏
                .isDialog(false) //是否显示为对话框样式
                .build();
    }

    //球队数量
    public void setQdnum() {
        if (qdnumPicker == null) {
            List<String> datas = new ArrayList<>();
            // Offers "1" through "200"; index 8 preselects "9" the first time the picker opens.
            for (int i = 1; i < 201; i++) {
                datas.add("" + i);
            }
            qdnumPicker = new SinglePicker<>(this, datas);
            qdnumPicker.setCanLoop(false);//禁用循环
            qdnumPicker.setLineVisible(true);
            qdnumPicker.setTextSize(18);
            qdnumPicker.setSelectedIndex(8);
            qdnumPicker.setWheelModeEnable(false);
            qdnumPicker.setItemWidth(200);
            qdnumPicker.setSelectedTextColor(getResources().getColor(R.color.black));
            // Scrolling does nothing; only a confirmed pick writes the value into tvQdnum.
            qdnumPicker.setOnSingleWheelListener(new OnSingleWheelListener() {
                @Override
                public void onWheeled(int index, String item) {

                }

            });
            qdnumPicker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int position, String item) {
                    tvQdnum.setText(item);
                }
            });
        }
        qdnumPicker.show();
    }

    //球员数量
    public void setQynum() {
        if (qynumPicker == null) {
            List<String> datas = new ArrayList<>();
            // Offers "1" through "20"; index 8 likewise preselects "9".
            for (int i = 1; i < 21; i++) {
                datas.add("" + i);
            }
            qynumPicker = new SinglePicker<>(this, datas);
            qynumPicker.setCanLoop(false);//禁用循环
            qynumPicker.setLineVisible(true);
            qynumPicker.setTextSize(18);
            qynumPicker.setSelectedIndex(8);
            qynumPicker.setWheelModeEnable(false);
            qynumPicker.setItemWidth(200);
            qynumPicker.setSelectedTextColor(getResources().getColor(R.color.black));
            qynumPicker.setOnSingleWheelListener(new OnSingleWheelListener() {
                @Override
                public void onWheeled(int index, String item) {

                }

            });
            // Only a confirmed pick changes tvQynum, whose text is what gets submitted.
            qynumPicker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int position, String item) {
                    tvQynum.setText(item);
                }
            });
        }
        qynumPicker.show();
    }

    /**
     * The parameter shadows the field, so the caller must update isSwChecked first and pass it in
     * for the image to match.
     */
    private void setChecked(boolean isSwChecked) {
        if (isSwChecked) {
            swKg.setImageResource(R.mipmap.ico_sw_oppen);
        } else {
            swKg.setImageResource(R.mipmap.ico_sw_close);
        }
    }
}
