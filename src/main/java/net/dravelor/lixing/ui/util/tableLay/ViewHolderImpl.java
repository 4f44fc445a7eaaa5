package net.dravelor.lixing.ui.util.tableLay;

import android.view.View;

/**
 * Holds the view of one table cell or header; adapters extend it with their child views.
 */
public class ViewHolderImpl {

    private final View mItemView;

    /**
     * The view is final, so a holder stays tied to the one view it was built with.
     */
    public ViewHolderImpl(View itemView) {
        mItemView = itemView;
    }

    public View getItemView() {
        return mItemView;
    }
}
