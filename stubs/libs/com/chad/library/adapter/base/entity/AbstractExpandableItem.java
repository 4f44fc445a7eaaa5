/* Stand-in for com.chad.library (BaseRecyclerViewAdapterHelper 2.x), written for this project from its callers. */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the expanded flag and the sub items of an expandable row; subclasses give the level.
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    private boolean mExpanded = false;
    private List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }
}
