/*
 * Adapts one JoinBsBean.DataBean into an expandable list with a single group of match jobs. The
 * group header shows the job count and an arrow that flips with expansion. Each child row shows
 * the role, the start time, the two team names, and an action button driven by the job's status
 * and type. Recorder jobs (type 5) open VoiceStatisticsActivity with the job's c_id, while other
 * jobs report taps to the ZbClickListener passed to the constructor. Views are reused through
 * holder objects kept in view tags.
 */
package net.dravelor.lixing.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.JoinBsBean;
import net.dravelor.lixing.ui.activity.VoiceStatisticsActivity;
import net.dravelor.lixing.ui.util.GlideUtils;

public class JoinBsAdapter extends BaseExpandableListAdapter {

    private JoinBsBean.DataBean bean;
    private LayoutInflater      inflater;
    private Context             context;
    private GlideUtils          glideUtils;
    /**
     * Null when the two-argument constructor is used. Both places that call it check for null
     * first, so those taps then do nothing.
     */
    private ZbClickListener     zbClickListener;

    public JoinBsAdapter(JoinBsBean.DataBean bean, Context context, ZbClickListener zbClickListener) {
        this.bean = bean;
        this.context = context;
        this.zbClickListener = zbClickListener;
        this.glideUtils = new GlideUtils();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Leaves zbClickListener null; recorder rows can still open their activity.
     */
    public JoinBsAdapter(JoinBsBean.DataBean bean, Context context) {
        this.bean = bean;
        this.context = context;
        this.glideUtils = new GlideUtils();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int i) {
        // The child count comes from c_workers_count, not from the list's size. getChild and
        // getChildView index c_workers_list, so the count must not exceed the list length.
        return bean.getC_workers_count();
    }

    @Override
    public Object getGroup(int i) {
        return bean.getC_workers_list();
    }

    @Override
    public Object getChild(int i, int i1) {
        // The group index is ignored because there is only one group.
        return bean.getC_workers_list().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    /**
     * 创建一级条目视图
     */
    @Override
    public View getGroupView(int i, boolean b, View itemView, ViewGroup viewGroup) {
        GroupHolder holder = null;
        if (itemView == null) {
            holder = new GroupHolder();
            itemView = inflater.inflate(R.layout.item_match_service_first, null);
            holder.gi_name_text = (TextView) itemView.findViewById(R.id.tv);
            holder.view = itemView.findViewById(R.id.view);
            holder.ivImage = itemView.findViewById(R.id.iv_item_image);
            itemView.setTag(holder);
        } else {
            holder = (GroupHolder) itemView.getTag();
        }
        // The title shows c_workers_count; for example, 3 gives 我参与的比赛工作(3个).
        holder.gi_name_text.setText("我参与的比赛工作(" + bean.getC_workers_count() + "个)");
        // With a single group, i is always 0, so this divider stays hidden.
        if (i != 0) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
        }

        // b is the expanded flag: the up arrow shows when expanded and the down arrow when
        // collapsed. It is set on every bind, so a recycled header always matches.
        int defaultImgId = b == true ? R.mipmap.ico_top_jiantou : R.mipmap.ico_bottom_jiantou;
        holder.ivImage.setImageResource(defaultImgId);
        return itemView;
    }

    /**
     * 创建二级条目视图
     */
    @Override
    public View getChildView(int i, int i1, boolean b, View itemView, ViewGroup viewGroup) {


        LeagueHolder leagueHolder = null;
        if (itemView == null) {
            leagueHolder = new LeagueHolder();
            itemView = inflater.inflate(R.layout.item_join_league_two, null);
            leagueHolder.ivImg = (ImageView) itemView.findViewById(R.id.iv);
            leagueHolder.tvName = (TextView) itemView.findViewById(R.id.tvName);
            leagueHolder.tvZuName = (TextView) itemView.findViewById(R.id.tvZuName);
            leagueHolder.tvSai = (TextView) itemView.findViewById(R.id.tvSai);
            leagueHolder.tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            leagueHolder.tvStart = itemView.findViewById(R.id.tvStart);
            leagueHolder.tvTllj = (TextView) itemView.findViewById(R.id.tvTllj);
            itemView.setTag(leagueHolder);
        } else {
            leagueHolder = (LeagueHolder) itemView.getTag();
        }
        // Declared final so the click listeners created below can capture this row's entry.
        final JoinBsBean.DataBean.CWorkersListBean leagueWorkersBean = bean.getC_workers_list().get(i1);
        // Type 5 is the recorder role; every other type is treated as live-stream staff for both
        // label and icon.
        if (leagueWorkersBean.getType() == 5) {
            leagueHolder.tvName.setText("记录员");
            leagueHolder.ivImg.setImageResource(R.mipmap.ico_zbjly);
        } else {
            leagueHolder.tvName.setText("直播工作人员");
            leagueHolder.ivImg.setImageResource(R.mipmap.ico_zbgzry);
        }

        leagueHolder.tvTime.setText(leagueWorkersBean.getBegin_time() + "");
        leagueHolder.tvSai.setText(leagueWorkersBean.getZ_team_name() + " vs " + leagueWorkersBean.getK_team_name());
        // The zu-name field is hidden on every row.
        leagueHolder.tvZuName.setVisibility(View.GONE);
        int status = leagueWorkersBean.getStatus();
        // Cleared before binding because the row may be recycled from a status-1 row, and statuses
        // 0 and 2 must not keep that listener. tvTllj keeps its old listener but is hidden for
        // those statuses.
        leagueHolder.tvStart.setOnClickListener(null);
        // Status 0 is not started, 1 is in progress and 2 is ended. Any other value leaves the
        // text, background and tvTllj as the recycled view had them.
        if (status == 0) {
            leagueHolder.tvStart.setText("未开始");
            leagueHolder.tvStart.setBackgroundResource(R.drawable.shape_bg_cdcdcd_4);
            leagueHolder.tvTllj.setVisibility(View.GONE);
        } else if (status == 1) {
            if (leagueWorkersBean.getType() == 5) {
                leagueHolder.tvStart.setText("开始记录");
                leagueHolder.tvStart.setBackgroundResource(R.drawable.shape_bg_355186_4);
                leagueHolder.tvTllj.setVisibility(View.GONE);
            } else {
                leagueHolder.tvStart.setText("开始直播");
                leagueHolder.tvStart.setBackgroundResource(R.drawable.shape_bg_30333333_4);
                leagueHolder.tvTllj.setVisibility(View.VISIBLE);
                // This extra button appears only on live-staff rows and reports (c_id, 1).
                leagueHolder.tvTllj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (zbClickListener != null) {
                            zbClickListener.click(leagueWorkersBean.getC_id(), 1);
                        }
                    }
                });
            }

