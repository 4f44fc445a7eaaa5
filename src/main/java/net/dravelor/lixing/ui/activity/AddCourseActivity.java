/*
 * Collects the fields of a new course, checks them and posts them to the server as one form.
 * School, class, lesson-duration and teacher lists are fetched on first tap and cached in fields.
 * Picking a school clears the class and teacher state, and picking a class clears the teacher
 * state, so later lookups refetch with the new ids. Lesson dates live in dateStrings, filled one
 * by one from a date picker or all at once when a SelectSkplEvent arrives over EventBus. Saving
 * requires the entered lesson total to equal the number of those dates; on success the screen
 * posts AddKcEvent and finishes.
 */
package net.dravelor.lixing.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.addapp.pickers.listeners.OnMoreItemPickListener;
import cn.addapp.pickers.picker.LinkagePicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.bean.SelectClassBean;
import net.dravelor.lixing.bean.SelectSchoolBean;
import net.dravelor.lixing.bean.SelectTeacherBean;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.ClassSearchBean;
import net.dravelor.lixing.match.bean.SchoolSearchBean;
import net.dravelor.lixing.match.bean.TeacherSearchBean;
import net.dravelor.lixing.match.bean.TimeListBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.SelectDateAdapter;
import net.dravelor.lixing.ui.bean.DateString;
import net.dravelor.lixing.ui.bean.event.AddKcEvent;
import net.dravelor.lixing.ui.bean.event.SelectSkplEvent;
import net.dravelor.lixing.ui.util.CustomGridManager;
import net.dravelor.lixing.ui.view.BaseHintDialog;
import net.dravelor.lixing.ui.widget.ClassCheckDialog;
import net.dravelor.lixing.ui.widget.SchoolCheckDialog;
import net.dravelor.lixing.ui.widget.TeacherCheckDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single View.OnClickListener for its clickable views, so onClick dispatches on the
 * view id.
 */
public class AddCourseActivity extends BaseCompatActivity implements View.OnClickListener {
    private View view3, view4, view5, view6, view7, view8, view9, view10, view11, view12, view13, view14, view18, viewX, viewY;
    private RelativeLayout layoutTitle;
    private ImageView ivBack, ivSearch;
    private TextView tvTitles, tvSave, textView3, textView4, textView5, textView6, textView7, textView8, tvSchool, tvGrade;
    private TextView textView9, textView10, textView11, textView12, textView13, textView14, textView16, textView19, tvSksj;
    private EditText tvGradeName, tvTotalCourse, etAddress, tvCharge, etContent;
    private RecyclerView timeRecycler;
    private TextView addTime, textView26, textView, etStart, etEnd, tvTotalTime, tvTeacherX, tvTeacherY;
    private Switch scWd, scQj;

