package com.normemex.voice.liveroom.ui.redpack;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.RedPackBean;

/** The room's red packs as the chat socket reports them (msgid 137), passed on to the room screen. */
public final class RedPackManager {
    private static final RedPackManager INSTANCE = new RedPackManager();

    public static RedPackManager getInstance() {
        return INSTANCE;
    }

    /** A new red pack in the room: the room screen offers it. */
    public void showRedPack(RedPackBean.DataBean data) {
        LiveBus.get().post(LiveEventKeys.RED_PACK_SHOW, data);
    }

    /** A red pack's state changed (grabbed, counting down): an open red-pack dialog follows it. */
    public void updateRedPack(RedPackBean.DataBean data) {
        LiveBus.get().post(LiveEventKeys.WELFARE_RED_PACK_UPDATE, data);
    }
}
