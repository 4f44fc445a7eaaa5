package net.dravelor.lixing.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for one item layout: subclasses only bind a row in convert. Header views come
 * before the rows and footer views after them; while there are no rows a default EmptyLayout
 * (once setDefEmptyView was called) takes their place between headers and footers.
 * Positions given to convert and to the listeners are indexes into getData().
 */
public abstract class CommonRvAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * Header types are 1000 plus the header's index and footer types 2000 plus the footer's index.
     * onCreateViewHolder tells them apart by the 2000 bound, so the two ranges stay apart while
     * there are fewer than 1000 headers.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_FOOTER = 2000;

    private final int mLayoutId;
    /** The list last handed to setNewData, itself: callers may add to it and notify. */
    private List<T> mData = new ArrayList<>();
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private EmptyLayout mEmptyLayout;

    private OnRvItemClickListener mItemClickListener;

    /** The RecyclerView's context, known once the adapter is attached or the empty view is set. */
    protected Context mContext;

    public CommonRvAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    protected abstract void convert(CommonViewHolder holder, T item, int position);

    // ---- data ----

    /**
     * Shows this list (kept, not copied); null clears the rows.
     */
    public void setNewData(List<T> data) {
        // A null argument gets a fresh list, so addData then adds to a list of its own.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            // Adds into the current list, which may be the caller's list from setNewData. A null
            // argument adds nothing but still notifies.
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Removes the row at this data index.
     */
    public void remove(int position) {
        // Positions out of range are ignored, with no notify.
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        // A fresh list is used, so a list earlier handed to setNewData keeps its rows.
        mData = new ArrayList<>();
        notifyDataSetChanged();
    }

    // ---- header / footer ----

    /**
     * The second argument is unused (callers pass null); headers show in the order added.
     */
    public void addHeaderView(View header, Object unused) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        addHeaderView(header, null);
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    // ---- default empty view ----

    /**
     * Creates the EmptyLayout shown while there are no rows; it starts in the loading state.
     */
    public void setDefEmptyView(Context context) {
        mContext = context;
        mEmptyLayout = new EmptyLayout(context);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        notifyDataSetChanged();
    }

    /**
     * One of the EmptyLayout states, e.g. 1 = network error, 3 = no data.
     */
    public void setDefEmptyViewErrorType(int type) {
        if (mEmptyLayout != null) {
            mEmptyLayout.setErrorType(type);
        }
    }

    /**
     * Only changes the empty view's title; its state stays as it was.
     */
    public void setDefEmptyViewErrorMessage(String message) {
        if (mEmptyLayout != null) {
            mEmptyLayout.setErrorMessage(message);
        }
    }

    public void setDefEmptyViewErrorMessage(int type, String message) {
        if (mEmptyLayout != null) {
            mEmptyLayout.setErrorMessage(type, message);
        }
    }

    /**
     * Called when the empty view's reload button is tapped (network error and clickable states).
     */
    public void setDefEmptyViewClickListener(View.OnClickListener listener) {
        if (mEmptyLayout != null) {
            mEmptyLayout.setOnLayoutClickListener(listener);
        }
    }

    // ---- listeners ----

    public void setRvItemClickListener(OnRvItemClickListener listener) {
        mItemClickListener = listener;
    }

    // ---- RecyclerView.Adapter ----

    private boolean showsEmpty() {
        // If setDefEmptyView was never called, no rows means only headers and footers show.
        return mData.isEmpty() && mEmptyLayout != null;
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, no rows, an empty view and 1 footer give 2 + 1 + 1 = 4 items.
        int middle = showsEmpty() ? 1 : mData.size();
        return mHeaderViews.size() + middle + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            // Each header and footer has its own view type, so the holder made for a type always
            // wraps that one view.
            return TYPE_HEADER + position;
        }
        int middle = showsEmpty() ? 1 : mData.size();
        if (position < headers + middle) {
            // The middle slot is either the single empty view or the data rows, never both.
            return showsEmpty() ? TYPE_EMPTY : TYPE_ITEM;
        }
        // For example, with 2 headers and 5 rows, position 8 is footer 1, type 2001.
        return TYPE_FOOTER + position - headers - middle;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (viewType == TYPE_ITEM) {
            // The row is inflated against the parent for its layout params but not attached;
            // RecyclerView adds it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            return new CommonViewHolder(view);
        }
        View special;
        if (viewType == TYPE_EMPTY) {
            special = mEmptyLayout;
        } else if (viewType >= TYPE_FOOTER) {
            special = mFooterViews.get(viewType - TYPE_FOOTER);
        } else {
            special = mHeaderViews.get(viewType - TYPE_HEADER);
        }
        return new CommonViewHolder(wrap(parent, special));
    }

    /**
     * Header, footer and empty views are single instances, so each holder gets a fresh frame and
     * the view moves into it from any earlier frame.
     */
    private View wrap(ViewGroup parent, View view) {
        // A view can have only one parent, and addView throws otherwise. So the view is first
        // taken out of an older holder's frame.
        ViewParent old = view.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(view);
        }
        FrameLayout frame = new FrameLayout(parent.getContext());
        boolean vertical = true;
        if (parent instanceof RecyclerView
                && ((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) ((RecyclerView) parent).getLayoutManager();
            // In vertical lists the frame fills the width and wraps the height; in horizontal
            // lists it is the other way round. Other layout managers count as vertical.
            vertical = lm.getOrientation() == RecyclerView.VERTICAL;
        }
        frame.setLayoutParams(new RecyclerView.LayoutParams(
                vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (view == mEmptyLayout) {
            // EmptyLayout asks for match_parent both ways; in a list row it wraps its content.
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        frame.addView(view, new FrameLayout.LayoutParams(width, height));
        return frame;
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        // Header, footer and empty holders wrap fixed views, so there is nothing to bind.
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        int dataPosition = position - mHeaderViews.size();
        // The listener is set on every bind. It reads the holder's position at click time, so a
        // row moved since binding reports its current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is -1 while the holder has no position. That case, and clicks
                // on a row already gone, fail the range check and are dropped.
                int pos = holder.getAdapterPosition() - mHeaderViews.size();
                if (mItemClickListener != null && pos >= 0 && pos < mData.size()) {
                    mItemClickListener.onItemClick(v, pos);
                }
            }
        });
        // convert gets the data index, not the adapter position.
        convert(holder, mData.get(dataPosition), dataPosition);
    }
}
