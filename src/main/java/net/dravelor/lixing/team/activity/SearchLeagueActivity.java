/*
 * Lets a team search leagues by keyword and sign up for one that is open for registration. Each
 * text change in edSearch resets page to 1 and calls memberSearch, which sends the keyword, the
 * page and a page size of 20. The response either replaces the rows (page 0 or 1) or appends to
 * them (page 2 and up). Pull-to-refresh reloads page 1 after a delay, and pulling up requests the
 * next page. Tapping a league whose status is 1 opens SelectMemberJoinLeagueActivity with the team
 * id and league id; any other status only shows a toast.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.TeamSearchLeagueBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;

public class SearchLeagueActivity extends BaseCompatActivity {


    private EditText edSearch;
    private ImageView imgClean;
    private TextView tvLstj;
    private RecyclerView rcyList;
    private SpringView spList;
    private CommonRvAdapter mAdapter;

    /**
     * Next page for the current keyword. Each text change and each refresh resets it to 1, and
     * load-more increments it.
     */
    private int page = 1;
    /**
     * Current search text, shared by the watcher, the clean button and both pull handlers. It is
     * empty until the user types.
     */
    private String keyword = "";
    private GlideUtils glideUtils;
    /**
     * Team that is signing up, read as a string from the team_id extra and passed on unchanged. It
     * is null when the extra is absent.
     */
    private String team_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_league;
    }

    private void findViews() {
        edSearch = findViewById(R.id.edSearch);
        imgClean = findViewById(R.id.imgClean);
        tvLstj = findViewById(R.id.tvLstj);
        spList = findViewById(R.id.spList);
        rcyList = findViewById(R.id.rcvList);
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            team_id = bundle.getString("team_id");
        }
        // Views must be found before initRV and init attach the adapter, the pull listener and the
        // text watcher to them. glideUtils is only read inside convert, and it is set before any
        // response can bind rows.
        findViews();
        setTitle("搜索联赛");
        initRV();
        init();
        glideUtils = new GlideUtils();
        imgClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling setText with an empty string also fires onTextChanged, which itself
                // requests page 0. This handler also empties the adapter and requests page 0
                // directly.
                keyword = "";
                edSearch.setText("");
                mAdapter.removeAll();
                memberSearch(keyword, 0);
            }
        });
        // First load, with an empty keyword and page 0. memberSearch treats this as a replacing
        // load and adds bm=1 to it.
        memberSearch(keyword, 0);
    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<TeamSearchLeagueBean.DataBean.InfoBean>(R.layout.item_search_league) {
            @Override
            protected void convert(CommonViewHolder holder, final TeamSearchLeagueBean.DataBean.InfoBean bean, int position) {
                glideUtils.LoadContextCircleUser(SearchLeagueActivity.this, bean.getImg(), (ImageView) holder.getView(R.id.ivHead));

                holder.setText(R.id.tvName, bean.getName());
                holder.setText(R.id.tvAddress, bean.getAddress());
                holder.setText(R.id.tvTime, bean.getStart_time() + "-" + bean.getEnd_time());
                TextView tvStatus = (TextView) holder.getView(R.id.tvStatus);
                // Maps status codes 0 to 3 to a label and a background, and codes 2 and 3 share
                // the same background. Any other value leaves tvStatus as the layout or an earlier
                // bind left it.
                switch (bean.getStatus()) {

                    case 0:
                        tvStatus.setText("未开始");
                        tvStatus.setBackgroundResource(R.drawable.bg_1d2b46_5);
                        break;
                    case 1:
                        tvStatus.setText("报名中");
                        tvStatus.setBackgroundResource(R.drawable.bg_32b16c_5);

                        break;
                    case 2:
                        tvStatus.setText("进行中");
                        tvStatus.setBackgroundResource(R.drawable.bg_d92129_5);
                        break;
                    case 3:
                        tvStatus.setText("已结束");
                        tvStatus.setBackgroundResource(R.drawable.bg_d92129_5);
                        break;

                }


                holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only status 1, labelled 报名中, lets the team go on to pick members. The
                        // league id is sent as a string under l_id.
                        if (bean.getStatus()==1){
                            Bundle bundle = new Bundle();
                            bundle.putString("team_id", team_id);
                            bundle.putString("l_id", bean.getId()+"");
                            gotoAct(SelectMemberJoinLeagueActivity.class, bundle);
                        }else {
                            ToastUtils.showShort("暂不可报名");
                        }
                    }
                });

            }
        };
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);

        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 2000 ms, then clears the rows and reloads page 1. The spring view
                // is released as soon as the request is sent, not when its result arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeAll();
                        page = 1;
                        memberSearch(keyword, 1);
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // Advances the shared page before requesting, so the request has a page above 1
                // and memberSearch appends. For example, after the first load page is 1, so the
                // first pull-up asks for page 2.
                page++;
                memberSearch(keyword, page);
                spList.onFinishFreshAndLoad();
            }
        });

        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter( this));


    }

    private void init() {
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every character change, so each keystroke sends its own search request.
                keyword = s.toString();
                // a new keyword starts again from the first page
                page = 1;
                // Non-empty text shows the clean icon and hides tvLstj. Empty text reverses that
                // and reloads with page 0, the same load as on start.
                if (!StringUtil.isEmpty(s.toString())) {
                    memberSearch(keyword, page);
                    imgClean.setVisibility(View.VISIBLE);
                    tvLstj.setVisibility(View.GONE);
                } else {
                    imgClean.setVisibility(View.GONE);
                    tvLstj.setVisibility(View.VISIBLE);
                    memberSearch(keyword, 0);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    //联赛搜索
    private void memberSearch(String keyword, int page) {
        // The page parameter hides the field, so the callbacks below test the page this call was
        // made with, not later values of the field.
        Map<String, String> map = new HashMap<>();
        map.put("keywords", keyword);
        map.put("page", page + "");
        map.put("pagesize", "20");
        // An empty keyword adds bm=1 to the request, and typed searches leave it out.
        if (StringUtils.isEmpty(keyword)) {
            map.put("bm", 1 + "");
        }
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamSearchleague(map))
                .subscribe(new Consumer<TeamSearchLeagueBean>() {
                    @Override
                    public void accept(TeamSearchLeagueBean bean) throws Exception {


                        // A non-zero error shows the server's message and leaves the current rows
                        // untouched.
                        if (bean.getError() != 0) {
                            ToastUtils.showShort(bean.getMessage());
                            return;
                        }
                        List<TeamSearchLeagueBean.DataBean.InfoBean> list = bean.getData().getInfo();
                        // Page 0 and page 1 take the replacing branch, and only page 2 and up
                        // append. An empty later page keeps the current rows and shows a toast.
                        if (page > 1) {
                            if (list != null && list.size() > 0) {
                                mAdapter.addData(list);
                            } else {
                                ToastUtils.showShort("未获取到数据");
                            }

                        } else {
                            // A replacing load with no results shows the adapter's empty view of
                            // type 3 and calls setEnable(false) on the spring view. The spring
                            // view stays that way until a later non-empty first page sets it back
                            // to true.
                            mAdapter.removeAll();
                            if (list != null && list.size() > 0) {
                                mAdapter.setNewData(list);
                                spList.setEnable(true);
                            } else {
                                mAdapter.setDefEmptyViewErrorType(3);
                                spList.setEnable(false);
                            }

                        }
                        LogUtils.e("memberSearchBean:" + bean.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("memberSearchBean:" + throwable.toString());
                        // A network failure leaves the rows in place and puts the exception
                        // message into the adapter's empty view.
                        mAdapter.setDefEmptyViewErrorMessage(throwable.getMessage());
                    }
                }));
    }


}
