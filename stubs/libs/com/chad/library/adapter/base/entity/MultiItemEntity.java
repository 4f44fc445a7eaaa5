/* Stand-in for com.chad.library (BaseRecyclerViewAdapterHelper 2.x), written for this project from its callers. */
package com.chad.library.adapter.base.entity;

/**
 * A list item that tells a multi-type adapter which layout it uses.
 */
public interface MultiItemEntity {

    int getItemType();
}
