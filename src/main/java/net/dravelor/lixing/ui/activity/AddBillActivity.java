/*
 * Screen for entering one bill record. On start it stamps the current time, then requests the
 * user's finance types and campuses and builds a picker dialog from each non-empty response.
 * Tapping a row opens a picker: the type picker toggles between income and expense and relabels
 * the name field, while the finance-type, campus and time pickers write their choice into both a
 * label and a field. The right title button checks the inputs in a fixed order and, once all are
 * filled, posts the form. If the server replies with error 0, it posts an AddBillEvent on the
 * default EventBus and closes. The fields f_type, finance_type, school_id and time carry state
 * from the pickers to the submit step.
 */
package net.dravelor.lixing.ui.activity;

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
import com.hq.hlibrary.utils.StringUtil;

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
import net.dravelor.lixing.match.bean.FinanceTypeBean;
import net.dravelor.lixing.match.bean.SchoolSearchBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.bean.BottomBean;
import net.dravelor.lixing.ui.bean.event.AddBillEvent;
import net.dravelor.lixing.ui.view.RealListDialog;

import org.greenrobot.eventbus.EventBus;

public class AddBillActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * Bill direction: 1 for income and 2 for expense, matching the ids in the type dialog. It
     * defaults to 1, and the income entry is the one pre-checked there.
     */
    private int f_type = 1;
    private RealListDialog typeDialog;
    private TextView tvType,tvStuName,tvFyType,tvSchool,tvTime;
    private EditText etStuName,etPrice,etRealName,etBz;
    private RealListDialog fyTypeDialog;
    private RealListDialog schoolDialog;
    private TimePickerView timePickerView;
    /**
     * Minute-precision "yyyy-MM-dd HH:mm" string. It is set in initView and by the time picker
     * callback, and sent to the server as it is.
     */
    private String time;
    /**
     * -1 means no finance type has been picked yet. Only the finance-type dialog callback changes
     * it, and addFinance leaves it out of the request while it is still -1.
     */
    private int finance_type = -1;
    /**
     * -1 until the campus dialog callback stores a choice. Unlike finance_type, it is sent to the
     * server even while it is -1.
     */
    private int school_id = -1;
    /**
     * Replaced wholesale by the list in the finance-type response, and used only to build the
     * dialog entries.
     */
    private List<FinanceTypeBean.DataBean> financeTypeList = new ArrayList<>();
    private List<SchoolSearchBean.DataBean.SchoolListBean> schoolSearchList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bill;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("帐单录入");
        setTvRight("完成");
        findViews();
        Date date = new Date();
        // Same pattern as the time picker callback, so the preset value and any picked value have
        // the same shape, with no seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        time = simpleDateFormat.format(date);
        tvTime.setText(""+time);
        // The two requests run at the same time. Each calls showWaitDialog and calls
        // hideWaitDialog on its own response or error.
        financeType();
        schoolSearch();
    }

    @Override
    protected void onTvRight(View view) {
        super.onTvRight(view);
        // Checks run top to bottom and stop at the first empty input, which gets a toast;
        // addFinance runs only when every check passes. The prompt for the name field depends on
        // f_type. The finance-type and campus checks read the label text set by the dialog
        // callbacks, not the stored ids.
        if (StringUtil.isEmpty(etStuName.getText().toString())){
            if(f_type == 1){
                ToastUtils.showShort("请输入学员姓名");
            }else{
                ToastUtils.showShort("请输入费用名称");
            }
        }else if (StringUtil.isEmpty(tvFyType.getText().toString())){
            ToastUtils.showShort("请选择费用类型");
        }else if (StringUtil.isEmpty(etPrice.getText().toString())){
            ToastUtils.showShort("请输入金额");
        }else if (StringUtil.isEmpty(tvSchool.getText().toString())){
            ToastUtils.showShort("请选择校区");
        }else if (StringUtil.isEmpty(etRealName.getText().toString())){
            ToastUtils.showShort("请输入经手人姓名");
        }else if (StringUtil.isEmpty(time)){
            ToastUtils.showShort("请填写时间");
        }else{
            addFinance();
        }
    }

    /**
     * Binds the form views and makes this activity the click handler for the four picker rows. The
     * EditTexts are only read when the form is submitted.
     */
    private void findViews() {
        tvType = findViewById(R.id.tvType);
        tvStuName = findViewById(R.id.tvStuName);
        etStuName = findViewById(R.id.etStuName);
        tvFyType = findViewById(R.id.tvFyType);
        etPrice = findViewById(R.id.etPrice);
        tvSchool = findViewById(R.id.tvSchool);
        etRealName = findViewById(R.id.etRealName);
        tvTime = findViewById(R.id.tvTime);
        etBz = findViewById(R.id.etBz);

        tvType.setOnClickListener(this);
        tvFyType.setOnClickListener(this);
        tvSchool.setOnClickListener(this);
        tvTime.setOnClickListener(this);
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    /**
     * 帐单类型
     */
    private void financeType() {
        Map<String, String> stringStringMap = new HashMap<>();
        // The user id comes from the "UserInfo" preferences file, key "uId". The same lookup is
        // used by every request in this screen.
        stringStringMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        // The subscription is passed to addRxDestroy. The success consumer builds the dialog and
        // the error consumer reports the failure.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().financeType(stringStringMap)).subscribe(new Consumer<FinanceTypeBean>() {
            @Override
            public void accept(FinanceTypeBean financeTypeBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("financeTypeBean:" + financeTypeBean.toString());
                if (financeTypeBean != null) {
                    financeTypeList = financeTypeBean.getData();
                    // With a null or empty list no dialog is built, so fyTypeDialog stays null and
                    // tapping the finance-type row does nothing.
                    if (financeTypeList != null && financeTypeList.size() > 0){
                        List<BottomBean> typeListBeanList = new ArrayList<>();
                        for (FinanceTypeBean.DataBean listBean : financeTypeList){
                            // Each server entry becomes an unchecked BottomBean made from its id
                            // and name.
                            BottomBean typeListBean = new BottomBean(listBean.getId(),listBean.getName(),false);
                            typeListBeanList.add(typeListBean);
                        }
                        // Only the display is pre-checked. finance_type stays -1 until the user
                        // actually clicks an entry.
                        typeListBeanList.get(0).setCheck(true);
                        fyTypeDialog = new RealListDialog(AddBillActivity.this, typeListBeanList, new RealListDialog.RealListDialogLisener() {
                            @Override
                            public void click(String s,int id) {
                                // The callback gives the chosen entry's text and id. The text
                                // fills the label that the submit check reads, and the id goes
                                // into the request.
                                tvFyType.setText(s);
                                finance_type = id;
                            }
                        });

                    }
                } else {
                    ToastUtils.showShort("加载数据失败！");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure it logs the error, toasts the exception text and hides the wait
                // dialog. No dialog is built, so the finance-type row stays inert.
                LogUtils.e("realListBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
                hideWaitDialog();
            }
        }));

    }

    /**
     * 校区选择
     */
    private void schoolSearch() {

        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().schoolSearch(stringStringMap)).subscribe(new Consumer<SchoolSearchBean>() {
            @Override
            public void accept(SchoolSearchBean schoolSearchBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("SchoolSearchBean:" + schoolSearchBean.toString());
                if (schoolSearchBean != null) {
                    // The campus list sits one level deeper, under data.school_list. It is built
                    // the same way as the finance types, from school_id and school_name.
                    schoolSearchList = schoolSearchBean.getData().getSchool_list();
                    if (schoolSearchList != null && schoolSearchList.size() > 0){
                        List<BottomBean> typeListBeanList = new ArrayList<>();
                        for (SchoolSearchBean.DataBean.SchoolListBean listBean : schoolSearchList){
                            BottomBean typeListBean = new BottomBean(listBean.getSchool_id(),listBean.getSchool_name(),false);
                            typeListBeanList.add(typeListBean);
                        }
                        // As with finance types, the first campus is only shown as checked.
                        // school_id stays -1 until the user picks one.
                        typeListBeanList.get(0).setCheck(true);
                        schoolDialog = new RealListDialog(AddBillActivity.this, typeListBeanList, new RealListDialog.RealListDialogLisener() {
                            @Override
                            public void click(String s,int index) {
                                tvSchool.setText(s);
                                // The callback's second argument is stored as the campus id that
                                // addFinance sends.
                                school_id = index;
                            }
                        });

                    }

                } else {
                    ToastUtils.showShort("加载数据失败！");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("realListBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
                hideWaitDialog();
            }
        }));

    }

    /**
     * 帐单录入
     */
    private void addFinance() {

        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // title carries the student name for income or the fee name for expense, since both use
        // the same EditText. The "" + prefixes just turn each value into a String.
        stringStringMap.put("title",""+etStuName.getText().toString());
        // Sent even when it is still -1, because only the campus label text was checked.
        stringStringMap.put("school_id",""+school_id);
        stringStringMap.put("f_type",""+f_type);
        // The key is left out entirely while no finance type is selected.
        if (finance_type != -1){
            stringStringMap.put("finance_type",""+finance_type);
        }
        stringStringMap.put("price",""+etPrice.getText().toString());
        stringStringMap.put("realname",""+etRealName.getText().toString());
        // Either the time stamped in initView or the last value from the picker.
        stringStringMap.put("time",""+ time);
        stringStringMap.put("remark",""+etBz.getText().toString());

        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().addFinance(stringStringMap)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                if (baseBean != null) {
                    // Error code 0 means success. Any other code shows the server's message and
                    // leaves the form open so it can be corrected.
                    if (baseBean.getError() == 0){
                        ToastUtils.showShort("录入成功");
                        // Other screens that subscribe to AddBillEvent are told to refresh before
                        // this screen closes.
                        EventBus.getDefault().post(new AddBillEvent());
                        finish();
                    }else{
                        ToastUtils.showShort(""+baseBean.getMessage());
                    }
                } else {
                    ToastUtils.showShort("录入失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("realListBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
                hideWaitDialog();
            }
        }));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvType:
                // The type dialog is built on the first tap and reused after that, so it keeps its
                // last selection.
                if (typeDialog == null){
                    List<BottomBean> typeListBeanList = new ArrayList<>();
                    // The ids 1 and 2 become f_type. Income is pre-checked, which matches f_type's
                    // default of 1.
                    typeListBeanList.add(new BottomBean(1,"收入",true));
                    typeListBeanList.add(new BottomBean(2,"支出",false));

                    typeDialog = new RealListDialog(AddBillActivity.this, typeListBeanList, new RealListDialog.RealListDialogLisener() {
                        @Override
                        public void click(String s, int id) {
                            f_type = id;
                            // The branch keys off the label text, so these strings must match the
                            // entries above.
                            if("收入".equals(s)){
                                tvStuName.setText("学员姓名");
                                etStuName.setHint("请输入学员姓名");
                            }else{
                                tvStuName.setText("费用名称");
                                etStuName.setHint("请输入费用名称");
                            }
                            tvType.setText(s);
                        }
                    });
                }
                typeDialog.show();
                break;
            case R.id.tvFyType:
                // Stays null until financeType returns a non-empty list; before that, the tap is
                // ignored.
                if (fyTypeDialog != null){
                    fyTypeDialog.show();
                }
                break;
            case R.id.tvSchool:
                // Null until schoolSearch returns a non-empty list.
                if (schoolDialog != null){
                    schoolDialog.show();
                }
                break;
            case R.id.tvTime:
                // Builds the picker on the first tap only, then shows it.
                initTimePickerView();
                timePickerView.show();
                break;
        }
    }
    /**
     * 时间选择
     */
    private void initTimePickerView() {
        //控制时间范围：从一年前到当前时间
        if (timePickerView==null) {
            // This block runs only while timePickerView is null, so the preselected time and the
            // allowed range are fixed when the picker is first built.
            Calendar selectedDate = Calendar.getInstance();//系统当前时间
            Calendar startDate = Calendar.getInstance();
            // Adding 0 changes nothing, so the picker opens at the current time.
            selectedDate.add(Calendar.YEAR, 0); //设置当前时间
            selectedDate.add(Calendar.MONTH, 0);
            selectedDate.add(Calendar.DAY_OF_MONTH, 0);

            // The range runs from one year ago up to the moment of building. endDate adds 0 years,
            // so future times cannot be picked.
            startDate.add(Calendar.YEAR, -1); //设置起始时间
            Calendar endDate = Calendar.getInstance();
            endDate.add(Calendar.YEAR, 0); //设置结束时间
            // The setType flags show year through minute but hide seconds. The picker does not
            // close on outside taps and does not scroll cyclically.
            timePickerView = new TimePickerBuilder(AddBillActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Uses the same pattern as initView, so time keeps one format whichever way it
                    // was set.
                    time = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                    tvTime.setText(""+time);
                }
            })
                    //年月日时分秒 的显示与否
                    .setType(new boolean[]{true, true, true, true, true, false})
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
                    .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                    .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                    .setTextXOffset(20, 0, -20, 1, 1, 1)
                    .setDividerColor(getResources().getColor(R.color.default_bg))
                    .setTextColorCenter(getResources().getColor(R.color.black_tv_63)) //设置选中项的颜色
                    .setDate(selectedDate)//设置当前选中时间
                    .setRangDate(startDate, endDate)//起始终止年月日设定
                    .setLabel("年","月","日","时","分","秒")
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .isDialog(false)//是否显示为对话框样式
                    .build();
        }
    }
}
