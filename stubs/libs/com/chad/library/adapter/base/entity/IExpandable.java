/* Stand-in for com.chad.library (BaseRecyclerViewAdapterHelper 2.x), written for this project from its callers. */
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * A list item that can show its sub items below itself.
 */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** 0 for a top-level row; a parent is found by searching back for a lower level. */
    int getLevel();
}
