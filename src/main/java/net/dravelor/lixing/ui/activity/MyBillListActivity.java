/*
 * Shows a paged list of bill records from the server, filtered by bill type, month, campus and
 * handler name, which are held in fields. initView sets the month filter to the current month and
 * requests the first page. It also loads the handler list and the campus list, and each of those
 * builds a picker dialog when its response arrives. Every filter change (a tab click, a dialog
 * pick, a month pick or an AddBillEvent) goes through select(), which clears the adapter, resets
 * page to 1 and calls doNet(). doNet builds the query from the current filter fields, writes both
 * totals into the tab headers, and then replaces the list for page 1 or appends to it for later
 * pages. EventBus registration in initView is paired with unregistering in onDestroy.
 */
package net.dravelor.lixing.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.MyBillListBean;
import net.dravelor.lixing.match.bean.RealListBean;
import net.dravelor.lixing.match.bean.SchoolSearchBean;
import net.dravelor.lixing.match.bean.StudentSearchBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.bean.BottomBean;
import net.dravelor.lixing.ui.bean.event.AddBillEvent;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.view.RealListDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的账单列表
 */
public class MyBillListActivity extends BaseCompatActivity implements View.OnClickListener {

    private ImageView ivFinish;
    private ImageView ivAdd;
    private CommonRvAdapter mAdapter;
    private LinearLayout llleft;
    private TextView tvleft;
    private TextView tvleftPrice;
    private View viewleft;
    private LinearLayout llRight;
    private TextView tvRight;
    private TextView tvRightPrice;
    private View viewRight;
    private SpringView spList;
    private RecyclerView rcyList;
    private TextView tvDate;

    private RealListDialog realListDialog;

    /**
     * One-based page index sent to the server. select() resets it to 1, onLoadmore increments it,
     * and doNet uses page > 1 to choose between appending and replacing.
     */
    private int page = 1;
    /**
     * 默认为1收入，2为支出
     */
    private int f_type = 1;
    private TextView tvSchool;
    private RealListDialog schoolDialog;
    /**
     * -1 means no campus filter: doNet leaves school_id out of the request, and the "不限" dialog
     * entry carries -1.
     */
    private int school_id = -1;
    private TextView tvName;
    /**
     * An empty value or "不限" means no handler filter; doNet sends realname only for other values.
     */
    private String realname = "";
    /**
     * Month filter formatted as "yyyy-MM". initView sets it and the time picker overwrites it.
     */
    private String month = "";
    private List<StudentSearchBean.DataBean.ListBean.StudentBean> stuList;
    /**
     * Built lazily by initTimePickerView on the first tvDate click, then reused.
     */
    private TimePickerView timePickerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bill_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The guard keeps the activity from being registered twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitleVisible(false);
        // findViews must run before initRV, because initRV configures rcyList and spList.
        findViews();
        initRV();
        // realList and schoolSearch complete asynchronously. Until their responses arrive,
        // realListDialog and schoolDialog stay null and clicks on tvName and tvSchool do nothing.
        realList();
        Date dt1 = new Date();
        // Uses the same "yyyy-MM" pattern as the time picker, so the initial filter has the same
        // shape as a picked month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        month = sdf.format(dt1);
        tvDate.setText("" + month);
        schoolSearch();

