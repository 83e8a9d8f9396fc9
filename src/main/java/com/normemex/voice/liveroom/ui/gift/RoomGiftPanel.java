/*
 * Links GiftDialogNew to the room: the panel calls back through GiftLoader and GiftSender, which
 * forward to RoomViewModel, and the view model's answers arrive on LiveBus keys that this class
 * passes to the open dialog. All subscriptions are made once in the constructor and are bound to
 * the activity's lifecycle, so each instance reacts to every post on its own. Answers that need
 * the panel are dropped while shown() finds no added dialog.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FollowStateEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.EnterRoomEffect;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.TruthRedPackArg;
import com.normemex.voice.liveroom.data.model.chat.AccountChangeMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.EnterMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.DiscountBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.StockGiftMsgEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's side of the gift panel: opens GiftDialogNew on the footer's gift button with the seated users,
 * or for one user (the user card's gift); loads and sends for it through the room's view model, and hands it the
 * answers, the room's gift messages and the balance (BALANCE_CHANGED, after the account message 24);
 * sends the true-love red pack (gift 3, at its price) to the one user the panel picked for it;
 * plays the entrance effect of users who enter (unless the room's effects are off).
 */
public class RoomGiftPanel implements GiftLoader, GiftSender {
    private final AppCompatActivity activity;
    private final RoomViewModel viewModel;
    /**
     * The last dialog opened; it is kept after dismissal, so shown() also checks isAdded rather
     * than only null.
     */
    private GiftDialogNew dialog;
    /**
     * Price text of gift 3 from the latest gift list that holds it; null until such a list
     * arrives.
     */
    private String truthRedPackPrice;

