/*
 * Shows a league's staff in a two-level list: nine fixed role groups, each holding rows of up to
 * two people. rows picks a role's list from the bean, and pair casts one row to that role's row
 * class and takes its left and right WorkerBean. people counts the non-null people for the group
 * header. getChildView binds both halves of a row through bind, which wires a tap to the listener.
 * The adapter holds the bean rather than copying it and reads it again on every call.
 */
package net.dravelor.lixing.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.WorkersManageListBean;
import net.dravelor.lixing.match.bean.WorkersMangeBean.DataBean.WorkerBean;
import net.dravelor.lixing.ui.util.GlideUtils;

/**
 * A league's staff, one group per role in SelectStaffActivity's order (主裁判 … 直播记录员), two
 * people a row. A tap reports the person's uid and the role type (group position + 1).
 */
public class WorkersMangeAdapter extends BaseExpandableListAdapter {

    /**
     * The index here, the case order in rows and the case order in pair must agree. Index + 1 is
     * the type reported on a tap, e.g. 计时员 at index 6 reports type 7. ROLES.length also fixes
     * getGroupCount at nine, so adding a role needs a name here and a case in both switches.
     */
    private static final String[] ROLES = {"主裁判", "第一副裁判", "第二副裁判", "技术代表", "记录员",
            "助理记录员", "计时员", "进攻计时员", "直播记录员"};

