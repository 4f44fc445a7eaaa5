/*
 * Drives an expandable list of classes with their courses as children, backed by one
 * ShiftWorkBean.DataBean and used as a single-choice picker. Tapping a course clears the check
 * flag on every course in every class, sets it on the tapped course, redraws, and then passes the
 * class id and course id to GetCategroyListener. After any tap only the tapped course is checked,
 * even across groups, and the selection is kept in the bean rather than in the views.
 */
package net.dravelor.lixing.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.ShiftWorkBean;

public class ShiftWorkAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ShiftWorkBean.DataBean bean;
    private GetCategroyListener getCategroyListener;

    /**
     * The listener receives the class_id and course_id of each tapped course.
     */
    public ShiftWorkAdapter(ShiftWorkBean.DataBean bean, Context context,GetCategroyListener getCategroyListener) {
        this.bean = bean;
        this.context = context;
        this.getCategroyListener = getCategroyListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Without a listener, taps still move the checked course but report nothing.
     */
    public ShiftWorkAdapter(ShiftWorkBean.DataBean bean, Context context) {
        this.bean = bean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null class list yields zero groups.
        return bean.getList()!=null?bean.getList().size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A class whose course list is null gets zero children.
        return bean.getList()!=null&&bean.getList().get(groupPosition).getCourse()!=null?bean.getList().get(groupPosition).getCourse().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bean.getList();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the class's whole course list, not the single course at childPosition.
        return bean.getList().get(groupPosition).getCourse();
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // On a recycled row the holder is read from the tag instead of looking the views up again.
        GroupHolder gHolder = null;
        if (convertView == null) {
            gHolder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_match_service_first, null);
            gHolder.gi_name_text = (TextView) convertView.findViewById(R.id.tv);
            gHolder.view = convertView.findViewById(R.id.view);
            gHolder.ivImage = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(gHolder);
        } else {
            gHolder = (GroupHolder) convertView.getTag();
        }
        // The group header shows the class name.
        gHolder.gi_name_text.setText(bean.getList().get(groupPosition).getClass_name());
        // The divider is hidden above the first class and shown between later ones.
        if (groupPosition!=0){
            gHolder.view.setVisibility(View.VISIBLE);
        }else {
            gHolder.view.setVisibility(View.GONE);
        }
        int imageVal = isExpanded ? R.mipmap.ico_top_jiantou: R.mipmap.ico_bottom_jiantou;
        gHolder.ivImage.setImageResource(imageVal);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TeamHolder cHolder = null;
        if (convertView == null) {
            cHolder = new TeamHolder();
            convertView = inflater.inflate(R.layout.item_shift_work_two, null);
            cHolder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            cHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            cHolder.clLayoyt = (ConstraintLayout) convertView.findViewById(R.id.clLayoyt);
            convertView.setTag(cHolder);
        } else {
            cHolder = (TeamHolder) convertView.getTag();
        }
        // This local bean shadows the field, so the click handler reaches the field through
        // ShiftWorkAdapter.this.
        ShiftWorkBean.DataBean.ListBean.CourseBean bean = this.bean.getList().get(groupPosition).getCourse().get(childPosition);
        cHolder.tvName.setText(bean.getName());
        // The icon reflects the bean's check flag, so recycled rows show the right state.
        cHolder.ivCheck.setImageResource(bean.isCheck()?R.mipmap.ico_sh_zuo:R.mipmap.ico_sh_you);
        cHolder.clLayoyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every course in every class is cleared first to keep the choice single; without
                // this, a course picked earlier in another class would stay checked. Classes with
                // a null course list are skipped.
                for (int i = 0; i < ShiftWorkAdapter.this.bean.getList().size(); i++) {
                    if (ShiftWorkAdapter.this.bean.getList().get(i).getCourse()!=null){
                        for (int j = 0; j < ShiftWorkAdapter.this.bean.getList().get(i).getCourse().size(); j++) {
                            ShiftWorkAdapter.this.bean.getList().get(i).getCourse().get(j).setCheck(false);
                        }
                    }
                }
                ShiftWorkAdapter.this.bean.getList().get(groupPosition).getCourse().get(childPosition).setCheck(true);
                // The redraw comes before the callback, so by the time the listener runs the bean
                // already holds the new selection.
                ShiftWorkAdapter.this.notifyDataSetChanged();
                if (getCategroyListener!=null) {
                    getCategroyListener.click(ShiftWorkAdapter.this.bean.getList().get(groupPosition).getClass_id(),ShiftWorkAdapter.this.bean.getList().get(groupPosition).getCourse().get(childPosition).getCourse_id());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        TextView gi_name_text;
        ImageView ivImage;
        View view;
    }

    class TeamHolder {
        private ConstraintLayout clLayoyt;
        private ImageView ivCheck;
        private TextView tvName;
    }

    /**
     * Receives the chosen class's class_id and the chosen course's course_id.
     */
    public interface GetCategroyListener{
        void click(int id,int couseId);
    }
}
