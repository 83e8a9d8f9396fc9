package com.normemex.voice.liveroom.ui.roomcontent.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;

import java.util.List;

/** The room's 8 seats, in the screen's order: who sits on each (and if muted), or the seat's number when it is free (and if locked). */
public class LiveRoomMicAdapter extends BaseQuickAdapter<OnlineMicEntity, BaseViewHolder> {

    public LiveRoomMicAdapter(Context context) {
        super(R.layout.room_live_item_mic);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineMicEntity item) {
        int site = LiveRoomHelper2.toServerMicIndex(helper.getLayoutPosition());
        List<MicLockStatusEntity> locks = MicStatusManager.getInstance().getHostStatus().getLockMicList();
        boolean locked = locks.size() >= site && locks.get(site - 1).getLock_status() == 1;
        helper.setText(R.id.tv_mic_name, TextUtils.isEmpty(item.getUid())
                ? mContext.getString(locked ? R.string.room_mic_locked : R.string.room_mic_empty, site)
                : item.getIsMute() == 1 ? mContext.getString(R.string.room_mic_muted, item.getNickname()) : item.getNickname());
    }
}
