/*
 * Shows league-wide player rankings for one statistic at a time, with a list of statistics on the
 * left and the ranking on the right. Each entry in qytjMemberListBeans pairs a statistic's type
 * key with a cache of its fetched rows. Tapping a statistic either redraws from that cache or
 * calls doNet to fetch it. The response fills the cache slot for the tapped index and the
 * right-hand adapter. Field i holds the selected index. Both the left highlight and the slot that
 * a response fills depend on it.
 */
package net.dravelor.lixing.team.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.base.BaseCompatFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.LeagueMemberBean;
import net.dravelor.lixing.match.bean.LeagueMemberListBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.util.GlideUtils;

/**
 * League home tab "球员": player rankings per statistic across the league (league/league_member),
 * the league twin of MemberFragment.
 */
public class LeagueMemberFragment extends BaseCompatFragment {
    private RecyclerView rvLeft,rvQyRight;
    private CommonRvAdapter<LeagueMemberListBean> leftAdapter;
    /**
     * Index of the selected statistic in the left list. It starts at 0 to match the doNet(0, ...)
     * request that initUI sends.
     */
    private int i=0;
    /**
     * One entry per statistic, in display order. The list index is the position the left adapter
     * reports and the slot that doNet fills. Each entry's row list starts empty, which means "not
     * fetched yet".
     */
    private List<LeagueMemberListBean> qytjMemberListBeans;
    private MyAdapter2 myAdapter2;
    private String l_id;
    /**
     * Empty-state view. It is shown instead of rvQyRight when a statistic has no rows.
     */
    private ConstraintLayout clLayoyt;

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        rvLeft = (RecyclerView) view.findViewById(R.id.rvLeft);
        rvQyRight = (RecyclerView) view.findViewById(R.id.rvQyRight);
        rvLeft.setHasFixedSize(true);
        rvLeft.setNestedScrollingEnabled(false);
        rvQyRight.setHasFixedSize(true);
        rvQyRight.setNestedScrollingEnabled(false);
        clLayoyt = (ConstraintLayout) view.findViewById(R.id.clLayoyt);

        Bundle arguments = getArguments();
        if (null != arguments) {
            // If no arguments arrive, l_id stays null and is still put into every request map.
            l_id= arguments.getString("l_id");
        }

        qytjMemberListBeans = new ArrayList<>();
        // The first argument is the type key sent to the server as "type". The second is the label
        // that the left list shows.
        qytjMemberListBeans.add(new LeagueMemberListBean("total_point","得分",new ArrayList<>()));
        qytjMemberListBeans.add(new LeagueMemberListBean("rebounds","篮板",new ArrayList<>()));
        qytjMemberListBeans.add(new LeagueMemberListBean("assists","助攻",new ArrayList<>()));
        qytjMemberListBeans.add(new LeagueMemberListBean("blocks","盖帽",new ArrayList<>()));
        qytjMemberListBeans.add(new LeagueMemberListBean("steals","抢断",new ArrayList<>()));
        qytjMemberListBeans.add(new LeagueMemberListBean("divider","两分球",new ArrayList<>()));
        qytjMemberListBeans.add(new LeagueMemberListBean("three_score","三分球",new ArrayList<>()));
        qytjMemberListBeans.add(new LeagueMemberListBean("penalty","罚球",new ArrayList<>()));
        qytjMemberListBeans.add(new LeagueMemberListBean("break_rule","犯规",new ArrayList<>()));
        qytjMemberListBeans.add(new LeagueMemberListBean("miss","失误",new ArrayList<>()));

        // initRV must run before the first doNet, because the response callback writes to
        // myAdapter2, which initRV creates.
        initRV();
        doNet(0,qytjMemberListBeans.get(0).getType());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * position names the cache slot in qytjMemberListBeans that receives the result. type is that
     * slot's key, sent with the user id from the "UserInfo" preferences and the league id.
     */
    private void doNet(int position, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("type", type);
        map.put("l_id", l_id);

        addCompositeDisposable(
                RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueMember(map))
                        .subscribe(new Consumer<LeagueMemberBean>() {
                            @Override
                            public void accept(LeagueMemberBean leagueMemberBean) throws Exception {
                                LogUtils.e("leagueMemberBean:" + leagueMemberBean.toString());
                                // A blank DataBean is inserted at index 0 so the right list's
                                // header row has an item. For example, 3 ranked players become 4
                                // rows, with position 0 as the header and positions 1 to 3 as
                                // players. The cached copy keeps that header entry too.
                                if (null != leagueMemberBean.getData() && leagueMemberBean.getData().size() > 0) {
                                    leagueMemberBean.getData().add(0, new LeagueMemberBean.DataBean());
                                    qytjMemberListBeans.get(position).setLeagueMemberBeans(leagueMemberBean.getData());
                                    myAdapter2.setLeagueMemberBeans(leagueMemberBean.getData());
                                    rvQyRight.setVisibility(View.VISIBLE);
                                    clLayoyt.setVisibility(View.GONE);
                                }else {
                                    rvQyRight.setVisibility(View.GONE);
                                    clLayoyt.setVisibility(View.VISIBLE);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e("leagueMemberBean:" + throwable.toString());
                                // The error is only logged and toasted. Visibility and cached data
                                // stay as they were.
                                ToastUtils.showShort(throwable.toString());
                            }
                        })
        );
    }

