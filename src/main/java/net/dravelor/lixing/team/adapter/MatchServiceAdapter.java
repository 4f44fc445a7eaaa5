/*
 * Feeds an ExpandableListView with two fixed groups built from one data bean: group 0 shows the
 * team list and group 1 the league list. Each getter branches on groupPosition, treating 0 as
 * teams and any other position as leagues. Child rows use two layouts and two holder types, and
 * getChildTypeCount with getChildType keep their recycled views apart, so a reused tag is cast to
 * the holder it was made for. Row taps are not handled here but forwarded to the caller's
 * OnClickListener with the item id and a kind code, 1 for a team and 2 for a league.
 */
package net.dravelor.lixing.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.MatchServeBean;
import net.dravelor.lixing.ui.util.GlideUtils;

public class MatchServiceAdapter extends BaseExpandableListAdapter {


    private GlideUtils glideUtils;

    private LayoutInflater inflater;
    private Context context;

    private MatchServeBean.DataBean bean;
    /**
     * May be null; each row click checks it before calling.
     */
    private OnClickListener onClickListener;

    /**
     * Callback for row taps: id is the tapped team's or league's id, and status is 1 for a team
     * row or 2 for a league row.
     */
    public interface OnClickListener {
        void click(int id, int status);
    }

    public MatchServiceAdapter(MatchServeBean.DataBean bean, Context context, OnClickListener onClickListener) {
        this.bean = bean;
        this.context = context;

        glideUtils = new GlideUtils();
        inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }


    @Override
    public int getGroupCount() {
        // Fixed at two groups regardless of the data; an empty or null list just leaves that group
        // without children.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            return bean.getTeam_list() != null ? bean.getTeam_list().size() : 0;
        } else {
            return bean.getLeague_list() != null ? bean.getLeague_list().size() : 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == 0) {
            // Returns the whole list for that group, not a single item.
            return bean.getTeam_list();
        } else {
            return bean.getLeague_list();
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return bean.getTeam_list().get(childPosition);
        } else {
            return bean.getLeague_list().get(childPosition);
        }


    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_match_service_first, null);
            holder.gi_name_text = convertView.findViewById(R.id.tv);
            holder.view = convertView.findViewById(R.id.view);
            holder.ivImage = convertView.findViewById(R.id.ivImage);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The extra view is visible only in the second (league) header and gone in the first.
        holder.view.setVisibility(groupPosition == 1 ? View.VISIBLE : View.GONE);
        // Header counts come from team_count and league_count on the bean, not from the list
        // sizes; a team_count of 3 puts "(3个)" into the first header.
        holder.gi_name_text.setText(groupPosition == 0 ? "我管理的球队(" + bean.getTeam_count() + "个)" : "我管理的联赛(" + bean.getLeague_count() + "个)");
        // The arrow image follows isExpanded and is set on every bind, so a recycled header does
        // not keep another group's arrow.
        int resid = isExpanded ? R.mipmap.ico_top_jiantou : R.mipmap.ico_bottom_jiantou;
        holder.ivImage.setImageResource(resid);

        return convertView;
    }

    class GroupHolder {
        TextView gi_name_text;
        View view;
        ImageView ivImage;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Group 0 uses the team layout and TeamHolder, and every other group uses the league
        // layout and LeagueHolder; this matches getChildType, so the tag cast succeeds on a
        // recycled view.
        if (groupPosition == 0) {
            TeamHolder holder;
            if (convertView == null) {
                holder = new TeamHolder();
                convertView = inflater.inflate(R.layout.item_match_service_team, null);
                holder.ivHead = convertView.findViewById(R.id.ivHead);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvAddress = convertView.findViewById(R.id.tvAddress);
                holder.tvNum = convertView.findViewById(R.id.tvNum);
                holder.clLayoyt = convertView.findViewById(R.id.clLayoyt);
                convertView.setTag(holder);
            } else {
                holder = (TeamHolder) convertView.getTag();
            }


            final MatchServeBean.DataBean.TeamListBean teamListBean = bean.getTeam_list().get(childPosition);
            holder.tvName.setText(teamListBean.getName());
            // The raw address is set first, then rewritten below if it contains a comma, or
            // cleared if it is null.
            holder.tvAddress.setText(teamListBean.getAddress());

            if (teamListBean.getAddress() != null) {
                if (teamListBean.getAddress().contains(",")) {
                    // With limit -1 the split keeps empty trailing parts, so an address containing
                    // a comma yields at least two elements; only the first two are shown, e.g.
                    // "A,B,C" becomes "A B" and "A," becomes "A ".
                    String[] strings = teamListBean.getAddress().split(",", -1);
                    holder.tvAddress.setText(strings[0] + " " + strings[1]);
                }
            } else {
                holder.tvAddress.setText("");
            }

            // The member count is shown with a unit suffix, e.g. counts 12 gives "12人".
            holder.tvNum.setText(teamListBean.getCounts() + "人");

            glideUtils.LoadContextCircleUser(context, teamListBean.getImg(), holder.ivHead);

            // Re-set on each bind so a recycled row reports the id of the team it now shows rather
            // than the one it held before.
            holder.clLayoyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.click(teamListBean.getId(), 1);
                    }
                }
            });
        } else {
            LeagueHolder holder;
            if (convertView == null) {
                holder = new LeagueHolder();
                convertView = inflater.inflate(R.layout.item_match_service_league, null);
                holder.ivHead = convertView.findViewById(R.id.ivHead);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvCc1 = convertView.findViewById(R.id.tvCc1);
                holder.tvCc = convertView.findViewById(R.id.tvCc);
                holder.tvQd1 = convertView.findViewById(R.id.tvQd1);
                holder.tvQd = convertView.findViewById(R.id.tvQd);
                holder.tvGz1 = convertView.findViewById(R.id.tvGz1);
                holder.tvGz = convertView.findViewById(R.id.tvGz);
                holder.clLayoyt = convertView.findViewById(R.id.clLayoyt);
                convertView.setTag(holder);
            } else {
                holder = (LeagueHolder) convertView.getTag();
            }

            final MatchServeBean.DataBean.LeagueListBean leagueListBean = bean.getLeague_list().get(childPosition);
            holder.tvName.setText(leagueListBean.getName());

            // Numeric stats become strings by appending "", so setText takes its text overload and
            // not the resource-id overload that an int argument would select.
            holder.tvCc.setText(leagueListBean.getMatch_count() + "");
            holder.tvQd.setText(leagueListBean.getTeam_counts() + "");
            holder.tvGz.setText(leagueListBean.getFans() + "");


            glideUtils.LoadContextCircleUser(context, leagueListBean.getImg(), holder.ivHead);

            holder.clLayoyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.click(leagueListBean.getId(), 2);
                    }

                }
            });
        }

        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        // Two child view types let the list keep separate recycling pools for team rows and league
        // rows.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Must match the branch in getChildView: type 0 for group 0 and type 1 otherwise.
        if (groupPosition == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class TeamHolder {
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvNum;
        private ConstraintLayout clLayoyt;
    }


    class LeagueHolder {
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvCc1;
        private TextView tvCc;
        private TextView tvQd1;
        private TextView tvQd;
        private TextView tvGz1;
        private TextView tvGz;
        private ConstraintLayout clLayoyt;
    }

}
