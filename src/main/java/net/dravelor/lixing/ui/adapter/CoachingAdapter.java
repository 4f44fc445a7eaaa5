/*
 * Feeds an expandable list with two fixed groups: group 0 lists matches from c_list and group 1
 * lists leagues from l_list. getChildType and getChildTypeCount tie each group to its own child
 * layout, so a recycled view is only reused in a group of the same kind and its tag can be cast to
 * that group's holder. A null list gives zero children, so its rows are never built. Each child
 * row shows four values (referee, first_referee, second_referee, recorder) and images loaded
 * through GlideUtils.
 */
package net.dravelor.lixing.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.CoachingBean;
import net.dravelor.lixing.ui.util.GlideUtils;

/**
 * The coaching record, laid out like ExecutiveAdapter: group 0 the matches (c_list), group 1 the
 * leagues (l_list), each with its own child layout and holder.
 */
public class CoachingAdapter extends BaseExpandableListAdapter {

    /**
     * The bean is kept as given, and its lists are read again on every call rather than copied.
     */
    private CoachingBean.DataBean bean;
    private LayoutInflater         inflater;
    private Context                context;
    private GlideUtils             glideUtils;

    public CoachingAdapter(CoachingBean.DataBean bean, Context context) {
        this.bean = bean;
        this.context = context;
        this.glideUtils = new GlideUtils();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The child type is the group index. With getChildTypeCount at 2, rows from one group are
        // never reused in the other.
        if (groupPosition == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getChildrenCount(int i) {
        if (i == 0) {
            // A null list counts as zero children, so getChild and getChildView are never asked
            // for rows of that group.
            return bean.getC_list() != null ? bean.getC_list().size() : 0;
        } else {
            return bean.getL_list() != null ? bean.getL_list().size() : 0;
        }
    }

    @Override
    public Object getGroup(int i) {
        if (i == 0) {
            // A group's object is its whole list, not its label.
            return bean.getC_list();
        } else {
            return bean.getL_list();
        }
    }

    @Override
    public Object getChild(int i, int i1) {
        if (i == 0) {
            // There is no null check here; it is only reached for groups whose getChildrenCount is
            // above zero.
            return bean.getC_list().get(i1);
        } else {
            return bean.getL_list().get(i1);
        }
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, which is why hasStableIds returns false.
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
            // Inflating with a null root means the layout's root params are not taken from a
            // parent.
            itemView = inflater.inflate(R.layout.item_coaching_first, null);
            holder.gi_name_text =itemView.findViewById(R.id.tv);
            holder.view = itemView.findViewById(R.id.view);
            itemView.setTag(holder);
        } else {
            holder = (GroupHolder) itemView.getTag();
        }
        holder.gi_name_text.setText(i == 0 ? "比赛" : "联赛");
        // The divider view is shown only on the league header, which separates it from the match
        // rows above.
        if (i != 0) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * 创建二级条目视图
     */
    @Override
    public View getChildView(int i, int i1, boolean b, View itemView, ViewGroup viewGroup) {

        // The group picks both the layout and the holder class. The cast of a reused view's tag is
        // correct only because getChildType keeps the two groups' views apart.
        if (i == 0) {
            TeamHolder teamHolder = null;
            if (itemView == null) {
                teamHolder = new TeamHolder();
                itemView = inflater.inflate(R.layout.item_executive_bs, null);
                teamHolder.ivHead1 = itemView.findViewById(R.id.ivHead1);
                teamHolder.ivHead2 = itemView.findViewById(R.id.ivHead2);
                teamHolder.tvName1 = itemView.findViewById(R.id.tvName1);
                teamHolder.tvName2 = itemView.findViewById(R.id.tvName2);
                teamHolder.tvNum1 = itemView.findViewById(R.id.tvNum1);
                teamHolder.tvNum2 = itemView.findViewById(R.id.tvNum2);
                teamHolder.tvNum3 = itemView.findViewById(R.id.tvNum3);
                teamHolder.tvNum4 = itemView.findViewById(R.id.tvNum4);
                teamHolder.view =itemView.findViewById(R.id.view);
                itemView.setTag(teamHolder);
            } else {
                teamHolder = (TeamHolder) itemView.getTag();
            }
            // The last match row hides its divider, and INVISIBLE keeps its space. The else branch
            // matters because a recycled row may have been the last one before. With 3 matches,
            // row 2 hides the divider and rows 0 and 1 show it.
            if (i1 == bean.getC_list().size() - 1) {
                teamHolder.view.setVisibility(View.INVISIBLE);
            }else {
                teamHolder.view.setVisibility(View.VISIBLE);
            }

            CoachingBean.DataBean.CListBean cListBean = (CoachingBean.DataBean.CListBean) bean.getC_list().get(i1);
            teamHolder.tvName1.setText(cListBean.getZ_team_name());
            teamHolder.tvName2.setText(cListBean.getK_team_name());
            // Appending "" makes a String, so setText always takes its text overload whatever type
            // the getter returns.
            teamHolder.tvNum1.setText(cListBean.getReferee()+"");
            teamHolder.tvNum2.setText(cListBean.getFirst_referee()+"");
            teamHolder.tvNum3.setText(cListBean.getSecond_referee()+"");
            teamHolder.tvNum4.setText(cListBean.getRecorder()+"");
            // The two team images come from the z and k team log values.
            glideUtils.LoadContextCircleUser(context, cListBean.getZ_team_log(), teamHolder.ivHead1);
            glideUtils.LoadContextCircleUser(context, cListBean.getK_team_log(), teamHolder.ivHead2);
        } else {
            LeagueHolder leagueHolder = null;
            if (itemView == null) {
                leagueHolder = new LeagueHolder();
                // League rows use a layout without the divider, so there is no last-row handling
                // here.
                itemView = inflater.inflate(R.layout.item_executive_ls, null);
                leagueHolder.ivImg =itemView.findViewById(R.id.iv);
                leagueHolder.tvName = itemView.findViewById(R.id.tvName);
                leagueHolder.tvNum1 =itemView.findViewById(R.id.tvNum1);
                leagueHolder.tvNum2 = itemView.findViewById(R.id.tvNum2);
                leagueHolder.tvNum3 = itemView.findViewById(R.id.tvNum3);
                leagueHolder.tvNum4 = itemView.findViewById(R.id.tvNum4);
                itemView.setTag(leagueHolder);
            } else {
                leagueHolder = (LeagueHolder) itemView.getTag();
            }
            CoachingBean.DataBean.LListBean lListBean = bean.getL_list().get(i1);
            leagueHolder.tvName.setText(lListBean.getName());
            leagueHolder.tvNum1.setText(lListBean.getReferee()+"");
            leagueHolder.tvNum2.setText(lListBean.getFirst_referee()+"");
            leagueHolder.tvNum3.setText(lListBean.getSecond_referee()+"");
            leagueHolder.tvNum4.setText(lListBean.getRecorder()+"");
            glideUtils.LoadContextCircleUser(context, lListBean.getImg(), leagueHolder.ivImg);
        }
        return itemView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child is selectable, so the list's child clicks are delivered.
        return true;
    }


    @Override
    public int getGroupCount() {
        // There are always two groups, so each header shows even when its list is empty or null.
        return 2;
    }

    @Override
    public int getChildTypeCount() {
        // This must cover getChildType's range of 0 and 1; a smaller count would let views of the
        // two kinds mix on reuse.
        return 2;
    }


    /**
     * 一级条目视图
     */
    class GroupHolder {
        /**
         * The holders cache the findViewById results, so a recycled row is rebound without looking
         * up its views again.
         */
        TextView gi_name_text;
        View     view;

    }

    class TeamHolder {
        private ImageView ivHead1;
        private TextView  tvName1;
        private ImageView ivHead2;
        private TextView  tvName2;
        private TextView  tvNum1;
        private TextView  tvNum2;
        private TextView  tvNum3;
        private TextView  tvNum4;
        private View  view;
    }

    class LeagueHolder {
        private ImageView ivImg;
        private TextView  tvName;
        private TextView  tvNum1;
        private TextView  tvNum2;
        private TextView  tvNum3;
        private TextView  tvNum4;
    }


}
