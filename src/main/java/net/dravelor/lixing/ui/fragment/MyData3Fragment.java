/*
 * Shows a user's basketball stats filtered by game format and stat mode: a grid of summary values
 * and a per-match list, loaded as soon as the view is set up. Two zero-based index fields, m_type
 * and score_type, are sent one-based with every competitionData request. Each header popup sets
 * one of these fields and refetches. Both popups are built on the first tap and re-shown
 * afterwards. Pull-to-refresh clears both lists and repeats the request after a delay.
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
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.CompetitionDataBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.BaseDialogCompatFragment;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.view.MyGridLayoutManager;
import net.dravelor.lixing.ui.util.MLinearLayoutManager;
import net.dravelor.lixing.ui.widget.TopPartTwoDialog;

public class MyData3Fragment extends BaseDialogCompatFragment implements View.OnClickListener {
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
     * Format popup; null until llType is first tapped.
     */
    private TopPartTwoDialog typeDialog;
    private TopPartTwoDialog tjDialog;
    /**
     * Zero-based format index: 0 for "3v3", 1 for "5v5". It is sent to the server as index + 1.
     */
    private int m_type = 0;
    private int score_type = 0;
    /**
     * Id of the user whose data is shown. It is 0 when the argument is absent, and then no "uid"
     * parameter is sent.
     */
    private int uid;
    /**
     * Empty-state view, shown only when both response lists are empty.
     */
    private ConstraintLayout clLayoyt;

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
        findViews(view);
        initRV();
        Bundle arguments = getArguments();
        if (arguments != null) {
            uid = arguments.getInt("uid");
        }
        // Data is requested right away with both indexes at 0, which sends m_type=1 and
        // score_type=1.
        competitionData();
    }

    private void initRV() {
        // Summary grid adapter: a value and its name per cell, four cells per row.
        mAdapter = new CommonRvAdapter<CompetitionDataBean.DataBean.ListBean>(R.layout.item_my_data3_1) {


            @Override
            protected void convert(CommonViewHolder holder, CompetitionDataBean.DataBean.ListBean item, int position) {
                holder.setText(R.id.tvNum, item.getVal() + "");
                holder.setText(R.id.tvType, item.getName() + "");
            }
        };
        rcyList.setLayoutManager(new MyGridLayoutManager(getContext(), 4));
        rcyList.setAdapter(mAdapter);
        // Per-match adapter. The team names come from the z_ and k_ getters.
        mAdapter2 = new CommonRvAdapter<CompetitionDataBean.DataBean.CompetitionListBean>(R.layout.item_my_data3_2) {

            @Override
            protected void convert(CommonViewHolder holder, CompetitionDataBean.DataBean.CompetitionListBean item, int position) {
                holder.setText(R.id.tvName1, item.getZ_team_name());
                holder.setText(R.id.tvName2, item.getK_team_name());
                holder.setText(R.id.tvTime, item.getBegin_time());
                LinearLayout llLayout = (LinearLayout) holder.getView(R.id.llLayout);
                // Old children are removed because rows are recycled; otherwise each rebind would
                // add ten more.
                llLayout.removeAllViews();
                // Always builds ten rows, indexes 0–9, each with a fixed label paired with one
                // stat getter, in the same order as the summary of each match elsewhere.
                for (int i = 0; i < 10; i++) {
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


                // Two seconds after the pull, both lists are cleared and refetched. The header is
                // closed as soon as the request is issued.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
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

        // A tap on the container clears only the grid. The match list is replaced only if the
        // response contains matches.
        spList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.removeAll();
                competitionData();
            }
        });

    }

    /**
     * Builds the request from the current indexes. Example: 5v5 (index 1), totals (index 0) and
     * uid 12 give {m_type=2, score_type=1, uid=12, userId=…}.
     */
    private void competitionData() {
        Map<String, String> mapParmas = new HashMap<String, String>();
        mapParmas.put("m_type", (m_type + 1) + "");
        if (uid != 0) {
            mapParmas.put("uid", uid + "");
        }
        mapParmas.put("score_type", (score_type + 1) + "");
        mapParmas.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competitionData(mapParmas))
                .subscribe(new Consumer<CompetitionDataBean>() {
                               @Override
                               public void accept(CompetitionDataBean wonderfulVideoBean) throws Exception {
                                   LogUtils.e("wonderfulVideoBean:" + wonderfulVideoBean.toString());
                                   // Everything is hidden first, so a non-zero error code leaves
                                   // no list visible, and a success re-shows only the lists that
                                   // have entries.
                                   rcyList.setVisibility(View.GONE);
                                   rcyList2.setVisibility(View.GONE);
                                   clLayoyt.setVisibility(View.GONE);
                                   if (wonderfulVideoBean.getError() == 0) {
                                       if (wonderfulVideoBean.getData().getList().size() > 0) {
                                           mAdapter.setNewData(wonderfulVideoBean.getData().getList());
                                           rcyList.setVisibility(View.VISIBLE);
                                           clLayoyt.setVisibility(View.GONE);
                                       }
                                       if (wonderfulVideoBean.getData().getCompetition_list().size() > 0) {
                                           mAdapter2.setNewData(wonderfulVideoBean.getData().getCompetition_list());
                                           rcyList2.setVisibility(View.VISIBLE);
                                           clLayoyt.setVisibility(View.GONE);
                                       }
                                       // The empty view appears only when both lists are empty.
                                       if (wonderfulVideoBean.getData().getList().size() == 0 && wonderfulVideoBean.getData().getCompetition_list().size() == 0) {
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
                                // A network failure keeps the current data and visibility
                                // unchanged.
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
        return R.layout.fragment_mydata3;
    }

    @Override
    public void onClick(View view) {
        // Each selector builds its popup on the first tap, and the build method also shows it.
        // Later taps re-show the same instance, so the popup's initial selection is fixed when it
        // is first built.
        switch (view.getId()) {
            case R.id.llType:
                if (typeDialog == null) {
                    showTypeDialog();
                } else {
                    typeDialog.show();
                }
                break;
            case R.id.llTj:
                if (tjDialog == null) {
                    showTjDialog();
                } else {
                    tjDialog.show();
                }
                break;
        }
    }

    /**
     * Anchors the format popup under llType, with drag and back-press dismissal disabled. A pick
     * closes it, updates the label, stores the position in m_type and refetches.
     */
    private void showTypeDialog() {
        typeDialog = (TopPartTwoDialog) new XPopup.Builder(getContext())
                .atView(llType)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .asCustom(new TopPartTwoDialog(getContext(), new ArrayList<String>() {
                    {
                        add("3v3");
                        add("5v5");
                    }
                }, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        typeDialog.dismiss();
                        tvType.setText(text);
                        m_type = position;
                        competitionData();
                    }
                }, m_type));
        typeDialog.show();
    }

    /**
     * Stat-mode popup: position 0 for totals, 1 for per-game. The chosen position becomes
     * score_type before the refetch.
     */
    private void showTjDialog() {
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
        tjDialog.show();
    }
}
