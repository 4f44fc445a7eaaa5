/*
 * Drives an expandable list in which each group is a class and its children are that class's
 * students, all read from one StudentSearchBean.DataBean. Tapping a student row flips that
 * student's check flag inside the bean and redraws the list, so the selection lives in the data
 * objects rather than in the views. getIds then walks every class and collects the checked
 * students, giving the caller the multi-selection once the user is done.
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

import java.util.ArrayList;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.StudentSearchBean;
import net.dravelor.lixing.ui.util.GlideUtils;

public class SelectStuAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private StudentSearchBean.DataBean bean;
    private GlideUtils glideUtils;

    public SelectStuAdapter(StudentSearchBean.DataBean bean,Context context) {
        this.bean = bean;
        glideUtils = new GlideUtils();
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
        // A class whose student list is null gets zero children.
        return bean.getList()!=null&&bean.getList().get(groupPosition).getStudent()!=null?bean.getList().get(groupPosition).getStudent().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bean.getList();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the class's whole student list, not the single student at childPosition.
        return bean.getList().get(groupPosition).getStudent();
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
            convertView = inflater.inflate(R.layout.item_select_stu_two, null);
            cHolder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            cHolder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            cHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            cHolder.clLayoyt = (ConstraintLayout) convertView.findViewById(R.id.clLayoyt);
            convertView.setTag(cHolder);
        } else {
            cHolder = (TeamHolder) convertView.getTag();
        }
        // This local bean shadows the field, so the click handler reaches the field through
        // SelectStuAdapter.this.
        StudentSearchBean.DataBean.ListBean.StudentBean bean = this.bean.getList().get(groupPosition).getStudent().get(childPosition);
        cHolder.tvName.setText(bean.getStudent_name());
        // The icon reflects the check flag stored in the bean, so recycled rows always show the
        // right state.
        cHolder.ivCheck.setImageResource(bean.isCheck()?R.mipmap.ico_sh_zuo:R.mipmap.ico_sh_you);
        // The avatar is loaded through GlideUtils into the round head image.
        glideUtils.LoadContextCircleUser(context,bean.getAvatar(),cHolder.ivHead);
        // A tap toggles only this student, so several students can be checked at once.
        // notifyDataSetChanged then rebinds every row so the icons update, and each bind installs
        // a fresh listener bound to the current positions.
        cHolder.clLayoyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectStuAdapter.this.bean.getList().get(groupPosition).getStudent().get(childPosition).setCheck(!SelectStuAdapter.this.bean.getList().get(groupPosition).getStudent().get(childPosition).isCheck());
                SelectStuAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Returns checked students in class order, then in student order within a class, skipping
     * classes with a null student list. If nothing is checked the result is empty. Unlike
     * getGroupCount, it needs getList() to be non-null. Example: class 0 with A checked and B
     * unchecked, and class 1 with C checked, gives [A, C].
     */
    public List<StudentSearchBean.DataBean.ListBean.StudentBean> getIds(){
        List list =new ArrayList();
        for (int i = 0; i <bean.getList().size() ; i++) {
            if (bean.getList().get(i).getStudent()!=null){
                for (int j = 0; j < bean.getList().get(i).getStudent().size(); j++) {
                    if (bean.getList().get(i).getStudent().get(j).isCheck()){
                        list.add(bean.getList().get(i).getStudent().get(j));
                    }
                }
            }
        }
        return list;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Views of the class header row, cached in the row's tag.
     */
    class GroupHolder {
        TextView gi_name_text;
        ImageView ivImage;
        View view;
    }

    /**
     * Views of a student row, cached in the row's tag.
     */
    class TeamHolder {
        private ConstraintLayout clLayoyt;
        private ImageView ivHead, ivCheck;
        private TextView tvName;
    }
}
