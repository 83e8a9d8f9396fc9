/*
 * Shows each online UserEntity as a single row holding its nickname.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.R;

/** The room's online users: nickname of each. */
public class OnLineUserAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {

    public OnLineUserAdapter(Context context) {
        super(R.layout.item_live_room_online_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserEntity item) {
        // Only the nickname is bound; the layout's other views keep whatever content a recycled
        // holder had.
        helper.setText(R.id.tv_name, item.getNickname());
    }
}
