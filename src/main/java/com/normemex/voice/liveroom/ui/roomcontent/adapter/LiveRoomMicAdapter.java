package com.normemex.voice.liveroom.ui.roomcontent.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;

/** The room's 8 seats, in the screen's order: who sits on each, or the seat's number when it is free. */
public class LiveRoomMicAdapter extends BaseQuickAdapter<OnlineMicEntity, BaseViewHolder> {

    public LiveRoomMicAdapter(Context context) {
        super(R.layout.room_live_item_mic);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineMicEntity item) {
        helper.setText(R.id.tv_mic_name, TextUtils.isEmpty(item.getUid())
                ? mContext.getString(R.string.room_mic_empty, LiveRoomHelper2.toServerMicIndex(helper.getLayoutPosition()))
                : item.getNickname());
    }
}
