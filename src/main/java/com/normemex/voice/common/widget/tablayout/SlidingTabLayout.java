/*
 * Builds one TextView tab per title inside a horizontal scroller and keeps the tabs and a
 * ViewPager in step in both directions. A tap on a tab that is not current turns the pager and
 * reports onTabSelect, and a tap on the current tab only reports onTabReselect. The pager's
 * page-change listener then recolours the tabs, so the highlight follows swipes as well as taps.
 * The width settings only change the layout params of tabs already added, and setViewPager applies
 * them again, so they may be set before or after the pager.
 */
package com.normemex.voice.common.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.normemex.voice.R;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.widget.tablayout.listener.OnTabSelectListener;

/** A row of text tabs over a ViewPager: tapping a tab turns the page, turning the page marks its tab. */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The single row holding the tabs; its children are only the TextViews made in setViewPager,
     * which updateTabs relies on when it casts them.
     */
    private final LinearLayout mTabs;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private float mTabWidthDp;
    private boolean mTabSpaceEqual;
    /**
     * Kept as one instance so that a later setViewPager call can remove it from the old pager
     * before adding it to the new one.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabs(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the row to at least this view's width, which gives the
        // equal-space weights room to divide.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        // Without this, page changes on the previous pager would keep recolouring the new set of
        // tabs.
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(mPageListener);
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        mTabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Each tab's own index, captured by its click lambda.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(DensityUtils.dp2px(getContext(), 10), 0, DensityUtils.dp2px(getContext(), 10), 0);
            tab.setOnClickListener(v -> {
                // The listener hears about the tap after setCurrentItem; the colour change itself
                // comes from mPageListener when the page changes.
                if (mViewPager.getCurrentItem() == position) {
                    if (mListener != null) mListener.onTabReselect(position);
                } else {
                    mViewPager.setCurrentItem(position);
                    if (mListener != null) mListener.onTabSelect(position);
                }
            });
            mTabs.addView(tab);
        }
        layoutTabs();
        // onPageSelected does not fire for the page already showing, so the first highlight is set
        // here by hand.
        updateTabs(viewPager.getCurrentItem());
    }

    /** A fixed width for every tab in dp; 0 sizes each tab to its text. */
    public void setTabWidth(float tabWidthDp) {
        mTabWidthDp = tabWidthDp;
        layoutTabs();
    }

    /** Whether the tabs share the whole width equally. */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        mTabSpaceEqual = tabSpaceEqual;
        layoutTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Equal space wins over a fixed width: weight 1 with width 0 splits the row evenly. Otherwise
     * a positive mTabWidthDp, e.g. 80, becomes dp2px(80) pixels, and 0 or less wraps the text.
     */
    private void layoutTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            LinearLayout.LayoutParams params = mTabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(mTabWidthDp > 0 ? DensityUtils.dp2px(getContext(), mTabWidthDp)
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTabs.getChildAt(i).setLayoutParams(params);
        }
    }

    /**
     * When selected matches no child, such as -1 or a number past the last tab, every tab gets the
     * hint colour.
     */
    private void updateTabs(int selected) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setSelected(i == selected);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == selected ? R.color.fanqie_primary_color : R.color.text_hint));
        }
    }
}
