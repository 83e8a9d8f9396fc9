/*
 * Binds each friend row to show a nickname, and sends taps on the row's invite button to a single
 * listener that the screen sets.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RoomManagerInvateEntity;

/** The friends to invite: name and an invite button. */
public class InvateAdapter extends BaseQuickAdapter<RoomManagerInvateEntity.ListBean, BaseViewHolder> {
    /**
     * Must be set through setInvateClickListener before any invite button is tapped, because the
     * click calls it directly.
     */
    private invateClickListener listener;

    public InvateAdapter(Context context) {
        super(R.layout.item_live_room_invate);
    }

    public void setInvateClickListener(invateClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomManagerInvateEntity.ListBean item) {
        helper.setText(R.id.tv_name, item.getNickname());
        // A new click listener that captures this row's item is attached on every bind, so a
        // recycled view reports the row it currently shows.
        helper.getView(R.id.tv_invate).setOnClickListener(v -> listener.invateClick(item));
    }

    public interface invateClickListener {
        void invateClick(RoomManagerInvateEntity.ListBean bean);
    }
}
