package com.normemex.voice.liveroom.ui.headview.adapter;

/** The heart game's rich list: the same rows as a charm list, with the diamonds spent. */
public class BeckoningRankListAdapter extends CharmAdapter {
}