    private void initRV() {
        leftAdapter = new CommonRvAdapter<LeagueMemberListBean>(R.layout.item_rv_left) {
            @Override
            protected void convert(CommonViewHolder holder, LeagueMemberListBean leagueMemberListBeanList, int position) {
                View viewH = holder.getView(R.id.view);
                RelativeLayout rlH = (RelativeLayout) holder.getView(R.id.rl);
                TextView tvTextH = (TextView) holder.getView(R.id.tvText);
                // The row at index i gets the selected styling (marker view visible, different
                // background and text colour). Every other row gets the plain styling.
                if (i == position) {
                    viewH.setVisibility(View.VISIBLE);
                    rlH.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tvTextH.setTextColor(Color.parseColor("#FB5754"));
                } else {
                    viewH.setVisibility(View.GONE);
                    rlH.setBackgroundColor(Color.parseColor("#F6F6F6"));
                    tvTextH.setTextColor(Color.parseColor("#666666"));
                }
                tvTextH.setText(leagueMemberListBeanList.getTypeString());
            }
        };
        rvLeft.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLeft.setAdapter(leftAdapter);
        leftAdapter.setNewData(qytjMemberListBeans);
        leftAdapter.notifyDataSetChanged();
        leftAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                i = position;
                // Redraws the whole left list so the old selection loses its highlight and the new
                // one gains it.
                leftAdapter.notifyDataSetChanged();
                // A non-empty slot has already been fetched, including its header placeholder, so
                // it is shown without a request.
                if (qytjMemberListBeans.get(position).getLeagueMemberBeans().size() > 0) {
                    myAdapter2.setLeagueMemberBeans(qytjMemberListBeans.get(position).getLeagueMemberBeans());
                    rvQyRight.setVisibility(View.VISIBLE);
                    clLayoyt.setVisibility(View.GONE);
                } else {
                    // i equals position here, so the response is stored in the slot of the
                    // statistic just tapped.
                    doNet(i,qytjMemberListBeans.get(position).getType());
                }
            }
        });

        //右侧球员统计
        myAdapter2 = new MyAdapter2(getContext());
        rvQyRight.setAdapter(myAdapter2);
        rvQyRight.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.MyHolder2> {

        private Context context;
        private List<LeagueMemberBean.DataBean> leagueMemberBeans;
        private GlideUtils glideUtils;

        /**
         * The adapter keeps its own list. setLeagueMemberBeans copies rows into it instead of
         * holding the caller's list.
         */
        public MyAdapter2(Context context) {
            this.context = context;
            glideUtils = new GlideUtils();
            leagueMemberBeans = new ArrayList<>();
        }

        /**
         * Clearing first means the right list shows only the given statistic's rows. The cached
         * list passed in is left unchanged.
         */
        public void setLeagueMemberBeans(List<LeagueMemberBean.DataBean> list) {
            leagueMemberBeans.clear();
            leagueMemberBeans.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public MyHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType 0 comes only from position 0 (see getItemViewType), so the first row always
            // uses the header layout.
            if (viewType == 0) {
                return new MyHolder2(LayoutInflater.from(getContext()).inflate(R.layout.item_rv_right_head_qy, parent, false));
            }
            return new MyHolder2(LayoutInflater.from(getContext()).inflate(R.layout.item_rv_right_qy, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder2 holder, int position) {
            // Position 0 is the header built from the placeholder DataBean. Only player rows from
            // position 1 onward are filled from data.
            if (position > 0) {
                LeagueMemberBean.DataBean leagueMemberBean = leagueMemberBeans.get(position);
                holder.tvNum.setText(leagueMemberBean.getNumber() + "");
                holder.tvName.setText(leagueMemberBean.getNickname());
                holder.tvCj.setText(leagueMemberBean.getAvg() + "");
                holder.tvTj.setText(leagueMemberBean.getTotal() + "");
                glideUtils.LoadContextCircleUser(context, leagueMemberBean.getAvatar(), holder.ivHead);
            }
        }

        @Override
        public int getItemCount() {
            return null != leagueMemberBeans ? leagueMemberBeans.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        class MyHolder2 extends RecyclerView.ViewHolder {
            private TextView tvNum, tvName, tvCj, tvTj;
            private ImageView ivHead;

            public MyHolder2(@NonNull View itemView) {
                super(itemView);
                tvNum = (TextView) itemView.findViewById(R.id.tvNum);
                ivHead = (ImageView) itemView.findViewById(R.id.ivHead);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvCj = (TextView) itemView.findViewById(R.id.tvCj);
                tvTj = (TextView) itemView.findViewById(R.id.tvTj);
            }
        }
    }
}
