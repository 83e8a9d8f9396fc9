/*
 * Binds each free background row to show its title, and shows 使用中 only on the row whose item is
 * selected.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;

/** The free backgrounds: name, the one in use marked. */
public class RoomBgAdapter extends BaseQuickAdapter<RoomBgEntity.ListBean, BaseViewHolder> {

    public RoomBgAdapter(Context context) {
        super(R.layout.item_live_room_bg);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBgEntity.ListBean item) {
        // Unselected rows get an empty state text instead of being skipped, so a recycled view
        // does not keep the previous row's 使用中.
        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_state, item.isSelect() ? "使用中" : "");
    }
}
