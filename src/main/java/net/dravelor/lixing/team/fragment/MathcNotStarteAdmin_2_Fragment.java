/*
 * Runs a match-management screen for one team. It lists the team's entered members and lets the
 * user set shirt numbers, toggle starter and arrival status, delete members, add temporary
 * members, pick one of seven kit colours, or concede. The arguments read in initUI choose the
 * team, the match id and the family of service calls: flag 1 sends the id as c_id to one set of
 * endpoints, and any other flag sends it as m_id to a parallel set. Every change request shows a
 * wait dialog, sends a parameter map that includes the stored uId, and toasts the server message
 * when the error code is nonzero. Most requests reload the list through matchMemberList on
 * success; the list also reloads when an AddMemberEvent arrives, and an edited number is sent only
 * when the soft keyboard hides.
 */
package net.dravelor.lixing.team.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.AddMemberEvent;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.MatchMemberListBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.activity.CompetitionMemberListActivity;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.util.SoftKeyBoardListener;
import net.dravelor.lixing.ui.view.AddLsdyDialog;
import net.dravelor.lixing.ui.view.BaseHintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 比赛管理页面2
 */
public class MathcNotStarteAdmin_2_Fragment extends BaseDialogCompatFragment implements View.OnClickListener {

    /**
     * Team side, taken from the arguments. "1" labels the concede button for the home team and any
     * other value, including null, labels it for the away team. The value is also sent unchanged
     * as the type parameter when the colour is changed.
     */
    private String type;//1主队，2客队
    /**
     * Match id from the arguments. It is sent as c_id when flag is 1 and as m_id otherwise, and it
     * is passed on to the add-member screen.
     */
    private String c_id;
    /**
     * Team id from the arguments, appended to the parameters of every request made here.
     */
    private String team_id;
    /**
     * Created in findViews and used by the adapter to load round avatars, so findViews must run
     * before the first row is bound.
     */
    private GlideUtils glideUtils;
    //区分赛事，排练是否管理员进入
    private int flag;
    /**
     * Raw-typed adapter created in initRV. It is read by the keyboard-hide listener and filled by
     * matchMemberList, so initRV must run before either of them.
     */
    private CommonRvAdapter mAdapter;
    private TextView tvQdjl1;
    /**
     * Shows the nickname from the member-list response, or 暂无 when that nickname is null or empty.
     */
    private TextView tvQdjl;
    /**
     * Concede button; its label depends on type and a tap asks for confirmation before
     * endCompetition.
     */
    private TextView tvQq;
    private TextView tvHint;
    private TextView tvAdd;
    private LinearLayout llLayout;
    /**
     * Colour tiles 1 to 7. Each FrameLayout holds a swatch and a tick overlay, and showColor makes
     * visible the tick whose number matches a colour id.
     */
    private FrameLayout flLayout1;
    private ImageView ivImg1;
    private ImageView ivImgSelect1;
    private FrameLayout flLayout2;
    private ImageView ivImg2;
    private ImageView ivImgSelect2;
    private FrameLayout flLayout3;
    private ImageView ivImg3;
    private ImageView ivImgSelect3;
    private FrameLayout flLayout4;
    private ImageView ivImg4;
    private ImageView ivImgSelect4;
    private FrameLayout flLayout5;
    private ImageView ivImg5;
    private ImageView ivImgSelect5;
    private FrameLayout flLayout6;
    private ImageView ivImg6;
    private ImageView ivImgSelect6;
    private FrameLayout flLayout7;
    private ImageView ivImg7;
    private ImageView ivImgSelect7;
    /**
     * Member list. It is hidden when the response has no members and shown again when it has some.
     */
    private RecyclerView rcyList;
    /**
     * Opens the competition member list screen, where members are added to this team.
     */
    private LinearLayout llAdd;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_not_start_admin_2;
    }

    /**
     * Loading starts in initUI instead, so nothing is deferred to this hook.
     */
    @Override
    public void lazyLoadData() {

    }

    /**
     * Binds every view, builds the tick list, hides all ticks and routes clicks to onClick.
     * setSeletColors, showColor and the adapter's bind code read the fields set here, so this must
     * come first.
     */
    private void findViews(View view) {
        tvQdjl1 = (TextView) view.findViewById(R.id.tvQdjl1);
        tvQdjl = (TextView) view.findViewById(R.id.tvQdjl);
        tvQq = (TextView) view.findViewById(R.id.tvQq);
        tvHint = (TextView) view.findViewById(R.id.tvHint);
        tvAdd = (TextView) view.findViewById(R.id.tvAdd);
        llLayout = (LinearLayout) view.findViewById(R.id.llLayout);
        flLayout1 = (FrameLayout) view.findViewById(R.id.flLayout1);
        ivImg1 = (ImageView) view.findViewById(R.id.ivImg1);
        ivImgSelect1 = (ImageView) view.findViewById(R.id.ivImgSelect1);
        flLayout2 = (FrameLayout) view.findViewById(R.id.flLayout2);
        ivImg2 = (ImageView) view.findViewById(R.id.ivImg2);
        ivImgSelect2 = (ImageView) view.findViewById(R.id.ivImgSelect2);
        flLayout3 = (FrameLayout) view.findViewById(R.id.flLayout3);
        ivImg3 = (ImageView) view.findViewById(R.id.ivImg3);
        ivImgSelect3 = (ImageView) view.findViewById(R.id.ivImgSelect3);
        flLayout4 = (FrameLayout) view.findViewById(R.id.flLayout4);
        ivImg4 = (ImageView) view.findViewById(R.id.ivImg4);
        ivImgSelect4 = (ImageView) view.findViewById(R.id.ivImgSelect4);
        flLayout5 = (FrameLayout) view.findViewById(R.id.flLayout5);
        ivImg5 = (ImageView) view.findViewById(R.id.ivImg5);
        ivImgSelect5 = (ImageView) view.findViewById(R.id.ivImgSelect5);
        flLayout6 = (FrameLayout) view.findViewById(R.id.flLayout6);
        ivImg6 = (ImageView) view.findViewById(R.id.ivImg6);
        ivImgSelect6 = (ImageView) view.findViewById(R.id.ivImgSelect6);
        flLayout7 = (FrameLayout) view.findViewById(R.id.flLayout7);
        ivImg7 = (ImageView) view.findViewById(R.id.ivImg7);
        ivImgSelect7 = (ImageView) view.findViewById(R.id.ivImgSelect7);
        rcyList = (RecyclerView) view.findViewById(R.id.rcyList);
        llAdd = (LinearLayout) view.findViewById(R.id.llAdd);

        // The list order matches the colour ids: index i holds the tick for colour i + 1.
        // setSeletColors only relies on the list covering all seven ticks.
        seletColors = new ArrayList<>();
        seletColors.add(new SeletColor(ivImgSelect1));
        seletColors.add(new SeletColor(ivImgSelect2));
        seletColors.add(new SeletColor(ivImgSelect3));
        seletColors.add(new SeletColor(ivImgSelect4));
        seletColors.add(new SeletColor(ivImgSelect5));
        seletColors.add(new SeletColor(ivImgSelect6));
        seletColors.add(new SeletColor(ivImgSelect7));

        // Starts with no tick shown until the server's colour arrives in matchMemberList.
        setSeletColors();

        // The seven tiles, the add-member row, the temporary-member button and the concede button
        // all share the single onClick switch below.
        flLayout1.setOnClickListener(this);
        flLayout2.setOnClickListener(this);
        flLayout3.setOnClickListener(this);
        flLayout4.setOnClickListener(this);
        flLayout5.setOnClickListener(this);
        flLayout6.setOnClickListener(this);
        flLayout7.setOnClickListener(this);
        llAdd.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvQq.setOnClickListener(this);

        // One GlideUtils instance is shared by all rows the adapter binds.
        glideUtils = new GlideUtils();
        // Tells the RecyclerView its own size doesn't depend on adapter content; nested scrolling
        // is turned off here and again in initRV.
        rcyList.setHasFixedSize(true);
        rcyList.setNestedScrollingEnabled(false);
    }

    /**
     * The order matters. EventBus registration and view binding come first, then the arguments are
     * read, then the adapter is built before the first load and before the keyboard listener can
     * read mAdapter.
     */
    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        // The guard avoids registering twice if initUI runs again on the same instance, since
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViews(view);

        // Without arguments, c_id, team_id and type stay null and flag stays 0, so requests take
        // the m_id branch.
        Bundle bundle = getArguments();
        if (bundle != null) {
            c_id = bundle.getString("c_id");
            team_id = bundle.getString("team_id");
            type = bundle.getString("type");
            flag = bundle.getInt("flag");
        }

        tvQq.setText("1".equals(type) ? "主队弃权" : "客队弃权");

        // initRV must precede matchMemberList because the success callback calls
        // mAdapter.removeAll and setNewData.
        initRV();
        matchMemberList();

        // Number edits are committed when the keyboard closes, not on every keystroke; the show
        // callback is left empty.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                List<MatchMemberListBean.DataBean.ListBean> lists = mAdapter.getData();
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).isUpData()) {
                        editMemberNumber(lists.get(i).getId(), lists.get(i).getNumber());
                        break;
                    }
                }
            }
        });
    }

    /**
     * Builds the row adapter. Each bind wires the number field, the arrival and starter badges,
     * the avatar, the delete button and their click handlers to the bean of that position.
     */
    private void initRV() {
        mAdapter = new CommonRvAdapter<MatchMemberListBean.DataBean.ListBean>(R.layout.item_match_member_list) {
            @Override
            protected void convert(CommonViewHolder holder, MatchMemberListBean.DataBean.ListBean bean, int pos) {
                TextView tvDc = holder.getView(R.id.tvDc);
                TextView tvSf = holder.getView(R.id.tvSf);
                EditText etNumber = holder.getView(R.id.etNumber);
                // Rows are recycled, so the watcher attached for a previous bean is kept in the
                // view tag and removed first. Otherwise that watcher would also react to this
                // bean's text and write the new number into the old bean.
                Object oldWatcher = etNumber.getTag(R.id.etNumber);
                if (oldWatcher instanceof TextWatcher) {
                    etNumber.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // The text is set after the old watcher is removed and before the new one is
                // added, so this programmatic fill is never taken as a user edit. A number of 0
                // shows as "0".
                etNumber.setText(bean.getNumber() + "");
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    // Records a user edit on the bean itself instead of sending it. Empty text is
                    // ignored, and an unchanged value sets no flag. For example, with a bean
                    // number of 7, typing "12" stores 12 and sets upData true, while retyping "7"
                    // changes nothing.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!StringUtil.isEmpty(s.toString())
                                && Integer.parseInt(s.toString()) != bean.getNumber()) {
                            bean.setNumber(Integer.parseInt(s.toString()));
                            bean.setUpData(true);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                etNumber.addTextChangedListener(watcher);
                etNumber.setTag(R.id.etNumber, watcher);
                // An is_arrive of 1 shows a green 到场 badge; any other value shows a grey 未到场
                // badge.
                if (bean.getIs_arrive() == 1) {
                    tvDc.setText("到场");
                    tvDc.setBackgroundResource(R.drawable.bg_89c997_circular);
                } else {
                    tvDc.setText("未到场");
                    tvDc.setBackgroundResource(R.drawable.bg_a2a2a2_circular);
                }
                // An is_first of 1 gives the starter badge a red background and any other value
                // gives it grey; the badge text is left as the layout defines it.
                if (bean.getIs_first() == 1) {
                    tvSf.setBackgroundResource(R.drawable.bg_fb5754_circular);
                } else {
                    tvSf.setBackgroundResource(R.drawable.bg_a2a2a2_circular);
                }
                holder.setText(R.id.tvName, bean.getNickname());
                // Uses the fragment's context and the shared GlideUtils; the avatar string comes
                // straight from the bean.
                glideUtils.LoadContextCircleUser(getContext(), bean.getAvatar(), (ImageView) holder.getView(R.id.iv));
                tvSf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the opposite of the current state. An is_first of 0 sends select
                        // 1, and any other value, such as 1, sends select 2.
                        teamStarter(bean.getId(), bean.getIs_first() == 0 ? 1 : 2);
                    }
                });
                tvDc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles arrival. An is_arrive of 1 sends select 2, and any other value,
                        // such as 0, sends select 1.
                        isArrive(bean.getId(), bean.getIs_arrive() == 1 ? 2 : 1);
                    }
                });
                holder.getView(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Deletion only happens after the confirmation dialog's click callback
                        // fires.
                        new BaseHintDialog(getContext(), "是否删除所选队员?", new BaseHintDialog.ClickListener() {
                            @Override
                            public void click() {
                                deletMember(bean.getId());
                            }
                        }).show();
                    }
                });
            }
        };
        // Installs the adapter's default empty view with a click listener that does nothing.
        mAdapter.setDefEmptyView(getContext());
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setAdapter(mAdapter);
        rcyList.setNestedScrollingEnabled(false);
    }

    /**
     * Fetches the team's coach name, kit colour and member list, then rebuilds the adapter. Both
     * branches share the same success and failure handling and differ only in the service method
     * and in whether the match id goes under c_id or m_id.
     */
    private void matchMemberList() {
        HashMap<String, String> params = new HashMap<>();
        // The current user's id is read from the SPUtils store named UserInfo under the key uId;
        // the same read starts every request here.
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("team_id", team_id + "");
        if (flag == 1) {
            params.put("c_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().matchMemberList(params))
                    .subscribe(new Consumer<MatchMemberListBean>() {
                        @Override
                        public void accept(MatchMemberListBean bean) throws Exception {
                            LogUtils.e("MatchMemberListBean:" + bean.toString());
                            if (bean == null) {
                                ToastUtils.showShort("加载数据失败！");
                                return;
                            }
                            // Falls back to 暂无 when the nickname is null or the empty string.
                            tvQdjl.setText(bean.getData().getNickname() != null && !"".equals(bean.getData().getNickname()) ? bean.getData().getNickname() : "暂无");
                            // showColor only turns a tick on and never hides the others; the ticks
                            // were cleared in findViews, and team_color clears them before each
                            // change.
                            showColor(bean.getData().getColor());
                            // Clears the old rows before any new data is set, so an empty response
                            // leaves the adapter empty and the list hidden.
                            mAdapter.removeAll();
                            if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                mAdapter.setNewData(bean.getData().getList());
                                rcyList.setVisibility(View.VISIBLE);
                            } else {
                                rcyList.setVisibility(View.GONE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("MatchMemberListBean:" + throwable.toString());
                            // The toast shows the throwable's toString, which is the same text
                            // that is logged.
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        } else {
            // This mirrors the flag 1 branch, using the m_id key and the matchMemberList2 service
            // call.
            params.put("m_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().matchMemberList2(params))
                    .subscribe(new Consumer<MatchMemberListBean>() {
                        @Override
                        public void accept(MatchMemberListBean bean) throws Exception {
                            LogUtils.e("MatchMemberListBean:" + bean.toString());
                            if (bean == null) {
                                ToastUtils.showShort("加载数据失败！");
                                return;
                            }
                            tvQdjl.setText(bean.getData().getNickname() != null && !"".equals(bean.getData().getNickname()) ? bean.getData().getNickname() : "暂无");
                            showColor(bean.getData().getColor());
                            mAdapter.removeAll();
                            if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                mAdapter.setNewData(bean.getData().getList());
                                rcyList.setVisibility(View.VISIBLE);
                            } else {
                                rcyList.setVisibility(View.GONE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("MatchMemberListBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        }
    }

    /**
     * Kept in a field so that onDestroy can dismiss the most recently opened add dialog; each tap
     * on tvAdd replaces the reference.
     */
    private AddLsdyDialog addLsdyDialog;
    /**
     * Colour id chosen by the last tile tap. team_color reads it once to build the request and
     * again in its success callback to pick the tick.
     */
    private int color_id;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tile n sets colour id n (tile 1 gives 1, up to tile 7 giving 7) and then requests
            // the change.
            case R.id.flLayout1:
                color_id = 1;
                team_color();
                break;
            case R.id.flLayout2:
                color_id = 2;
                team_color();
                break;
            case R.id.flLayout3:
                color_id = 3;
                team_color();
                break;
            case R.id.flLayout4:
                color_id = 4;
                team_color();
                break;
            case R.id.flLayout5:
                color_id = 5;
                team_color();
                break;
            case R.id.flLayout6:
                color_id = 6;
                team_color();
                break;
            case R.id.flLayout7:
                color_id = 7;
                team_color();
                break;
            // Passes c_id, team_id and flag to the member list screen so that it targets the same
            // match and endpoint family.
            case R.id.llAdd://前往添加队员
                Bundle bundle = new Bundle();
                bundle.putString("c_id", c_id);
                bundle.putString("team_id", team_id);
                bundle.putInt("flag", flag);
                getContext().startActivity(new Intent(getContext(), CompetitionMemberListActivity.class).putExtras(bundle));
                break;
            case R.id.tvAdd://添加临时队员
                // The dialog hands back the entered name and number as strings, and they go to
                // addMember unchanged.
                addLsdyDialog = new AddLsdyDialog(getContext(), new AddLsdyDialog.ClickListener() {
                    @Override
                    public void click(String name, String num) {
                        addMember(name, num);
                    }
                });
                addLsdyDialog.show();
                break;
            case R.id.tvQq://弃权
                // Conceding only runs after the confirmation dialog's click callback.
                new BaseHintDialog(getContext(), "确定弃权吗?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        endCompetition();
                    }
                }).show();
                break;
        }
    }

    /**
     * 编辑队员号码
     */
    private void editMemberNumber(int uid, int number) {
        // Sends one member's new number and, on success, reloads the list so the rows show the
        // server's data. The wait dialog is hidden in both the success and the failure callback.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("uid", uid + "");
        params.put("number", number + "");
        params.put("team_id", team_id + "");
        // The dialog is shown before the branch, so each path must hide it in both of its
        // callbacks.
        showWaitDialog();
        if (flag == 1) {
            params.put("c_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().edit_member_number(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + baseBean.toString());
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("设置成功");
                                // The reload replaces the adapter rows with the new response list.
                                matchMemberList();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        } else {
            params.put("m_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().edit_member_number2(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + baseBean.toString());
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("设置成功");
                                matchMemberList();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        }
    }

    /**
     * 修改自己战队的队服颜色
     */
    private void team_color() {
        // Changes the kit colour to color_id. On success it hides every tick and shows the one for
        // color_id, without reloading the member list.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("team_id", team_id + "");
        params.put("color_id", color_id + "");
        // type is sent as a string, so a null type is sent as the text "null".
        params.put("type", type + "");
        showWaitDialog();
        if (flag == 1) {
            params.put("c_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().team_color(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + baseBean.toString());
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("设置成功");
                                // The ticks are cleared first because showColor only ever makes
                                // one visible. Together the two calls leave exactly the tapped
                                // colour ticked, for example only ivImgSelect3 after tile 3.
                                setSeletColors();
                                showColor(color_id);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        } else {
            params.put("m_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().match_color(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + baseBean.toString());
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("设置成功");
                                setSeletColors();
                                showColor(color_id);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        }
    }

    /**
     * 设置首发
     */
    private void teamStarter(int uid, int select) {
        // Sets or clears starter status for one member. select comes from the row's toggle in
        // initRV (1 or 2) and is sent as a string, and the list reloads on success.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("team_id", team_id + "");
        showWaitDialog();
        params.put("uid", uid + "");
        params.put("select", select + "");
        if (flag == 1) {
            params.put("c_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamStarter(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + baseBean.toString());
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("设置成功");
                                matchMemberList();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        } else {
            params.put("m_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamStarter2(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + baseBean.toString());
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("设置成功");
                                matchMemberList();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        }
    }

    /**
     * 到场状态
     */
    private void isArrive(int uid, int select) {
        // Sets arrival status for one member. select comes from the row's toggle (1 or 2), and the
        // list reloads on success so the badge shows the server's value.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("team_id", team_id + "");
        params.put("uid", uid + "");
        params.put("select", select + "");
        showWaitDialog();
        if (flag == 1) {
            params.put("c_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().isArrive(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + baseBean.toString());
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("设置成功");
                                matchMemberList();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        } else {
            params.put("m_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().isArrive2(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + baseBean.toString());
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("设置成功");
                                matchMemberList();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        }
    }

    /**
     * 主动结束比赛
     */
    private void endCompetition() {
        // Concedes the match for this team. On success it finishes the host activity instead of
        // refreshing anything.
        HashMap<String, String> params = new HashMap<>();
        params.put("team_id", team_id + "");
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        if (flag == 1) {
            params.put("c_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().endCompetition(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                // getActivity is null once the fragment is detached, so finish is
                                // skipped if the response arrives after that.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Unlike the other requests, a failure here is only logged and shows no
                        // toast.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("memberSearchBean:" + throwable.toString());
                            hideWaitDialog();
                        }
                    }));
        } else {
            params.put("m_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().endMatch(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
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
    }

    /**
     * 删除参赛队员
     */
    private void deletMember(int uid) {
        // Removes one member by uid after the row's confirmation, then reloads the list on
        // success.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("team_id", team_id + "");
        showWaitDialog();
        params.put("uid", uid + "");
        if (flag == 1) {
            params.put("c_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().deletMember(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + baseBean.toString());
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("删除成功");
                                matchMemberList();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        } else {
            params.put("m_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().deletMember2(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + baseBean.toString());
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("删除成功");
                                matchMemberList();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        }
    }

    /**
     * 添加比赛队员
     */
    private void addMember(String name, String num) {
        // Adds a temporary member from the dialog's name and number strings, then reloads the list
        // on success so the new row appears.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("team_id", team_id + "");
        params.put("name", name + "");
        params.put("num", num + "");
        showWaitDialog();
        if (flag == 1) {
            params.put("c_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().add_temp_member(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + baseBean.toString());
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("添加成功");
                                matchMemberList();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        } else {
            params.put("m_id", c_id + "");
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().add_temp_member2(params))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + baseBean.toString());
                            if (baseBean.getError() != 0) {
                                ToastUtils.showShort(baseBean.getMessage());
                            } else {
                                ToastUtils.showShort("添加成功");
                                matchMemberList();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideWaitDialog();
                            LogUtils.e("baseBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        }
    }

    /**
     * Tick overlays in colour-id order. It is null until findViews fills it, so setSeletColors
     * must not run earlier.
     */
    private List<SeletColor> seletColors;

    /**
     * Hides every tick overlay and shows none; showColor is called afterwards to mark one.
     */
    private void setSeletColors() {
        for (int i = 0; i < seletColors.size(); i++) {
            seletColors.get(i).getImageView().setVisibility(View.GONE);
        }
    }

    /**
     * Makes the tick for colour ids 1 to 7 visible. Any other id, such as 0, matches no case and
     * leaves every tick as it is.
     */
    private void showColor(int color_id) {
        switch (color_id) {
            case 1:
                ivImgSelect1.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivImgSelect2.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivImgSelect3.setVisibility(View.VISIBLE);
                break;
            case 4:
                ivImgSelect4.setVisibility(View.VISIBLE);
                break;
            case 5:
                ivImgSelect5.setVisibility(View.VISIBLE);
                break;
            case 6:
                ivImgSelect6.setVisibility(View.VISIBLE);
                break;
            case 7:
                ivImgSelect7.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Holder that wraps one tick ImageView, so setSeletColors can loop over the ticks instead of
     * naming each one.
     */
    private class SeletColor {
        private ImageView imageView;

        public SeletColor(ImageView imageView) {
            this.imageView = imageView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }
    }


    /**
     * 新增参赛队员
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addMemberEvent(AddMemberEvent addMemberEvent) {
        // Any non-null AddMemberEvent triggers a full reload of the member list. MAIN delivery
        // means the adapter and views are only touched on the main thread.
        if (addMemberEvent != null) {
            matchMemberList();
        }
    }

    /**
     * Unregisters from EventBus so that no more events reach this destroyed fragment; the guard
     * skips the call if registration never happened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A dialog still open when the fragment is destroyed is dismissed so it doesn't stay
        // attached to a window that is going away.
        if (addLsdyDialog != null) {
            addLsdyDialog.dismiss();
        }
    }
}
