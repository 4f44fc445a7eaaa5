/*
 * Builds the standings as one flat row list for a single adapter. Each String in that list is a
 * table header, and the team beans after it are that table's rows. A team's rank is not taken from
 * the response but counted from its distance to the nearest header above it. Loading needs both
 * the view (mAdapter) and league_area. Whichever of initUI and setLeague_area runs second starts
 * doNet. show applies the rows and the empty hint for both branches.
 */
package net.dravelor.lixing.team.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hq.hlibrary.base.BaseCompatFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.LeagueIntegralHaveBean;
import net.dravelor.lixing.match.bean.LeagueIntegralNoBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.util.GlideUtils;

/**
 * League home tab "积分榜": the standings (league/integral). A league with areas (league_area 1)
 * shows one table per group, in the order the groups first appear; any other league one table. The
 * area arrives with the league's page through setLeague_area; the table loads once both it and the
 * view are there.
 */
public class LeagueTableFragment extends BaseCompatFragment {
    private RecyclerView rcyList;
    private TextView tvHint;
    /** Rows: a group name (String) heads each table, followed by its teams. */
    private CommonRvAdapter<Object> mAdapter;
    private GlideUtils glideUtils;
    private String l_id;
    /**
     * -1 means the area has not arrived yet. It holds back the request in initUI until
     * setLeague_area supplies a value.
     */
    private int league_area = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_league_table;
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        rcyList = view.findViewById(R.id.rcyList);
        tvHint = view.findViewById(R.id.tvHint);
        glideUtils = new GlideUtils();
        Bundle arguments = getArguments();
        if (null != arguments) {
            l_id = arguments.getString("l_id");
        }
        mAdapter = new CommonRvAdapter<Object>(R.layout.item_league_table) {
            @Override
            protected void convert(CommonViewHolder holder, Object item, int position) {
                ImageView ivLogo = holder.getView(R.id.ivLogo);
                // Header rows reuse the team layout with a grey background, no rank or logo, the
                // group name in the name column, and column titles in the number columns.
                if (item instanceof String) {
                    holder.getView(R.id.llLayout).setBackgroundColor(Color.parseColor("#F6F6F6"));
                    holder.setText(R.id.tvRank, "");
                    ivLogo.setVisibility(View.GONE);
                    holder.setText(R.id.tvName, (String) item);
                    holder.setText(R.id.tvRounds, "场次");
                    holder.setText(R.id.tvWin, "胜");
                    holder.setText(R.id.tvFail, "负");
                    holder.setText(R.id.tvIntegral, "积分");
                    return;
                }
                LeagueIntegralHaveBean.DataBean team = (LeagueIntegralHaveBean.DataBean) item;
                // Walks up from the team's position until it reaches a header, counting steps.
                // With rows ["A", t1, t2, "B", t3], t2 at position 2 gets rank 2 and t3 at
                // position 4 gets rank 1. This needs every team row to have a String header
                // somewhere above it, which both doNet branches guarantee by placing the header
                // first.
                int rank = 1;
                while (!(getData().get(position - rank) instanceof String)) {
                    rank++;
                }
                holder.getView(R.id.llLayout).setBackgroundColor(Color.WHITE);
                holder.setText(R.id.tvRank, rank + "");
                ivLogo.setVisibility(View.VISIBLE);
                glideUtils.LoadContextCircleUser(getContext(), team.getImg(), ivLogo);
                holder.setText(R.id.tvName, team.getName());
                holder.setText(R.id.tvRounds, team.getRounds() + "");
                holder.setText(R.id.tvWin, team.getWins() + "");
                holder.setText(R.id.tvFail, team.getFails() + "");
                holder.setText(R.id.tvIntegral, team.getIntegral() + "");
            }
        };
        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setNestedScrollingEnabled(false);
        rcyList.setAdapter(mAdapter);
        // If setLeague_area ran before the view existed, the request deferred there is sent here.
        if (league_area != -1) {
            doNet();
        }
    }

    @Override
    public void lazyLoadData() {

    }

    public void setLeague_area(int league_area) {
        this.league_area = league_area;
        // mAdapter is null until initUI runs, so an early call only stores the area. Any later
        // call, once the view is built, sends a new request.
        if (mAdapter != null) {
            doNet();
        }
    }

    private void doNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("l_id", l_id);
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("LeagueIntegral:" + throwable.toString());
                show(new ArrayList<>(), "加载失败");
            }
        };
        // Only league_area 1 uses the grouped endpoint. Any other value, including 0, uses the
        // single-table endpoint.
        if (league_area == 1) {
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueHaveIntegral(map))
                    .subscribe(new Consumer<LeagueIntegralHaveBean>() {
                        @Override
                        public void accept(LeagueIntegralHaveBean bean) throws Exception {
                            // Lines come best first; each group keeps that order.
                            LinkedHashMap<String, List<Object>> groups = new LinkedHashMap<>();
                            if (bean.getData() != null) {
                                for (LeagueIntegralHaveBean.DataBean team : bean.getData()) {
                                    // A team with a null or empty group name goes into the "未分组"
                                    // group rather than getting a group of its own.
                                    String group = team.getGroup_name() == null || team.getGroup_name().isEmpty()
                                            ? "未分组" : team.getGroup_name();
                                    // The first team seen in a group creates that group's list,
                                    // with its name as the header. LinkedHashMap keeps groups in
                                    // order of first appearance. For example, teams X in A, Y in B
                                    // and Z in A give rows "A", X, Z, "B", Y.
                                    if (!groups.containsKey(group)) {
                                        groups.put(group, new ArrayList<Object>());
                                        groups.get(group).add(group);
                                    }
                                    groups.get(group).add(team);
                                }
                            }
                            List<Object> rows = new ArrayList<>();
                            for (List<Object> group : groups.values()) {
                                rows.addAll(group);
                            }
                            show(rows, "暂无积分");
                        }
                    }, onError));
        } else {
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueNoIntegral(map))
                    .subscribe(new Consumer<LeagueIntegralNoBean>() {
                        @Override
                        public void accept(LeagueIntegralNoBean bean) throws Exception {
                            List<Object> rows = new ArrayList<>();
                            // With no teams, no header is added, so rows stays empty and show
                            // displays the empty hint instead of a lone header.
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                rows.add("积分榜");
                                rows.addAll(bean.getData());
                            }
                            show(rows, "暂无积分");
                        }
                    }, onError));
        }
    }

    /** emptyText shows in place of an empty table. */
    private void show(List<Object> rows, String emptyText) {
        // The rows are replaced as a whole, so an error after a successful load clears the table
        // before showing the failure hint.
        mAdapter.setNewData(rows);
        tvHint.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        tvHint.setText(emptyText);
    }
}
