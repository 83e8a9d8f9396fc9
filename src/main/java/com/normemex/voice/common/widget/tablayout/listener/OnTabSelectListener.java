/*
 * Callbacks a tab row sends when a tab is tapped, new or already current.
 */
package com.normemex.voice.common.widget.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
