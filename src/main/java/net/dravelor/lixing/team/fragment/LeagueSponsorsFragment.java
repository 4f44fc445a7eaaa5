/*
 * Loads the league's sponsors into a single-line list on the first lazy load, using the league id
 * from the arguments. Empty or failed results are shown through a hint text instead of a list.
 */
package net.dravelor.lixing.team.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hq.hlibrary.base.BaseCompatFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.LeagueSponsorsBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;

/**
 * League home tab "赞助商": the league's sponsors (league/sponsor).
 */
public class LeagueSponsorsFragment extends BaseCompatFragment {
    private RecyclerView rcyList;
    private TextView tvHint;
    private CommonRvAdapter<LeagueSponsorsBean.DataBean> mAdapter;
    private String l_id;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_league_table;
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        // The layout is shared with the standings tab, so this tab uses the same rcyList and
        // tvHint ids.
        rcyList = view.findViewById(R.id.rcyList);
        tvHint = view.findViewById(R.id.tvHint);
        Bundle arguments = getArguments();
        if (null != arguments) {
            l_id = arguments.getString("l_id");
        }
        mAdapter = new CommonRvAdapter<LeagueSponsorsBean.DataBean>(R.layout.item_league_sponsor) {
            @Override
            protected void convert(CommonViewHolder holder, LeagueSponsorsBean.DataBean item, int position) {
                holder.setText(R.id.tvName, item.getName());
            }
        };
        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setNestedScrollingEnabled(false);
        rcyList.setAdapter(mAdapter);
    }

    @Override
    public void lazyLoadData() {
        // Unlike the other league tabs, this one sends its request from lazyLoadData rather than
        // initUI. That means it only runs once the base class triggers lazy loading.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("l_id", l_id);
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueSponsor(map))
                .subscribe(new Consumer<LeagueSponsorsBean>() {
                    @Override
                    public void accept(LeagueSponsorsBean bean) throws Exception {
                        // A null data field is treated as an empty list, so the adapter is always
                        // given a list and the hint logic below covers "no sponsors".
                        List<LeagueSponsorsBean.DataBean> data = bean.getData() != null ? bean.getData() : new ArrayList<LeagueSponsorsBean.DataBean>();
                        mAdapter.setNewData(data);
                        // The hint is shown only when the list is empty. Its text is set every
                        // time but is visible only in that case.
                        tvHint.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                        tvHint.setText("暂无赞助商");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("LeagueSponsorsBean:" + throwable.toString());
                        // On failure the previous rows stay in the adapter, and the hint is shown
                        // over them with the failure text.
                        tvHint.setVisibility(View.VISIBLE);
                        tvHint.setText("加载失败");
                    }
                }));
    }
}
