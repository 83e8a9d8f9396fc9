// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (no registry serves 2.x).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
