package net.dravelor.lixing.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of CommonRvAdapter; child views are looked up once by id and cached.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The id may also be the row's own id (item layouts whose root carries an id).
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A stored null reads as a miss, so an id that is not in the row is searched again on
        // every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        // The view under this id must be a TextView; otherwise this assignment throws
        // ClassCastException.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