        // The first request carries page 1, f_type 1 and the current month, with no campus or
        // handler filter.
        doNet();
    }

    /**
     * 所选 学生列表拼装
     */
    private String getExtra_ids() {
        // Joins the ids of stuList with commas and trims the last comma. For example, ids 3 and 7
        // give "3,7," and then "3,7"; an empty list returns "".
        String ids = "";
        for (int i = 0; i < stuList.size(); i++) {
            ids += stuList.get(i).getId() + ",";
        }
        if (!"".equals(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }


    @Override
    protected void onErrorViewClick(View v) {

    }

    private void findViews() {
        ivFinish = (ImageView) findViewById(R.id.ivFinish);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvSchool = (TextView) findViewById(R.id.tvSchool);
        tvName = (TextView) findViewById(R.id.tvName);
        llleft = (LinearLayout) findViewById(R.id.llleft);
        tvleft = (TextView) findViewById(R.id.tvleft);
        tvleftPrice = (TextView) findViewById(R.id.tvleftPrice);
        viewleft = (View) findViewById(R.id.viewleft);
        llRight = (LinearLayout) findViewById(R.id.llRight);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvRightPrice = (TextView) findViewById(R.id.tvRightPrice);
        viewRight = (View) findViewById(R.id.viewRight);
        spList = (SpringView) findViewById(R.id.spList);
        rcyList = (RecyclerView) findViewById(R.id.rcyList);

        tvDate.setOnClickListener(this);
        tvSchool.setOnClickListener(this);
        tvName.setOnClickListener(this);
        llleft.setOnClickListener(this);
        llRight.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
    }

    private void initRV() {
        // convert binds one bill row. The icon comes from the activity's current f_type, not from
        // the item, so rows take the icon of the tab that is selected when they are bound.
        mAdapter = new CommonRvAdapter<MyBillListBean.DataBean>(R.layout.item_my_bill_list) {
            @Override
            protected void convert(CommonViewHolder holder, MyBillListBean.DataBean item, int Position) {
                ImageView ivHead = holder.getView(R.id.ivHead);
                ivHead.setImageResource(f_type == 1 ? R.mipmap.ico_sr : R.mipmap.ico_zc);
                holder.setText(R.id.tvName, "" + item.getRealname());
                holder.setText(R.id.tvTime, "" + item.getTime());
                holder.setText(R.id.tvTittle, "" + item.getFinance_type());
                holder.setText(R.id.tvPrice, "¥" + item.getPrice());
                // A null or empty remark is shown as the placeholder "暂无".
                holder.setText(R.id.tvBeiZhu, "备注：" + ((item.getRemark() == null || "".equals(item.getRemark()))
                        ? "暂无" : item.getRemark()));
            }
        };

        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);

        // The adapter shows this empty view when it has no rows; doNet sets error type 3 on it
        // when the first page comes back empty.
        mAdapter.setDefEmptyView(this);
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);

        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh waits 2000 ms and then calls select(), which reloads page 1.
                // onFinishFreshAndLoad runs right after the request starts, not when the response
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        select();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // page is incremented before doNet so the response is treated as a later page and
                // appended. The footer is closed as soon as the request is sent.
                page = page + 1;
                doNet();
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));
    }

    /**
     * 获取所有经手人
     */
    private void realList() {
        HashMap<String, String> params = new HashMap<>();
        // The user id is read from the "UserInfo" preferences under key "uId"; doNet and
        // schoolSearch send it the same way.
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().realList(params)).subscribe(new Consumer<RealListBean>() {
            @Override
            public void accept(final RealListBean realListBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("realListBean:" + realListBean.toString());
                if (realListBean == null) {
                    ToastUtils.showShort("加载数据失败！");
                    return;
                }
                List<RealListBean.DataBean> realLists = realListBean.getData();
                // The handler dialog is built only when the list is non-empty; otherwise
                // realListDialog keeps its previous value.
                if (realLists != null && realLists.size() > 0) {
                    creatRealListDialog(realLists);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the error text is shown as a toast and the wait dialog is hidden, so
                // the screen does not stay blocked.
                LogUtils.e("realListBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
                hideWaitDialog();
            }
        }));
    }


    /**
     * 获取所有校区
     */
    private void schoolSearch() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().schoolSearch(params)).subscribe(new Consumer<SchoolSearchBean>() {
            @Override
            public void accept(final SchoolSearchBean schoolSearchBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("SchoolSearchBean:" + schoolSearchBean.toString());
                if (schoolSearchBean == null) {
                    ToastUtils.showShort("加载数据失败！");
                    return;
                }
                List<SchoolSearchBean.DataBean.SchoolListBean> schoolLists = schoolSearchBean
                        .getData().getSchool_list();
                // Each campus becomes a BottomBean holding its id and name, with none preselected.
                if (schoolLists != null && schoolLists.size() > 0) {
                    List<BottomBean> realLists = new ArrayList<>();
                    BottomBean bottomBean;
                    for (SchoolSearchBean.DataBean.SchoolListBean schoolBean : schoolLists) {
                        bottomBean = new BottomBean(schoolBean.getSchool_id(),
                                schoolBean.getSchool_name(), false);
                        realLists.add(bottomBean);
                    }
                    // A "不限" entry with id -1 is inserted at the top and preselected. Picking it
                    // sets school_id to -1, which doNet leaves out.
                    realLists.add(0, new BottomBean(-1, "不限", true));
                    schoolDialog = new RealListDialog(MyBillListActivity.this, realLists,
                            new RealListDialog.RealListDialogLisener() {
                                @Override
                                public void click(String school_name, int school_id) {
                                    // The chosen id is stored before select(), so the reload of
                                    // page 1 sees the new campus filter.
                                    MyBillListActivity.this.school_id = school_id;
                                    if (!"不限".equals(school_name)) {
                                        tvSchool.setText(school_name);
                                    } else {
                                        // Picking "不限" puts the placeholder label back on
                                        // tvSchool.
                                        tvSchool.setText("校区名称");
                                    }
                                    select();
                                }
                            });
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
     * Maps each handler to a BottomBean holding its id and name and builds realListDialog. The
     * click callback keeps only the name, because doNet filters by realname.
     */
    private void creatRealListDialog(List<RealListBean.DataBean> realLists) {
        List<BottomBean> mList = new ArrayList<>();
        BottomBean bottomBean;
        for (RealListBean.DataBean realBean : realLists) {
            bottomBean = new BottomBean(realBean.getId(), realBean.getRealname(), false);
            mList.add(bottomBean);
        }
        // Same leading "不限" sentinel as the campus dialog, with id -1 and preselected.
        mList.add(0, new BottomBean(-1, "不限", true));
        realListDialog = new RealListDialog(MyBillListActivity.this, mList,
                new RealListDialog.RealListDialogLisener() {
                    @Override
                    public void click(String realname, int real_id) {
                        // "不限" is stored as well; doNet treats it the same as an empty name and
                        // sends no filter.
                        MyBillListActivity.this.realname = realname;
                        if (!"不限".equals(realname)) {
                            tvName.setText(realname);
                        } else {
                            tvName.setText("经手人");
                        }
                        select();
                    }
                });
    }

    private void doNet() {
        HashMap<String, String> params = new HashMap<>();
        // Every parameter is sent as a string; pagesize is fixed at 20 rows per page.
        params.put("f_type", "" + f_type);
        params.put("page", "" + page);
        // Both "" and "不限" mean no handler filter.
        if (!"".equals(realname) && !"不限".equals(realname)) {
            params.put("realname", "" + realname);
        }
        if (!"".equals(month)) {
            params.put("month", "" + month);
        }
        // school_id -1 is the sentinel for any campus.
        if (school_id != -1) {
            params.put("school_id", "" + school_id);
        }
        params.put("pagesize", "20");
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().getMyBillList(params)).subscribe(new Consumer<MyBillListBean>() {
            @Override
            public void accept(final MyBillListBean myBillListBean) throws Exception {
                LogUtils.e("myCompetitionBean:" + myBillListBean.toString());
                if (myBillListBean == null) {
                    ToastUtils.showShort("加载数据失败！");
                    return;
                }
                // Both totals are refreshed on every response, whether it is the first page or a
                // later one.
                tvleftPrice.setText("¥" + myBillListBean.getSr_price());
                tvRightPrice.setText("¥" + myBillListBean.getZc_price());

                List<MyBillListBean.DataBean> myCompetitionLists = myBillListBean.getData();
                // A later page appends its rows. An empty later page only shows a toast and leaves
                // the list as it is.
                if (page > 1) {
                    if (myCompetitionLists != null && myCompetitionLists.size() > 0) {
                        mAdapter.addData(myCompetitionLists);
                    } else {
                        ToastUtils.showShort("未获取到数据");
                    }
                } else {
                    // The first page clears the list before filling it. An empty result shows
                    // empty view type 3 and disables the SpringView, so pull gestures stay off
                    // until a non-empty first page enables them again.
                    mAdapter.removeAll();
                    if (myCompetitionLists != null && myCompetitionLists.size() > 0) {
                        mAdapter.setNewData(myCompetitionLists);
                        spList.setEnable(true);
                    } else {
                        mAdapter.setDefEmptyViewErrorType(3);
                        spList.setEnable(false);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("myCompetitionBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }


    private void initTimePickerView() {
        // The picker is built only once; later calls keep the existing instance and its last
        // selection.
        if (timePickerView == null) {
            //时间选择器
            Calendar selectedDate = Calendar.getInstance();
            // Adding zero leaves the calendar at now, so the picker opens on the current month.
            selectedDate.add(Calendar.YEAR, 0);
            selectedDate.add(Calendar.MONTH, 0);
            selectedDate.add(Calendar.DAY_OF_MONTH, 0);
            Calendar startDate = Calendar.getInstance();
            // The selectable range runs from the same moment one year earlier up to now, so future
            // months cannot be picked.
            startDate.add(Calendar.YEAR, -1);
            Calendar endDate = Calendar.getInstance();  //设置截止时间
            endDate.add(Calendar.YEAR, 0);
            // setType below shows only the year and month columns, which matches the "yyyy-MM"
            // filter format.
            timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The picked date is formatted to "yyyy-MM" and shown in tvDate, then select()
                    // reloads page 1 with the new month.
                    month = TimeUtils.date2String(date,
                            new SimpleDateFormat("yyyy-MM"));
                    tvDate.setText(month);
                    select();
                }
            }).setType(new boolean[]{true, true, false, false, false, false})
                    .setCancelText("取消")
                    .setSubmitText("确认")
                    .setContentTextSize(18)
                    .setTitleSize(20)
                    .setTitleText("")
                    .setOutSideCancelable(false)
                    .isCyclic(false)
                    .setTitleColor(getResources().getColor(R.color.red_tv_f53))
                    .setSubmitColor(getResources().getColor(R.color.red_tv_f53))
                    .setCancelColor(getResources().getColor(R.color.black_tv_63))
                    .setTitleBgColor(0xFFFFFFFF)

                    .setBgColor(0xFFFFFFFF)
                    .setTextXOffset(20, 0, -20, 1, 1, 1)
                    // 设置分割线的颜色
                    .setDividerColor(getResources().getColor(R.color.default_bg))
                    .setTextColorCenter(getResources().getColor(R.color.black_tv_63))
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(false)
                    .isDialog(false)
                    .build();
        }
    }


    @Override
    public void onClick(View view) {
        // Routes clicks from the views registered in findViews.
        switch (view.getId()) {
            case R.id.ivAdd:
                gotoAct(AddBillActivity.class);
                break;
            case R.id.ivFinish:
                finish();
                break;
            case R.id.tvDate:
                // initTimePickerView guarantees timePickerView is non-null before show().
                initTimePickerView();
                timePickerView.show();
                break;
            case R.id.tvSchool:
                // Each dialog exists only after its list request has returned a non-empty list.
                if (schoolDialog != null) {
                    schoolDialog.show();
                }
                break;
            case R.id.tvName:
                if (realListDialog != null) {
                    realListDialog.show();
                }
                break;
            // Styles the right tab as selected by darkening its text and showing its underline,
            // dims the left tab, then switches f_type to 2 and reloads.
            case R.id.llRight:
                tvRight.setTextColor(Color.parseColor("#ff333333"));
                tvRightPrice.setTextColor(Color.parseColor("#ff000000"));

                tvleft.setTextColor(Color.parseColor("#ff666666"));
                tvleftPrice.setTextColor(Color.parseColor("#ff666666"));
                viewRight.setVisibility(View.VISIBLE);
                viewleft.setVisibility(View.INVISIBLE);
                f_type = 2;
                select();
                break;
            // Mirror of the right-tab case: selects the left tab, sets f_type to 1 and reloads.
            case R.id.llleft:
                tvleft.setTextColor(Color.parseColor("#ff333333"));
                tvleftPrice.setTextColor(Color.parseColor("#ff000000"));

                tvRight.setTextColor(Color.parseColor("#ff666666"));
                tvRightPrice.setTextColor(Color.parseColor("#ff666666"));
                viewleft.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.INVISIBLE);
                f_type = 1;
                select();
                break;
        }
    }

    /**
     * Runs on the main thread. It rebuilds the handler dialog through realList and reloads the
     * first page, so a newly added bill and its handler show up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBillEvent(AddBillEvent addBillEvent) {
        if (addBillEvent != null) {
            realList();
            select();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in initView, so the destroyed activity no
        // longer receives events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Clears the rows at once and resets page before doNet, so the response is handled as a first
     * page and replaces the list.
     */
    private void select() {
        mAdapter.removeAll();
        page = 1;
        doNet();
    }
}
