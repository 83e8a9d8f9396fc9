/*
 * A ViewPager with no behaviour of its own beyond the two-argument constructor used for layout
 * inflation.
 */
package com.normemex.voice.liveroom.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The gift panel's tab pager. */
public class CustomViewPager2 extends ViewPager {
    public CustomViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
