package com.normemex.voice.liveroom.ui.gift;

import android.os.Handler;
import android.os.Message;

import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The room's gift messages waiting for their effect. A play request takes the oldest; a combo hit takes the next one
 * of the same gift (sender, gift, getter). The answer goes to GiftShowView's handler (obj null: none waiting).
 */
public final class GiftManager {
    private static final GiftManager INSTANCE = new GiftManager();
    /** GiftShowView's play request; any other request is a combo hit. */
    private static final int PLAY = 1003;
    private final LinkedList<BaseMsgBodyEntity> queue = new LinkedList<>();
    private Handler handler;

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void register(BaseMsgBodyEntity body) {
        queue.add(body);
    }

    public String keyOf(BaseMsgBodyEntity body) {
        return buildKey(body, false);
    }

    public String buildKey(BaseMsgBodyEntity body, boolean isGroup) {
        if (body instanceof GiftMsgBodyEntity) {
            GiftMsgBodyEntity gift = (GiftMsgBodyEntity) body;
            return gift.getSender().getUid() + "_" + gift.getGift().getGid() + "_" + gift.getGetter().getUid();
        }
        GiftMoreMsgBodyEntity gift = (GiftMoreMsgBodyEntity) body;
        return gift.getSender().getUid() + "_" + gift.getGift().getGid() + "_" + gift.getGetter().getAllNickName();
    }

    /** A play request or a combo hit for key. */
    public void enqueue(int what, String key) {
        if (handler == null) return;
        BaseMsgBodyEntity next = null;
        for (Iterator<BaseMsgBodyEntity> it = queue.iterator(); it.hasNext(); ) {
            BaseMsgBodyEntity body = it.next();
            if (what == PLAY || keyOf(body).equals(key)) {
                next = body;
                it.remove();
                break;
            }
        }
        Message message = handler.obtainMessage(what, next);
        message.getData().putString("key", key);
        handler.sendMessage(message);
    }

    public void onHitEnd(String key) {
        for (Iterator<BaseMsgBodyEntity> it = queue.iterator(); it.hasNext(); ) {
            if (keyOf(it.next()).equals(key)) it.remove();
        }
    }

    public void cancelAll() {
        queue.clear();
    }

    public void release() {
        queue.clear();
        handler = null;
    }
}
