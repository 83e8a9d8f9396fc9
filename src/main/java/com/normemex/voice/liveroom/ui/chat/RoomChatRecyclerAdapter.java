/*
 * Turns each chat message into one line of text chosen by its msgid, through the static text
 * method, which other code can call without an adapter. Sender names pass through
 * getDisplayNickname, so a stealth sender is hidden from others but sees their own nickname.
 */
package com.normemex.voice.liveroom.ui.chat;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.EnterMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ExitRoomBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SystemMsgBodyEntity;

/** The room's chat lines: notices, who entered or left, and what was said. */
public class RoomChatRecyclerAdapter extends BaseQuickAdapter<ChatMsgEntity, BaseViewHolder> {

    public RoomChatRecyclerAdapter() {
        super(R.layout.room_item_chat);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMsgEntity item) {
        // When text returns null, TextView shows empty text for that cell.
        helper.setText(R.id.tv_chat_content, text(mContext, item));
    }

    /** The chat line of a message, or null for a message the chat does not show. */
    public static String text(Context context, ChatMsgEntity msg) {
        // Each case casts msgbody to the body type of its msgid, so the body must match the id or
        // the cast throws ClassCastException.
        switch (msg.getMsghead().getMsgid()) {
            case 34:
            case 1000:
                // Msgids 34 and 1000 both carry a system body whose content is shown as it is.
                return ((SystemMsgBodyEntity) msg.msgbody).getContent();
            case 1001:
                return context.getString(R.string.room_chat_enter, nickname(((EnterMsgBodyEntity) msg.msgbody).getUserinfo().getUser()));
            case 2:
                return context.getString(R.string.room_chat_exit, ((ExitRoomBodyEntity) msg.msgbody).getNickname());
            case 3:
                SpeakMsgBodyEntity speak = (SpeakMsgBodyEntity) msg.msgbody;
                if (TextUtils.isEmpty(speak.content)) {
                    // A speak message with no text but an emoji becomes the emoji line naming the
                    // sender; with neither, null is returned.
                    return speak.emoj == null ? null : context.getString(R.string.room_chat_emoji, nickname(speak.getSender()));
                }
                return context.getString(R.string.room_chat_speak, nickname(speak.getSender()), speak.content);
            default:
                return null;
        }
    }

    private static String nickname(UserEntity user) {
        UserEntity me = AppConfig.getCurrentUser();
        // With no current user, myNick is null, so a stealth sender with a non-null nickname is
        // shown as hidden.
        return getDisplayNickname(user.getNickname(), me == null ? null : me.getNickname(), user.getStealth());
    }

    /** A stealth sender is shown as "神秘人" to everyone else. */
    public static String getDisplayNickname(String senderNick, String myNick, int stealth) {
        // Example: stealth 1, sender "A", me "B" gives "神秘人"; me "A" gives "A"; stealth 0 gives
        // "A" whoever is asking.
        return stealth == 1 && !TextUtils.equals(senderNick, myNick) ? "神秘人" : senderNick;
    }
}