            // On recorder rows, a tap starts VoiceStatisticsActivity with c_id in the extras; on
            // live-staff rows, it reports (c_id, 2) to the listener.
            leagueHolder.tvStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    if (leagueWorkersBean.getType() == 5) {
                        bundle.putInt("c_id", leagueWorkersBean.getC_id());
                        context.startActivity(new Intent(context, VoiceStatisticsActivity.class)
                            .putExtras(bundle));
                    } else {
                        if (zbClickListener != null) {
                            zbClickListener.click(leagueWorkersBean.getC_id(), 2);
                        }
                    }
                }
            });
        } else if (status == 2) {
            leagueHolder.tvStart.setText("已结束");
            leagueHolder.tvStart.setBackgroundResource(R.drawable.shape_bg_cdcdcd_4);
            leagueHolder.tvTllj.setVisibility(View.GONE);
        }
        return itemView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // All rows are selectable; the actions come from the button listeners set in getChildView.
        return true;
    }


    /**
     * 一级条目视图
     */
    class GroupHolder {
        TextView  gi_name_text;
        View      view;
        ImageView ivImage;

    }

    class TeamHolder {
        private ImageView           ivHead1;
        private TextView            tvName1;
        private TextView            tvTime1;
        private TextView            tvTime;
        private ImageView           ivHead2;
        private TextView            tvName2;
        private LinearLayout        clLayoyt;
        private View                view;

    }

    /**
     * Holds the views of item_join_league_two, looked up once when a row is inflated and reused
     * through the view tag.
     */
    class LeagueHolder {
        private ImageView ivImg;
        private TextView  tvName;
        private TextView  tvZuName;
        private TextView  tvSai;
        private TextView  tvTime;
        private TextView  tvStart;
        private TextView  tvTllj;
    }


}
