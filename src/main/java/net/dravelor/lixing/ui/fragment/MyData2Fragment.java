/*
 * Shows a user's basketball stats for one league. On setup it fetches the user's leagues, selects
 * the first one, and then loads a grid of summary values and a per-match list for that league. Two
 * fields feed every competitionData request: l_id for the league and score_type for the stat mode.
 * The league popup and the stat-mode popup each change one of these fields and then refetch.
 * findViews must run before initRV and before any request, because the adapters, listeners and
 * response callbacks all write into the views it looks up.
 */
package net.dravelor.lixing.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.MyDataBean;
import net.dravelor.lixing.match.bean.UserLeagueListBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.BaseDialogCompatFragment;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.view.MyGridLayoutManager;
import net.dravelor.lixing.ui.util.MLinearLayoutManager;
import net.dravelor.lixing.ui.widget.TopLsDialog;
import net.dravelor.lixing.ui.widget.TopPartTwoDialog;

public class MyData2Fragment extends BaseDialogCompatFragment implements View.OnClickListener {
    private LinearLayout llType;
    private TextView tvType;
    private LinearLayout llTj;
    private TextView tvTj;
    private SpringView spList;
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    private RecyclerView rcyList2;
    private CommonRvAdapter mAdapter2;
    /**
     * Built only when the league request returns a non-empty list, and never shown at that point.
     * It stays null otherwise, and onClick uses that null to show the "no league" toast instead.
     */
    private TopLsDialog typeDialog;
    /**
     * Created on the first tap of llTj and reused on every later tap.
     */
    private TopPartTwoDialog tjDialog;
    /**
     * League id sent with each data request. It is 0 until the league list arrives, and it stays 0
     * if that list is empty.
     */
    private int l_id = 0;
    /**
     * Zero-based index of the chosen stat mode. competitionData sends it plus one, so position 0
     * is sent as "1" and position 1 as "2".
     */
    private int score_type = 0;
    /**
     * Id of the user whose data is shown. Bundle.getInt returns 0 when the key is absent, and with
     * 0 no "uid" parameter is added to either request.
     */
    private int uid;
    /**
     * Empty-state view. After a successful response it is visible only when both lists came back
     * empty.
     */
    private ConstraintLayout clLayoyt;

    /**
     * Looks up every view the fragment writes to and routes taps on both header selectors to this
     * fragment's onClick.
     */
    private void findViews(View view) {
        llType = (LinearLayout) view.findViewById(R.id.llType);
        tvType = (TextView) view.findViewById(R.id.tvType);
        llTj = (LinearLayout) view.findViewById(R.id.llTj);
        tvTj = (TextView) view.findViewById(R.id.tvTj);
        spList = (SpringView) view.findViewById(R.id.spList);
        rcyList = (RecyclerView) view.findViewById(R.id.rcyList);
        rcyList2 = (RecyclerView) view.findViewById(R.id.rcyList2);
        clLayoyt = (ConstraintLayout) view.findViewById(R.id.clLayoyt);

        llTj.setOnClickListener(this);
        llType.setOnClickListener(this);
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        // Views are bound and adapters attached before any request is fired, so the asynchronous
        // callbacks always find them ready.
        findViews(view);
        initRV();
        Bundle arguments = getArguments();
        if (arguments != null) {
            uid = arguments.getInt("uid");
        }
        // Only the league list is requested here. The stat request is issued from that response,
        // once l_id is known.
        userLeagueList();
    }