    /**
     * Both ids are strings built by concatenating "" with the picked bean's id. They are null
     * before the first pick and "" after a reset; StringUtils.isEmpty treats both as empty, which
     * blocks class lookup and saving.
     */
    private String gradeId, school_id;
    private SchoolCheckDialog scDialog;
    /**
     * A non-empty cache makes a tap on the school field reopen the dialog without a network call;
     * schoolSearch replaces the list with a fresh one.
     */
    private List<SelectSchoolBean> selectSchoolBeans = new ArrayList<>();
    private ClassCheckDialog classDialog;
    /**
     * Cached class choices for the current school; showScDialog resets it to an empty list so the
     * next tap calls classSearch for the new school.
     */
    private List<SelectClassBean> selectClassBeans = new ArrayList<>();
    /**
     * Built once in initCourseTimePickerView from optionsList. Its selected index is used to read
     * timeListBeans, so both lists must keep the same order.
     */
    private OptionsPickerView<String> pvOptions;
    /**
     * Holds the display text of each duration, appended in server order by timeList.
     */
    private List<String> optionsList = new ArrayList<>();
    /**
     * Raw duration entries from the server, indexed by the options picker's first column.
     */
    private List<TimeListBean.DataBean.ListBean> timeListBeans = new ArrayList<>();
    /**
     * Raw duration value sent as long_time; it stays null until a duration is picked.
     */
    private String long_time;
    /**
     * Raw teacher list from the last lookup. Its size alone decides whether a tap refetches, and
     * school or class changes reset it to empty to force a new query.
     */
    private List<TeacherSearchBean.DataBean.ListBean> teacherSearchBeans = new ArrayList<>();
    /**
     * Dialog-facing teacher list. teacherSearch clears and refills this same object rather than
     * replacing it.
     */
    private List<SelectTeacherBean> selectTeacherBeans = new ArrayList<>();
    private TeacherCheckDialog teacherCheckDialog;
    private TimePickerView timeView;
    private SelectDateAdapter selectDateAdapter;
    /**
     * teacherIdX becomes the JSON key of course_attach in courseAdd; teacherIdY is optional and
     * sent only when non-empty.
     */
    private String teacherIdX, teacherIdY;
    /**
     * Null until the matching picker accepts a date. Adding lesson dates and saving are both gated
     * on these being set, because the date-range and frequency logic reads them directly.
     */
    private Date kcStartDate, kcEndDate;
    /**
     * Both pickers are built on first use and reused, so their range and listener are fixed at
     * first build.
     */
    private TimePickerView timePickerView, timeEndPickerView;
    /**
     * Hour and minute picker, built lazily in setSksj.
     */
    private LinkagePicker qynumPicker;
    /**
     * Each entry pairs a yyyy-MM-dd date with the HH:mm text of tvSksj. The list size must equal
     * the lesson total at save time, and courseAdd sends the entries in list order.
     */
    private List<DateString> dateStrings = new ArrayList<>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    /**
     * Used by addDate and addDate2; formats in the device's default time zone.
     */
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Binds every layout view to its field, then attaches this activity as click listener.
     * initView calls it before anything reads the fields, since all later code assumes they are
     * non-null.
     */
    private void findViews() {
        layoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitles = (TextView) findViewById(R.id.tv_titles);
        tvSave = (TextView) findViewById(R.id.tv_save);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        textView3 = (TextView) findViewById(R.id.textView3);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        view3 = (View) findViewById(R.id.view3);
        textView4 = (TextView) findViewById(R.id.textView4);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        view4 = (View) findViewById(R.id.view4);
        textView5 = (TextView) findViewById(R.id.textView5);
        tvGradeName = (EditText) findViewById(R.id.tv_grade_name);
        view5 = (View) findViewById(R.id.view5);
        textView6 = (TextView) findViewById(R.id.textView6);
        etStart = (TextView) findViewById(R.id.et_start);
        textView26 = (TextView) findViewById(R.id.textView26);
        etEnd = (TextView) findViewById(R.id.et_end);
        view6 = (View) findViewById(R.id.view6);
        textView7 = (TextView) findViewById(R.id.textView7);
        tvTotalCourse = (EditText) findViewById(R.id.tv_total_course);
        view7 = (View) findViewById(R.id.view7);
        textView8 = (TextView) findViewById(R.id.textView8);
        tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        view8 = (View) findViewById(R.id.view8);
        textView9 = (TextView) findViewById(R.id.textView9);
        tvTeacherX = (TextView) findViewById(R.id.tv_teacher_x);
        view9 = (View) findViewById(R.id.view9);
        textView10 = (TextView) findViewById(R.id.textView10);
        tvTeacherY = (TextView) findViewById(R.id.tv_teacher_y);
        view18 = (View) findViewById(R.id.view18);
        textView19 = (TextView) findViewById(R.id.textView19);
        tvSksj = (TextView) findViewById(R.id.tvSksj);
        view10 = (View) findViewById(R.id.view10);
        textView16 = (TextView) findViewById(R.id.textView16);
        addTime = (TextView) findViewById(R.id.add_time);
        timeRecycler = (RecyclerView) findViewById(R.id.time_recycler);
        viewX = (View) findViewById(R.id.viewX);
        textView11 = (TextView) findViewById(R.id.textView11);
        etAddress = (EditText) findViewById(R.id.et_address);
        view11 = (View) findViewById(R.id.view11);
        textView12 = (TextView) findViewById(R.id.textView12);
        scWd = (Switch) findViewById(R.id.sc_wd);
        view12 = (View) findViewById(R.id.view12);
        textView13 = (TextView) findViewById(R.id.textView13);
        scQj = (Switch) findViewById(R.id.sc_qj);
        view13 = (View) findViewById(R.id.view13);
        viewY = (View) findViewById(R.id.viewY);
        textView14 = (TextView) findViewById(R.id.textView14);
        tvCharge = (EditText) findViewById(R.id.tv_charge);
        view14 = (View) findViewById(R.id.view14);
        textView = (TextView) findViewById(R.id.textView);
        etContent = (EditText) findViewById(R.id.et_content);

        // Only these eleven views reach onClick; the other bound views have no listener set here.
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvSchool.setOnClickListener(this);
        tvGrade.setOnClickListener(this);
        etStart.setOnClickListener(this);
        etEnd.setOnClickListener(this);
        tvTotalTime.setOnClickListener(this);
        tvTeacherX.setOnClickListener(this);
        tvTeacherY.setOnClickListener(this);
        tvSksj.setOnClickListener(this);
        addTime.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The isRegistered guard keeps a repeat call from registering twice, which EventBus
        // rejects with an exception. Registration here is paired with the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setTitleVisible(false);
        findViews();
        CustomGridManager gridLayout = new CustomGridManager(this, 4, 1, false);
        // Item taps open the single-date picker only after start date, end date and lesson time
        // are set. The picker callback compares against kcStartDate and copies tvSksj's text into
        // each new entry.
        selectDateAdapter = new SelectDateAdapter(this, new SelectDateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (kcStartDate == null) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u8bfe\u7a0b\u5f00\u59cb\u65f6\u95f4");
                    return;
                }
                if (kcEndDate == null) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u8bfe\u7a0b\u7ed3\u675f\u65f6\u95f4");
                    return;
                }
                if (StringUtil.isEmpty(tvSksj.getText().toString())) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u4e0a\u8bfe\u65f6\u95f4");
                    return;
                }
                initPickerView();
            }

            @Override
            public void delete(int position) {
                // Removes the entry at the tapped position and redraws. This lowers the count that
                // the save check compares with the entered total.
                dateStrings.remove(position);
                selectDateAdapter.notifyDataSetChanged();
            }
        });
        // The adapter renders dateStrings, which is filled later by initPickerView or
        // selectSkplEvent.
        timeRecycler.setLayoutManager(gridLayout);
        timeRecycler.setAdapter(selectDateAdapter);
    }

    @Override
    protected void onErrorViewClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_course;
    }

    @Override
    public void onClick(View view) {
        // Each case handles one of the views registered in findViews; ids with no case fall
        // through without effect.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tv_school:
                // Reuses the cached school list when it has entries, otherwise fetches it;
                // schoolSearch opens the dialog itself on success.
                if (selectSchoolBeans != null && selectSchoolBeans.size() > 0) {
                    showScDialog();
                } else {
                    schoolSearch();
                }
                break;
            case R.id.tv_grade:
                // The class lookup sends school_id, so a school must be chosen before the class
                // field does anything.
                if (StringUtils.isEmpty(school_id)) {
                    ToastUtils.showShort("\u8bf7\u5148\u9009\u62e9\u6821\u533a");
                    return;
                }
                if (selectClassBeans != null && selectClassBeans.size() > 0) {
                    showClzDialog();
                } else {
                    classSearch();
                }
                break;
            // Checks run in a fixed order: the first empty or invalid field shows its toast and
            // returns. Only when every check passes does the confirmation dialog appear.
            case R.id.tv_save:
                if (StringUtils.isEmpty(school_id)) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u6821\u533a");
                    return;
                }
                if (StringUtils.isEmpty(gradeId)) {
                    ToastUtils.showShort("\u8bf7\u5148\u9009\u62e9\u73ed\u7ea7");
                    return;
                }
                if (StringUtils.isEmpty(tvGradeName.getText().toString())) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u8bfe\u7a0b\u540d\u79f0");
                    return;
                }
                if (kcStartDate == null) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u8bfe\u7a0b\u5f00\u59cb\u65f6\u95f4");
                    return;
                }
                if (kcEndDate == null) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u8bfe\u7a0b\u7ed3\u675f\u65f6\u95f4");
                    return;
                }
                if (StringUtils.isEmpty(tvTotalCourse.getText().toString())) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u603b\u8bfe\u65f6\u6570");
                    return;
                }
                if (StringUtils.isEmpty(tvTotalTime.getText().toString())) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u4e0a\u8bfe\u65f6\u957f");
                    return;
                }
                if (StringUtils.isEmpty(tvTeacherX.getText().toString())) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u4e3b\u6559\u8001\u5e08");
                    return;
                }
                if (StringUtil.isEmpty(tvSksj.getText().toString())) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u4e0a\u8bfe\u65f6\u95f4");
                    return;
                }
                if (dateStrings == null || dateStrings.size() == 0) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u4e0a\u8bfe\u9891\u7387");
                    return;
                }
                // Integer.parseInt needs the field to hold a plain integer. Example: total "10"
                // with 8 collected dates gives 10 != 8, so the toast shows and saving stops until
                // dates are added or removed.
                if (Integer.parseInt(tvTotalCourse.getText().toString()) != dateStrings.size()) {
                    ToastUtils.showShort("\u6240\u9009\u7684\u603b\u8bfe\u65f6\u6570\u5e94\u4e0e\u6240\u9009\u7684\u8bfe\u65f6\u6570\u4e00\u81f4");
                    return;
                }
                if (StringUtil.isEmpty(etAddress.getText().toString())) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u4e0a\u8bfe\u5730\u70b9");
                    return;
                }
                if (StringUtil.isEmpty(tvCharge.getText().toString())) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u6536\u8d39\u6807\u51c6");
                    return;
                }
                if (StringUtil.isEmpty(etContent.getText().toString())) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u8bfe\u7a0b\u4ecb\u7ecd");
                    return;
                }

                // courseAdd runs only from the dialog's confirm callback, so dismissing the dialog
                // sends nothing.
                BaseHintDialog hintDialog = new BaseHintDialog(this, "\u662f\u5426\u6dfb\u52a0\u8bfe\u7a0b?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {

                        courseAdd();
                    }
                });
                hintDialog.show();
                break;
            case R.id.et_start:
                initTimePickerView();
                break;
            case R.id.et_end:
                initEndTimePickerView();
                break;
            // Uses the cached duration list when it has entries; otherwise timeList fetches it and
            // opens the picker itself.
            case R.id.tv_total_time:
                if (timeListBeans != null && timeListBeans.size() > 0) {
                    initCourseTimePickerView();
                } else {
                    timeList();
                }

                break;
            case R.id.tv_teacher_x:
                // Both teacher roles share one cached list; the role number 1 or 2 travels to the
                // dialog to pick which field and id get the result.
                if (teacherSearchBeans != null && teacherSearchBeans.size() > 0) {
                    showTeacherDialog(selectTeacherBeans, 1);
                } else {
                    teacherSearch(1);
                }
                break;
            case R.id.tv_teacher_y:
                if (teacherSearchBeans != null && teacherSearchBeans.size() > 0) {
                    showTeacherDialog(selectTeacherBeans, 2);
                } else {
                    teacherSearch(2);
                }
                break;
            case R.id.tvSksj:
                setSksj();
                break;

            // Opens SkplActivity to choose a frequency; the answer returns as a SelectSkplEvent.
            // That handler needs start date, end date and lesson time, hence the same three checks
            // as for single dates.
            case R.id.add_time:
                if (kcStartDate == null) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u8bfe\u7a0b\u5f00\u59cb\u65f6\u95f4");
                    return;
                }
                if (kcEndDate == null) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u8bfe\u7a0b\u7ed3\u675f\u65f6\u95f4");
                    return;
                }
                if (StringUtil.isEmpty(tvSksj.getText().toString())) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u4e0a\u8bfe\u65f6\u95f4");
                    return;
                }
                gotoAct(SkplActivity.class);
                break;
        }
    }

    /**
     * Queries schools for the stored user id (SharedPreferences file "UserInfo", key "uId") while
     * a wait dialog is shown. Success and failure each hide the wait dialog themselves.
     */
    private void schoolSearch() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().schoolSearch(hashMap)).subscribe(new Consumer<SchoolSearchBean>() {
            @Override
            public void accept(SchoolSearchBean realListBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("SchoolSearchBean:" + realListBean.toString());

                if (realListBean == null) {
                    ToastUtils.showShort("\u52a0\u8f7d\u6570\u636e\u5931\u8d25\uff01");
                    return;
                }
                // Rebuilds selectSchoolBeans from scratch on every response, so an empty or null
                // server list leaves the cache empty and the next tap queries again.
                List<SchoolSearchBean.DataBean.SchoolListBean> list = realListBean.getData().getSchool_list();
                selectSchoolBeans = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        SelectSchoolBean selectSchoolBean = new SelectSchoolBean(list.get(i).getSchool_id(), list.get(i).getSchool_name(), list.get(i).getSchool_address());
                        selectSchoolBeans.add(selectSchoolBean);
                    }
                }
                // The dialog is opened only when at least one school came back; otherwise a toast
                // is shown instead.
                if (selectSchoolBeans != null && selectSchoolBeans.size() > 0) {
                    showScDialog();
                } else {
                    ToastUtils.showShort("\u6682\u65e0\u6821\u533a");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On any request error the throwable's text is logged and shown as a toast, and
                // the wait dialog is hidden so the screen stays usable.
                LogUtils.e("realListBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
                hideWaitDialog();
            }
        }));
    }

    /**
     * Shows the school picker; choosing a school resets the class and teacher selections.
     */
    private void showScDialog() {
        // The dialog is built once and reused. Drag, back press and outside taps are all disabled,
        // so the dismiss in onSelect is the only way it closes.
        if (scDialog == null) {
            scDialog = (SchoolCheckDialog) new XPopup.Builder(this)
                    .enableDrag(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new SchoolCheckDialog(this, selectSchoolBeans, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            tvSchool.setText(text);
                            // The position indexes selectSchoolBeans, the same list the dialog was
                            // built from.
                            school_id = "" + selectSchoolBeans.get(position).getSchool_id();
                            // Clears every value that depends on the school. Nulling classDialog
                            // and emptying the class and teacher caches makes the next taps
                            // refetch for the new school and build new dialogs.
                            tvGrade.setText("");
                            gradeId = "";
                            selectClassBeans = new ArrayList<>();
                            classDialog = null;
                            teacherSearchBeans = new ArrayList<>();
                            tvTeacherX.setText("");
                            tvTeacherY.setText("");
                            teacherIdX = "";
                            teacherIdY = "";
                            scDialog.dismiss();
                        }
                    }));
        }
        scDialog.show();
    }

    /**
     * Sends the user id and the current school_id; the list it builds feeds showClzDialog.
     */
    private void classSearch() {
        showWaitDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        hashMap.put("school_id", school_id);
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().classSearch(hashMap)).subscribe(new Consumer<ClassSearchBean>() {
            @Override
            public void accept(ClassSearchBean realListBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("SchoolSearchBean:" + realListBean.toString());

                if (realListBean == null) {
                    ToastUtils.showShort("\u52a0\u8f7d\u6570\u636e\u5931\u8d25\uff01");
                    return;
                }
                // Replaces the class cache with the server's list; with no classes the dialog is
                // skipped and a toast is shown.
                List<ClassSearchBean.DataBean.ListBean> list = realListBean.getData().getList();
                selectClassBeans = new ArrayList<>();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        SelectClassBean selectClassBean = new SelectClassBean(list.get(i).getClass_id(), list.get(i).getClass_name(), list.get(i).getType());
                        selectClassBeans.add(selectClassBean);
                    }
                }
                if (selectClassBeans != null && selectClassBeans.size() > 0) {
                    showClzDialog();
                } else {
                    ToastUtils.showShort("\u6682\u65e0\u73ed\u7ea7");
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
     * Shows the class picker; choosing a class resets the teacher selections.
     */
    private void showClzDialog() {
        // Built lazily like the school dialog. showScDialog sets classDialog to null on a school
        // change, so the next call builds it from the new class list.
        if (classDialog == null) {
            classDialog = (ClassCheckDialog) new XPopup.Builder(this)
                    .enableDrag(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new ClassCheckDialog(this, selectClassBeans, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            tvGrade.setText(text);
                            // The position indexes selectClassBeans, the list the dialog was built
                            // from.
                            gradeId = "" + selectClassBeans.get(position).getClass_id();

                            // Teacher lookups filter by class_id, so a new class empties the
                            // teacher cache and clears both picked teachers to force a fresh
                            // query.
                            teacherSearchBeans = new ArrayList<>();
                            tvTeacherX.setText("");
                            tvTeacherY.setText("");
                            teacherIdX = "";
                            teacherIdY = "";
                            classDialog.dismiss();
                        }
                    }));
        }
        classDialog.show();
    }

    private void initTimePickerView() {
        // Adding zero to year, month and day leaves calendars at the current moment, which setDate
        // makes the initially shown date.
        final Calendar calendars = Calendar.getInstance();
        calendars.add(calendars.YEAR, 0);
        calendars.add(calendars.MONTH, 0);
        calendars.add(calendars.DAY_OF_MONTH, 0);
        // selectable range: from now until three years ahead
        Calendar startDate = Calendar.getInstance();
        startDate.add(startDate.YEAR, 0);

        Calendar endDate = Calendar.getInstance();
        // The lower bound is now and the upper bound three years later. Both only take effect when
        // the picker is first built.
        endDate.add(endDate.YEAR, 3);

        if (timePickerView == null) {
            // Accepts the date when no end is set, or when it shows the same day as the end.
            // Otherwise it accepts only if getBetweenSecond finds the end more than 10 s after it.
            // Example: with the end on day 10, picking day 12 gives a negative difference, so a
            // toast shows and the old start is kept.
            timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The dotted yyyy.MM.dd text is what etStart shows. It is compared with
                    // etEnd's text and later converted to dashes for the request.
                    String showTime = TimeUtils.date2String(date, new SimpleDateFormat("yyyy.MM.dd"));
                    if (kcEndDate == null) {
                        kcStartDate = date;
                        etStart.setText(showTime);
                    } else {
                        if (etEnd.getText().toString().equals(showTime)) {
                            kcStartDate = date;
                            etStart.setText(showTime);
                        } else {
                            if (getBetweenSecond(date, kcEndDate) == 1) {
                                kcStartDate = date;
                                etStart.setText(showTime);
                            }
                        }
                    }

                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("\u53d6\u6d88")
                    .setSubmitText("\u786e\u8ba4")
                    .setContentTextSize(18)
                    .setTitleSize(20)
                    .setTitleText("")
                    .isCyclic(false)
                    .setTitleColor(getResources().getColor(R.color.red_tv_f53))
                    .setSubmitColor(getResources().getColor(R.color.red_tv_f53))
                    .setCancelColor(getResources().getColor(R.color.black_tv_63))
                    .setTitleBgColor(Color.WHITE)
                    .setBgColor(Color.WHITE)
                    .setTextXOffset(20, 0, -20, 1, 1, 1)
                    .setDividerColor(getResources().getColor(R.color.default_bg))
                    .setTextColorCenter(getResources().getColor(R.color.black_tv_63))
                    .setDate(calendars)
                    .setRangDate(startDate, endDate)
                    .setLabel("\u5e74", "\u6708", "\u65e5", "\u65f6", "\u5206", "\u79d2")
                    .isCenterLabel(false)
                    .isDialog(false)
                    .build();
        }


        timePickerView.show();
    }

    /**
     * Mirrors the start picker with the arguments swapped: a picked end is kept when no start
     * exists, when it shows the same day as the start, or when it lies more than 10 s after
     * kcStartDate.
     */
    private void initEndTimePickerView() {
        final Calendar calendars = Calendar.getInstance();
        calendars.add(calendars.YEAR, 0);
        calendars.add(calendars.MONTH, 0);
        calendars.add(calendars.DAY_OF_MONTH, 0);
        // selectable range: from now until three years ahead
        Calendar startDate = Calendar.getInstance();
        startDate.add(startDate.YEAR, 0);

        Calendar endDate = Calendar.getInstance();
        endDate.add(endDate.YEAR, 3);

        if (timeEndPickerView == null) {
            timeEndPickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Same dotted display format as the start field, so the two texts can be
                    // compared directly.
                    String showTime = TimeUtils.date2String(date, new SimpleDateFormat("yyyy.MM.dd"));

                    if (kcStartDate == null) {
                        kcEndDate = date;
                        etEnd.setText(showTime);
                    } else {
                        if (etStart.getText().toString().equals(showTime)) {
                            kcEndDate = date;
                            etEnd.setText(showTime);
                        } else {
                            // kcStartDate is first and the picked date second, so an end before
                            // the start yields 0 and is rejected with the toast.
                            if (getBetweenSecond(kcStartDate, date) == 1) {
                                kcEndDate = date;
                                etEnd.setText(showTime);
                            }
                        }
                    }
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("\u53d6\u6d88")
                    .setSubmitText("\u786e\u8ba4")
                    .setContentTextSize(18)
                    .setTitleSize(20)
                    .setTitleText("")
                    .isCyclic(false)
                    .setTitleColor(getResources().getColor(R.color.red_tv_f53))
                    .setSubmitColor(getResources().getColor(R.color.red_tv_f53))
                    .setCancelColor(getResources().getColor(R.color.black_tv_63))
                    .setTitleBgColor(Color.WHITE)
                    .setBgColor(Color.WHITE)
                    .setTextXOffset(20, 0, -20, 1, 1, 1)
                    .setDividerColor(getResources().getColor(R.color.default_bg))
                    .setTextColorCenter(getResources().getColor(R.color.black_tv_63))
                    .setDate(calendars)
                    .setRangDate(startDate, endDate)
                    .setLabel("\u5e74", "\u6708", "\u65e5", "\u65f6", "\u5206", "\u79d2")
                    .isCenterLabel(false)
                    .isDialog(false)
                    .build();
        }


        timeEndPickerView.show();
    }

    // picks a single extra lesson date and adds it to the list
    private void initPickerView() {
        // Shares the range setup of the other date pickers: initial date now, selectable up to
        // three years ahead.
        final Calendar calendars = Calendar.getInstance();
        calendars.add(calendars.YEAR, 0);
        calendars.add(calendars.MONTH, 0);
        calendars.add(calendars.DAY_OF_MONTH, 0);
        // selectable range: from now until three years ahead
        Calendar startDate = Calendar.getInstance();
        startDate.add(startDate.YEAR, 0);

        Calendar endDate = Calendar.getInstance();
        endDate.add(endDate.YEAR, 3);

        if (timeView == null) {
            // Each confirmed pick appends a new entry, so choosing the same day twice yields two
            // entries. A date is accepted when it shows the same day as the start field or lies
            // more than 10 s after kcStartDate.
            timeView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String showTime = TimeUtils.date2String(date, new SimpleDateFormat("yyyy.MM.dd"));
                    // Two renderings of one date: the dotted one matches etStart's text, and the
                    // dashed one is stored in the entry and later sent to the server.
                    String showTimes = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));

                    if (etStart.getText().toString().equals(showTime)) {
                        DateString dateString = new DateString(showTimes, tvSksj.getText().toString());
                        dateStrings.add(dateString);
                        // The full list is handed back to the adapter after each addition so the
                        // grid redraws.
                        selectDateAdapter.setList(dateStrings);
                    } else {
                        if (getBetweenSecond(kcStartDate, date) == 1) {
                            DateString dateString = new DateString(showTimes, tvSksj.getText().toString());
                            dateStrings.add(dateString);
                            selectDateAdapter.setList(dateStrings);
                        }
                    }
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("\u53d6\u6d88")
                    .setSubmitText("\u786e\u8ba4")
                    .setContentTextSize(18)
                    .setTitleSize(20)
                    .setTitleText("")
                    .isCyclic(false)
                    .setTitleColor(getResources().getColor(R.color.red_tv_f53))
                    .setSubmitColor(getResources().getColor(R.color.red_tv_f53))
                    .setCancelColor(getResources().getColor(R.color.black_tv_63))
                    .setTitleBgColor(Color.WHITE)
                    .setBgColor(Color.WHITE)
                    .setTextXOffset(20, 0, -20, 1, 1, 1)
                    .setDividerColor(getResources().getColor(R.color.default_bg))
                    .setTextColorCenter(getResources().getColor(R.color.black_tv_63))
                    .setDate(calendars)
                    .setRangDate(startDate, endDate)
                    .setLabel("\u5e74", "\u6708", "\u65e5", "\u65f6", "\u5206", "\u79d2")
                    .isCenterLabel(false)
                    .isDialog(false)
                    .build();
        }


        timeView.show();
    }

    /**
     * Returns 1 when date2 lies more than 10 seconds after date1, otherwise shows a hint and returns 0.
     *
     * @param date1
     * @param date2
     * @return
     */
    public Integer getBetweenSecond(Date date1, Date date2) {
        // Returns an Integer, not a boolean. Callers compare it with == 1, which works because
        // small Integer values are cached and unboxed for the comparison.
        Integer seconds = 0;
        try {
            if (date2 != null && date2 != null) {
                // The millisecond difference is divided by 1000 and truncated to int. Example:
                // date1 at 09:00:00 and date2 at 09:00:05 gives 5, which is not over 10, so the
                // toast shows and 0 is returned.
                seconds = (int) ((date2.getTime() - date1.getTime()) / 1000);
                if (seconds > 10) {
                    return 1;
                } else {
                    ToastUtils.showShort("\u8bfe\u7a0b\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u5c0f\u4f59\u5f00\u59cb\u65f6\u95f4");
                    return 0;
                }
            }
        } catch (Exception e) {
            // A null date1 throws inside the try and is caught here, so the method returns 0
            // without showing the toast; a null date2 skips the block and also returns 0.
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * Loads the available lesson durations.
     */
    private void timeList() {
        // Fetches duration options for the user. On success it fills both the raw list and the
        // display list, then opens the options picker.
        showWaitDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().timeList(hashMap)).subscribe(new Consumer<TimeListBean>() {
            @Override
            public void accept(TimeListBean realListBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("SchoolSearchBean:" + realListBean.toString());

                if (realListBean == null) {
                    ToastUtils.showShort("\u52a0\u8f7d\u6570\u636e\u5931\u8d25\uff01");
                    return;
                }
                // Replaces timeListBeans with the server list. optionsList is appended in the same
                // order, so index n in the picker maps to entry n here.
                timeListBeans = realListBean.getData().getList();
                if (timeListBeans != null && timeListBeans.size() > 0) {
                    for (int i = 0; i < timeListBeans.size(); i++) {
                        optionsList.add("" + timeListBeans.get(i).getTime());
                    }
                }
                if (timeListBeans != null && timeListBeans.size() > 0) {
                    initCourseTimePickerView();
                } else {
                    ToastUtils.showShort("\u6682\u65e0\u6570\u636e");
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
     * The picker is created and given optionsList only once. Later calls just show it, so its
     * items are those present at first build.
     */
    private void initCourseTimePickerView() {
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes timeListBeans. Example: if entry 0 has time "45", the field
                    // shows "45" plus a unit suffix and long_time becomes "45".
                    tvTotalTime.setText(timeListBeans.get(options1).getTime() + "\u5206\u949f");
                    long_time = timeListBeans.get(options1).getTime();
                }
            })
                    .setCancelText("\u53d6\u6d88")
                    .setSubmitText("\u786e\u8ba4")
                    .setContentTextSize(20)
                    .setTitleSize(20)
                    .setTitleText("")
                    .setOutSideCancelable(false)
                    .setSelectOptions(0, 1)
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.WHITE)
                    .setTitleColor(getResources().getColor(R.color.red_tv_f53))
                    .setSubmitColor(getResources().getColor(R.color.red_tv_f53))
                    .setCancelColor(getResources().getColor(R.color.black_tv_63))
                    .setDividerColor(getResources().getColor(R.color.default_bg))
                    .setTextColorCenter(getResources().getColor(R.color.black_tv_63))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .isDialog(false)
                    .build();

            pvOptions.setPicker(optionsList);
            pvOptions.setSelectOptions(0);
        }
        pvOptions.show();
    }

    /**
     * i is the teacher role to fill once the list arrives. school_id and class_id go into the
     * query only when non-empty, so with neither chosen the request carries just userId.
     */
    private void teacherSearch(int i) {
        showWaitDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        if (!StringUtil.isEmpty(school_id)) {
            hashMap.put("school_id", school_id);
        }
        if (!StringUtil.isEmpty(gradeId)) {
            hashMap.put("class_id", gradeId);
        }
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teacherSearch(hashMap)).subscribe(new Consumer<TeacherSearchBean>() {
            @Override
            public void accept(TeacherSearchBean realListBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("SchoolSearchBean:" + realListBean.toString());

                if (realListBean == null) {
                    ToastUtils.showShort("\u52a0\u8f7d\u6570\u636e\u5931\u8d25\uff01");
                    return;
                }
                // Takes the server's list as the new cache; its size decides both whether the
                // dialog list is rebuilt and whether the dialog opens.
                teacherSearchBeans = realListBean.getData().getList();
                if (teacherSearchBeans.size() > 0) {
                    // Clears and refills the shared list object so the list passed to the dialog
                    // holds this query's teachers.
                    selectTeacherBeans.clear();
                    for (int j = 0; j < teacherSearchBeans.size(); j++) {
                        selectTeacherBeans.add(new SelectTeacherBean(teacherSearchBeans.get(j).getTeacher_id(), teacherSearchBeans.get(j).getTeacher_name(), teacherSearchBeans.get(j).getAvatar()));
                    }
                }

                if (teacherSearchBeans.size() > 0) {
                    showTeacherDialog(selectTeacherBeans, i);
                } else {
                    ToastUtils.showShort("\u6682\u65e0\u8001\u5e08");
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
     * Shows the teacher picker; i == 1 fills the main teacher, anything else the assistant.
     */
    private void showTeacherDialog(List<SelectTeacherBean> data, int i) {
        // A new dialog is built on every call, so the listener always captures the current data
        // list and role i.
        teacherCheckDialog = (TeacherCheckDialog) new XPopup.Builder(this)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new TeacherCheckDialog(this, data, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Only role 1 writes the main teacher; every other value, in practice 2,
                        // writes the assistant.
                        if (i == 1) {
                            tvTeacherX.setText(text);
                            teacherIdX = "" + data.get(position).getTeacher_id();
                        } else {
                            tvTeacherY.setText(text);
                            teacherIdY = "" + data.get(position).getTeacher_id();
                        }

                    }
                }));

        teacherCheckDialog.show();
    }

    // hour/minute picker for the lesson start time
    public void setSksj() {
        // Built once. The two-column provider yields zero-padded hours 00 to 23 (24 items) and
        // minutes 00 to 59 (60 items).
        if (qynumPicker == null) {
            LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

                @Override
                public boolean isOnlyTwo() {
                    // Returning true limits the picker to two columns, so the third data
                    // callback's result is not shown.
                    return true;
                }

                @Override
                public List<String> provideFirstData() {
                    ArrayList<String> firstList = new ArrayList<>();
                    // Single digits get a leading "0" so every hour is two characters, e.g. "07";
                    // the minute loops do the same.
                    for (int i = 0; i <= 9; i++) {
                        firstList.add("0" + i);
                    }
                    for (int i = 10; i <= 23; i++) {
                        firstList.add("" + i);
                    }
                    return firstList;
                }

                @Override
                public List<String> provideSecondData(int firstIndex) {
                    ArrayList<String> secondList = new ArrayList<>();
                    for (int j = 0; j <= 9; j++) {
                        secondList.add("0" + j);
                    }
                    for (int j = 10; j <= 59; j++) {
                        secondList.add("" + j);
                    }

                    return secondList;
                }

                @Override
                public List<String> provideThirdData(int firstIndex, int secondIndex) {
                    ArrayList<String> thirdList = null;
                    return thirdList;
                }
            };

            qynumPicker = new LinkagePicker(this, provider);
            qynumPicker.setCanLoop(false);
            qynumPicker.setSelectedIndex(0, 8);
            qynumPicker.setSelectedTextColor(getResources().getColor(R.color.black));
            qynumPicker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
                @Override
                public void onItemPicked(String firstIndex, String secondIndex, String thirdIndex) {
                    // Joins the picked texts as HH:mm, e.g. "08" and "30" give "08:30". Every
                    // lesson entry copies this text, and courseAdd sends it after the date.
                    tvSksj.setText(firstIndex + ":" + secondIndex);
                }
            });
        }
        qynumPicker.show();
    }


    // builds the lesson dates from the chosen frequency
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectSkplEvent(SelectSkplEvent event) {
        // Rebuilds dateStrings from the chosen frequency, replacing any dates collected earlier.
        // betweetTwoDay is the whole-day span from kcStartDate to kcEndDate, and each looping
        // branch walks offsets from 0 up to and including that span.
        if (event != null) {
            int betweetTwoDay = caculateTotalTime(kcStartDate, kcEndDate);
            dateStrings.clear();
            // The first name adds one entry, the start field's date with dots turned into dashes.
            // The next four names step through the span every 1, 2, 7 or 14 days. Example: a span
            // of 10 days with the 7-day step visits offsets 0 and 7, giving two entries; the 2-day
            // step gives six (0, 2, 4, 6, 8, 10).
            if (event.getName().equals("\u5355\u6b21")) {
                DateString dateString = new DateString(etStart.getText().toString().replace(".", "-"), tvSksj.getText().toString());
                dateStrings.add(dateString);
            } else if (event.getName().equals("\u6bcf\u5929")) {
                for (int i = 0; i <= betweetTwoDay; i++) {
                    try {
                        DateString dateString = new DateString(addDate(kcStartDate, i), tvSksj.getText().toString());
                        dateStrings.add(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (event.getName().equals("\u9694\u5929")) {
                for (int i = 0; i <= betweetTwoDay; i = i + 2) {
                    try {
                        DateString dateString = new DateString(addDate(kcStartDate, i), tvSksj.getText().toString());
                        dateStrings.add(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (event.getName().equals("\u6bcf\u5468")) {
                for (int i = 0; i <= betweetTwoDay; i = i + 7) {
                    try {
                        DateString dateString = new DateString(addDate(kcStartDate, i), tvSksj.getText().toString());
                        dateStrings.add(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (event.getName().equals("\u9694\u5468")) {
                for (int i = 0; i <= betweetTwoDay; i = i + 14) {
                    try {
                        DateString dateString = new DateString(addDate(kcStartDate, i), tvSksj.getText().toString());
                        dateStrings.add(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (event.getName().equals("\u81ea\u5b9a\u4e49")) {
                // With no weekday list, the method returns before the adapter refresh and the
                // label update.
                if (StringUtil.isEmpty(event.getNum())) {
                    return;
                }
                // weekdays separated by ';', Monday = 1 ... Sunday = 7
                String[] split = event.getNum().split(";");

                // Each day in the span whose weekday number equals any listed entry is added.
                // Example: "1;3" over a span of 7 starting on a Monday checks offsets 0 to 7 and
                // adds Monday, Wednesday and the next Monday.
                for (int i = 0; i <= betweetTwoDay; i++) {
                    try {
                        int i1 = dayForWeek(addDate2(kcStartDate, i));
                        for (int j = 0; j < split.length; j++) {
                            if ((i1 + "").equals(split[j])) {
                                DateString dateString = new DateString(addDate(kcStartDate, i), tvSksj.getText().toString());
                                dateStrings.add(dateString);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (selectDateAdapter != null) {
                selectDateAdapter.setList(dateStrings);
            }
            // The add-time label shows the chosen frequency name.
            addTime.setText(event.getName());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops EventBus from holding and calling into a finished
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Integer division by 86,400,000 ms drops partial days. Example: start at 09:00 on day 1 and
     * end at 08:00 on day 4 is 2 days 23 hours, giving 2.
     */
    public int caculateTotalTime(Date startTime, Date endTime) {
        Long betweenDays = 0L;
        long time1 = startTime.getTime();
        long time2 = endTime.getTime();
        betweenDays = Long.valueOf((time2 - time1) / (1000 * 3600 * 24));

        return betweenDays.intValue();
    }

    public String addDate(Date date, long days) throws ParseException {
        long time = date.getTime();
        // days is a long, so the product is computed in long arithmetic. Offset 3 adds 259,200,000
        // ms.
        time += days * 24 * 60 * 60 * 1000;
        date = new Date(time);
        return dateFormat2.format(date);
    }

    /**
     * Same shift as addDate. Its text is only parsed back by dayForWeek to find the weekday.
     */
    public String addDate2(Date date, long days) throws ParseException {
        long time = date.getTime();
        time += days * 24 * 60 * 60 * 1000;
        date = new Date(time);
        return dateFormat2.format(date);
    }

    /**
     * Returns the weekday of a yyyy-MM-dd date, Monday = 1 ... Sunday = 7.
     */
    public int dayForWeek(String pTime) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        int dayForWeek = 0;
        // Calendar numbers Sunday as 1 through Saturday as 7. Sunday is remapped and the rest are
        // shifted down by one; Wednesday's 4 becomes 3.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        System.out.println(dayForWeek);
        return dayForWeek;
    }

    /**
     * Builds the add-course form from the validated fields and posts it. It runs only from the
     * confirmation dialog after every save check has passed.
     */
    private void courseAdd() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        hashMap.put("school_id", school_id);
        hashMap.put("class_id", gradeId);
        hashMap.put("name", tvGradeName.getText().toString());
        hashMap.put("count", tvTotalCourse.getText().toString());

        try {
            // course_attach is a JSON object with a single key, the main teacher's id, mapping to
            // an array of "date time" strings in list order. Example: teacher id 12 and two
            // entries give {"12":[...]} with each item a yyyy-MM-dd date, a space and e.g.
            // "08:30".
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < dateStrings.size(); i++) {
                jsonArray.put(dateStrings.get(i).getName1() + " " + dateStrings.get(i).getName2());
            }
            JSONObject object = new JSONObject();
            object.put(teacherIdX, jsonArray);

            hashMap.put("course_attach", object.toString());

        } catch (JSONException e) {
            // If building the JSON throws, course_attach is left out of the map and the request is
            // still sent.
            e.printStackTrace();
        }
        // The assistant teacher is optional, so its key is sent only when one was picked.
        if (!StringUtil.isEmpty(teacherIdY)) {
            hashMap.put("assist_teacher_id", teacherIdY);
        }

        // Converts the dotted display dates to the dashed form used for every other date in the
        // request.
        hashMap.put("start_date", etStart.getText().toString().replace(".", "-"));
        hashMap.put("end_date", etEnd.getText().toString().replace(".", "-"));
        hashMap.put("long_time", long_time);
        hashMap.put("address", etAddress.getText().toString());
        // Each switch is sent as "1" when checked and "0" otherwise.
        hashMap.put("not_arrived_flag", scWd.isChecked() ? "1" : "0");
        hashMap.put("leave_flag", scQj.isChecked() ? "1" : "0");
        hashMap.put("charge_price", tvCharge.getText().toString());
        hashMap.put("description", etContent.getText().toString());

        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().courseAdd(hashMap)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean realListBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("SchoolSearchBean:" + realListBean.toString());

                if (realListBean == null) {
                    ToastUtils.showShort("\u52a0\u8f7d\u6570\u636e\u5931\u8d25\uff01");
                    return;
                }
                // A non-zero error code shows the server's message and keeps the screen open. Zero
                // shows the success toast, posts AddKcEvent for other subscribers, then finishes.
                if (realListBean.getError() != 0) {
                    ToastUtils.showShort(realListBean.getMessage());
                } else {
                    ToastUtils.showShort("\u6dfb\u52a0\u8bfe\u7a0b\u6210\u529f");
                    EventBus.getDefault().post(new AddKcEvent());
                    finish();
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
}
