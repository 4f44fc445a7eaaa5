/*
 * Feeds an ExpandableListView with two fixed groups from a reward-page data bean: group 0 lists
 * team_list entries and group 1 lists team_member_list entries. Both groups share one child layout
 * and holder, each row filled with a name, an image loaded through GlideUtils, and a click target.
 * Taps are forwarded to the caller's OnClickListener with the item id and a kind code, 1 for a
 * team and 2 for a member. getChildrenCount and the child lookups dereference bean, so the adapter
 * needs a non-null bean before the list asks for children.
 */
package net.dravelor.lixing.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.Reward_pageBean;
import net.dravelor.lixing.ui.util.GlideUtils;

public class SetAwardsAdapter extends BaseExpandableListAdapter {


    private GlideUtils glideUtils;

    private LayoutInflater inflater;
    private Context context;

    private Reward_pageBean.DataBean bean;


    /**
     * Optional; each click checks it for null before calling.
     */
    private  OnClickListener onClickListener;

    /**
     * id is the tapped team's or member's id; status is 1 for a team and 2 for a member.
     */
    public interface OnClickListener {
        void click(int id, int status);
    }

    public SetAwardsAdapter(Reward_pageBean.DataBean bean, Context context, OnClickListener onClickListener) {
        this.bean = bean;
        this.context = context;

        glideUtils = new GlideUtils();
        inflater = LayoutInflater.from(context);
        this.onClickListener=onClickListener;
    }


    // bean stays unset here
    public SetAwardsAdapter( Context context, OnClickListener onClickListener) {
        this.bean = bean;
        this.context = context;

        glideUtils = new GlideUtils();
        inflater = LayoutInflater.from(context);
        this.onClickListener=onClickListener;
    }


    @Override
    public int getGroupCount() {
        // Always two groups; a null or empty list leaves its group with no children.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            return bean.getTeam_list() != null ? bean.getTeam_list().size() : 0;
        } else {
            return bean.getTeam_member_list() != null ? bean.getTeam_member_list().size() : 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == 0) {
            // Group objects are the whole lists, not single items.
            return bean.getTeam_list();
        } else {
            return bean.getTeam_member_list();
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return bean.getTeam_list().get(childPosition);
        } else {
            return bean.getTeam_member_list().get(childPosition);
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
            convertView = inflater.inflate(R.layout.item_set_awards_first, null);
            holder.gi_name_text = convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }


        // Header text depends only on position: one fixed label for position 0 and another for
        // every other position.
        if (groupPosition == 0) {
            holder.gi_name_text.setText("球队");

        } else {
            holder.gi_name_text.setText("球员");
        }

        return convertView;
    }

    class GroupHolder {
        TextView gi_name_text;
        View view;
        ImageView ivImage;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Both groups inflate the same layout into a LeagueHolder, so a recycled row from either
        // group can be cast back to it.
        LeagueHolder holder;
        if (convertView == null) {
            holder = new LeagueHolder();
            convertView = inflater.inflate(R.layout.item_set_awards_two, null);
            holder.ivImage = convertView.findViewById(R.id.ivImage);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.llLayout = convertView.findViewById(R.id.llLayout);
            convertView.setTag(holder);
        } else {
            holder = (LeagueHolder) convertView.getTag();
        }

        if (groupPosition == 0) {

            final Reward_pageBean.DataBean.TeamListBean teamListBean = bean.getTeam_list().get(childPosition);
            holder.tvName.setText(teamListBean.getName());

            glideUtils.LoadContextCircleUser(context, teamListBean.getImg(), holder.ivImage);

            // Listeners are replaced on each bind so a recycled row reports the id of the item it
            // now shows.
            holder.llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onClickListener!=null){
                        onClickListener.click(teamListBean.getId(),1);
                    }

                }
            });
        } else {


            final Reward_pageBean.DataBean.TeamMemberListBean teamMemberListBean = bean.getTeam_member_list().get(childPosition);
            // Member rows read nickname and avatar, while team rows read name and img.
            holder.tvName.setText(teamMemberListBean.getNickname());


            glideUtils.LoadContextCircleUser(context, teamMemberListBean.getAvatar(), holder.ivImage);

            holder.llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener!=null){
                        onClickListener.click(teamMemberListBean.getId(),2);
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        // Two types split recycling by group even though both groups use the same layout and
        // holder.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Type 0 for the team group, type 1 for the member group.
        if (groupPosition == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class LeagueHolder {
        private ImageView ivImage;
        private TextView tvName;
        private LinearLayout llLayout;

    }

}
