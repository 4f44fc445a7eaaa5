package net.dravelor.lixing.ui.util.tableLay;

import android.view.View;

/**
 * Holds the view of one table cell or header; adapters extend it with their child views.
 */
public class ViewHolderImpl {

    private final View mItemView;
    private int mRowIndex;
    private int mColumnIndex;

    public ViewHolderImpl(View itemView) {
        mItemView = itemView;
    }

    public View getItemView() {
        return mItemView;
    }

    /** Row of the cell in the table (0 = column header row). */
    public int getRowIndex() {
        return mRowIndex;
    }

    /** Column of the cell in the table (0 = row header column). */
    public int getColumnIndex() {
        return mColumnIndex;
    }

    void setPosition(int row, int column) {
        mRowIndex = row;
        mColumnIndex = column;
    }
}
