/*
 * Shows one centred hint that follows the refresh layout: the pull text while dragging, the
 * loading text while loading, and the none text from setNoMoreData(true) until
 * setNoMoreData(false).
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.normemex.voice.R;
import com.normemex.voice.common.utils.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/** The app's load-more footer: a line of text, "没有更多了" once the list has all its data. */
public class TomatoFooter extends SimpleComponent implements RefreshFooter {

    private final TextView mText;
    private boolean mNoMoreData;

    public TomatoFooter(Context context) {
        super(context, null, 0);
        mText = new TextView(context);
        mText.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
        mText.setText(R.string.common_load_more_pull);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(mText, params);
        setMinimumHeight(DensityUtils.dp2px(context, 50));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The flag is what lets the none text outlast later state changes; clearing it puts the
        // pull text back.
        mNoMoreData = noMoreData;
        mText.setText(noMoreData ? R.string.common_load_more_none : R.string.common_load_more_pull);
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // While all data is loaded, state changes leave the text alone, so a pull or a load cannot
        // overwrite the none text.
        if (mNoMoreData) return;
        // Only these two states change the text; others, such as a load finishing, keep the text
        // last set.
        if (newState == RefreshState.PullUpToLoad) {
            mText.setText(R.string.common_load_more_pull);
        } else if (newState == RefreshState.Loading) {
            mText.setText(R.string.common_load_more_loading);
        }
    }
}
