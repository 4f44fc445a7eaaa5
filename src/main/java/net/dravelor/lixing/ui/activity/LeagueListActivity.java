/*
 * Shows a filterable list of leagues and opens a league's home page or the race-creation screen.
 * On start it reads an optional type filter from the intent, builds the list adapter, requests the
 * city list for the address popup and runs the first search. The fields type and city_id hold the
 * current filters. Picking an entry in the type dialog or the city popup updates the matching
 * label and field, then calls leagueSearch again, which clears the list before requesting. The
 * city popup exists only after the city request succeeds, and the type dialog is built on the
 * first tap.
 */
package net.dravelor.lixing.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseLocationActivity;
import net.dravelor.lixing.match.activity.CreateRaceActivity;
import net.dravelor.lixing.match.bean.CityBean;
import net.dravelor.lixing.match.bean.LeagueSearchBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.activity.LeagueMatchHomeActivity;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.widget.TopPartTwoDialog;

/**
 * 联赛列表页
 */
public class LeagueListActivity extends BaseLocationActivity implements View.OnClickListener {


    private LinearLayout llAddress;
    private TextView tvAddress;
    private LinearLayout llType;
    private TextView tvType;
    private RecyclerView rcyList;
    /**
     * 0 means no type filter, so leagueSearch leaves the key out. Otherwise it holds the position
     * picked in the type dialog, which doubles as the type code sent to the server.
     */
    private int type = 0;                //联赛类型
    private CommonRvAdapter mAdapter;
    private GlideUtils glideUtils;
    /**
     * An empty string means no city filter. Picking the added "全部" entry sets it to "0", which is
     * not empty, so the request then carries city_id=0.
     */
    private String city_id = ""; //市级地区 id
    private PopupWindow popWindow;
    private TopPartTwoDialog typeDialog;
    private ImageView imgCreat;

    private void findViews() {
        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        llType = (LinearLayout) findViewById(R.id.llType);
        tvType = (TextView) findViewById(R.id.tvType);
        rcyList = (RecyclerView) findViewById(R.id.rcyList);
        imgCreat = (ImageView) findViewById(R.id.imgCreat);

        llAddress.setOnClickListener(this);
        llType.setOnClickListener(this);
        imgCreat.setOnClickListener(this);


    }

    //在这里执行业务逻辑
    @Override
    protected void initView(Bundle savedInstanceState) {
        findViews();
        setTitle("联赛");
        glideUtils = new GlideUtils();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a bundle without "type" searches all
            // types. The label falls back to "全部" in the same way.
            type = bundle.getInt("type");
            tvType.setText(bundle.getString("typeName", "全部"));
        }


