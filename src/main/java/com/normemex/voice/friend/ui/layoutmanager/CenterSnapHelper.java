/*
 * Installs itself as the RecyclerView's fling listener and adds a scroll listener. A fling at or
 * above the minimum velocity becomes a smooth scroll of exactly one card forward or back, and
 * every time scrolling goes idle snap(0) centres the nearest card. The layout manager must be a
 * ScaleLayoutManager, since both paths cast to it. The snap scroll itself ends in idle, where
 * snap(0) finds a delta of 0 and stops the chain.
 */
package com.normemex.voice.friend.ui.layoutmanager;

import androidx.recyclerview.widget.RecyclerView;

/** For a ScaleLayoutManager: a fling moves on by one card, and when scrolling stops the nearest card is centred. */
public class CenterSnapHelper extends RecyclerView.OnFlingListener {

    private RecyclerView recyclerView;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) snap(0);
            }
        });
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        int velocity = ((ScaleLayoutManager) recyclerView.getLayoutManager()).isVertical() ? velocityY : velocityX;
        // A slow fling returns false, so RecyclerView flings normally and the idle snap centres
        // afterwards; a positive velocity steps to the next card, a negative one to the previous.
        return Math.abs(velocity) >= recyclerView.getMinFlingVelocity() && snap(velocity > 0 ? 1 : -1);
    }

    private boolean snap(int steps) {
        ScaleLayoutManager layoutManager = (ScaleLayoutManager) recyclerView.getLayoutManager();
        int delta = layoutManager.getOffsetToCenter(steps);
        // Returning false on an already centred card ends the idle-to-snap cycle.
        if (delta == 0) return false;
        recyclerView.smoothScrollBy(layoutManager.isVertical() ? 0 : delta, layoutManager.isVertical() ? delta : 0);
        return true;
    }
}