    private void initRV() {
        // Summary grid adapter: each cell shows a value and its name. Concatenating with "" turns
        // a number, or a null, into displayable text.
        mAdapter = new CommonRvAdapter<MyDataBean.DataBean.MatchDataBean>(R.layout.item_my_data3_1) {


            @Override
            protected void convert(CommonViewHolder holder, MyDataBean.DataBean.MatchDataBean item, int position) {
                holder.setText(R.id.tvNum, item.getVal() + "");
                holder.setText(R.id.tvType, item.getName() + "");
            }
        };
        // Summary cells are laid out four per row.
        rcyList.setLayoutManager(new MyGridLayoutManager(getContext(), 4));
        rcyList.setAdapter(mAdapter);
        // Per-match adapter: two team names, the start time, and a block of per-stat rows built at
        // bind time.
        mAdapter2 = new CommonRvAdapter<MyDataBean.DataBean.MatchListBean>(R.layout.item_my_data3_2) {

            @Override
            protected void convert(CommonViewHolder holder, MyDataBean.DataBean.MatchListBean item, int position) {
                holder.setText(R.id.tvName1, item.getA_team_name());
                holder.setText(R.id.tvName2, item.getB_team_name());
                holder.setText(R.id.tvTime, item.getBegin_time());
                LinearLayout llLayout = (LinearLayout) holder.getView(R.id.llLayout);
                // Rows are recycled, so the previous stat children are removed first. Without this
                // step, every rebind would append another ten rows.
                llLayout.removeAllViews();
                // Builds exactly ten label/value rows in a fixed order, one switch case for each
                // index 0–9. The order runs points, rebounds, assists, blocks, steals,
                // two-pointers, three-pointers, free throws, fouls, turnovers.
                for (int i = 0; i < 10; i++) {
                    // Inflated with attachToRoot false, so the addView call at the end of each
                    // pass is the only place the row is attached.
                    View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_my_data3_2_chide, llLayout, false);
                    TextView tvType = layout.findViewById(2131297673);
                    TextView tvNum = layout.findViewById(R.id.tvNum);
                    switch (i) {
                        case 0:
                            tvType.setText("得分");
                            tvNum.setText(item.getTotal_score() + "");
                            break;
                        case 1:
                            tvType.setText("篮板");
                            tvNum.setText(item.getRebounds() + "");
                            break;
                        case 2:
                            tvType.setText("助攻");
                            tvNum.setText(item.getAssists() + "");
                            break;
                        case 3:
                            tvType.setText("盖帽");
                            tvNum.setText(item.getBlocks() + "");
                            break;
                        case 4:
                            tvType.setText("抢断");
                            tvNum.setText(item.getSteals() + "");
                            break;
                        case 5:
                            tvType.setText("两分球");
                            tvNum.setText(item.getDivider() + "");
                            break;
                        case 6:
                            tvType.setText("三分球");
                            tvNum.setText(item.getThree_score() + "");
                            break;
                        case 7:
                            tvType.setText("罚球");
                            tvNum.setText(item.getPenalty() + "");
                            break;
                        case 8:
                            tvType.setText("犯规");
                            tvNum.setText(item.getBreak_rule() + "");
                            break;
                        case 9:
                            tvType.setText("失误");
                            tvNum.setText(item.getMiss() + "");
                            break;
                    }
                    llLayout.addView(layout);
                }
            }
        };
        rcyList2.setLayoutManager(new MLinearLayoutManager(getContext()));
        rcyList2.setAdapter(mAdapter2);

