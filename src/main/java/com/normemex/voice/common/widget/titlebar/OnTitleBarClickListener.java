/*
 * Click callbacks for the three parts of a title bar: left, title and right.
 */
package com.normemex.voice.common.widget.titlebar;

import android.view.View;

public interface OnTitleBarClickListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
