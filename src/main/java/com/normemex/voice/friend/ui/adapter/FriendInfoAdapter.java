/*
 * Binds each FindFriendListEntity to friend_item_card: nickname, voice length, avatar and the
 * voice icon's selected state. A single selected position is kept, and selectItem and resetItem
 * change it but rebind only the row they are given. A caller moving the selection must therefore
 * reset the old row too, or that row keeps its selected icon until it is bound again.
 */
package com.normemex.voice.friend.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.data.model.FindFriendListEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.friend.R;

/** The voice cards; the selected (centred) card shows its voice as playing. */
public class FriendInfoAdapter extends BaseQuickAdapter<FindFriendListEntity, BaseViewHolder> {

    /**
     * NO_POSITION is -1, which matches no layout position, so no card starts selected.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public FriendInfoAdapter() {
        super(R.layout.friend_item_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindFriendListEntity item) {
        UserInfoVoiceEntity sound = item.getUser_sound();
        // The length gets the ″ mark; a user without a sound shows an empty text.
        helper.setText(R.id.tv_nickname, item.getNickname()).setText(R.id.tv_duration, sound == null ? "" : sound.getDuration() + "″");
        helper.getView(R.id.iv_voice).setSelected(helper.getLayoutPosition() == selectedPosition);
        ImageLoader.getInstance().loadAvatar(mContext, item.getHeadimage(), helper.getView(R.id.iv_avatar));
    }

    public void selectItem(int position) {
        selectedPosition = position;
        notifyItemChanged(position);
    }

    public void resetItem(int position) {
        // Clears the selection whichever row held it; position only says which row to redraw.
        selectedPosition = RecyclerView.NO_POSITION;
        notifyItemChanged(position);
    }
}
