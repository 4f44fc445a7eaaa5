package net.dravelor.lixing.ui.util;

/**
 * Over-swipe past the first (left) or last (right) page of a SideViewPager.
 */
public interface onSideListener {

    /**
     * Called on an over-swipe past the first page.
     */
    void onLeftSide();

    void onRightSide();
}