    @SuppressWarnings("unchecked")
    public RoomGiftPanel(AppCompatActivity activity, RoomViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
        LiveBus bus = LiveBus.get();
        // The Boolean value is ignored; each GIFT_CLICK post opens a new panel for the seated
        // users.
        bus.subscribe(LiveEventKeys.GIFT_CLICK, Boolean.class).observe(activity, click -> open());
        bus.subscribe(LiveEventKeys.GIFT_LIST, List.class).observe(activity, list -> {
            if (list == null) return;
            for (Object tab : list) {
                for (Object gift : (List<?>) tab) {
                    // Every tab is scanned; if gift 3 appears more than once, the last one's price
                    // is kept.
                    if (((GiftEntity) gift).getGid() == 3) truthRedPackPrice = ((GiftEntity) gift).getPrice();
                }
            }
            // The price is stored even when no panel is open, so the red pack can be sent later.
            if (shown()) dialog.buildGiftContentView(list);
        });
        bus.subscribe(LiveEventKeys.EVENT_SEND_TRUTH_RED_PACK, TruthRedPackArg.class).observe(activity, arg ->
                viewModel.sendRoomPack(arg.dstuid, arg.rid, "3", 1, 1, Integer.parseInt(truthRedPackPrice), 0));
        bus.subscribe(LiveEventKeys.STOCK_GIFT_LIST, List.class).observe(activity, list -> {
            if (shown() && list != null) dialog.updateStockGift(list);
        });
        bus.subscribe(LiveEventKeys.FOLLOW_STATE, FollowStateEntity.class).observe(activity, state -> {
            if (shown()) dialog.updateFollowState(state);
        });
        bus.subscribe(LiveEventKeys.FOLLOW_RESULT, BaseResponse.class).observe(activity, answer -> {
            // Code 200 gives true, any other code false, and a null answer passes null to the
            // panel.
            if (shown()) dialog.updateFollowResult(answer == null ? null : answer.getCode() == 200);
        });
        bus.subscribe(LiveEventKeys.SEND_GIFT_RESULT, BaseResponse.class).observe(activity, answer -> {
            if (shown() && answer != null) dialog.updateSendResult(answer);
        });
        bus.subscribe(CommonEventKeys.BALANCE_CHANGED, Boolean.class).observe(activity, changed -> {
            UserEntity me = AppConfig.getCurrentUser();
            // Reads the balance from the current user, which AppConfig.updateBalance has just
            // changed when message 24 triggered the post.
            if (shown() && me != null) dialog.updateAccount(me.getMoney(), me.getTokencoin());
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        EnterRoomEffect enterEffect = new EnterRoomEffect(activity,
                LayoutInflater.from(activity).inflate(R.layout.room_live_enter_effect, content, true).findViewById(R.id.fl_enter_effect));
        bus.subscribe(LiveEventKeys.CHAT_EVENT, ChatMsgEntity.class).observe(activity, msg -> {
            int msgid = msg.getMsghead().getMsgid();
            // A loadEffectState of 0 means effects are off; any other value plays the entrance
            // effect.
            if (msgid == 1001 && LiveRoomHelper2.loadEffectState(activity) != 0) {
                enterEffect.onEnterMessage((EnterMsgBodyEntity) msg.msgbody);
            }
            if (msgid == 24) {
                AccountChangeMsgBodyEntity account = (AccountChangeMsgBodyEntity) msg.msgbody;
                // The balance is stored before the post so every BALANCE_CHANGED listener reads
                // the new values; this runs even with no panel open.
                AppConfig.updateBalance(account.getMoney(), account.getTokencoin());
                LiveBus.get().post(CommonEventKeys.BALANCE_CHANGED, true);
            }
            // Messages 36 (stock count) and 143 (discount) need an open panel, while 1001 and 24
            // were handled before this check.
            if (!shown()) return;
            if (msgid == 36) dialog.updateStockGiftCount((StockGiftMsgEntity) msg.msgbody);
            if (msgid == 143) dialog.updateGiftDiscount((DiscountBodyEntity) msg.msgbody);
        });
    }

    public void open() {
        open(null);
    }

    /** The panel for one user (the user card's gift), with their 资料 and follow; or, with null, for the seated users. */
    public void open(OnlineMicEntity single) {
        // The host comes first when present, then the seats of the mic list.
        RoomInfoEntity room = MicStatusManager.getInstance().getHostStatus().getmRoomInfo();
        List<OnlineMicEntity> seats = new ArrayList<>();
        OnlineMicEntity host = MicStatusManager.getInstance().getHostStatus().getHostOnline();
        if (host != null) seats.add(host);
        seats.addAll(MicStatusManager.getInstance().getHostStatus().getmMicList());
        // Clears each seat's select flag so the new panel starts with nobody picked.
        for (OnlineMicEntity seat : seats) seat.setSelect(false);
        // Each open builds a new dialog and replaces the field, so later answers go only to this
        // latest one.
        dialog = GiftDialogNew.Companion.newInstance(room);
        dialog.setGiftLoader(this);
        dialog.setGiftSender(this);
        dialog.setMicListData(seats);
        dialog.setSingleOnMicEntity(single);
        // With a single user, the panel still receives the seat list but is told to show the one
        // target.
        dialog.setShowSingle(single != null);
        dialog.show(activity.getSupportFragmentManager(), GiftDialogNew.TAG);
    }

    private boolean shown() {
        return dialog != null && dialog.isAdded();
    }

    @Override
    public void loadGiftList(int roomType) {
        viewModel.requestGiftList(roomType);
    }

    @Override
    public void loadStockGifts(String token) {
        viewModel.requestStockGift(token);
    }

    @Override
    public void checkFollow(String uid) {
        viewModel.getFollowStatus(uid);
    }

    @Override
    public void follow(String uid) {
        viewModel.followUser(uid);
    }

    @Override
    public void sendSingleGift(int rid, String uid, int gid, int count, int sendMode, int os, int runway, int isAll) {
        // The isAll argument is not passed on for a single-user gift.
        viewModel.sendGift(rid, uid, gid, count, sendMode, os, runway);
    }

    @Override
    public void sendMultiGift(int rid, String uids, int gid, int count, int sendMode, int os, int runway, int isAll) {
        viewModel.sendGiftMore(rid, uids, gid, count, sendMode, os, runway, isAll);
    }

    @Override
    public void sendWelfareGift(String uids, int rid, String gid, int count, int userCount, int amount, int isAll) {
        viewModel.sendRoomPack(uids, rid, gid, count, userCount, amount, isAll);
    }
}
