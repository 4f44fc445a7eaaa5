/*
 * Android screen that loads a team's members page by page and, depending on the integer flag
 * passed in the intent extras, either lets the user pick one person for a role or check members
 * and delete them. Flags 1 and 2 show a search bar; tapping a member row or a search result opens
 * a confirmation dialog whose confirm sends setTeam_member with type 3 or 2 and then closes the
 * screen. Flag 3 shows a right-hand edit toggle that reveals per-row checkboxes, a select-all box,
 * a count text and a delete button. Two lists share the screen: rcyList holds team members from
 * teamTeam_list and rcyList2 holds results from memberSearch, and soft-keyboard show/hide swaps
 * which one is visible. Check state lives on each member bean, so the count text, select-all box
 * and delete request all read it back from mAdapter's data.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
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

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.MemberSearchBean;
import net.dravelor.lixing.match.bean.SetTeamMemberEvent;
import net.dravelor.lixing.match.bean.TeamTeamMemberBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.util.SoftKeyBoardListener;
import net.dravelor.lixing.ui.view.BaseHintDialog;

import org.greenrobot.eventbus.EventBus;

public class TeamMemberActivity extends BaseCompatActivity implements View.OnClickListener {

    private SpringView spList;
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    private GlideUtils glideUtils;
    /**
     * Page number used by load-more; teamTeam_list resets it to 1 whenever it is asked for page 0
     * or 1.
     */
    private int page = 1;
    private TextView tvDelete;
    private CheckBox cbCheck;
    private TextView tvQuanXuan, tvSelect;
    private String team_id;
    /**
     * Screen mode read from the extras; stays 0 when there are no extras, in which case no title,
     * search bar or edit toggle is set up and row taps do nothing.
     */
    private int flag;
    private RecyclerView rcyList2;
    private CommonRvAdapter mAdapter2;
    private ConstraintLayout clDelete;
    private boolean isKeyBoardHide;
    private ConstraintLayout clSearch;
    private EditText edSearch;
    private ImageView imgClean;
    /**
     * Read by the member adapter on every bind, so changing it only takes effect on rows after a
     * rebind such as setData's notifyDataSetChanged.
     */
    private boolean isShowCheckBox = false;
    private BaseHintDialog baseHintDialog;
    private String keyword = "";

    /**
     * Binds the views and wires the select-all box and delete button to this activity's onClick;
     * must run before anything that touches these fields.
     */
    private void init() {
        spList = findViewById(R.id.spList);
        rcyList = findViewById(R.id.rcyList);
        rcyList2 = findViewById(R.id.rcyList2);
        tvDelete = findViewById(R.id.tvDelete);
        cbCheck = findViewById(R.id.cbCheck);
        tvQuanXuan = findViewById(R.id.tvQuanXuan);
        tvSelect = findViewById(R.id.tvSelect);
        clDelete = findViewById(R.id.clDelete);
        clSearch = findViewById(R.id.clSearch);
        edSearch = findViewById(R.id.edSearch);
        imgClean = findViewById(R.id.imgClean);
        cbCheck.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        // The cursor stays hidden until the keyboard listener in initView reports the keyboard
        // shown.
        edSearch.setCursorVisible(false);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change fires its own search, so typing "ab" sends one request for
                // "a" and another for "ab". Clearing the text only hides the clean icon; the
                // result list is emptied by the clean icon and the keyboard-hide callback instead.
                if (StringUtil.isEmpty(s.toString())) {
                    imgClean.setVisibility(View.GONE);
                } else {
                    memberSearch(s.toString());
                    imgClean.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Requests the first page of up to 20 users matching the typed text and fills rcyList2 with
     * them.
     */
    private void memberSearch(String toString) {
        HashMap<String, String> map = new HashMap<>();
        map.put("keywords", toString);
        map.put("page", "1");
        map.put("pagesize", "20");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().memberSearch(map)
        ).subscribe(new Consumer<MemberSearchBean>() {
            @Override
            public void accept(MemberSearchBean memberSearchBean) throws Exception {
                // A non-zero error code toasts the server message and returns before logging; a
                // zero code with an empty list toasts and leaves the previous results in place
                // rather than clearing them.
                if (memberSearchBean.getError() == 0) {
                    List<MemberSearchBean.DataBean.ListBean> list = memberSearchBean.getData().getList();
                    if (list != null && list.size() > 0) {
                        mAdapter2.setNewData(list);
                    } else {
                        ToastUtils.showShort("未获取到数据");
                    }
                } else {
                    ToastUtils.showShort(memberSearchBean.getMessage());
                    return;
                }
                LogUtils.e("memberSearchBean:" + memberSearchBean.toString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("memberSearchBean:" + throwable.toString());
                ToastUtils.showShort(throwable.getMessage());
            }
        }));
    }

    /**
     * The right-hand text itself is the mode state: while it reads the edit label, a tap switches
     * to delete mode and relabels it as cancel, and the next tap switches back.
     */
    @Override
    protected void onTvRight(View view) {
        super.onTvRight(view);
        if ("编辑".equals(getRightText())){
            setTvRight("取消");
            clDelete.setVisibility(View.VISIBLE);
            isShowCheckBox = true;
        }else {
            setTvRight("编辑");
            clDelete.setVisibility(View.GONE);
            isShowCheckBox = false;
        }
        // Leaving or entering edit mode always starts with nothing selected; setData(false) also
        // rebinds every row so checkboxes appear or disappear according to isShowCheckBox.
        cbCheck.setChecked(false);
        setData(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // init must run first because the mode switch below uses clSearch and the callbacks use
        // the bound views.
        init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            team_id = bundle.getString("team_id");
            flag = bundle.getInt("flag", 0);
        }
        switch (flag) {
            case 1:
                setTitle("领队选择");
                clSearch.setVisibility(View.VISIBLE);
                break;
            case 2:
                setTitle("教练选择");
                clSearch.setVisibility(View.VISIBLE);
                break;
            case 3:
                setTitle("队员列表");
                setTvRightVisible(true);
                setTvRight("编辑");
                break;
        }
        glideUtils = new GlideUtils();
        // initRV must precede the first load, since the response callback writes into mAdapter.
        initRV();
        // Passing 0 resets page to 1 and takes the replace-not-append branch, but the request
        // itself carries page "0".
        teamTeam_list(0);

        // Showing the keyboard swaps the member list for the search list; hiding it swaps back and
        // clears the search text, which in turn hides the clean icon through the text watcher.
        SoftKeyBoardListener.setListener(TeamMemberActivity.this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        //软键盘显示，显示搜索记录
                        rcyList2.setVisibility(View.VISIBLE);
                        rcyList.setVisibility(View.GONE);
                        edSearch.setCursorVisible(true);
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        //软键盘隐藏，隐藏搜索记录
                        rcyList2.setVisibility(View.GONE);
                        rcyList.setVisibility(View.VISIBLE);
                        edSearch.setText("");
                        edSearch.setCursorVisible(false);
                        mAdapter2.removeAll();
                    }
                });

        // Clears both the typed text and the current search results; the keyboard stays as it is.
        imgClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edSearch.setText("");
                mAdapter2.removeAll();
            }
        });
    }

    /**
     * Builds both adapters and the pull-to-refresh container; mAdapter binds team members,
     * mAdapter2 binds search results.
     */
    private void initRV() {
        mAdapter = new CommonRvAdapter<TeamTeamMemberBean.DataBean.MemberListBean>(R.layout.item_team_member) {
            @Override
            protected void convert(CommonViewHolder holder, TeamTeamMemberBean.DataBean.MemberListBean item, int position) {
                // Rows are recycled, so every bound view, including the checkbox state below, is
                // set from the bean on each bind.
                glideUtils.LoadContextCircleUser(TeamMemberActivity.this, item.getAvatar(), (ImageView) holder.getView(R.id.ivHead));
                holder.setText(R.id.tvQdName, item.getNickname());
                holder.setText(R.id.tvAge, "队龄" + item.getTeam_age() + "年");
                holder.setText(R.id.tvDesc, "场次  " + item.getGame_num() + "       总分  " + item.getTotal_point());
                CheckBox checkBox = (CheckBox) holder.getView(R.id.cbCheck);
                checkBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
                checkBox.setChecked(item.isCheck());
                // A tap copies the checkbox state into the bean, then recounts all checked beans
                // to refresh the count and the select-all box. With 3 rows and 2 checked the text
                // shows 2 of 3 and select-all is unchecked; only when all 3 are checked does
                // select-all become checked.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setCheck(checkBox.isChecked());
                        List<TeamTeamMemberBean.DataBean.MemberListBean> data = mAdapter.getData();
                        int i = 0;
                        for (int j = 0; j < data.size(); j++) {
                            if (data.get(j).isCheck()) {
                                i++;
                            }
                        }
                        tvSelect.setText("已选" + i + "个，共" + mAdapter.getData().size() + "个");
                        if (i == 0) {
                            cbCheck.setChecked(false);
                        } else if (i == mAdapter.getData().size()) {
                            cbCheck.setChecked(true);
                        } else {
                            cbCheck.setChecked(false);
                        }
                    }
                });
                // Row taps act only in picking modes: flag 1 confirms and sends type 3, flag 2
                // confirms and sends type 2, with the member's id as uid; in flag 3 the tap does
                // nothing.
                holder.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (flag) {
                            case 1:
                                // The dialog is kept in a field, so a later dialog replaces the
                                // reference to an earlier one.
                                baseHintDialog = new BaseHintDialog(TeamMemberActivity.this, "选择 " +
                                        item.getNickname() + " 为领队吗?", new BaseHintDialog.ClickListener() {
                                    @Override
                                    public void click() {
                                        setTeam_member(item.getId(), 3);
                                    }
                                });
                                baseHintDialog.show();
                                break;
                            case 2:
                                baseHintDialog = new BaseHintDialog(TeamMemberActivity.this, "选择 " +
                                        item.getNickname() + " 为教练吗?", new BaseHintDialog.ClickListener() {
                                    @Override
                                    public void click() {
                                        setTeam_member(item.getId(), 2);
                                    }
                                });
                                baseHintDialog.show();
                                break;
                        }
                    }
                });
            }
        };
        // The empty view is reused for both "no members" (type 3) and load failure (type 1); its
        // click does nothing.
        mAdapter.setDefEmptyView(TeamMemberActivity.this);
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);


        // Search rows show only the nickname and hide the user id view; tapping one follows the
        // same flag-based role flow as a member row, using the search result's id.
        mAdapter2 = new CommonRvAdapter<MemberSearchBean.DataBean.ListBean>(R.layout.item_search_user) {
            @Override
            protected void convert(CommonViewHolder holder, MemberSearchBean.DataBean.ListBean item, int position) {
                glideUtils.LoadContextCircleUser(TeamMemberActivity.this, item.getAvatar(), (ImageView) holder.getView(R.id.ivHead));
                holder.setText(R.id.tvQdName, item.getNickname());
                holder.getView(R.id.tvQdName).setVisibility(View.VISIBLE);
                holder.getView(R.id.tvUserId).setVisibility(View.GONE);
                holder.getView(R.id.llLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (flag) {
                            case 1:
                                baseHintDialog = new BaseHintDialog(TeamMemberActivity.this, "选择 " +
                                        item.getNickname() + " 为领队吗?", new BaseHintDialog.ClickListener() {
                                    @Override
                                    public void click() {
                                        setTeam_member(item.getId(), 3);
                                    }
                                });
                                baseHintDialog.show();
                                break;
                            case 2:
                                baseHintDialog = new BaseHintDialog(TeamMemberActivity.this, "选择 " +
                                        item.getNickname() + " 为教练吗?", new BaseHintDialog.ClickListener() {
                                    @Override
                                    public void click() {
                                        setTeam_member(item.getId(), 2);
                                    }
                                });
                                baseHintDialog.show();
                                break;
                        }
                    }
                });
            }
        };
        rcyList2.setLayoutManager(new LinearLayoutManager(this));
        rcyList2.setAdapter(mAdapter2);


        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // After a 2-second delay the list is cleared and page 1 is requested; the spring
                // is closed inside the same runnable, before that response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeAll();
                        teamTeam_list(1);
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // The page is advanced before requesting, so from page 1 a load-more asks for page
                // 2 and appends it. An empty page only toasts, and page keeps its advanced value.
                page++;
                teamTeam_list(page);
                spList.onFinishFreshAndLoad();
            }
        });
        // A plain tap on the container reloads from the first page.
        spList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teamTeam_list(0);
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));
    }

    /**
     * Loads one page of 20 members of team_id; any p above 1 appends to the list, while 0 or 1
     * clears it and replaces its contents.
     */
    private void teamTeam_list(int p) {
        if (p <= 1) {
            page = 1;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("team_id", "" + team_id);
        map.put("page", "" + p);
        map.put("pagesize", "20");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().teamTeam_member(map)
        ).subscribe(new Consumer<TeamTeamMemberBean>() {
            @Override
            public void accept(TeamTeamMemberBean teamTeamMemberBean) throws Exception {
                LogUtils.e("TeamTeamMemberBean:" + teamTeamMemberBean.toString());
                if (teamTeamMemberBean == null) {
                    ToastUtils.showShort("加载数据失败！");
                    return;
                }
                // getData() is used without a null check, so a response without a data object
                // would throw inside this callback.
                List<TeamTeamMemberBean.DataBean.MemberListBean> member_list = teamTeamMemberBean.getData().getMember_list();
                if (p > 1) {
                    if (member_list != null && member_list.size() > 0) {
                        mAdapter.addData(member_list);
                    } else {
                        ToastUtils.showShort("未获取到数据");
                    }
                } else {
                    mAdapter.removeAll();
                    if (member_list != null && member_list.size() > 0) {
                        mAdapter.setNewData(member_list);
                        // Pull-to-refresh is enabled only while the first page returned members;
                        // an empty first page shows the type 3 empty view and disables pulling, so
                        // further refresh must come from a tap on the container.
                        spList.setEnable(true);
                    } else {
                        mAdapter.setDefEmptyViewErrorType(3);
                        spList.setEnable(false);
                    }
                }
                // After every successful load the count text reports zero selected out of the
                // current total and select-all is cleared.
                tvSelect.setText("已选0个，共" + mAdapter.getData().size() + "个");
                cbCheck.setChecked(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("TeamTeamMemberBean:" + throwable.toString());
                // On failure the error view appears only if nothing is listed yet; already loaded
                // members stay visible.
                if (mAdapter.getData().size() == 0) {
                    mAdapter.setDefEmptyViewErrorType(1);
                }
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_member;
    }

    /**
     * Sets every member's check flag to the same value and rebinds all rows; the count is then
     * either all members or zero, e.g. 5 members checked gives 5 of 5.
     */
    private void setData(boolean isCheck) {
        List<TeamTeamMemberBean.DataBean.MemberListBean> beanList = mAdapter.getData();
        for (int i = 0; i < beanList.size(); i++) {
            TeamTeamMemberBean.DataBean.MemberListBean bean = beanList.get(i);
            bean.setCheck(isCheck);
        }
        mAdapter.notifyDataSetChanged();

        int i = 0;
        if (isCheck) {
            i = mAdapter.getData().size();
        }
        tvSelect.setText("已选" + i + "个，共" + mAdapter.getData().size() + "个");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbCheck:
                // The box has already toggled when the click arrives, so its new state is applied
                // to every member.
                setData(cbCheck.isChecked());
                break;
            case R.id.tvDelete:
                // Counts checked members first so that an empty selection toasts and returns
                // without a confirmation dialog.
                List<TeamTeamMemberBean.DataBean.MemberListBean> beanList = mAdapter.getData();
                int teamSize = 0;
                for (int i = 0; i < beanList.size(); i++) {
                    TeamTeamMemberBean.DataBean.MemberListBean bean = beanList.get(i);
                    if (bean.isCheck()) {
                        teamSize++;
                    }
                }
                if (teamSize == 0) {
                    ToastUtils.showShort("您还未选择任何队员!");
                    return;
                }
                baseHintDialog = new BaseHintDialog(this, "是否删除所选队员?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        teamDelet_member();
                    }
                });
                baseHintDialog.show();
                break;
        }
    }

    /**
     * Sends the chosen user id and role type for this team behind a wait dialog.
     */
    private void setTeam_member(int uid, int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("team_id", "" + team_id);
        map.put("uid", "" + uid);
        map.put("type", "" + type);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().setTeam_member(map)
        ).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean singleStatusBean) throws Exception {
                hideWaitDialog();
                // Only a zero error code counts as success: it toasts, posts SetTeamMemberEvent
                // for other EventBus subscribers and closes this screen. Any other code toasts the
                // server message and keeps the screen open; a network failure only logs and hides
                // the wait dialog.
                if (singleStatusBean.getError() == 0) {
                    ToastUtils.showShort("设置成功!");
                    EventBus.getDefault().post(new SetTeamMemberEvent());
                    finish();
                } else {
                    ToastUtils.showShort(singleStatusBean.getMessage());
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
     * Sends the ids of all checked members in one request, then reloads the first page on any
     * response.
     */
    private void teamDelet_member() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        List<TeamTeamMemberBean.DataBean.MemberListBean> mSelectedId = mAdapter.getData();
        String ids = "";
        for (int i = 0; i < mSelectedId.size(); i++) {
            TeamTeamMemberBean.DataBean.MemberListBean msb = mSelectedId.get(i);
            if (msb.isCheck()) {
                // Every id is followed by a comma, so checked ids 5 and 9 produce "5,9," and no
                // selection produces an empty string.
                ids += msb.getId() + ",";
            }
        }
        map.put("ids", ids);
        map.put("team_id", "" + team_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamDelet_member(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean loginOutBean) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:" + loginOutBean.toString());
                        // The server message is shown and the list reloaded without checking the
                        // error code, so the reload reflects whatever the server actually removed;
                        // SetTeamMemberEvent is posted in either case.
                        ToastUtils.showShort(loginOutBean.getMessage());
                        teamTeam_list(0);
                        hideWaitDialog();
                        EventBus.getDefault().post(new SetTeamMemberEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request leaves the list and check states untouched and only
                        // closes the wait dialog.
                        LogUtils.e("LeagueTeamManageBean:" + throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * Error-view taps are ignored on this screen; reloading is left to the pull-to-refresh and
     * container tap paths.
     */
    @Override
    protected void onErrorViewClick(View view) {

    }
}
