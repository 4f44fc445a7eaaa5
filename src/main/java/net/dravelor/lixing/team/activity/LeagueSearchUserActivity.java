/*
 * Searches either users or teams as the user types, and lets a listed entry be invited or assigned
 * after a confirm dialog. The int "flag" extra read at launch drives every branch: 0, 2, 3 and 4
 * build a user adapter and call memberSearch, and 1 builds a team adapter and calls
 * leagueLeague_team, so flag must be read before initRV runs. Text changes, pull-to-refresh and
 * load-more all feed the shared keyword and page fields into the same search method, whose
 * response either replaces or extends the adapter list. A row button opens a BaseHintDialog whose
 * confirm callback calls one of four action methods.
 */
package net.dravelor.lixing.team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.League_teamBean;
import net.dravelor.lixing.match.bean.MemberSearchBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.BaseHintDialog;

/**
 * 搜索用户
 */
public class LeagueSearchUserActivity extends BaseCompatActivity implements View.OnClickListener {

    private EditText edSearch;
    private ImageView imgClean;
    private SpringView spList;
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    /**
     * 1-based page of the current search. It is reset to 1 by a new keyword or a refresh and
     * advanced by load-more. It is not rolled back when a later page comes back empty.
     */
    private int page = 1;
    /**
     * Mode read from the "flag" extra, left at 0 when no extras are passed. 0 confirms with
     * leagueAdd_league_manager, 1 with leagueInvite_add_league, 2 with teamInvite_member, and 3
     * and 4 with inviteWorker, which uses a different endpoint for each.
     */
    private int flag;
    /**
     * Holds only the most recently opened confirm dialog, so onDestroy can dismiss it.
     */
    private BaseHintDialog baseHintDialog;
    /**
     * Sent as l_id by memberSearch, leagueAdd_league_manager and leagueInvite_add_league. It stays
     * 0 when the extras lack it, because Bundle.getInt defaults to 0.
     */
    private int league_id;
    /**
     * Latest search text. It starts empty, so a refresh or load-more before any typing sends an
     * empty keywords value.
     */
    private String keyword = "";
    /**
     * Read only for flags 2 and 4. For flag 4 inviteWorker sends it under the l_id key rather than
     * team_id.
     */
    private String team_id;
    /**
     * Read only for flags 3 and 4. inviteWorker sends it as c_id for flag 3 and as m_id for flag
     * 4.
     */
    private String c_id;
    /**
     * Passed on as the type parameter by inviteWorker; it stays null unless flag is 3 or 4.
     */
    private String type;
    private GlideUtils glideUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_search_user;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Extras are read before any view setup because flag decides which adapter initRV builds
        // and which search every later request uses.
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            flag = bundle.getInt("flag");
            league_id = bundle.getInt("league_id");
        }
        // Only flags 2 and 4 read team_id, and only 3 and 4 read c_id and type. For flag 0 those
        // fields stay null.
        if (flag== 0||flag==2||flag==3||flag==4){
            setTitle("搜索用户");
            if (flag==2||flag==4){
                team_id = bundle.getString("team_id");
            }
            if (flag==3||flag==4){
                c_id= bundle.getString("c_id");
                type= bundle.getString("type");
            }
        } else if (flag==1){
            setTitle("邀请球队");
            // Re-reads the same league_id key already read above, so the value does not change.
            league_id = bundle.getInt("league_id");
        }
        edSearch = (EditText) findViewById(R.id.edSearch);
        imgClean =  findViewById(R.id.imgClean);
        spList =  findViewById(R.id.spList);
        rcyList = findViewById(R.id.rcyList);
        // initRV runs before init, so mAdapter exists before the text watcher can start a search.
        // Both rely on flag already being set.
        initRV();
        init();
        // The adapters use glideUtils only inside convert, which runs when rows are bound after a
        // search response fills the list. Creating it here after initRV is therefore still in
        // time.
        glideUtils=new GlideUtils();
        imgClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") also fires onTextChanged with an empty string, which hides this
                // button. Resetting keyword makes a later refresh or load-more search with an
                // empty value.
                keyword="";
                edSearch.setText("");
                mAdapter.removeAll();
            }
        });
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    public void onClick(View view) {

    }

    private void init() {
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keyword is updated even for empty text, but a search is sent only for non-empty
                // text. Deleting all the text therefore leaves the previous results on screen.
                keyword=s.toString();
                if (!StringUtil.isEmpty(s.toString())){
                    // a new keyword starts from the first page
                    page = 1;
                    // Each keystroke sends its own page-1 request. Typing "ab" one letter at a
                    // time sends one request for "a" and one for "ab", and each response is
                    // applied in the order it arrives.
                    if (flag==0||flag==2||flag==3||flag==4){
                        memberSearch(keyword, page);
                    }else
                    if (flag == 1 ) {
                        leagueLeague_team(keyword, page);
                    }
                    imgClean.setVisibility(View.VISIBLE);
                }else{
                    imgClean.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * RecyclerView初始化
     */
    private void initRV() {
        // Both adapters use the same row layout. The user variant binds avatar and nickname, the
        // team variant binds image and name, and in both the tvNum view is the action button.
        if (flag== 0||flag==2||flag==3||flag==4){
            mAdapter = new CommonRvAdapter<MemberSearchBean.DataBean.ListBean>(R.layout.item_search_user) {
                @Override
                protected void convert(CommonViewHolder helper, final MemberSearchBean.DataBean.ListBean data, int position) {
                    glideUtils.LoadContextCircleUser(LeagueSearchUserActivity.this,data.getAvatar(),(ImageView) helper.getView(R.id.ivHead));
                    helper.setText(R.id.tvQdName,data.getNickname());
                    helper.getView(R.id.tvQdName).setVisibility(View.VISIBLE);
                    // A fresh listener is attached on every bind and captures this row's data, so
                    // a recycled row view confirms for the user it currently shows.
                    helper.getView(R.id.tvNum).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag chooses the action: 0 calls leagueAdd_league_manager, 2
                            // calls teamInvite_member, and 3 or 4 call inviteWorker, which then
                            // picks its endpoint from flag itself.
                            if (flag==0){
                                baseHintDialog = new BaseHintDialog(LeagueSearchUserActivity.this, "确定添加该用户成为管理员?", new BaseHintDialog.ClickListener() {
                                    @Override
                                    public void click() {
                                        // Runs only when the user confirms the dialog; closing it
                                        // without confirming sends nothing.
                                        leagueAdd_league_manager(data.getId());
                                    }
                                });
                                baseHintDialog.show();

                            }else if(flag==2){
                                baseHintDialog = new BaseHintDialog(LeagueSearchUserActivity.this, "确定邀请该用户加入球队?", new BaseHintDialog.ClickListener() {
                                    @Override
                                    public void click() {
                                        teamInvite_member(data.getId());
                                    }
                                });
                                baseHintDialog.show();
                            }else if(flag==3||flag==4){
                                baseHintDialog = new BaseHintDialog(LeagueSearchUserActivity.this, "确定添加该用户?", new BaseHintDialog.ClickListener() {
                                    @Override
                                    public void click() {
                                        inviteWorker(data.getId(),data.getNickname());
                                    }
                                });
                                baseHintDialog.show();
                            }
                        }
                    });
                }
            };
        }else if (flag == 1) {
            mAdapter = new CommonRvAdapter<League_teamBean.DataBean.ListBean>(R.layout.item_search_user) {
                @Override
                protected void convert(CommonViewHolder helper, final League_teamBean.DataBean.ListBean data, int position) {
                    glideUtils.LoadContextCircleUser(LeagueSearchUserActivity.this,data.getImg(),(ImageView) helper.getView(R.id.ivHead));
                    helper.setText(R.id.tvQdName,data.getName());
                    helper.getView(R.id.tvQdName).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tvNum).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Team rows always confirm with leagueInvite_add_league, using the
                            // team id from the bound row.
                            baseHintDialog = new BaseHintDialog(LeagueSearchUserActivity.this, "确定邀请该球队加入联赛?", new BaseHintDialog.ClickListener() {
                                @Override
                                public void click() {
                                    leagueInvite_add_league(data.getId());
                                }
                            });
                            baseHintDialog.show();
                        }
                    });
                }
            };
        }
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted 2000 ms later on a Handler for the current thread. It
                // clears the list, resets page to 1 and requests the first page with the current
                // keyword.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeAll();
                        page = 1;
                        if (flag== 0||flag==2||flag==3||flag==4){
                            memberSearch(keyword, 1);
                        }else
                        if (flag == 1  ) {
                            leagueLeague_team(keyword, 1);
                        }
                        // onFinishFreshAndLoad is called as soon as the request is sent, not when
                        // its response arrives.
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // page is advanced before the request. Starting from page 1, a load-more asks for
                // page 2, and the page > 1 branch appends that response.
                page++;
                if (flag== 0||flag==2||flag==3||flag==4){
                    memberSearch(keyword, page);
                }else
                if (flag == 1  ) {
                    leagueLeague_team(keyword, page);
                }
                // As with refresh, the load-more indicator is finished right after the request is
                // sent.
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));
    }

    /**
     * 搜索用户
     */
    private void memberSearch(String keywords, int page) {
        // The page parameter shadows the field and decides below whether the response replaces or
        // extends the list. The page size is fixed at 20 items.
        Map<String, String> map = new HashMap<>();
        map.put("l_id", league_id+"");
        map.put("keywords", keywords);
        map.put("page", page + "");
        map.put("pagesize", "20");
        // userId is the uId stored in the "UserInfo" SPUtils store. Every request method in this
        // class sends it.
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // askNet wraps the service call and the subscription is handed to addRxDestroy. The first
        // Consumer handles responses and the second handles failures.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().memberSearch(map))
                .subscribe(new Consumer<MemberSearchBean>() {
                    @Override
                    public void accept(MemberSearchBean memberSearchBean) throws Exception {
                        // A non-zero error code shows the server's message and leaves the list
                        // unchanged.
                        if (memberSearchBean.getError() != 0) {
                            ToastUtils.showShort(memberSearchBean.getMessage());
                        } else {
                            List<MemberSearchBean.DataBean.ListBean> pointList = memberSearchBean.getData().getList();
                            // Later pages are appended. An empty later page only shows a toast and
                            // keeps the rows already loaded.
                            if (page > 1) {
                                if (pointList != null && pointList.size() > 0) {
                                    mAdapter.addData(pointList);
                                } else {
                                    ToastUtils.showShort("未获取到数据");
                                }
                            } else {
                                // Page 1 replaces the list. An empty first page shows empty-view
                                // type 3 and disables spList, which stays disabled until a first
                                // page with rows re-enables it.
                                mAdapter.removeAll();
                                if ((pointList != null && pointList.size() > 0)) {
                                    mAdapter.setNewData(pointList);
                                    spList.setEnable(true);
                                } else {
                                    mAdapter.setDefEmptyViewErrorType(3);
                                    spList.setEnable(false);
                                }
                            }
                            LogUtils.e("memberSearchBean:" + memberSearchBean.toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("memberSearchBean:" + throwable.toString());
                        // A failed request switches the empty view to type 1 without clearing the
                        // rows already shown.
                        mAdapter.setDefEmptyViewErrorType(1);
                    }
                }));
    }

    /**
     * 联赛添加管理员
     */
    private void leagueAdd_league_manager(int uid) {
        // Sends the chosen user's id as uid together with league_id. The wait dialog shown below
        // is hidden on both success and failure.
        Map<String, String> map = new HashMap<>();
        map.put("l_id", league_id+"");
        map.put("uid", uid + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueAdd_league_manager(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        if (baseBean.getError() != 0) {
                            ToastUtils.showShort(baseBean.getMessage());
                        } else {
                            ToastUtils.showShort("邀请成功,等待对方同意");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("memberSearchBean:" + throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 邀请会员加入球队
     */
    private void teamInvite_member(int id) {
        // team_id comes from the extras, which flags 2 and 4 read; the chosen user's id is sent as
        // id. The wait dialog is hidden on both outcomes.
        Map<String, String> map = new HashMap<>();
        map.put("team_id", team_id + "");
        map.put("id", id + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamInvite_member(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        if (baseBean.getError() != 0) {
                            ToastUtils.showShort(baseBean.getMessage());
                        } else {
                            ToastUtils.showShort("邀请成功,等待对方同意");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("memberSearchBean:" + throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }


    /**
     * 邀请工作人员
     */
    private void inviteWorker(int id,String nname) {
        // Both branches send userId, uid and type. Flag 3 adds c_id and calls inviteWorker. Any
        // other flag reaching this method (only 4, given the row click logic) sends c_id as m_id
        // and team_id as l_id to inviteWorker2.
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("uid", id + "");
        map.put("type", type + "");
        showWaitDialog();
        if(flag==3){
            map.put("c_id", c_id + "");
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().inviteWorker(map))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("设置成功");
                                // On success the activity returns RESULT_OK with an empty Intent
                                // and closes. The other action methods only show a toast and stay
                                // on the search screen.
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("baseBean:" + throwable.toString());
                            hideWaitDialog();
                        }
                    }));
        }else{
            // For flag 4 the same c_id and team_id fields are sent under the m_id and l_id keys
            // instead.
            map.put("m_id", c_id + "");
            map.put("l_id", team_id + "");

            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().inviteWorker2(map))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("设置成功");
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("baseBean:" + throwable.toString());
                            hideWaitDialog();
                        }
                    }));
        }


    }


    /**
     * 获取搜索球队
     */
    private void leagueLeague_team(String keyword, int page) {
        // Handles replace-or-append and empty results the same way as memberSearch, but for teams.
        // This request sends no league id.
        Map<String, String> map = new HashMap<>();
        map.put("keywords", keyword);
        map.put("page", page + "");
        map.put("pagesize", "20");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueLeague_team(map))
                .subscribe(new Consumer<League_teamBean>() {
                    @Override
                    public void accept(League_teamBean league_teamBean) throws Exception {
                        if (league_teamBean.getError() != 0) {
                            ToastUtils.showShort(league_teamBean.getMessage());
                        } else {
                            List<League_teamBean.DataBean.ListBean> pointList = league_teamBean.getData().getList();
                            if (page > 1) {
                                if (pointList != null && pointList.size() > 0) {
                                    mAdapter.addData(pointList);
                                } else {
                                    ToastUtils.showShort("未获取到数据");
                                }
                            } else {
                                mAdapter.removeAll();
                                if ((pointList != null && pointList.size() > 0)) {
                                    mAdapter.setNewData(pointList);
                                    spList.setEnable(true);
                                } else {
                                    mAdapter.setDefEmptyViewErrorType(3);
                                    spList.setEnable(false);
                                }
                            }
                            LogUtils.e("league_teamBean:" + league_teamBean.toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("league_teamBean:" + throwable.toString());
                        mAdapter.setDefEmptyViewErrorType(1);
                    }
                }));
    }

    /**
     * 联赛邀请球队加入联赛
     */
    private void leagueInvite_add_league(int team_id) {
        // The team_id parameter is the chosen team's id and shadows the field of the same name,
        // which this method does not read.
        Map<String, String> map = new HashMap<>();
        map.put("l_id", league_id+"");
        map.put("team_id", team_id + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueInvite_add_league(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        if (baseBean.getError() != 0) {
                            ToastUtils.showShort(baseBean.getMessage());
                        } else {
                            ToastUtils.showShort("邀请成功,等待对方同意");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("memberSearchBean:" + throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Dismisses the last confirm dialog so it does not outlive the activity. Only the latest
        // dialog is tracked, because each row click overwrites the field.
        super.onDestroy();
        if (baseHintDialog != null) {
            baseHintDialog.dismiss();
        }
        baseHintDialog = null;
    }
}
