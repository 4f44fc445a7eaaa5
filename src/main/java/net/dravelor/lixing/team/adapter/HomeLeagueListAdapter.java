/*
 * Feeds an ExpandableListView from a list of league categories: each category becomes a group
 * header, and the leagues in its list become child rows. Every getter indexes the same bean list,
 * so a group position is an index into it and a child position is an index into that entry's
 * getList(). Header and row views are recycled through holders stored as view tags, and each bind
 * re-sets the text, image and click listener for the current position. Tapping a header's tvGd
 * opens LeagueListActivity for that category, and tapping a row opens LeagueMatchHomeActivity for
 * that league.
 */
package net.dravelor.lixing.team.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.HomeLeagueList;
import net.dravelor.lixing.team.activity.LeagueMatchHomeActivity;
import net.dravelor.lixing.ui.activity.LeagueListActivity;
import net.dravelor.lixing.ui.util.GlideUtils;

public class HomeLeagueListAdapter extends BaseExpandableListAdapter {


    /**
     * One GlideUtils instance is created per adapter and shared by all rows for image loading.
     */
    private GlideUtils glideUtils;

    private LayoutInflater inflater;
    private Context context;

    /**
     * The constructor keeps the caller's list as given, and getGroupCount reads its size on every
     * call, so it must not be null.
     */
    private List<HomeLeagueList.LeagueListBean> bean;


    public HomeLeagueListAdapter(List<HomeLeagueList.LeagueListBean> bean, Context context) {
        this.bean = bean;
        this.context = context;

        glideUtils = new GlideUtils();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getGroupCount() {
        return bean.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A category whose list is null counts as having zero children, so its header still shows
        // but expands to nothing.
        return bean.get(groupPosition).getList() != null ? bean.get(groupPosition).getList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bean.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return bean.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are bare positions, and child ids repeat across groups; hasStableIds returning false
        // tells the list view not to rely on them to track items.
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
        // A null convertView means no recycled header is available, so a new one is inflated and
        // its looked-up views are cached in a GroupHolder tag; otherwise the cached holder is
        // reused and no findViewById runs.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_league_list_first, null);
            holder.gi_name_text = convertView.findViewById(R.id.tv);
            holder.tvGd = convertView.findViewById(R.id.tvGd);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.gi_name_text.setText(bean.get(groupPosition).getType_name());
        // The listener is replaced on every bind because a recycled header may have served another
        // group; when tapped, it reads type and type_name from the bean entry at the captured
        // groupPosition.
        holder.tvGd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", bean.get(groupPosition).getType());
                bundle.putString("typeName", bean.get(groupPosition).getType_name());
                context.startActivity(new Intent(context, LeagueListActivity.class).putExtras(bundle));
            }
        });
        return convertView;
    }

    class GroupHolder {
        TextView gi_name_text;
        TextView tvGd;
        View view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TeamHolder holder;
        if (convertView == null) {
            holder = new TeamHolder();
            convertView = inflater.inflate(R.layout.item_league_list_two, null);
            holder.ivHead = convertView.findViewById(R.id.ivHead);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvAddress = convertView.findViewById(R.id.tvAddress);
            holder.tvNum = convertView.findViewById(R.id.tvNum);
            holder.clLayoyt = convertView.findViewById(R.id.clLayoyt);
            convertView.setTag(holder);
        } else {
            holder = (TeamHolder) convertView.getTag();
        }

        // Rows are rebound from the child at this group and child position, so a recycled row
        // shows the current item's text rather than its previous one, except in the status case
        // below.
        final HomeLeagueList.LeagueListBean.ListBean teamListBean = bean.get(groupPosition).getList().get(childPosition);
        holder.tvName.setText(teamListBean.getName());

        // The date range is the start time and the end time joined by a hyphen, e.g. "A" and "B"
        // give "A-B".
        holder.tvAddress.setText(teamListBean.getStart_time() + "-" + teamListBean.getEnd_time());

        // Status codes 0 to 3 each set a label and a background on tvNum, with 2 and 3 sharing one
        // background; any other value sets nothing, so a recycled row keeps the label and
        // background of the item it last showed.
        switch (teamListBean.getStatus()) {
            case 0:
                holder.tvNum.setText("未开始");
                holder.tvNum.setBackgroundResource(R.drawable.bg_1d2b46_5);
                break;
            case 1:
                holder.tvNum.setText("报名中");
                holder.tvNum.setBackgroundResource(R.drawable.bg_32b16c_5);
                break;
            case 2:
                holder.tvNum.setText("进行中");
                holder.tvNum.setBackgroundResource(R.drawable.bg_d92129_5);
                break;
            case 3:
                holder.tvNum.setText("已结束");
                holder.tvNum.setBackgroundResource(R.drawable.bg_d92129_5);
                break;
        }

        glideUtils.LoadContextCircleUser(context, teamListBean.getImg(), holder.ivHead);

        holder.clLayoyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The league id is passed as a String extra under "id" by appending it to an empty
                // string, e.g. id 42 becomes "42".
                context.startActivity(new Intent(context, LeagueMatchHomeActivity.class).putExtra("id", teamListBean.getId() + ""));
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
        private TextView tvAddress;
        private TextView tvNum;
        private ConstraintLayout clLayoyt;
    }


}
