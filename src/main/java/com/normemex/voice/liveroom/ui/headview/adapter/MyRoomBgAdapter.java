/*
 * Binds each owned background row: its title from the nested back info, either 使用中 or the end
 * time, and the close and buy taps that go to the owner's item-child-click listener.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MyUserRoomBgEntity;

/** The user's bought backgrounds: name, end time, the one in use marked; remove and renew. */
public class MyRoomBgAdapter extends BaseQuickAdapter<MyUserRoomBgEntity.ListBean, BaseViewHolder> {

    public MyRoomBgAdapter() {
        super(R.layout.item_live_room_my_bg);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyUserRoomBgEntity.ListBean item) {
        // A missing back info gives an empty title rather than a crash. The state text shows 使用中
        // for the background in use and the end time for every other row.
        helper.setText(R.id.tv_title, item.getBackInfo() == null ? "" : item.getBackInfo().getTitle())
                .setText(R.id.tv_state, item.isSelect() ? "使用中" : item.getEndtime())
                .addOnClickListener(R.id.iv_close, R.id.tv_buy);
    }
}
