/*
 * Feeds an ExpandableListView from a lesson-members response: each entry of getData() is a group
 * headed by its class name and member count, and each of that entry's members is a child row.
 * Headers reuse the match-service header layout, with an arrow that follows the expanded state.
 * Rows show the student name and avatar and forward a tap to the caller's OnClickListener with the
 * student id. Holders stored as view tags let recycled views skip findViewById.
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
import net.dravelor.lixing.model.GetOrganizationLessonMembersBean;
import net.dravelor.lixing.ui.util.GlideUtils;

public class StudentListAdapter extends BaseExpandableListAdapter {


    private GlideUtils glideUtils;

    private LayoutInflater inflater;
    private Context context;

    private GetOrganizationLessonMembersBean bean;
    /**
     * Optional; checked for null on each tap.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        /**
         * Receives the tapped member's student_id as a String.
         */
        void click(String keyId);
    }

    public StudentListAdapter(GetOrganizationLessonMembersBean bean, Context context, OnClickListener onClickListener) {
        this.bean = bean;
        this.context = context;

        glideUtils = new GlideUtils();
        inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }


    @Override
    public int getGroupCount() {
        // A null data list yields no groups, so the other getters, which index getData() without a
        // null check, are never asked about a group position.
        return bean.getData() != null ? bean.getData().size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A class with null members counts as zero children.
        return bean.getData().get(groupPosition).getMembers() != null ? bean.getData().get(groupPosition).getMembers().size() : 0;


    }

    @Override
    public Object getGroup(int groupPosition) {
        return bean.getData().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return bean.getData().get(groupPosition).getMembers().get(childPosition);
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

        // The extra view is shown only for the header at position 1 and hidden for every other
        // group.
        holder.view.setVisibility(groupPosition == 1 ? View.VISIBLE : View.GONE);
        // The member count comes from getChildrenCount, so a group with null members shows 0.
        holder.gi_name_text.setText(bean.getData().get(groupPosition).getClass_name() + "(" + getChildrenCount(groupPosition) + "个)");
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

        TeamHolder holder;
        if (convertView == null) {
            holder = new TeamHolder();
            convertView = inflater.inflate(R.layout.item_student_list, null);
            holder.ivHead = convertView.findViewById(R.id.ivHead);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.llLayout = convertView.findViewById(R.id.llLayout);
            convertView.setTag(holder);
        } else {
            holder = (TeamHolder) convertView.getTag();
        }


        final GetOrganizationLessonMembersBean.DataBean.MembersBean teamListBean = bean.getData().get(groupPosition).getMembers().get(childPosition);
        holder.tvName.setText(teamListBean.getStudent_name());

        // The avatar value is appended to a fixed base address before loading, so getAvatar() is
        // used as a path relative to that host.
        glideUtils.LoadContextCircleUser(context, "http://www.sportsclub.example" + teamListBean.getAvatar(), holder.ivHead);

        // Replaced on each bind so a recycled row reports the student it now shows.
        holder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.click(teamListBean.getStudent_id());
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class TeamHolder {
        private ImageView ivHead;
        private TextView tvName;
        private LinearLayout llLayout;
    }

}
