/*
 * Runs a keyword search over teams and leagues, keeps a short comma-separated search history in
 * the "UserInfo" preferences, and lets the user open or join each result. Text typed into edSearch
 * switches the action button between search and back, and the selected tab sets the type sent with
 * the next search. keywordsSearch saves the term, rebuilds the history chips, then fills rcyList
 * and hides llLayout when results arrive. Each result row either opens a detail page or starts a
 * join flow: getTeamIndex then qr_add_team for teams, leagueIndex then SelectTeamListActivity for
 * leagues.
 */
package net.dravelor.lixing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.HomeTeamBean;
import net.dravelor.lixing.match.bean.KeywordsSearchBean;
import net.dravelor.lixing.match.bean.LeagueMatechBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.activity.LeagueMatchHomeActivity;
import net.dravelor.lixing.team.activity.TeamHomeActivity;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.BaseHintDialog;
import net.dravelor.lixing.ui.view.JoinTeamDialog;
import net.dravelor.lixing.ui.view.flowLayout.FlowLayout;
import net.dravelor.lixing.ui.view.flowLayout.TagAdapter;
import net.dravelor.lixing.ui.view.flowLayout.TagFlowLayout;

/**
 * 搜索
 */
public class HomeSearchActivity extends BaseCompatActivity {

