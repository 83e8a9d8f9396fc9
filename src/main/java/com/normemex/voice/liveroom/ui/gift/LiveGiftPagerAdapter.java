/*
 * Holds one gift tab's pages, each page a RecyclerView, as a pager adapter.
 */
package com.normemex.voice.liveroom.ui.gift;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.liveroom.ui.headview.adapter.RoomListViewPagerAdapter;

import java.util.List;

/** The pages (8 gifts each) of one gift tab. */
public class LiveGiftPagerAdapter extends RoomListViewPagerAdapter<RecyclerView> {
    public LiveGiftPagerAdapter(List<RecyclerView> views) {
        super(views);
    }

    /**
     * Exposes the inherited views list so callers can reach each page's RecyclerView and its gift
     * adapter.
     */
    public List<RecyclerView> getViews() {
        return views;
    }
}
