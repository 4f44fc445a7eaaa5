/*
 * Lists the teams the signed-in user has joined, 20 per page, in a RecyclerView inside a
 * pull-to-refresh SpringView. joinTeam(1) replaces the list and the header count, and higher pages
 * are appended through load-more, with the page field tracking the last page requested. An intent
 * extra named flag picks between a create-team button (flag 0) and a visible header showing the
 * count. A TeamDissolutionEvent reloads the first page.
 */
package net.dravelor.lixing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.TeamDissolutionEvent;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.activity.CreateTeamActivity;
import net.dravelor.lixing.match.bean.JoinTeamBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.activity.TeamHomeActivity;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的球队列表
 */
public class MyTeamListActivity extends BaseCompatActivity{
    private SpringView spList;
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    private GlideUtils glideUtils;
    private ImageView imgClean;
    /**
     * Last requested page; refresh resets it to 1, and each load-more adds one before calling
     * joinTeam.
     */
    private int page = 1;
    private TextView tvTitle;
    private View view;
    /**
     * Read from the intent's flag extra; it stays 0 when the extra or the extras bundle is absent.
     */
    private int flag = 0;
    private EditText edSearch;
    private ConstraintLayout clLayoyt;
    /**
     * Kept in step with the search box text by the watcher and cleared by imgClean.
     */
    private String keyword = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_team_list;
    }

    @Override
    protected void onErrorViewClick(View view) {

    }

    private void findViews() {
        clLayoyt = findViewById(R.id.clLayoyt);
        edSearch = findViewById(R.id.edSearch);
        imgClean =findViewById(R.id.imgClean);
        tvTitle = findViewById(R.id.tvTitle);
        view = findViewById(R.id.view);
        spList = findViewById(R.id.spList);
        rcyList = findViewById(R.id.rcyList);
        // Clearing empties the field, which fires the watcher and hides this button, and removes
        // every row from the adapter.
        imgClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = "";
                edSearch.setText("");
                mAdapter.removeAll();
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Shows the clear button only while the box holds text; an empty string hides it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString();
                if (!StringUtil.isEmpty(s.toString())){
                    imgClean.setVisibility(View.VISIBLE);
                }else {
                    imgClean.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitle("球队");
        findViews();
        glideUtils = new GlideUtils();
        initRV();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            flag = bundle.getInt("flag", 0);
        }
        // Flag 0 hides the header text and divider and offers the create button handled by
        // onTvRight. Any other value shows the header that joinTeam fills with the count.
        if (flag==0){
            tvTitle.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            setTvRight("创建");
        }else {
            tvTitle.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
        joinTeam(1);
    }

    @Override
    protected void onTvRight(View right) {
        super.onTvRight(right);
        gotoAct(CreateTeamActivity.class);
    }

    private void initRV() {
        // Binds one team per row: name, member count followed by 人, round avatar and area.
        mAdapter = new CommonRvAdapter<JoinTeamBean.DataBean.ListBean>(R.layout.item_match_service_team) {
            @Override
            protected void convert(CommonViewHolder holder, final JoinTeamBean.DataBean.ListBean listBean, int pos) {
                holder.setText(R.id.tvName, listBean.getName());
                holder.setText(R.id.tvNum, listBean.getCounts() + "人");
                glideUtils.LoadContextCircleUser(MyTeamListActivity.this, listBean.getImg(), (ImageView) holder.getView(R.id.ivHead));
                TextView tvAddress = (TextView) holder.getView(R.id.tvAddress);
                // Setting empty text when the area is null keeps a recycled row from showing the
                // previous team's area.
                if (listBean.getArea_name()!=null){
                    tvAddress.setText(listBean.getArea_name());
                }else {
                    tvAddress.setText("");
                }
                // The id is sent as a String extra named id, not as an int.
                holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = listBean.getId();
                        gotoAct(TeamHomeActivity.class,new Intent().putExtra("id", "" + id));
                    }
                });
            }
        };
        mAdapter.setDefEmptyView(this);
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        spList.setType(SpringView.Type.FOLLOW);
        // Refresh runs two seconds later and closes the header at once, before the response
        // arrives. Load-more closes the footer right after sending its request.
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        joinTeam(1);
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                page=page+1;
                joinTeam(page);
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));
    }
    /**
     * Requests one page for the stored uId. Page 1 clears the adapter and writes the header count,
     * then shows the list; if the list is empty, it shows empty-view type 3 and turns pulling off.
     * Later pages are appended, and an empty one only shows a toast. A non-zero error code shows a
     * toast, and a failed request switches the empty view to type 1.
     */
    private void joinTeam(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("page",""+page);
        map.put("pagesize","20");
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().joinTeam(map))
                .subscribe(new Consumer<JoinTeamBean>() {
                    @Override
                    public void accept(JoinTeamBean joinTeamBean) throws Exception {
                        LogUtils.e("JoinTeamBean:" + joinTeamBean.toString());
                        if (joinTeamBean.getError()==0){
                            List<JoinTeamBean.DataBean.ListBean> listBeans = joinTeamBean.getData().getList();
                            if (page>1){
                                if (listBeans!=null && listBeans.size()>0){
                                    mAdapter.addData(listBeans);
                                }else {
                                    ToastUtils.showShort("未获取到数据");
                                }

                            }else {
                                // The count is the number of entries returned for page 1 only; a
                                // null list counts as 0.
                                tvTitle.setText("我加入的球队("+(listBeans != null ? listBeans.size() : 0)+"个)");
                                mAdapter.removeAll();
                                if (listBeans!=null && listBeans.size()>0){
                                    mAdapter.setNewData(listBeans);
                                }else {
                                    mAdapter.setDefEmptyViewErrorType(3);
                                    spList.setEnable(false);

                                }
                            }
                        }else {
                            ToastUtils.showShort("加载数据失败！");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("JoinTeamBean:" + throwable.toString());
                        mAdapter.setDefEmptyViewErrorType(1);
                    }
                }));
    }
    /**
     * Main-thread subscriber. It calls joinTeam(1) without touching the page field, so a later
     * load-more continues from the page counted before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void teamDissolutionEvent(TeamDissolutionEvent teamDissolutionEvent) {
        if (teamDissolutionEvent!=null){
            joinTeam(1);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
