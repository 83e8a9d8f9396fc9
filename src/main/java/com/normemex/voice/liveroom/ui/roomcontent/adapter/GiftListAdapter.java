/*
 * Binds one row of a gift-message list from a ChatMsgEntity, choosing the layout by the message id
 * in msghead. Id 131 carries a GiftMoreMsgBodyEntity and shows either an all-mic label or the
 * first recipient plus a head count. Ids 8 and 11 carry a GiftMsgBodyEntity and show one sender
 * and one recipient. Both branches pick the grade icon from the sender's stealth state and load
 * the gift image from the configured resource URL.
 */
package com.normemex.voice.liveroom.ui.roomcontent.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.LevelIconUtils;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.ui.chat.RoomChatRecyclerAdapter;

public class GiftListAdapter extends BaseQuickAdapter {

    public GiftListAdapter() {
        super(R.layout.live_gift_recycler_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindGiftMessage(helper, (ChatMsgEntity) item);
    }

    /**
     * 绘制礼物消息布局
     */
    protected void bindGiftMessage(BaseViewHolder holder, ChatMsgEntity item) {
        ImageView ivGrade = (ImageView) holder.getView(R.id.iv_grade);
        TextView tvGiftTips1 = (TextView) holder.getView(R.id.tv_gift_tips1);
        TextView tvGiftTips2 = (TextView) holder.getView(R.id.tv_gift_tips2);
        ImageView ivGift = (ImageView) holder.getView(R.id.iv_gift);
        TextView tvGiftNum = (TextView) holder.getView(R.id.tv_gift_num);

        TextView tvGiftContent = (TextView) holder.getView(R.id.tv_gift_content);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        tvTime.setText(item.getTime());
        // Both name views register for every row, so a tap on either name reaches the adapter's
        // child click listener whatever the message id.
        holder.addOnClickListener(R.id.tv_gift_tips1);
        holder.addOnClickListener(R.id.tv_gift_tips2);
        int msgid = item.msghead.getMsgid();
        // Only ids 131, 8 and 11 fill the views below. For any other id, only the time text and
        // the click listeners are set.
        switch (msgid) {
            case 131://礼物
                // The body is cast without a check, so an id-131 message must carry a
                // GiftMoreMsgBodyEntity or the cast throws ClassCastException.
                GiftMoreMsgBodyEntity singleBody2 = (GiftMoreMsgBodyEntity) item.msgbody;
                final int stealth1 = singleBody2.getSender().getStealth();
                // When isOnStatus is true for the sender's stealth value, the mystery icon is
                // shown. Otherwise the icon comes from the sender's wealth level.
                if (LiveRoomHelper2.isOnStatus(stealth1)) {
                    ivGrade.setBackgroundResource(R.mipmap.noble_icon_mystery);
                } else {
                    ivGrade.setBackgroundResource(LevelIconUtils.getLevelIcon(mContext, singleBody2.getSender().getWealth_level(), 0));
                }

                // The URL is the resource base, a fixed path, the gift id and ".png". For example,
                // gid 12 gives base + "resource/mobile/image/gift/mgift12.png".
                ImageLoader.getInstance().loadImage(mContext, AppCnfSpHelper.getInstance().getResUrl() + "resource/mobile/image/gift/mgift" + singleBody2.getGift().getGid() + ".png", ivGift);
                tvGiftNum.setText(singleBody2.getGift().getGiftname() + "   " + LiveRoomHelper2.getGiftCountText(item));
                String[] split1 = null;
                // For an all-mic gift the second name view is hidden and the content shows a fixed
                // label in place of recipients.
                if (singleBody2.isIs_all()) {
                    tvGiftTips2.setVisibility(View.GONE);
                    tvGiftTips1.setText(RoomChatRecyclerAdapter.getDisplayNickname(singleBody2.getSender().getNickname(), AppConfig.userInfo.getNickname(), stealth1));
                    tvGiftContent.setText("全麦打赏");
                } else {
                    tvGiftTips2.setVisibility(View.VISIBLE);

                    tvGiftTips1.setText(RoomChatRecyclerAdapter.getDisplayNickname(singleBody2.getSender().getNickname(), AppConfig.userInfo.getNickname(), stealth1));
                    // The recipients arrive as one comma-separated string. "A,B,C" splits into
                    // three entries and shows "A等3人". "A" alone gives one entry and "A等1人".
                    split1 = singleBody2.getGetter().getAllNickName().split(",");

                    tvGiftTips2.setText(split1[0] + "等" + split1.length + "人");
                }
                break;
            case 8://礼物
            case 11://礼物
                // Ids 8 and 11 share the single-recipient layout, and both cast the body to
                // GiftMsgBodyEntity.
                GiftMsgBodyEntity singleBody = (GiftMsgBodyEntity) item.msgbody;
                final int stealth = singleBody.getSender().getStealth();
                if (LiveRoomHelper2.isOnStatus(stealth)) {
                    ivGrade.setBackgroundResource(R.mipmap.noble_icon_mystery);
                } else {
                    ivGrade.setBackgroundResource(LevelIconUtils.getLevelIcon(mContext, singleBody.getSender().getWealth_level(), 0));
                }
                tvGiftTips1.setText(RoomChatRecyclerAdapter.getDisplayNickname(singleBody.getSender().getNickname(), AppConfig.userInfo.getNickname(), stealth));
                tvGiftTips2.setText(singleBody.getGetter().getNickname());
                tvGiftNum.setText(singleBody.getGift().getGiftname() + "   " + LiveRoomHelper2.getGiftCountText(item));
                // The view is made visible again because a recycled row may have hidden it in the
                // all-mic branch.
                tvGiftTips2.setVisibility(View.VISIBLE);
                tvGiftContent.setText("送给");
                ImageLoader.getInstance().loadImage(mContext, AppCnfSpHelper.getInstance().getResUrl() + "resource/mobile/image/gift/mgift" + singleBody.getGift().getGid() + ".png", ivGift);
                break;
        }
    }
}
