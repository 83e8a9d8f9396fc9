/*
 * A ScrollView whose height is capped by a maxHeight attribute, which defaults to 300dp converted
 * to pixels. All constructors chain to the three-argument one, which reads the attribute once.
 * onMeasure then swaps the parent's height spec for an AT_MOST spec of that cap.
 */
package com.normemex.voice.liveroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.blankj.utilcode.util.SizeUtils;
import com.normemex.voice.liveroom.R;

public class MaxHeightScrollView extends ScrollView {
    private final int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, SizeUtils.dp2px(300.0F));
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's own height spec is discarded, so the view may grow up to maxHeight even
        // past the parent's limit. For example, with a 300dp cap and 200dp of content, it measures
        // about 200dp.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
