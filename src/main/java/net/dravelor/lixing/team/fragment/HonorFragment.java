/*
 * Lists a team's league awards. initUI builds a CommonRvAdapter over item_personal_honor and a
 * pull-to-refresh SpringView. lazyLoadData fetches teamReward for userId and team_id. An answer
 * with rows replaces the list; an empty answer clears it and sets empty-view type 3; a failure
 * sets type 1. Pulling down waits two seconds and then calls lazyLoadData again.
 */
package net.dravelor.lixing.team.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.base.BaseCompatFragment;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.TeamRewardBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;

/**
 * Team home tab "荣誉": the team's league awards (team/reward), laid out like PersonalHonorActivity.
 */
public class HonorFragment extends BaseCompatFragment {
    private RecyclerView rcyList;
    private SpringView spList;
    private CommonRvAdapter<TeamRewardBean.DataBean> mAdapter;
    private GlideUtils glideUtils;
    private String team_id;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_honor;
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        rcyList = view.findViewById(R.id.rcyList);
        spList = view.findViewById(R.id.spList);
        glideUtils = new GlideUtils();
        Bundle arguments = getArguments();
        if (null != arguments) {
            team_id = arguments.getString("team_id");
        }
        // Concatenating "" turns each value into a String; a null name or title shows as the text
        // "null".
        mAdapter = new CommonRvAdapter<TeamRewardBean.DataBean>(R.layout.item_personal_honor) {
            @Override
            protected void convert(CommonViewHolder holder, TeamRewardBean.DataBean item, int position) {
                holder.setText(R.id.tvTitle, item.getR_name() + "");
                holder.setText(R.id.tvName, item.getName() + "");
                // Team awards have no address, so the address line is hidden in every row.
                holder.getView(R.id.tvAddress).setVisibility(View.GONE);
                // The award image loads as a circle into ivHeadImg, while ivHead always gets the
                // same fixed icon.
                glideUtils.LoadContextCircleUser(getContext(), item.getImg(), (ImageView) holder.getView(R.id.ivHeadImg));
                ((ImageView) holder.getView(R.id.ivHead)).setImageResource(R.mipmap.ico_qtjx);
            }
        };
        // The empty view is set before any data arrives, so it shows while the list is empty.
        mAdapter.setDefEmptyView(getContext());
        rcyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyList.setAdapter(mAdapter);
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // After 2000 ms this starts a new request and ends the spinner right away, so the
                // spinner stops before the answer arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lazyLoadData();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // All awards come in one request, so load-more has nothing to fetch and ends at
                // once.
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(getContext()));
    }

    @Override
    public void lazyLoadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // team_id is null when the fragment got no arguments.
        map.put("team_id", team_id);
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamReward(map))
                .subscribe(new Consumer<TeamRewardBean>() {
                    @Override
                    public void accept(TeamRewardBean bean) throws Exception {
                        LogUtils.e("TeamRewardBean:" + bean.toString());
                        List<TeamRewardBean.DataBean> data = bean.getData();
                        // Clearing first makes each answer replace the list, not add to it; an
                        // empty or null list leaves it cleared with empty type 3.
                        mAdapter.removeAll();
                        if (data != null && data.size() > 0) {
                            mAdapter.setNewData(data);
                        } else {
                            mAdapter.setDefEmptyViewErrorType(3);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("TeamRewardBean:" + throwable.toString());
                        // A failure does not clear the list; current rows stay and only the
                        // empty-view type changes to 1.
                        mAdapter.setDefEmptyViewErrorType(1);
                    }
                }));
    }
}
