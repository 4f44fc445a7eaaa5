/*
 * Feeds an expandable list with one fixed group whose children are the league work entries held in
 * a single JoinLeagueBean.DataBean. The group row shows a header with the worker count and an
 * arrow that follows the expanded state. Each child row shows a role label and icon, time, area
 * and name, plus a status button whose text, background and click action depend on the entry's
 * type and status. Entries of type 5 open VoiceStatisticsActivity2 directly, while other types
 * report their m_id to the ZbClickListener with an action code: 1 for the secondary button and 2
 * for the status button.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.JoinLeagueBean;
import net.dravelor.lixing.ui.activity.VoiceStatisticsActivity2;
import net.dravelor.lixing.ui.util.GlideUtils;

public class JoinLeagueAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private GlideUtils glideUtils;
    private ZbClickListener zbClickListener;
    private JoinLeagueBean.DataBean bean;

    /**
     * With this constructor, taps on non-type-5 entries reach the listener as m_id plus an action
     * code.
     */
    public JoinLeagueAdapter(JoinLeagueBean.DataBean bean,Context context,ZbClickListener zbClickListener) {
        this.bean = bean;
        this.context = context;
        glideUtils = new GlideUtils();
        this.zbClickListener =zbClickListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Without a listener, the clicks meant for ZbClickListener do nothing because both call sites
     * check for null, but type-5 entries still open the statistics screen.
     */
    public JoinLeagueAdapter(JoinLeagueBean.DataBean bean,Context context) {
        this.bean = bean;
        this.context = context;
        glideUtils = new GlideUtils();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes from the worker count field, not from the league_workers list
        // size, and it must not exceed that size because getChildView indexes the list with every
        // child position up to this count minus one.
        return bean.getWorkers_count();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return bean.getLeague_workers().get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The only group stands for the whole worker list, so that list is returned.
        return bean.getLeague_workers();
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
        // On a recycled row the holder is taken from the view tag, so findViewById runs only when
        // the row is first inflated.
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
        gHolder.gi_name_text.setText("我参与的联赛工作("+bean.getWorkers_count()+"个)");
        // The divider above a group is hidden for position 0, and with getGroupCount fixed at 1 no
        // other position occurs.
        if (groupPosition!=0){
            gHolder.view.setVisibility(View.VISIBLE);
        }else {
            gHolder.view.setVisibility(View.GONE);
        }
        // The arrow points up while the group is expanded and down while it is collapsed.
        int imageVal = isExpanded ? R.mipmap.ico_top_jiantou: R.mipmap.ico_bottom_jiantou;
        gHolder.ivImage.setImageResource(imageVal);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LeagueHolder cHolder = null;
        if (convertView == null) {
            cHolder = new LeagueHolder();
            convertView = inflater.inflate(R.layout.item_join_league_two, null);
            cHolder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
            cHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            cHolder.tvZuName = (TextView) convertView.findViewById(R.id.tvZuName);
            cHolder.tvSai = (TextView) convertView.findViewById(R.id.tvSai);
            cHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            cHolder.tvStart = (TextView) convertView.findViewById(R.id.tvStart);
            cHolder.tvTllj = (TextView) convertView.findViewById(R.id.tvTllj);
            convertView.setTag(cHolder);
        } else {
            cHolder = (LeagueHolder) convertView.getTag();
        }
        // This local bean shadows the field, which is reached below as this.bean and captured by
        // the click handlers.
        JoinLeagueBean.DataBean.LeagueWorkersBean bean = this.bean.getLeague_workers().get(childPosition);
        // Type 5 gets its own label and icon, and every other type shares the second pair.
        if (bean.getType()==5){
            cHolder.tvName.setText("记录员");
            cHolder.ivImg.setImageResource(R.mipmap.ico_zbjly);
        }else {
            cHolder.tvName.setText("直播工作人员");
            cHolder.ivImg.setImageResource(R.mipmap.ico_zbgzry);
        }
        cHolder.tvTime.setText(bean.getBegin_time()+"");
        cHolder.tvSai.setText(bean.getArea_name()+"");
        cHolder.tvZuName.setText(bean.getName()+"");
        // Status 0 and 2 both get the grey background and hide the secondary button, while status
        // 1 depends on type. For any other status this block changes nothing, so a recycled row
        // keeps the text, background and visibility of the entry it showed before.
        if (bean.getStatus()==0){
            cHolder.tvStart.setText("未开始");
            cHolder.tvStart.setBackgroundResource(R.drawable.shape_bg_cdcdcd_4);
            cHolder.tvTllj.setVisibility(View.GONE);
        }else if(bean.getStatus()==1){
            // At status 1, type 5 shows only the record button. Other types also show the
            // secondary button, whose tap reports action code 1.
            if (bean.getType()==5){
                cHolder.tvStart.setText("开始记录");
                cHolder.tvStart.setBackgroundResource(R.drawable.shape_bg_355186_4);
                cHolder.tvTllj.setVisibility(View.GONE);
            }else {
                cHolder.tvStart.setText("开始直播");
                cHolder.tvStart.setBackgroundResource(R.drawable.shape_bg_30333333_4);
                cHolder.tvTllj.setVisibility(View.VISIBLE);
                cHolder.tvTllj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (zbClickListener != null) {
                            zbClickListener.click(bean.getM_id(),1);
                        }
                    }
                });
            }
        }else if(bean.getStatus()==2){
            cHolder.tvStart.setText("已结束");
            cHolder.tvStart.setBackgroundResource(R.drawable.shape_bg_cdcdcd_4);
            cHolder.tvTllj.setVisibility(View.GONE);
        }
        // The listener is set on every bind whatever the status, so the button also reacts when it
        // shows not-started or ended. Type 5 passes m_id under the "c_id" extra, and other types
        // report action code 2.
        cHolder.tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getType()==5){
                    Bundle bundle = new Bundle();
                    bundle.putInt("c_id",bean.getM_id());
                    context.startActivity(new Intent(context, VoiceStatisticsActivity2.class).putExtras(bundle));
                }else{
                    if (zbClickListener != null) {
                        zbClickListener.click(bean.getM_id(),2);
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Views of the group row, cached in the row's tag.
     */
    class GroupHolder {
        TextView gi_name_text;
        ImageView ivImage;
        View view;
    }

    /**
     * Views of a child row, cached in the row's tag and refilled on each bind.
     */
    class LeagueHolder {
        private ImageView ivImg;
        private TextView tvName,tvZuName,tvSai,tvTime,tvStart,tvTllj;
    }

    class TeamHolder {
        private ConstraintLayout clLayoyt;
        private ImageView ivHead;
        private TextView tvTitle,tvContent;
        private View view;
    }

    @Override
    public int getGroupCount() {
        // There is exactly one group: the header over all work entries.
        return 1;
    }
}