        // initRV must run before leagueSearch, because leagueSearch calls removeAll and setNewData
        // on mAdapter.
        initRV();
        otherArea();
        leagueSearch();
    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<LeagueSearchBean.DataBean>(R.layout.item_search_league) {
            @Override
            protected void convert(CommonViewHolder holder, LeagueSearchBean.DataBean bean, int position) {
                // Binds one league row: avatar, name, "province city", "start-end" dates, and a
                // status badge chosen by status code.
                glideUtils.LoadContextCircleUser(LeagueListActivity.this, bean.getImg(), holder.getView(R.id.ivHead));
                holder.setText(R.id.tvRaceName, bean.getName());
                holder.setText(R.id.tvAddress, bean.getProvince() + " " + bean.getCity());
                holder.setText(R.id.tvTime, bean.getStart_time() + "-" + bean.getEnd_time());


                TextView tvStatus = holder.getView(R.id.tvStatus);
                // Codes 0 to 3 each set their own text and background, and 2 and 3 share the same
                // background. Any other value leaves the badge's text and background as they were.
                switch (bean.getStatus()) {
                    case 0:
                        tvStatus.setText("未开始");
                        tvStatus.setBackgroundResource(R.drawable.bg_1d2b46_5);
                        break;
                    case 1:
                        tvStatus.setBackgroundResource(R.drawable.bg_32b16c_5);
                        tvStatus.setText("报名中");
                        break;
                    case 2:
                        tvStatus.setBackgroundResource(R.drawable.bg_d92129_5);
                        tvStatus.setText("进行中");
                        break;
                    case 3:
                        tvStatus.setBackgroundResource(R.drawable.bg_d92129_5);
                        tvStatus.setText("已结束");
                        break;
                }
                holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The league id goes to the home screen as a String extra named "id".
                        startActivity(new Intent(LeagueListActivity.this, LeagueMatchHomeActivity.class).putExtra("id", bean.getId() + ""));
                    }
                });
            }
        };
        mAdapter.setDefEmptyView(this);                 // 设置空view
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
    }

    /**
     * 联赛搜索列表
     */
    private void leagueSearch() {
        // Clears old rows right away, so a slow or failed request never leaves results from the
        // previous filters on screen.
        mAdapter.removeAll();
        HashMap<String, String> map = new HashMap<>();
        if (type != 0) {
            map.put("type", type + "");
        }
        if (!StringUtils.isEmpty(city_id)) {
            map.put("city_id", city_id + "");
        }
        // uId is the value LoginActivity stores in the "UserInfo" preferences after a successful
        // login.
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueSearch(map))
                .subscribe(new Consumer<LeagueSearchBean>() {
                    @Override
                    public void accept(LeagueSearchBean bean) throws Exception {
                        // An error code of 0 means success. A null or empty data list switches the
                        // adapter to its empty view instead of loading rows, and any other code
                        // only shows the server message.
                        if (bean.getError() == 0) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                mAdapter.setNewData(bean.getData());
                            } else {
                                mAdapter.setDefEmptyViewErrorType(3);
                            }
                            LogUtils.e("memberSearchBean:" + bean.toString());
                        } else {
                            ToastUtils.showShort(bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtils.e("memberSearchBean:" + e.toString());
                        // On a network failure the exception message is shown in the adapter's
                        // empty view, and the list stays cleared.
                        mAdapter.setDefEmptyViewErrorMessage(e.getMessage());
                    }
                }));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_list;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAddress:
                // Does nothing until otherArea has succeeded and initCity has created the popup.
                if (popWindow != null) {
                    popWindow.showAsDropDown(llAddress, 0, 0);
                }
                break;
            case R.id.llType:
                // showTypeDialog assigns typeDialog, so it must run before show() on the first
                // tap. Later taps reuse the same dialog.
                if (typeDialog == null) {
                    showTypeDialog();
                    typeDialog.show();
                } else {
                    typeDialog.show();
                }
                break;
            case R.id.imgCreat:
                gotoAct(CreateRaceActivity.class);
                break;
        }
    }


    @Override
    protected void onErrorViewClick(View errorView) {

    }

    private void showTypeDialog() {
        // The dialog is anchored under llType, cannot be dragged and is not closed by the back
        // key. The current type is passed in once, when the dialog is built.
        typeDialog = (TopPartTwoDialog)
                new XPopup.Builder(this)
                        .atView(llType)
                        .enableDrag(false)
                        .dismissOnBackPressed(false)
                        .asCustom(new TopPartTwoDialog(this, new ArrayList<String>() {{
                            // The order of these labels sets the codes: their positions 0 to 4
                            // become the type value, so "全部" maps to 0, meaning no filter.
                            add("全部");
                            add("校园联赛");
                            add("企业联赛");
                            add("民间联赛");
                            add("小篮球");
                        }}, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                tvType.setText(text);
                                // Example: choosing "企业联赛" gives position 2, so the next search
                                // sends type=2.
                                type = position;
                                typeDialog.dismiss();
                                leagueSearch();
                            }
                        }, type));
    }

    /**
     * 查询外地市级
     */
    private void otherArea() {
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().otherArea())
                .subscribe(new Consumer<CityBean>() {
                    @Override
                    public void accept(CityBean toDos) throws Exception {
                        LogUtils.e("CityBean:" + toDos.toString());
                        // The popup is built only when the response, its data and its city list
                        // are all present. Otherwise the address row stays inert.
                        if (toDos != null && toDos.getData() != null && toDos.getData().getCityList() != null) {
                            List<CityBean.DataBean.CityListBean> list = new ArrayList<>();
                            // Puts a "全部" entry with id 0 first so the user can reset the city
                            // filter.
                            list.add(0, new CityBean.DataBean.CityListBean(0, "全部"));
                            list.addAll(toDos.getData().getCityList());
                            initCity(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtils.e("CityBean:" + e.toString());
                        ToastUtils.showShort(e.toString());
                    }
                }));
    }

    /**
     * 初始化地区选择弹窗
     */
    private void initCity(List<CityBean.DataBean.CityListBean> list) {
        LayoutInflater lf = LayoutInflater.from(this);
        View vPopupWindow = lf.inflate(R.layout.layout_city, null, false);
        RecyclerView rcyCity = vPopupWindow.findViewById(R.id.rcyList);
        CommonRvAdapter<CityBean.DataBean.CityListBean> adapter = new CommonRvAdapter<CityBean.DataBean.CityListBean>(R.layout.item_city) {
            @Override
            protected void convert(CommonViewHolder holder, CityBean.DataBean.CityListBean bean, int position) {
                holder.setText(R.id.tvName, bean.getName());
                holder.getView(R.id.llLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same order as the type dialog: store the filter, update the label,
                        // close the popup, then search again.
                        city_id = bean.getId() + "";
                        tvAddress.setText(bean.getName());
                        popWindow.dismiss();
                        leagueSearch();
                    }
                });
            }
        };
        rcyCity.setLayoutManager(new LinearLayoutManager(this));  //设置布局管理器
        rcyCity.setAdapter(adapter);
        adapter.setNewData(list);
        // Full width, a fixed height from the dp_250 dimension, and focusable. The transparent
        // background lets touches outside close it.
        popWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_250), true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }
}
