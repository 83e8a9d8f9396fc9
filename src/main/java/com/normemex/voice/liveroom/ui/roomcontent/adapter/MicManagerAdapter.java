/*
 * Binds the rows of a mic-management list from typed OnlineMicEntity items. Each row shows the
 * user's avatar and name, with fixed placeholders for stealth users. It also shows a mic-position
 * label and a mute icon, and exposes two tap targets through the child click listener. A null item
 * leaves the row unbound.
 */
package com.normemex.voice.liveroom.ui.roomcontent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;

public class MicManagerAdapter extends BaseQuickAdapter<OnlineMicEntity, BaseViewHolder> {


    private final Context context;

    public MicManagerAdapter(Context context) {
        super(R.layout.dialog_mai_order_management_recycler_item, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineMicEntity item) {
        bindMicItem(helper, item);
    }

    protected void bindMicItem(BaseViewHolder holder, OnlineMicEntity item) {
        if (item != null) {
            // The layout position of each bound row is logged.
            LogUtils.log("MicManagerAdapter", "" + holder.getLayoutPosition());
            ImageView headIv = holder.getView(R.id.iv_head);
            // A stealth value of 1 overrides the avatar and nickname with placeholders.
            if (item.getStealth() == 1) {
                holder.setText(R.id.tv_nick_name, "神秘人");
                ImageLoader.getInstance().loadResource(context, R.mipmap.icon_head_image_shenmiren, headIv);
            } else {
                if (!TextUtils.isEmpty(item.getHeadimage())) {
                    ImageLoader.getInstance().loadAvatar(context, item.getHeadimage(), headIv);
                } else {
                    ImageLoader.getInstance().loadResource(context, R.mipmap.icon_tomato, headIv);
                }
                if (!TextUtils.isEmpty(item.getNickname())) {
                    holder.setText(R.id.tv_nick_name, item.getNickname());
                } else {
                    holder.setText(R.id.tv_nick_name, "");
                }
            }

            // The mic number is a string. "0" gets the host label, and any other value gets the
            // number plus a suffix, for example "3" becomes "3号麦".
            if (item.getMicNum().equals(0 + "")) {
                holder.setText(R.id.tv_mic_position, "主持人");
            } else {
                holder.setText(R.id.tv_mic_position, item.getMicNum() + "号麦");
            }
            ImageView statusIv = holder.getView(R.id.iv_mic_status);

            // An isMute of 1 shows the closed icon. Any other value shows the open one.
            if (item.getIsMute() == 1) {
                statusIv.setImageResource(R.mipmap.live_room_dialog_icon_closed_wheat);
            } else {
                statusIv.setImageResource(R.mipmap.live_room_dialog_icon_wheat_opening);
            }
            // The click listener receives the tapped view, so a handler can tell the status icon
            // from the close icon by id.
            holder.addOnClickListener(R.id.iv_mic_status);
            holder.addOnClickListener(R.id.iv_mic_close);

        }
    }


}
