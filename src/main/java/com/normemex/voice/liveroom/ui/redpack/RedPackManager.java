package com.normemex.voice.liveroom.ui.redpack;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.OpenRedPackArg;
import com.normemex.voice.liveroom.data.model.RedPackBean;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.RedPackMsgEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;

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

    /** While the room screen lives, the room chat's red-pack frames come here and each new red pack opens the welfare red-pack dialog. */
    public void bind(FragmentActivity activity, RoomViewModel viewModel) {
        LiveBus.get().with(LiveEventKeys.CHAT_EVENT, ChatMsgEntity.class).observe(activity, msg -> {
            if (msg.getMsghead().getMsgid() != 137) return;
            RedPackMsgEntity redPack = (RedPackMsgEntity) msg.msgbody;
            if (redPack.getType() == 3) showRedPack(redPack.getData());
            else updateRedPack(redPack.getData());
        });
        LiveBus.get().with(LiveEventKeys.RED_PACK_SHOW, RedPackBean.DataBean.class).observe(activity, data -> {
            WelfareRedPack.WelfareRedPackDialog dialog = new WelfareRedPack.WelfareRedPackDialog(activity);
            dialog.setViewModel(viewModel);
            dialog.bindArgs(new OpenRedPackArg(data.getRed_id(), data.getRid(), data.getUserCount()));
            dialog.show();
        });
    }
}
