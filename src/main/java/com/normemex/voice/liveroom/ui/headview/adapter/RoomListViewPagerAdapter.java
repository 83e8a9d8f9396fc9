/*
 * Serves a fixed list of already built views as pager pages. Each page's key object is the view
 * itself, which is what lets isViewFromObject compare by identity.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Pages of ready-made views. */
public class RoomListViewPagerAdapter<V extends View> extends PagerAdapter {
    /**
     * Kept by reference, so a change to the list counts only once the pager is told through
     * notifyDataSetChanged.
     */
    protected final List<V> views;

    public RoomListViewPagerAdapter(List<V> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view must not already have a parent; Android throws when a view that has a parent is
        // added again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page but keeps it in the list, so the same view can be added again later.
        container.removeView((View) object);
    }
}
