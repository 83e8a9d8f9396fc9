package com.normemex.voice.liveroom.ui.adapter;

import android.view.View;

import com.normemex.voice.liveroom.ui.headview.adapter.RoomListViewPagerAdapter;

import java.util.List;

/** The gift tabs (hot, exclusive, stock) of the gift panel. */
public class GiftPagerAdapter extends RoomListViewPagerAdapter<View> {
    public GiftPagerAdapter(List<View> views) {
        super(views);
    }
}