    private EditText edSearch;
    private ImageView imgClean,ivLjx;
    private TextView tvFinish;
    private TabLayout tablayout;
    /**
     * Panel shown while there are no results; it is swapped with rcyList whenever results are set
     * or cleared.
     */
    private LinearLayout llLayout;
    private GlideUtils glideUtils;
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    private TagFlowLayout  tagFlowLayout;
    /**
     * Search category sent as "type": the tab index plus one, so 1 until the user picks another
     * tab.
     */
    private int type = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_search;
    }

    @Override
    protected void onErrorViewClick(View view)
    {

    }
    /**
     * Binds the views and wires the clear-history icon and the dual-purpose action button.
     */
    private void findViews(){
        edSearch = findViewById(R.id.edSearch);
        imgClean = findViewById(R.id.imgClean);
        tvFinish = findViewById(R.id.tvFinish);
        tablayout = findViewById(R.id.tablayout);
        llLayout = findViewById(R.id.llLayout);
        ivLjx = findViewById(R.id.ivLjx);
        tagFlowLayout = findViewById(R.id.tagFlowLayout);
        rcyList = findViewById(R.id.rcyList);
        ivLjx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing an empty string makes getSearchHistory return an empty list, so the next
                // setTagFlowLayout call also keeps the chips hidden.
                SPUtils.getInstance("UserInfo").put("search_history", "");
               tagFlowLayout.setVisibility(View.GONE);
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is set by the text watcher in initView, so a non-empty field always
                // shows the search label and an empty one shows the back label.
                if("搜索".equals(tvFinish.getText().toString())){
                    if (StringUtil.isEmpty(edSearch.getText().toString())){
                       ToastUtils.showShort("请输入您要搜索的关键字");
                    }else{
                        keywordsSearch(edSearch.getText().toString());
                    }

                }else{
                    finish();
                }
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleVisible(false);
        findViews();
        initRV();
        // Tab order fixes the type values: the tabs map to 1, 2 and 3.
        String [] strings = new String[]{"全部","球队","联赛"};
        glideUtils=new GlideUtils();
           for(int i = 0; i<strings.length;i++){
            TabLayout.Tab tab = tablayout.newTab();
            // The tag is cast back to int in onTabSelected to compute type.
            tab.setTag(i);//设置tag来记录位置
            tab.setText(strings[i]);
            tablayout.addTab(tab);
        }
        tablayout.setTabIndicatorFullWidth(false);
        tablayout.setTabMode(TabLayout.MODE_FIXED);//固定,不滑动
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);  //设置Tab模式，当前为系统默认模式
        imgClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edSearch.setText("");
                // Clearing the field also drops the results and shows the default panel again.
                mAdapter.removeAll();
                rcyList.setVisibility(View.GONE);
                llLayout.setVisibility(View.VISIBLE);
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText from a history chip, which switches the
                // button to search mode before that search starts.
                if (!StringUtil.isEmpty(s.toString())){
                    imgClean.setVisibility(View.VISIBLE);
                    tvFinish.setText("搜索");
                }else{
                    imgClean.setVisibility(View.GONE);
                    tvFinish.setText("返回");
                    // Emptying the field by hand resets the list the same way the clear icon does.
                    mAdapter.removeAll();
                    rcyList.setVisibility(View.GONE);
                    llLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, selecting the third tab (tag 2) sets type to 3; this does not
                // re-run the search, it only affects the next keywordsSearch call.
                int ta = (int) tab.getTag();
                type = ta+1;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Shows any stored history as soon as the screen opens.
        setTagFlowLayout();
    }

    private void initRV(){
        mAdapter  =  new CommonRvAdapter<KeywordsSearchBean.DataBean>(R.layout.item_home_search) {
            @Override
            protected void convert(CommonViewHolder holder, KeywordsSearchBean.DataBean bean, int position) {
                // glideUtils is created in initView before initRV runs, so the adapter can use it.
                glideUtils.LoadContextCircleUser(HomeSearchActivity.this, bean.getImg(), (ImageView) holder.getView(R.id.ivHead));
                holder.setText(R.id.tvName, bean.getName());
                holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Result type 2 opens the team page; every other type value opens the
                        // league page.
                        if (bean.getType()==2){
                            gotoAct(TeamHomeActivity.class, new Intent().putExtra("id", "" + bean.getId()));
                        }else{
                            gotoAct(LeagueMatchHomeActivity.class, new Intent().putExtra("id", "" + bean.getId()));
                        }
                    }
                });
                // The join control on a row starts the team or league join flow instead of
                // navigating.
                holder.getView(R.id.tvJr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getType()==2){
                            getTeamIndex(""+bean.getId());
                        }else{
                            leagueIndex(""+bean.getId());
                        }

                    }
                });
            }
        };
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
    }

    //搜索
    private void keywordsSearch(String s){
        Map<String,String> map=new HashMap<>();
        // The user ID is read from the same "UserInfo" preferences that hold the search history.
        map.put("userId",SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("keywords",s);
        map.put("type",type+"");
        // History is saved and the chips rebuilt before the request, so a term enters history even
        // if the search fails or returns nothing.
        saveSearchHistory(s);
        setTagFlowLayout();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().keywordsSearch(map)).subscribe(new Consumer<KeywordsSearchBean>() {
            @Override
            public void accept(KeywordsSearchBean homeFragment) throws Exception {
                if (homeFragment.getError()==0){
                    List<KeywordsSearchBean.DataBean> dataBeanList=homeFragment.getData();
                    // Old results are cleared only when the server reports error 0; an empty
                    // result then leaves the list empty and shows a toast.
                    mAdapter.removeAll();
                    if (dataBeanList != null && dataBeanList.size()>0) {
                        mAdapter.setNewData(dataBeanList);
                        rcyList.setVisibility(View.VISIBLE);
                        llLayout.setVisibility(View.GONE);
                    }else{
                        ToastUtils.showShort("无搜索结果");
                    }
                    LogUtils.e("KeywordsSearchBean:"+homeFragment.toString());
                }else{
                    ToastUtils.showShort(homeFragment.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("KeywordsSearchBean:"+throwable.toString());
                // On a network failure the current list stays as it was; only the adapter's
                // empty-view message changes.
                mAdapter.setDefEmptyViewErrorMessage(throwable.getMessage());
            }
        }));
    }


    /**
     * 保存搜索历史
     */
    public static void saveSearchHistory(String searchString) {
        // Example: stored "a,b," splits to ["a","b"]; searching "b" removes it, inserts it at the
        // front and stores "b,a,".
        String[] string = SPUtils.getInstance("UserInfo").getString("search_history").split(",");
        List<String> strings =new ArrayList<>(Arrays.asList(string));
        // An empty stored string still splits to one empty piece, so this branch also handles the
        // first search.
        if (strings != null && strings.size()>0){
            for (int i = 0; i <strings.size() ; i++) {
                if (searchString.equals(strings.get(i))){
                    strings.remove(i);
                    break;
                }
            }
            // The latest term moves to the front, so the chips are ordered newest first.
            strings.add(0,searchString);
            // Each call adds exactly one entry, so removing the last one keeps a list of 8 from
            // growing to 9.
            if (strings.size()>8){
                    strings.remove(strings.size()-1);
            }
            // Every entry gets a trailing comma; String.split drops trailing empty pieces, so
            // reading it back adds no blank entry.
            StringBuilder sb=new StringBuilder();
            for (int i = 0; i <strings.size() ; i++) {
                sb.append(strings.get(i)+",");
            }
            SPUtils.getInstance("UserInfo").put("search_history", sb.toString());
        }else{
            SPUtils.getInstance("UserInfo").put("search_history", searchString+",");
        }
    }

    /**
     * 获取搜索的历史记录
     */
    public static List<String> getSearchHistory() {
        String string = SPUtils.getInstance("UserInfo").getString("search_history");
        List<String> strings =new ArrayList<>();
        // Null or empty preferences give an empty list and hide the chips.
        if (string==null ||"".equals(string)){
            return strings;
        }
        String[] split = string.split(",");
        strings = new ArrayList<>(Arrays.asList(split));
        // Covers stored values made only of commas, which split to a single empty piece.
        if (strings.size()==1 && strings.get(0).equals("")){
            strings.clear();
        }
        return strings;
    }

    //显示标签
    private void setTagFlowLayout(){
        // getSearchHistory rereads preferences on each call, so the chips always match the latest
        // saved history.
        if (getSearchHistory()!=null && getSearchHistory().size()>0){
            tagFlowLayout.setVisibility(View.VISIBLE);
            // A new adapter is set on every call, so the chips are rebuilt from scratch after each
            // search.
            tagFlowLayout.setAdapter(new TagAdapter<String>(getSearchHistory()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(HomeSearchActivity.this).inflate(R.layout.tag_search_tv,
                            tagFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public boolean setSelected(int position, String s) {
                    return s.equals("Android");
                }
            });
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The position is resolved against the stored history before keywordsSearch
                    // reorders it, so the tapped term is the one searched.
                    if (getSearchHistory()!=null && getSearchHistory().size()>0){
                        edSearch.setText(getSearchHistory().get(position));
                        edSearch.setSelection(getSearchHistory().get(position).length());
                        keywordsSearch(getSearchHistory().get(position));
                    }
                    return true;
                }
            });
        }else{
            tagFlowLayout.setVisibility(View.GONE);
        }

    }

    //球队详情
    private void getTeamIndex(final String team_id){
        // Fetches team details and shows them in a JoinTeamDialog; confirming in the dialog sends
        // the join request through qr_add_team with the same team_id.
        Map<String,String> map=new HashMap<>();
        map.put("team_id",team_id);
        map.put("userId",SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().getTeamIndex(map)).subscribe(new Consumer<HomeTeamBean>() {
            @Override
            public void accept(HomeTeamBean leagueMatechBean) throws Exception {
                LogUtils.e("homeTeamBean:" + leagueMatechBean.toString());
                hideWaitDialog();
                if (leagueMatechBean.getError()==0){
                    new JoinTeamDialog(HomeSearchActivity.this, leagueMatechBean.getData(), new JoinTeamDialog.ClickListener() {
                        @Override
                        public void click() {
                            qr_add_team(team_id);
                        }
                    }).show();
                }else{
                    ToastUtils.showShort(leagueMatechBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("homeTeamBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }

    //申请球队
    private void qr_add_team(String team_id){
        // Sends the request to join the team and reports success or the server message as a toast.
        Map<String,String> map=new HashMap<>();
        map.put("team_id",team_id);
        map.put("userId",SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().qr_add_team(map)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean leagueMatechBean) throws Exception {
                hideWaitDialog();
                if (leagueMatechBean.getError()==0){
                    ToastUtils.showShort("申请成功");
                }else{
                    ToastUtils.showShort(leagueMatechBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("homeTeamBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }

    //报名联赛
    private void leagueIndex(final String l_id){
        // Loads league details and decides the next step from them; a wait dialog covers the
        // request until either consumer hides it.
        Map<String, String> map = new HashMap<>();
        map.put("l_id", l_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueIndex(map)).subscribe(new Consumer<LeagueMatechBean>() {
            @Override
            public void accept(LeagueMatechBean leagueMatechBean) throws Exception {
                LogUtils.e("homeTeamBean:" + leagueMatechBean.toString());
                // Checks run in order: registration must be open (open 1), then an existing
                // registration (is_bm 1) shows a hint, and only then is the error code checked
                // before offering the join dialog.
                if (leagueMatechBean.getData().getOpen()==1){
                    if (leagueMatechBean.getData().getIs_bm()==1){
                        showHintDialog("您已报名加入该联赛");
                    }else{
                        if (leagueMatechBean.getError()==0){
                            new JoinTeamDialog(HomeSearchActivity.this, leagueMatechBean.getData(), new JoinTeamDialog.ClickListener() {
                                @Override
                                public void click() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("l_id", l_id);
                                    // Confirming passes l_id to SelectTeamListActivity, where a
                                    // team is picked for the league.
                                    gotoAct(bundle, SelectTeamListActivity.class);
                                }
                            }).show();
                        }else{
                            ToastUtils.showShort(leagueMatechBean.getMessage());
                        }
                    }
                }else{
                    showHintDialog("联赛暂未开放报名,无法加入");
                }
                // Runs after every branch above, so the wait dialog closes whatever the outcome.
                hideWaitDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("homeTeamBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
                hideWaitDialog();
            }
        }));
    }

    /**
     * Shows a message-only dialog; its click callback does nothing beyond the dialog's own
     * handling.
     */
    private void showHintDialog(String msg){
        new BaseHintDialog(HomeSearchActivity.this, msg, new BaseHintDialog.ClickListener() {
            @Override
            public void click() {

            }
        }).show();
    }
}
