package net.dravelor.lixing.ui.util.tableLay;

import android.view.ViewGroup;

/**
 * Supplies the cells of an AdaptiveTableLayout. Row 0 is the column header row and column 0
 * the row header column, so getRowCount()/getColumnCount() include them; body cells are rows
 * 1..rowCount-1 and columns 1..columnCount-1. Column 0 is getHeaderRowWidth() wide, row 0
 * getHeaderColumnHeight() high.
 */
public abstract class LinkedAdaptiveTableAdapter<VH extends ViewHolderImpl> {

    /**
     * Set by AdaptiveTableLayout.setAdapter, and cleared when that layout takes another adapter.
     */
    private AdaptiveTableLayout mTableLayout;
    private OnItemClickListener mOnItemClickListener;

    public abstract int getRowCount();

    public abstract int getColumnCount();

    /**
     * Every body cell gets its own holder; none is reused.
     */
    public abstract VH onCreateItemViewHolder(ViewGroup parent);

    public abstract VH onCreateColumnHeaderViewHolder(ViewGroup parent);

    public abstract VH onCreateRowHeaderViewHolder(ViewGroup parent);

    public abstract VH onCreateLeftTopHeaderViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, int row, int column);

    public abstract void onBindHeaderColumnViewHolder(VH holder, int column);

    public abstract void onBindHeaderRowViewHolder(VH holder, int row);

    public abstract void onBindLeftTopHeaderViewHolder(VH holder);

    /** Width (px) of body column column (>= 1). */
    public abstract int getColumnWidth(int column);

    /** Height (px) of the column header row. */
    public abstract int getHeaderColumnHeight();

    /** Height (px) of body row row (>= 1). */
    public abstract int getRowHeight(int row);

    /** Width (px) of the row header column. */
    public abstract int getHeaderRowWidth();

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Rebuilds the table's cells from the adapter.
     */
    public void notifyDataSetChanged() {
        // Does nothing until the adapter is set on a table.
        if (mTableLayout != null) {
            // Cells and sizes are rebuilt, while the scroll position is kept and only clamped at
            // the next layout.
            mTableLayout.rebuild();
        }
    }

    void attach(AdaptiveTableLayout tableLayout) {
        mTableLayout = tableLayout;
    }

    /**
     * Tap on a body cell.
     */
    public interface OnItemClickListener {
        /**
         * row and column are both >= 1; header cells get no click listener.
         */
        void onItemClick(int row, int column);
    }
}
