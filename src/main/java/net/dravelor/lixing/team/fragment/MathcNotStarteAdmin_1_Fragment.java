/*
 * Admin screen for a match or competition that has not started: it shows the start time, address
 * and statistics mode from the arguments, and sends each edit to the server as its own request.
 * The int flag picks the endpoints: 1 uses the competition calls keyed by c_id, and any other
 * value uses the match calls, which send the same id under m_id. teamGoods_list loads the
 * purchasable statistics modes and builds the selection dialog, whose pick goes through
 * chanceStatistic. address, beginDate and statistic carry what the server last accepted, or what
 * was loaded, into later calls. start() runs after a confirmation dialog and closes the host
 * activity on success.
 */
package net.dravelor.lixing.team.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import net.dravelor.lixing.match.bean.CompetitionOptionsBean;
import net.dravelor.lixing.match.bean.LeagueGoodsListBean;
import net.dravelor.lixing.match.bean.SetTimeEvent;
import net.dravelor.lixing.match.dialog.RaceTjmsDialog;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.activity.SelectStaffActivity;
import net.dravelor.lixing.ui.util.SoftKeyBoardListener;
import net.dravelor.lixing.ui.view.BaseHintDialog;
import net.dravelor.lixing.util.TimeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles taps for the time row, the mode text, the staff text and the start text; findViews
 * registers this fragment for each of them.
 */
public class MathcNotStarteAdmin_1_Fragment extends BaseDialogCompatFragment implements View.OnClickListener {
    private TextView tvTime1, tvTime;
    private View view1;
    private TextView tvBsdd;
    private LinearLayout llAddress;
    private EditText edAddress;
    private View view2;
    private LinearLayout llTjms, llTime;
    private TextView tvType;
    private View view3;
    private TextView tvTjgzry, tvBsks;
    private View view4;

    /**
     * Built on the first tap of the time row and kept, so later taps reopen the same picker.
     */
    private TimePickerView timePickerView;
    /**
     * The picker sets this before the update request is sent, so after a failed request it can
     * differ from the time on screen; start() sends this field, not the text.
     */
    private Date beginDate;

    /**
     * c_id goes out as c_id or m_id and team_id as team_id or l_id, depending on flag; address is
     * the last saved address and is used to detect an edit.
     */
    private String c_id, address, team_id;
    private CompetitionOptionsBean.DataBean dataBean;
    /**
     * statistic is a 1-based position in the loaded mode list, and stays 0 until a match or a pick
     * sets it; flag stays 0 when the arguments lack it, which selects the match branch.
     */
    private int statistic, flag;

    private void findViews(View view) {
        tvTime1 = (TextView) view.findViewById(R.id.tvTime1);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        view1 = (View) view.findViewById(R.id.view1);
        tvBsdd = (TextView) view.findViewById(R.id.tvBsdd);
        llAddress = (LinearLayout) view.findViewById(R.id.llAddress);
        edAddress = (EditText) view.findViewById(R.id.edAddress);
        view2 = (View) view.findViewById(R.id.view2);
        llTjms = (LinearLayout) view.findViewById(R.id.llTjms);
        llTime = (LinearLayout) view.findViewById(R.id.llTime);
        tvType = (TextView) view.findViewById(R.id.tvType);
        view3 = (View) view.findViewById(R.id.view3);
        tvTjgzry = (TextView) view.findViewById(R.id.tvTjgzry);
        tvBsks = (TextView) view.findViewById(R.id.tvBsks);
        view4 = (View) view.findViewById(R.id.view4);


        llTime.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvTjgzry.setOnClickListener(this);
        tvBsks.setOnClickListener(this);
        // The address is saved when the keyboard closes, not on each keystroke, so one edit
        // session costs at most one request.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {


            }

