/*
 * Backs a RecyclerView of chosen students followed by one add cell showing "+". All cells inflate
 * item_select_stu, and onBindViewHolder turns the last position into the add cell and the rest
 * into student cells with a first letter, a full name and a delete icon. Add and delete taps go to
 * the constructor's onAddImgClickListener, and whole-cell taps go to an optional
 * OnItemClickListener.
 */
package net.dravelor.lixing.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.StudentSearchBean;

public class StuHuanKeAdapter extends RecyclerView.Adapter<StuHuanKeAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * View type for the add cell, while TYPE_PICTURE marks student cells. Both share one layout,
     * so the codes only steer binding.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private Context mContext;
    /**
     * Starts empty, so before setList runs the adapter shows just the add cell.
     */
    private List<StudentSearchBean.DataBean.ListBean.StudentBean> list = new ArrayList<>();

    /**
     * The type argument is 0 for a tap on the add cell and 1 for a tap on a delete icon, not the
     * TYPE_ constants; pos is the tapped cell's position.
     */
    public interface onAddImgClickListener {
        void onAddImgClick(int type,int pos);
    }

    private onAddImgClickListener mOnAddPicClickListener;

    public StuHuanKeAdapter(Context context, onAddImgClickListener onAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setList(List<StudentSearchBean.DataBean.ListBean.StudentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One slot more than the students: 3 students give 4 items, with positions 0 to 2 for
        // students and 3 for the add cell.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_select_stu, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        //设置条目点击事件
        if (mItemClickListener != null) {
            // The row listener is attached only when one was set before this holder was created,
            // so holders made earlier never get it.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                }
            });
        }
        return viewHolder;
    }

    private boolean isShowAddItem(int position) {
        // Both branches yield list.size(), so only the position right after the last student
        // matches; with an empty list that is position 0.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // Holders are recycled between the two types, so each branch sets the delete icon, tvName1
        // visibility and background again.
        if (viewType == TYPE_CAMERA) {
            holder.tvName.setText("+");
            holder.tvName.setBackgroundResource(R.drawable.shape_bg_gray_z);
            holder.ico_del_stu.setVisibility(View.INVISIBLE);
            holder.tvName1.setVisibility(View.INVISIBLE);


            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddImgClick(0,holder.getAdapterPosition());
                }
            });

        } else {
            holder.ico_del_stu.setVisibility(View.VISIBLE);
            holder.ico_del_stu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddImgClick(1,position);
                }
            });
            // Shows the first character only: a name "Ab" shows "A" here and "Ab" in tvName1. An
            // empty name makes substring throw.
            holder.tvName.setText(list.get(position).getStudent_name().substring(0,1));
            holder.tvName1.setText(list.get(position).getStudent_name());
            holder.tvName1.setVisibility(View.VISIBLE);
            holder.tvName.setBackgroundResource(R.drawable.shape_bg_gray_z);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ico_del_stu;
        TextView tvName;
        TextView tvName1;
        public ViewHolder(View itemView) {
            super(itemView);
            ico_del_stu = itemView.findViewById(R.id.ico_del_stu);
            tvName = itemView.findViewById(R.id.tvName);
            tvName1 = itemView.findViewById(R.id.tvName1);
        }
    }

    protected OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos, View v);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

}
