/*
 * Shows one centred hint whose text the refresh layout's state picks: pull while dragging down,
 * release once the drag is far enough to refresh, loading while refreshing.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.normemex.voice.R;
import com.normemex.voice.common.utils.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/** The app's pull-to-refresh header: a line of text that follows the pull. */
public class TomatoHeader extends SimpleComponent implements RefreshHeader {

    private final TextView mText;

    public TomatoHeader(Context context) {
        super(context, null, 0);
        mText = new TextView(context);
        mText.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
        // The pull text is set up front so the header reads correctly before the first state
        // change arrives.
        mText.setText(R.string.common_refresh_pull);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(mText, params);
        setMinimumHeight(DensityUtils.dp2px(context, 60));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any other state, such as the refresh finishing, leaves the text as it was; the next pull
        // resets it through PullDownToRefresh.
        if (newState == RefreshState.PullDownToRefresh) {
            mText.setText(R.string.common_refresh_pull);
        } else if (newState == RefreshState.ReleaseToRefresh) {
            mText.setText(R.string.common_refresh_release);
        } else if (newState == RefreshState.Refreshing) {
            mText.setText(R.string.common_refresh_loading);
        }
    }
}