            @Override
            public void keyBoardHide(int height) {
                // save the address once the keyboard closes and the text has changed
                if (!"".equals(edAddress.getText().toString()))
                    if (!edAddress.getText().toString().equals(address)) {
                        // Runs only when the text is non-empty and differs from the last saved
                        // address; whitespace-only text still counts as non-empty.
                        updateCompetition(2);
                    }
            }

        });
    }


    @Override
    public void lazyLoadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_not_start_admin_1;
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        findViews(view);
        // Without arguments every id stays null and dataBean stays null, so nothing is shown and
        // the requests carry the text "null" for the ids.
        Bundle bundle = getArguments();
        if (bundle != null) {
            c_id = bundle.getString("c_id");
            dataBean = bundle.getParcelable("dataBean");
            team_id = bundle.getString("team_id");
            flag = bundle.getInt("flag");
        }
        if (dataBean != null) {
            // The competition branch shows begin_time alone; the match branch joins begin_time and
            // times with one space, e.g. "A" and "B" become "A B".
            if (flag == 1)
                tvTime.setText(dataBean.getBegin_time());
            else
                tvTime.setText(dataBean.getBegin_time() + " " + dataBean.getTimes());
            edAddress.setText(dataBean.getAddress());
            address = dataBean.getAddress();
            // The mode is shown by name here; the matching 1-based number is worked out later in
            // teamGoods_list for the match branch.
            tvType.setText(dataBean.getStatistic() + "");
            // The time loaded stands until the picker changes it.
            beginDate = TimeUtils.string2Date(tvTime.getText().toString(), new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        }
        // Runs even when dataBean is null; the mode dialog only exists once this request succeeds
        // with a non-empty list.
        teamGoods_list();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTime:
                // initTimePickerView assigns the field, so show() is safe to call right after it.
                if (timePickerView == null)
                    initTimePickerView(tvTime);
                timePickerView.show();
                break;
            case R.id.tvTjgzry:
                Bundle bundle = new Bundle();
                bundle.putString("c_id", c_id);
                bundle.putInt("flag", flag);
                bundle.putString("team_id", team_id);
                // The staff screen gets the same three values this fragment was started with.
                getContext().startActivity(new Intent(getContext(), SelectStaffActivity.class).putExtras(bundle));
                break;
            case R.id.tvType:
                // Null until teamGoods_list succeeds with at least one item, so until then, or
                // when the list is empty, the tap only shows a toast.
                if (raceTjmsDialog != null)
                    new XPopup.Builder(getContext())
                            .enableDrag(false).asCustom(raceTjmsDialog).show();
                else
                    ToastUtils.showShort("未购买服务");
                break;
            case R.id.tvBsks:
                // Starting needs a non-empty address in the field; the field is checked, not the
                // saved address, so unsaved text also passes.
                if ("".equals(edAddress.getText().toString())) {
                    ToastUtils.showShort("请填写比赛地址");
                    return;
                }
                // start() runs only when the hint dialog is confirmed.
                new BaseHintDialog(getContext(), "是否开始比赛?", () -> start()).show();
                break;
        }
    }

    private void initTimePickerView(TextView tv) {
        Calendar selectedDate = Calendar.getInstance();
        // Adding zero leaves the date unchanged, so the picker opens at the current time; the
        // range runs from now to 60 years ahead.
        selectedDate.add(Calendar.YEAR, -0);
        selectedDate.add(Calendar.MONTH, -0);
        selectedDate.add(Calendar.DATE, -0);
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -0);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 60);
        // A confirmed pick sends the update at once; the shown time changes only when the server
        // accepts it. setType shows year to minute and hides seconds.
        timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                beginDate = date;
                updateCompetition(1);
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消").setSubmitText("确认")
                .setContentTextSize(18).setTitleSize(20).
                        setTitleText("").isCyclic(false)
                .setTitleColor(getResources().getColor(R.color.red_tv_f53))
                .setSubmitColor(getResources().getColor(R.color.red_tv_f53))
                .setCancelColor(getResources().getColor(R.color.black_tv_63))
                .setTitleBgColor(Color.WHITE).setBgColor(Color.WHITE)
                .setTextXOffset(20, 0, -20, 1, 1, 1)
                .setDividerColor(getResources().getColor(R.color.default_bg))
                .setTextColorCenter(getResources().getColor(R.color.black_tv_63))//设置选中项的颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    /**
     * type 1 sends the begin time as the timestamp TimeUtil gives for beginDate, and type 2 sends
     * the address text; any other value adds no field or data.
     */
    private void updateCompetition(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId")); // uid
        switch (type) {
            case 1:
                map.put("field", "begin_time"); // begin_time   起始时间 address 地址
                map.put("data", "" + TimeUtil.DateToTimestamp(beginDate));
                break;
            case 2:
                map.put("field", "address"); // begin_time   起始时间 address 地址
                map.put("data", edAddress.getText().toString());
                break;
        }

        // The wait dialog is hidden in both the success and the error consumer, so every path that
        // shows it also hides it.
        showWaitDialog();
        if (flag == 1) {
            map.put("c_id", c_id + ""); // 对应赛事id
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().updateCompetition(map)).subscribe(new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    hideWaitDialog();
                    LogUtils.e("baseBean:" + baseBean.toString());
                    if (baseBean.getError() != 0) {
                        ToastUtils.showShort(baseBean.getMessage());
                    } else {
                        ToastUtils.showShort("设置成功");
                        // After success on type 2, the saved address is the sent text, so closing
                        // the keyboard again without a change sends nothing. On type 1, tvTime is
                        // reformatted from beginDate and a SetTimeEvent is posted for EventBus
                        // subscribers.
                        if (type == 2)
                            address = edAddress.getText().toString();
                        else {
                            tvTime.setText(TimeUtils.date2String(beginDate, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
                            EventBus.getDefault().post(new SetTimeEvent(beginDate));
                        }

                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    hideWaitDialog();
                    LogUtils.e("baseBean:" + throwable.toString());
                    // A network or parse failure is shown as the exception's toString, and no
                    // field changes.
                    ToastUtils.showShort(throwable.toString());
                }
            }));
        } else {
            // The match endpoint takes the same id value under the key m_id.
            map.put("m_id", c_id + ""); // 对应赛事id
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().updateMatch(map)).subscribe(new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    hideWaitDialog();
                    LogUtils.e("baseBean:" + baseBean.toString());
                    if (baseBean.getError() != 0) {
                        ToastUtils.showShort(baseBean.getMessage());
                    } else {
                        ToastUtils.showShort("设置成功");
                        // Same success handling as the competition branch: store the address, or
                        // reformat the time and post the event.
                        if (type == 2)
                            address = edAddress.getText().toString();
                        else {
                            tvTime.setText(TimeUtils.date2String(beginDate, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
                            EventBus.getDefault().post(new SetTimeEvent(beginDate));
                        }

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
    }


    /**
     * type is 1-based: the dialog's position 0 becomes type 1. pyType is the label shown in tvType
     * on success.
     */
    private void chanceStatistic(int type, String pyType) {
        // Sends the user id, the chosen 1-based type and the id key that fits the flag; e.g. a
        // pick at dialog position 2 sends type "3".
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId")); // uid

        map.put("type", type + "");
        showWaitDialog();
        if (flag == 1) {
            map.put("c_id", c_id + ""); // 对应赛事id
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().chanceStatistic(map)).subscribe(new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    hideWaitDialog();
                    LogUtils.e("baseBean:" + baseBean.toString());
                    if (baseBean.getError() != 0) {
                        ToastUtils.showShort(baseBean.getMessage());
                    } else {
                        ToastUtils.showShort("设置成功");
                        tvType.setText(pyType);
                        // statistic holds the last type the server confirmed on this screen, or
                        // the one loaded. start() sends this value for the non-1 flag.
                        statistic = type;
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
        } else {
            map.put("m_id", c_id + ""); // 对应赛事id
            // The match branch uses a separate endpoint but the same map and the same success
            // handling.
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().chanceStatistic2(map)).subscribe(new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    hideWaitDialog();
                    LogUtils.e("baseBean:" + baseBean.toString());
                    if (baseBean.getError() != 0) {
                        ToastUtils.showShort(baseBean.getMessage());
                    } else {
                        ToastUtils.showShort("设置成功");
                        tvType.setText(pyType);
                        statistic = type;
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
    }

    /**
     * The competition branch sends only the user id and c_id. The match branch also sends the
     * current address field, statistic, beginDate and a number for the game type, so those values
     * must be set before this runs.
     */
    private void start() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId")); // uid

        showWaitDialog();
        if (flag == 1) {
            map.put("c_id", c_id + ""); // 对应赛事id
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competition_start(map)).subscribe(new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    hideWaitDialog();
                    LogUtils.e("baseBean:" + baseBean.toString());

                    // The server message is shown whether or not the call succeeded; the host
                    // activity closes only when the error code is 0.
                    ToastUtils.showShort(baseBean.getMessage());
                    if (baseBean.getError() == 0) {
                        getActivity().finish();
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
        } else {
            map.put("m_id", c_id + ""); // 对应赛事id
            map.put("address", "" + edAddress.getText().toString());
            // Sends 0 when no loaded mode matched by name and none was picked.
            map.put("statistic", "" + statistic);
            // This format puts a comma between date and time where the display uses a space, e.g.
            // 14:30 on a given day becomes the date, a comma, then 14:30.
            map.put("begin_date", "" + TimeUtils.date2String(beginDate, new SimpleDateFormat("yyyy-MM-dd,HH:mm")));

            // The game type name is read from dataBean, which must be non-null on this path.
            String g_type_name = dataBean.getG_type_name();
            int g_type = 0;
            // Each of the five known names maps to a number from 1 to 5 in the order listed; any
            // other name sends 0.
            switch (g_type_name) {
                case "小组赛":
                    g_type = 1;
                    break;
                case "淘汰赛":
                    g_type = 2;
                    break;
                case "热身赛":
                    g_type = 3;
                    break;
                case "全明星赛":
                    g_type = 4;
                    break;
                case "其他":
                    g_type = 5;
                    break;
            }
            map.put("g_type", "" + g_type);
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().setting(map)).subscribe(new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    hideWaitDialog();
                    LogUtils.e("baseBean:" + baseBean.toString());
                    ToastUtils.showShort(baseBean.getMessage());
                    if (baseBean.getError() == 0) {
                        getActivity().finish();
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
    }

    /**
     * Built in teamGoods_list from the loaded list; tvType's tap handler opens it.
     */
    private RaceTjmsDialog raceTjmsDialog;

    /**
     * Loads the modes the team (flag 1) or league (any other flag) has bought, then builds the
     * dialog. The dialog's 0-based pick becomes the 1-based type for chanceStatistic.
     */
    private void teamGoods_list() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId")); // uid

        showWaitDialog();
        if (flag == 1) {
            map.put("team_id", "" + team_id);
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamGoods_list(map)).subscribe(new Consumer<LeagueGoodsListBean>() {
                @Override
                public void accept(LeagueGoodsListBean bean) throws Exception {
                    LogUtils.e("bean:" + bean.toString());
                    if (bean.getError() != 0) {
                        ToastUtils.showShort(bean.getMessage());
                    } else {
                        // An empty list leaves the dialog null, so tapping the mode only shows a
                        // toast.
                        if (bean.getData().size() > 0) {
                            raceTjmsDialog = new RaceTjmsDialog(getContext(), bean.getData(), new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    chanceStatistic(position + 1, text);
                                }
                            });
                        }
                    }
                    // Hidden after the result is handled; a server error shows its message, while
                    // a thrown error is only logged.
                    hideWaitDialog();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtils.e("bean:" + throwable.toString());
                    hideWaitDialog();
                }
            }));
        } else {
            // The match branch sends team_id under the key l_id and asks for the league's modes.
            map.put("l_id", "" + team_id);
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueGoods_list(map)).subscribe(new Consumer<LeagueGoodsListBean>() {
                @Override
                public void accept(LeagueGoodsListBean bean) throws Exception {
                    LogUtils.e("bean:" + bean.toString());
                    if (bean.getError() != 0) {
                        ToastUtils.showShort(bean.getMessage());
                    } else {
                        if (bean.getData().size() > 0) {
                            raceTjmsDialog = new RaceTjmsDialog(getContext(), bean.getData(), new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    chanceStatistic(position + 1, text);
                                }
                            });
                        }
                        // The mode loaded (its name) is kept as its 1-based type until another is
                        // picked.
                        for (int i = 0; i < bean.getData().size(); i++) {
                            // Names are compared exactly, and the last match wins; e.g. a match at
                            // index 1 sets statistic to 2. The competition branch has no such
                            // loop, so there statistic stays 0 until a pick.
                            if (dataBean != null && bean.getData().get(i).getName().equals(dataBean.getStatistic()))
                                statistic = i + 1;
                        }
                    }
                    hideWaitDialog();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtils.e("bean:" + throwable.toString());
                    // Failures here only log and hide the wait dialog, so the mode dialog stays
                    // null with no message.
                    hideWaitDialog();
                }
            }));
        }
    }
}