    private GlideUtils glideUtils;
    private LayoutInflater inflater;
    private Context context;
    private WorkersManageListBean bean;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        /**
         * uid comes from WorkerBean.getUid; type runs from 1 to 9.
         */
        void click(int uid, int type);
    }

    public WorkersMangeAdapter(Context context, WorkersManageListBean bean, OnClickListener onClickListener) {
        this.context = context;
        this.bean = bean;
        this.onClickListener = onClickListener;
        glideUtils = new GlideUtils();
        inflater = LayoutInflater.from(context);
    }

    /** The rows of one role. */
    private List<?> rows(int group) {
        // Group 8, and any position past it, falls to the default and gets the 直播记录员 list. A
        // role's list may be null.
        switch (group) {
            case 0: return bean.getZcp();
            case 1: return bean.getFirst_fcp();
            case 2: return bean.getSecond_fcp();
            case 3: return bean.getJsdb();
            case 4: return bean.getJly();
            case 5: return bean.getZl_jly();
            case 6: return bean.getJsy();
            case 7: return bean.getGz_jsy();
            default: return bean.getZb();
        }
    }

    /** The left and right person of a row; either may be null. */
    private WorkerBean[] pair(int group, int child) {
        // The row's class depends on the role, so each case's cast must match the class held in
        // that role's list; a mismatch throws ClassCastException.
        Object row = rows(group).get(child);
        switch (group) {
            case 0: {
                WorkersManageListBean.ZcpListBean r = (WorkersManageListBean.ZcpListBean) row;
                return new WorkerBean[]{r.getLeftZcpBean(), r.getRightZcpBean()};
            }
            case 1: {
                WorkersManageListBean.FirstFcpListBean r = (WorkersManageListBean.FirstFcpListBean) row;
                return new WorkerBean[]{r.getLeftFirstFcpBean(), r.getRightFirstFcpBean()};
            }
            case 2: {
                WorkersManageListBean.SecondFcpListBean r = (WorkersManageListBean.SecondFcpListBean) row;
                return new WorkerBean[]{r.getLeftSecondFcpBean(), r.getRightSecondFcpBean()};
            }
            case 3: {
                WorkersManageListBean.JsdbListBean r = (WorkersManageListBean.JsdbListBean) row;
                return new WorkerBean[]{r.getLeftJsdbBean(), r.getRightJsdbBean()};
            }
            case 4: {
                WorkersManageListBean.JlyListBean r = (WorkersManageListBean.JlyListBean) row;
                return new WorkerBean[]{r.getLeftJlyBean(), r.getRightJlyBean()};
            }
            case 5: {
                WorkersManageListBean.ZlJlyListBean r = (WorkersManageListBean.ZlJlyListBean) row;
                return new WorkerBean[]{r.getLeftZlJlyBean(), r.getRightZlJlyBean()};
            }
            case 6: {
                WorkersManageListBean.JsyListBean r = (WorkersManageListBean.JsyListBean) row;
                return new WorkerBean[]{r.getLeftJsyBean(), r.getRightJsyBean()};
            }
            case 7: {
                WorkersManageListBean.GzJsyListBean r = (WorkersManageListBean.GzJsyListBean) row;
                return new WorkerBean[]{r.getLeftGzJsyBean(), r.getRightGzJsyBean()};
            }
            default: {
                WorkersManageListBean.ZbListBean r = (WorkersManageListBean.ZbListBean) row;
                return new WorkerBean[]{r.getLeftZbBean(), r.getRightZbBean()};
            }
        }
    }

    /** How many people a role has (rows hold two). */
    private int people(int group) {
        // Counts people, not rows: three rows whose last one has only a left person gives 2 + 2 +
        // 1 = 5. It walks every row of the group each time a header is drawn.
        int n = 0;
        for (int i = 0; i < getChildrenCount(group); i++) {
            for (WorkerBean w : pair(group, i)) {
                if (w != null) n++;
            }
        }
        return n;
    }

    @Override
    public int getGroupCount() {
        return ROLES.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero rows, so the list view never asks for a child of that group.
        return rows(groupPosition) != null ? rows(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rows(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return rows(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds says so.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_match_service_first, null);
            holder.tv = convertView.findViewById(R.id.tv);
            holder.view = convertView.findViewById(R.id.view);
            holder.ivImage = convertView.findViewById(R.id.ivImage);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Hides the divider view above the first group only.
        holder.view.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        // Header text is the role name and its head count, e.g. "记录员(5)".
        holder.tv.setText(ROLES[groupPosition] + "(" + people(groupPosition) + ")");
        holder.ivImage.setImageResource(isExpanded ? R.mipmap.ico_top_jiantou : R.mipmap.ico_bottom_jiantou);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_workers_mange, null);
            holder.llLeft = convertView.findViewById(R.id.llLeft);
            holder.ivHead1 = convertView.findViewById(R.id.ivHead1);
            holder.tvName1 = convertView.findViewById(R.id.tvName1);
            holder.llRight = convertView.findViewById(R.id.llRight);
            holder.ivHead2 = convertView.findViewById(R.id.ivHead2);
            holder.tvName2 = convertView.findViewById(R.id.tvName2);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // The pair is rebuilt on every bind; both halves get the same type, group position + 1.
        WorkerBean[] pair = pair(groupPosition, childPosition);
        bind(pair[0], groupPosition + 1, holder.llLeft, holder.ivHead1, holder.tvName1);
        bind(pair[1], groupPosition + 1, holder.llRight, holder.ivHead2, holder.tvName2);
        return convertView;
    }

    private void bind(final WorkerBean worker, final int type, View layout, ImageView ivHead, TextView tvName) {
        // An odd count leaves the last row's right side empty.
        layout.setVisibility(worker != null ? View.VISIBLE : View.INVISIBLE);
        // Returns before setting a listener. A recycled half that is now empty keeps its old
        // listener, but an invisible view takes no taps.
        if (worker == null) {
            return;
        }
        tvName.setText(worker.getNickname());
        glideUtils.LoadContextCircleUser(context, worker.getAvatar(), ivHead);
        // A new listener on each bind replaces the one left from the person the recycled view
        // showed before.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (onClickListener != null) {
                    onClickListener.click(worker.getUid(), type);
                }
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Cached on the group view with setTag, so a recycled header skips the findViewById calls.
     */
    class GroupHolder {
        TextView tv;
        View view;
        ImageView ivImage;
    }

    /**
     * Holds the views of both halves of a row, cached with setTag.
     */
    class ChildHolder {
        View llLeft;
        ImageView ivHead1;
        TextView tvName1;
        View llRight;
        ImageView ivHead2;
        TextView tvName2;
    }
}
