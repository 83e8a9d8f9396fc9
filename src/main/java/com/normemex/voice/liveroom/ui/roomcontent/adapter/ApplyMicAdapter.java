/*
 * Binds the rows of a mic-application list from ApplyMicEntity.ListBean items, and can also
 * refresh one row in place to show a connecting state. A full bind goes from the library's
 * two-argument onBindViewHolder into convert and then bindApplyItem, which resets the status icon
 * to its apply state. A bind that carries any payload skips that path and only swaps in a spinning
 * connecting icon. Taps on the up-mic button reach the adapter's child click listener.
 */
package com.normemex.voice.liveroom.ui.roomcontent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.ApplyMicEntity;

import java.util.List;

public class ApplyMicAdapter extends BaseQuickAdapter {
    private final Context context;

    public ApplyMicAdapter(Context context) {
        super(R.layout.dialog_mai_order_apply_recycler_item, null);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Every bind is routed through showConnecting, with or without payloads, and
        // showConnecting picks a full or a partial bind.
        showConnecting((BaseViewHolder) holder, position, payloads);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindApplyItem(helper, (ApplyMicEntity.ListBean) item);
    }

    public void showConnecting(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a normal bind. The two-argument overload runs the library
        // bind, which ends in convert.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ImageView statusIv = holder.getView(R.id.iv_mic_status);
            statusIv.setImageResource(R.mipmap.ic_live_room_mic_state_connecting);
            // The pivot is at half the view's width and height, so the icon turns about its own
            // centre, one full turn per 1000 ms, until the animation is cleared.
            Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            statusIv.startAnimation(rotateAnimation);
        }
    }

    protected void bindApplyItem(BaseViewHolder holder, ApplyMicEntity.ListBean item) {
        if (item == null) {
            return;
        }
        ImageView headIv = holder.getView(R.id.iv_head);
        ImageView statusIv = holder.getView(R.id.iv_mic_status);
        // A stealth value of 1 replaces both the name and the avatar with fixed placeholders,
        // whatever the item holds.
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
                // The empty text is set explicitly so a recycled row does not keep the previous
                // user's nickname.
                holder.setText(R.id.tv_nick_name, "");
            }
        }
        statusIv.setImageResource(R.mipmap.ic_live_room_mic_state_apply);
        // A recycled holder may still carry the endless rotation from a connecting payload, so it
        // is cleared on every full bind.
        statusIv.clearAnimation();
        holder.addOnClickListener(R.id.iv_up_mic);   //上麦
    }

}
