/*
 * Binds each FensEntity row of a rank list into room_rank_list_item: its rank taken from the row's
 * position, the nickname, the price shown as a coin count, and the head image loaded through
 * ImageLoader.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.FensEntity;

/** A charm list (and any rank list of FensEntity rows): rank, head, nickname and the charm received (price). */
public class CharmAdapter extends BaseQuickAdapter<FensEntity, BaseViewHolder> {

    public CharmAdapter() {
        super(R.layout.room_rank_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, FensEntity item) {
        // The rank is not stored on the entity but comes from the layout position, so row 0 shows
        // "1" and row 9 shows "10". Reordering or inserting rows renumbers them on the next bind.
        holder.setText(R.id.tv_rank, String.valueOf(holder.getLayoutPosition() + 1));
        holder.setText(R.id.tv_nike_name, item.getNickname());
        // The price is a string and must hold a whole number, because Long.parseLong throws on
        // null, empty or non-numeric text.
        holder.setText(R.id.tv_money, LiveRoomHelper2.formatCoinCount(Long.parseLong(item.getPrice())));
        ImageLoader.getInstance().load(mContext, item.getHeadimage(), (ImageView) holder.getView(R.id.iv_head));
    }
}
