/*
 * Shows a league's schedule-arrangement list of areas, groups or matches, and lets the user switch
 * between three tabs (group stage, knockout, added matches) held in the shared type field. Each
 * tab click updates the tab styling and type, then calls leagueArea_list, which posts type, league
 * id, is_have and the stored user id to the server and fills the shared adapter. The adapter's
 * bind code reads type and is_have at bind time to pick the row title, the side label and the
 * screen a row opens. The top-right plus button opens a create screen chosen by the same two
 * fields. Any AddTournamentAreaEvent posted on the EventBus while the screen is alive reloads the
 * list with the current type.
 */
package net.dravelor.lixing.team.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.AddTournamentAreaEvent;
import net.dravelor.lixing.match.bean.LeagueArea_listBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赛程编排
 */
public class LeagueMatchArrangementActivity extends BaseCompatActivity implements View.OnClickListener {
    private TextView tvGroup;
    private TextView tvTaotai;
    private TextView tvAddMatch;
    private RecyclerView rcyList;
    private TextView tvHint;
    private CommonRvAdapter mAdapter;
    /**
     * Starts at 1 so the first request and the initial tab state match the group tab. It is sent
     * as a request parameter and read again on every bind and click, so it must be set before
     * leagueArea_list runs.
     */
    private int type = 1;//1分组，2陶汰赛,3、增加比赛
    /**
     * Holds 1 or 2 after initView when extras exist. With no extras it stays 0, which every branch
     * treats the same as "not 1", except that tvSelect stays hidden.
     */
    private int is_have;//1是否是联赛  2||别的 不是联赛
    /**
     * Defaults to 0 when the launching intent carries no "league_id" extra.
     */
    private int league_id;//赛事id
    private TextView tvSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_match_arrangement;
    }

    /**
     * Registers for EventBus before the first request so a refresh event cannot be missed, reads
     * the extras, sets up the list, then loads the default group tab.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The isRegistered guard avoids a second-registration error if initView runs again on the
        // same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            league_id = bundle.getInt("league_id");
            is_have = bundle.getInt("league_area");
            // Any value other than 1 ("league_area" absent, 0 or 3, say) collapses to 2, so later
            // code only has to test for 1.
            is_have = is_have == 1 ? 1 : 2;

        }
        // Only non-league screens show the label naming the current tab.
        if (is_have == 2) {
            tvSelect.setVisibility(View.VISIBLE);
        }
        setTitle("赛程编排");
        setImgRightResource(R.mipmap.ico_jia);
        initRV();

        leagueArea_list();


    }

    /**
     * tvSelect only displays text and gets no click listener; only the three tab views route to
     * onClick.
     */
    private void findViews() {
        tvGroup = findViewById(R.id.tvGroup);
        tvTaotai = findViewById(R.id.tvTaotai);
        tvAddMatch = findViewById(R.id.tvAddMatch);
        tvHint = findViewById(R.id.tvHint);
        tvSelect = findViewById(R.id.tvSelect);
        rcyList = findViewById(R.id.rcyList);

        tvGroup.setOnClickListener(this);
        tvTaotai.setOnClickListener(this);
        tvAddMatch.setOnClickListener(this);
    }


    @Override
    protected void onErrorViewClick(View view) {

    }

    /**
     * Opens the create screen for the current mode. League mode and non-league tabs 1 and 2 add an
     * area, while the non-league add-match tab opens LeagueAddGroupActivity with a_id 0 and
     * is_have.
     */
    @Override
    protected void onImgRight(View view) {
        super.onImgRight(view);
        Bundle bundle = new Bundle();
        if (is_have == 1) {
            bundle.putInt("type", type);
            bundle.putInt("league_id", league_id);
            gotoAct(LeagueAddTournamentAreaActivity.class, bundle);
        } else if (type == 1 || type == 2) {
            bundle.putInt("type", type);
            bundle.putInt("league_id", league_id);
            gotoAct(LeagueAddTournamentAreaActivity.class, bundle);
        } else {
            bundle.putInt("type", type);
            bundle.putInt("a_id", 0);
            bundle.putInt("league_id", league_id);
            bundle.putInt("is_have", is_have);
            gotoAct(LeagueAddGroupActivity.class, bundle);
        }
    }

    /**
     * The row binder chooses its layout path from the fields is_have and type at bind time, so
     * rows bound after a tab switch follow the new type.
     */
    private void initRV() {
        mAdapter = new CommonRvAdapter<LeagueArea_listBean.DataBean>(R.layout.item_match_arrange) {
            @Override
            protected void convert(CommonViewHolder holder, LeagueArea_listBean.DataBean bean, int position) {
                // The row listener is set again on every bind so it captures that row's bean. type
                // and is_have are read when the click happens, not when the row was bound.
                holder.getView(R.id.llLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // League rows open the area's group detail. Non-league group-tab rows open
                        // the group detail. Knockout and added-match rows open the detailed
                        // schedule settings.
                        if (is_have == 1) {
                            bundle.putInt("type", type);
                            bundle.putInt("a_id", bean.getId());
                            bundle.putString("Area_name", bean.getArea_name());
                            bundle.putInt("league_id", league_id);
                            bundle.putInt("is_have", is_have);
                            gotoAct(LeagueAddGroupDelActivity.class, bundle);
                        } else if (type == 1) {
                            bundle.putString("group_name", bean.getGroup_name());
                            bundle.putInt("g_id", bean.getId());
                            bundle.putInt("league_id", league_id);
                            bundle.putInt("is_have", is_have);
                            gotoAct(LeagueGroupDelActivity.class, bundle);
                        } else {
                            bundle.putInt("g_id", bean.getId());
                            bundle.putInt("league_id", league_id);
                            bundle.putInt("type", type);
                            bundle.putInt("is_have", is_have);
                            gotoAct(LeagueDetailedScheduleSettingsActivity.class, bundle);
                        }
                    }
                });
                // The non-league title depends on the tab. The group tab checks team count, while
                // the knockout and added-match tabs check match count.
                if (is_have != 1) {
                    switch (type) {
                        case 1:
                            if (bean.getTeam_num() == 0) {
                                String msgs = bean.getGroup_name() + "(未设置)";
                                // Only the suffix is coloured: for a group name "A组" of length 2,
                                // msgs is "A组(未设置)", and the span runs from index 2 to the end,
                                // turning "(未设置)" red.
                                SpannableString spannableString = new SpannableString(msgs);
                                ForegroundColorSpan bs = new ForegroundColorSpan(Color.parseColor("#FB5755"));
                                //设置局部文字的颜色
                                spannableString.setSpan(bs, bean.getGroup_name().length(), msgs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //Spannable.SPAN_EXCLUSIVE_EXCLUSIVE：SpannableStringBuilder在指定范围的前端和后端添加文字后，span的效果不会延伸到新的文字上
                                holder.setText(R.id.tvItemTitle, spannableString);
                            } else {
                                holder.setText(R.id.tvItemTitle, bean.getGroup_name() + "(" + bean.getTeam_num() + "个球队)");
                            }
                            // The group tab hides the side label. The knockout and added-match
                            // tabs make it visible again further down, because recycled rows keep
                            // the state from their last bind.
                            holder.getView(R.id.tvNum).setVisibility(View.GONE);

                            break;
                        case 2:
                        case 3:
                            // Tabs 2 and 3 share this branch and mark a group as unset when it has
                            // no matches.
                            if (bean.getMatch_num() == 0) {
                                String msgs = bean.getGroup_name() + "(未设置)";
                                SpannableString spannableString = new SpannableString(msgs);
                                ForegroundColorSpan bs = new ForegroundColorSpan(Color.parseColor("#FB5755"));
                                //设置局部文字的颜色
                                spannableString.setSpan(bs, bean.getGroup_name().length(), msgs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //Spannable.SPAN_EXCLUSIVE_EXCLUSIVE：SpannableStringBuilder在指定范围的前端和后端添加文字后，span的效果不会延伸到新的文字上
                                holder.setText(R.id.tvItemTitle, spannableString);
                            } else {

                                holder.setText(R.id.tvItemTitle, "" + bean.getGroup_name());
                            }
                            // Only sub-types 3, 4 and 5 get a label. Any other value clears the
                            // text of tvNum, which is still made visible.
                            switch (bean.getType()) {
                                case 3:
                                    holder.setText(R.id.tvNum, "热身赛");
                                    break;
                                case 4:
                                    holder.setText(R.id.tvNum, "全明星");
                                    break;
                                case 5:
                                    holder.setText(R.id.tvNum, "其他");
                                    break;
                                default:
                                    holder.setText(R.id.tvNum, "");
                                    break;
                            }
                            holder.getView(R.id.tvNum).setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // In league mode rows list areas instead of groups. An area with no groups gets
                // the same red "(未设置)" suffix, and the side label always shows the group count,
                // for example "3组".
                if (is_have == 1) {
                    if (bean.getGroup_num() == 0) {
                        String msgs = bean.getArea_name() + "(未设置)";
                        SpannableString spannableString = new SpannableString(msgs);
                        ForegroundColorSpan bs = new ForegroundColorSpan(Color.parseColor("#FB5755"));
                        //设置局部文字的颜色
                        spannableString.setSpan(bs, bean.getArea_name().length(), msgs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //Spannable.SPAN_EXCLUSIVE_EXCLUSIVE：SpannableStringBuilder在指定范围的前端和后端添加文字后，span的效果不会延伸到新的文字上
                        holder.setText(R.id.tvItemTitle, spannableString);
                    } else {
                        holder.setText(R.id.tvItemTitle, "" + bean.getArea_name());
                    }

                    holder.setText(R.id.tvNum, bean.getGroup_num() + "组");
                }
            }
        };
        // Registers the adapter's built-in empty view, which the request callbacks later switch to
        // an empty or error state.
        mAdapter.setDefEmptyView(this);

        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);


        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

            }
        });
    }


    /**
     * 种类表列表 (type=1分组赛 2陶汰赛，3.增加比赛 ,is_have=1 是联赛)
     */
    private void leagueArea_list() {
        // Sends the current tab as "type", so calling this before type is updated would reload the
        // previous tab's data. The user id comes from the "UserInfo" preferences key "uId".
        Map<String, String> map = new HashMap<>();
        map.put("l_id", league_id + "");
        map.put("type", type + "");
        map.put("is_have", is_have + "");//是否是联赛
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueArea_list(map))
                .subscribe(new Consumer<LeagueArea_listBean>() {
                    @Override
                    public void accept(LeagueArea_listBean bean) throws Exception {
                        LogUtils.e("leagueArea_listBean:" + bean.toString());
                        // error 0 means success. Any other code shows the server message and
                        // leaves the current rows in place.
                        if (bean.getError() == 0) {

                            List<LeagueArea_listBean.DataBean> list = bean.getData();

                            // A null or empty data list clears the rows and switches the empty
                            // view to error type 3 instead of showing an empty list.
                            if (list != null && list.size() > 0) {
                                mAdapter.setNewData(list);
                            } else {
                                mAdapter.removeAll();
                                mAdapter.setDefEmptyViewErrorType(3);
                            }
                        } else {
                            ToastUtils.showShort(bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtils.e("leagueArea_listBean:" + e.toString());
                        // A network or parsing failure shows the exception text in the empty view
                        // and keeps any rows already loaded.
                        mAdapter.setDefEmptyViewErrorMessage(e.toString());
                    }
                }));


    }

    /**
     * 联赛组件点击事件 （type=1分组赛 ，type=2陶汰赛，3.增加比赛）
     */
    @Override
    public void onClick(View v) {
        // Each tab case highlights its own view, resets the other two, updates type and the
        // tvSelect text, then reloads the list. type must be assigned before leagueArea_list
        // because the request reads it.
        switch (v.getId()) {
            case R.id.tvGroup:
                tvHint.setVisibility(View.GONE);
                tvGroup.setBackground(getResources().getDrawable(R.drawable.shape_bg_blue_5));
                tvTaotai.setBackground(getResources().getDrawable(R.drawable.shape_bg_ffffff_5_line333333));
                tvAddMatch.setBackground(getResources().getDrawable(R.drawable.shape_bg_ffffff_5_line333333));
                tvGroup.setTextColor(Color.parseColor("#ffffffff"));
                tvTaotai.setTextColor(Color.parseColor("#333333"));
                tvAddMatch.setTextColor(Color.parseColor("#333333"));
                type = 1;
                tvSelect.setText("当前分组");
                leagueArea_list();
                break;
            case R.id.tvTaotai:
                tvHint.setVisibility(View.GONE);
                tvGroup.setBackground(getResources().getDrawable(R.drawable.shape_bg_ffffff_5_line333333));
                tvTaotai.setBackground(getResources().getDrawable(R.drawable.shape_bg_blue_5));
                tvAddMatch.setBackground(getResources().getDrawable(R.drawable.shape_bg_ffffff_5_line333333));
                tvGroup.setTextColor(Color.parseColor("#333333"));
                tvTaotai.setTextColor(Color.parseColor("#ffffffff"));
                tvAddMatch.setTextColor(Color.parseColor("#333333"));
                type = 2;
                tvSelect.setText("当前对阵");
                leagueArea_list();
                break;
            case R.id.tvAddMatch:
                // The hint is shown only while the added-match tab is active. The other two tabs
                // hide it.
                tvHint.setVisibility(View.VISIBLE);
                tvGroup.setBackground(getResources().getDrawable(R.drawable.shape_bg_ffffff_5_line333333));
                tvTaotai.setBackground(getResources().getDrawable(R.drawable.shape_bg_ffffff_5_line333333));
                tvAddMatch.setBackground(getResources().getDrawable(R.drawable.shape_bg_blue_5));
                tvGroup.setTextColor(Color.parseColor("#333333"));
                tvTaotai.setTextColor(Color.parseColor("#333333"));
                tvAddMatch.setTextColor(Color.parseColor("#ffffffff"));
                type = 3;
                tvSelect.setText("当前赛程");
                leagueArea_list();
                break;
        }
    }


    /**
     * Unregisters in onDestroy, paired with the registration in initView, so no events reach the
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it reloads the list, whose callback updates the adapter. Any
     * non-null event triggers a reload for the tab currently selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shuJuDataEvent(AddTournamentAreaEvent event) {
        if (event != null) {
            leagueArea_list();
        }
    }
}