        spList.setType(SpringView.Type.FOLLOW);//显示类型，Follow为头部紧贴着内容移动
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {


                // The reload runs two seconds after the pull, on the looper of the thread that
                // called onRefresh.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists are emptied before the refetch. onFinishFreshAndLoad runs
                        // right after the request is issued, so the header closes without waiting
                        // for the response.
                        mAdapter.removeAll();
                        mAdapter2.removeAll();
                        competitionData();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);


            }

            @Override
            public void onLoadmore() {

            }
        });
        //头部样式，默认为 DefaultHeader，可修改背景颜色，箭头颜色等。
        DefaultHeader defaultHeader = new DefaultHeader(getContext());
        spList.setHeader(defaultHeader);

        // Tapping the refresh container clears only the summary grid before refetching. The match
        // list keeps its old items, and it is hidden again unless the new response contains
        // matches.
        spList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.removeAll();
                competitionData();
            }
        });

    }

    /**
     * Requests the user's leagues while a wait dialog is shown. An empty list still loads data,
     * with l_id left at 0. A non-empty list builds the league popup, selects the first entry and
     * loads its data. A non-zero error code only shows the server message; a failure hides the
     * dialog and toasts the exception text.
     */
    private void userLeagueList() {
        showWaitDialog();
        Map<String, String> mapParmas = new HashMap<String, String>();
        if (uid != 0) {
            mapParmas.put("uid", uid + "");
        }
        // The current user id is read from the "UserInfo" preferences on every request.
        mapParmas.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addCompositeDisposable(RetrofitUtil.askNet(
                RetrofitUtil.getInstance().getServices().userLeagueList(mapParmas))
                .subscribe(new Consumer<UserLeagueListBean>() {
                               @Override
                               public void accept(UserLeagueListBean userLeagueListBean) throws Exception {
                                   hideWaitDialog();
                                   if (userLeagueListBean.getError() == 0) {
                                       if (userLeagueListBean.getData().size() == 0) {
                                           competitionData();
                                       } else {
                                           // The popup is built here but not shown; it opens when
                                           // llType is tapped.
                                           showTypeDialog(userLeagueListBean.getData());
                                           l_id = userLeagueListBean.getData().get(0).getId();
                                           tvType.setText(userLeagueListBean.getData().get(0).getName());
                                           competitionData();
                                       }
                                   } else {
                                       ToastUtils.showShort(userLeagueListBean.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideWaitDialog();
                                LogUtils.e("matchListBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.toString());
                            }
                        }));
    }

    /**
     * Sends l_id, score_type + 1, userId, and uid when it is non-zero. Example: league 7 with the
     * per-game mode (position 1) and uid 0 gives {l_id=7, score_type=2, userId=…}.
     */
    private void competitionData() {
        Map<String, String> mapParmas = new HashMap<String, String>();
        mapParmas.put("l_id", l_id + "");
        if (uid != 0) {
            mapParmas.put("uid", uid + "");
        }
        mapParmas.put("score_type", (score_type + 1) + "");
        mapParmas.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().myData(mapParmas))
                .subscribe(new Consumer<MyDataBean>() {
                               @Override
                               public void accept(MyDataBean wonderfulVideoBean) throws Exception {
                                   LogUtils.e("wonderfulVideoBean:" + wonderfulVideoBean.toString());
                                   // All three views are hidden first, so each outcome starts from
                                   // the same state. A non-zero error code leaves them all hidden.
                                   rcyList.setVisibility(View.GONE);
                                   rcyList2.setVisibility(View.GONE);
                                   clLayoyt.setVisibility(View.GONE);
                                   if (wonderfulVideoBean.getError() == 0) {
                                       // Each list is filled and shown on its own, so a response
                                       // can show the grid, the match list, or both.
                                       if (wonderfulVideoBean.getData().getMatch_data().size() > 0) {
                                           mAdapter.setNewData(wonderfulVideoBean.getData().getMatch_data());
                                           rcyList.setVisibility(View.VISIBLE);
                                           clLayoyt.setVisibility(View.GONE);
                                       }
                                       if (wonderfulVideoBean.getData().getMatch_list().size() > 0) {
                                           mAdapter2.setNewData(wonderfulVideoBean.getData().getMatch_list());
                                           rcyList2.setVisibility(View.VISIBLE);
                                           clLayoyt.setVisibility(View.GONE);
                                       }
                                       // The empty view appears only when both lists are empty.
                                       if (wonderfulVideoBean.getData().getMatch_data().size() == 0 && wonderfulVideoBean.getData().getMatch_list().size() == 0) {
                                           clLayoyt.setVisibility(View.VISIBLE);
                                       }
                                   } else {
                                       ToastUtils.showShort(wonderfulVideoBean.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A network failure leaves the current data and visibility as they
                                // were.
                                LogUtils.e("matchListBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.toString());
                            }
                        }));
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mydata2;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llType:
                // The league popup exists only if the league request returned at least one league.
                if (typeDialog != null) {
                    typeDialog.show();
                } else {
                    ToastUtils.showShort("暂无联赛");
                }
                break;
            case R.id.llTj:
                if (tjDialog != null) {
                    tjDialog.show();
                } else {
                    // The first tap both creates the popup and shows it.
                    showTjDialog();
                }
                break;
        }
    }

    /**
     * Anchors the league popup under llType, with drag and back-press dismissal turned off.
     * Picking a league closes the popup, updates the label, stores the league's id in l_id and
     * refetches.
     */
    private void showTypeDialog(List<UserLeagueListBean.DataBean> list) {
        typeDialog = (TopLsDialog) new XPopup.Builder(getContext())
                .atView(llType)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .asCustom(new TopLsDialog(getContext(), list, new TopLsDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int s_id, String s) {
                        // typeDialog is read inside the callback, which can only run after the
                        // assignment above has completed.
                        typeDialog.dismiss();
                        tvType.setText(s);
                        l_id = s_id;
                        competitionData();
                    }
                }));
    }

    private void showTjDialog() {
        // Offers two fixed options: totals at position 0 and per-game at position 1. The chosen
        // position becomes score_type, and the current score_type is passed along when the popup
        // is built.
        tjDialog = (TopPartTwoDialog) new XPopup.Builder(getContext())
                .atView(llTj)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .asCustom(new TopPartTwoDialog(getContext(), new ArrayList<String>() {
                    {
                        add("数据总计");
                        add("场均");
                    }
                }, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        tjDialog.dismiss();
                        tvTj.setText(text);
                        score_type = position;
                        competitionData();
                    }
                }, score_type));
        // Opened immediately, because this method is reached only from a tap on llTj.
        tjDialog.show();
    }
}
