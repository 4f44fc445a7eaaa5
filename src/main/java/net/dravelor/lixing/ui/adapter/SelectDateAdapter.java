/*
 * Shows a RecyclerView of chosen day and time entries followed by one extra add cell. getItemCount
 * returns the list size plus one, and onBindViewHolder draws every position at or past the list
 * size as the add cell, whose tap goes to OnItemClickListener.onItemClick. Data rows show the day
 * and time text and send taps on their delete icon to delete. Callers replace the data through
 * setList, which redraws the whole list.
 */
package net.dravelor.lixing.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.bean.DateString;

public class SelectDateAdapter extends RecyclerView.Adapter<SelectDateAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts empty so the add cell appears even before setList is called.
     */
    private List<DateString> list = new ArrayList<>();
    protected OnItemClickListener mItemClickListener;

    public SelectDateAdapter(Context context, OnItemClickListener itemClickListener) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mItemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list reference and redraws every row. A null list is accepted and yields
     * only the add cell.
     */
    public void setList(List<DateString> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One position beyond the data is reserved for the add cell. For example, three entries
        // give four items: positions 0 to 2 are data and position 3 is the add cell, and a null
        // list still gives one item.
        return list == null ? 1 : list.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_add_course_time, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // With no data the only position is 0, and it is drawn as the add cell.
        if (list == null || list.size() == 0) {
            holder.llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position captured at bind time, and
                    // mItemClickListener must be non-null because it is called without a check.
                    mItemClickListener.onItemClick(i);
                }
            });
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.ivDel.setVisibility(View.INVISIBLE);
            holder.tvDay.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
        } else {
            if (i < list.size()) {
                holder.ivAdd.setVisibility(View.GONE);
                holder.ivDel.setVisibility(View.VISIBLE);
                holder.tvDay.setVisibility(View.VISIBLE);
                holder.tvTime.setVisibility(View.VISIBLE);
                // Name1 is shown without its first five characters, so a 10-character value
                // displays its last 5. A value shorter than five characters throws.
                holder.tvDay.setText(list.get(i).getName1().substring(5, list.get(i).getName1().length()));
                holder.tvTime.setText(list.get(i).getName2());
                // Only the delete icon gets a listener on data rows; any llLayout listener left
                // from when a recycled holder showed the add cell is cleared.
                holder.llLayout.setOnClickListener(null);
                holder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.delete(i);
                    }
                });
            } else {
                // Any position at or past the list size, which is only position list.size(), is
                // the trailing add cell.
                holder.llLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(i);
                    }
                });
                // INVISIBLE hides the delete icon while keeping its space in the layout, unlike
                // the GONE text views.
                holder.ivAdd.setVisibility(View.VISIBLE);
                holder.ivDel.setVisibility(View.INVISIBLE);
                holder.tvDay.setVisibility(View.GONE);
                holder.tvTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the cell's views, looked up once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDel, ivAdd;
        TextView tvDay, tvTime;
        LinearLayout llLayout;

        public ViewHolder(View view) {
            super(view);
            tvDay = (TextView) view.findViewById(R.id.tvCDay);
            tvTime = (TextView) view.findViewById(R.id.tvCTime);
            ivDel = (ImageView) view.findViewById(R.id.ivCDel);
            ivAdd = (ImageView) view.findViewById(R.id.ivAdd);
            llLayout = (LinearLayout) view.findViewById(R.id.llLayout);
        }
    }

    /**
     * Implemented by the host. onItemClick fires for the add cell with its adapter position, and
     * delete fires for a data row with its index into the list.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);

        void delete(int pos);

    }
}
