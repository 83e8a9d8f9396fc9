/*
 * FrameLayout subclass with the three standard view constructors, so it can be created in code or
 * inflated from XML with attributes or a default style attribute. It adds no behavior of its own.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HeartModeView extends FrameLayout {


    public HeartModeView(Context context) {
        super(context);
    }

    public HeartModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
