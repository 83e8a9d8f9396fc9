/*
 * Turns the click and data keys that the room's header, footer and user cards post on LiveBus into
 * actions on one host activity. The constructor does all the subscribing, and every observer is
 * bound to the activity's lifecycle. The room is read through the supplier at the moment each
 * event arrives, so each handler sees the latest room rather than the one present at construction.
 * The game list arrives as GAME_LIST and is shown in a plain Dialog holding a RecyclerView;
 * countDown then ticks down the rows that have a time until the dialog is dismissed.
 */
package com.normemex.voice.liveroom.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.GameInfoEntity;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.CountdownTimer;
import com.normemex.voice.common.utils.EncryptUtils;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.ChatMsgHelper;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity;
import com.normemex.voice.liveroom.ui.gift.RoomGiftPanel;
import com.normemex.voice.liveroom.ui.headview.FortuneListDialog;
import com.normemex.voice.liveroom.ui.headview.OnLineUserDialog;
import com.normemex.voice.liveroom.ui.headview.SecretDialog;
import com.normemex.voice.liveroom.ui.headview.UserInfoDialog;
import com.normemex.voice.liveroom.ui.roomfooter.ChatInputDialog;
import com.normemex.voice.liveroom.ui.roomfooter.LiveRoomGameAdapter;
import com.normemex.voice.liveroom.ui.roomlive.RoomLiveManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The keys that a room's header, footer and user cards post, received alike on the room screen (RoomActivity) and on
 * the radio host's push screen (RadioPushActivity): the chat input, the gift panel, the user cards, the online list,
 * the top senders, the lift onto the host seat, the private messages, the music and the game list.
 */
public class RoomKeys {

    private final AppCompatActivity activity;
    private final RoomViewModel mViewModel;
    /** The room as the screen last had it from the server. */
    private final Supplier<RoomInfoEntity> room;

    public RoomKeys(AppCompatActivity activity, RoomViewModel viewModel, Supplier<RoomInfoEntity> room) {
        this.activity = activity;
        this.mViewModel = viewModel;
        this.room = room;
        // One gift panel and one user-card builder are created here and shared by every card key,
        // so all of them open the same card.
        initUserCard(new RoomGiftPanel(activity, viewModel));
        LiveBus bus = LiveBus.get();
        bus.subscribe(LiveEventKeys.SPEAK_CLICK, Boolean.class).observe(activity, click -> openChatInput());
        bus.subscribe(LiveEventKeys.ONLINE_COUNT_CLICK, Boolean.class).observe(activity, click -> {
            OnLineUserDialog.Builder users = new OnLineUserDialog.Builder(activity);
            users.setViewModel(mViewModel);
            users.updateRoomInfo(room.get());
            users.show();
        });
        bus.subscribe(CommonEventKeys.LIFT_CLICK, Boolean.class).observe(activity, lift -> takeHostSeat());
        bus.subscribe(LiveEventKeys.GIFT_RANK_CLICK, Boolean.class).observe(activity, click ->
                FortuneListDialog.newInstance(room.get()).show(activity.getSupportFragmentManager(), "fortune"));
        bus.subscribe(LiveEventKeys.PRIVATE_SPEAK_CLICK, Boolean.class).observe(activity, click -> activity.startActivity(ChatMsgActivity.newInstance(activity)));
        bus.subscribe(LiveEventKeys.MUSIC_CLICK, Boolean.class).observe(activity, click -> RoomLauncher.startMusicActivity(activity));
        // The room id is taken when the click arrives, not when the keys are built.
        bus.subscribe(LiveEventKeys.GAME_CLICK, Boolean.class).observe(activity, click -> mViewModel.requestGameList(room.get().getRid()));
        // The list comes through as a raw List, so its items are cast to GameInfoEntity where they
        // are used; a null list shows nothing.
        bus.subscribe(LiveEventKeys.GAME_LIST, List.class).observe(activity, list -> {
            if (list == null) return;
            Dialog dialog = new Dialog(activity);
            LiveRoomGameAdapter games = new LiveRoomGameAdapter();
            games.setRoomInfo(room.get());
            games.setNewData(list);
            // The dialog is closed before the page opens, which also cancels its countdown through
            // the dismiss listener set in countDown.
            games.setOnItemClickListener((adapter, view, position) -> {
                dialog.dismiss();
                openPage(((GameInfoEntity) adapter.getItem(position)).getUrl());
            });
            RecyclerView rows = new RecyclerView(activity);
            rows.setId(R.id.rv_games);
            rows.setLayoutManager(new LinearLayoutManager(activity));
            rows.setAdapter(games);
            dialog.setContentView(rows);
            dialog.show();
            // This runs after show, so the timer lives only while this dialog is open.
            countDown(games, dialog);
        });
    }

    /** The header's lift or the empty host seat: the user goes live on the host seat; the server lets a host only. */
    private void takeHostSeat() {
        // A user already on the host seat sends nothing.
        if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) return;
        String uid = AppConfig.getCurrentUser().getUid();
        int rid = room.get().getRid();
        // The sign is the lowercase MD5 of the lowercase MD5 of the uid and rid concatenated as
        // text, followed by SIGN_SALT. For example, uid "1001" and rid 55 first hash "100155".
        String sign = EncryptUtils.md5(EncryptUtils.md5(uid + rid).toLowerCase() + RoomLiveManager2.SIGN_SALT).toLowerCase();
        // The uid is parsed as an int, so a uid that is not numeric throws NumberFormatException
        // here.
        mViewModel.live(0, sign, rid, Integer.parseInt(uid), null, null);
    }

    /** The user card of a user tapped on a seat, in the online list, the gift list or the gift panel; a stealth user's mystery card. */
    private void initUserCard(RoomGiftPanel giftPanel) {
        UserInfoDialog.Builder card = new UserInfoDialog.Builder(activity, mViewModel, giftPanel);
        LiveBus bus = LiveBus.get();
        // These five keys carry a uid string; a null uid opens nothing.
        for (String key : new String[]{LiveEventKeys.SHOW_USER_CARD, LiveEventKeys.ONLINE_USER_CLICK, LiveEventKeys.USER_CLICKED,
                LiveEventKeys.CHAT_CLICK_VALUE, LiveEventKeys.EVENT_OPEN_USER_INFO}) {
            bus.subscribe(key, String.class).observe(activity, uid -> {
                if (uid != null) card.open(uid);
            });
        }
        // These two keys carry a seat entry, and the card opens for that seat's uid.
        for (String key : new String[]{LiveEventKeys.SHOW_MIC_USER_INFO, LiveEventKeys.UNFOLLOWED_MIC_USER}) {
            bus.subscribe(key, OnlineMicEntity.class).observe(activity, mic -> {
                if (mic != null) card.open(mic.getUid());
            });
        }
        // These four keys carry no uid; each event builds and shows a fresh mystery card.
        for (String key : new String[]{LiveEventKeys.STEALTH_USER_CLICK, LiveEventKeys.STEALTH_USER_CLICKED,
                LiveEventKeys.EVENT_OPEN_STEALTH_INFO, LiveEventKeys.CHAT_CLICK_DIRECT}) {
            bus.subscribe(key, Boolean.class).observe(activity, click -> new SecretDialog.Builder(activity).show());
        }
    }

    private void openChatInput() {
        new ChatInputDialog.ChatInputDialogBuilder(activity).setSendListener(message -> {
            // The send is rejected with false, and nothing is broadcast, when the text is empty or
            // checkSendPermission refuses it; true is returned only after the broadcast.
            if (TextUtils.isEmpty(message) || !ChatMsgHelper.checkSendPermission(message)) return false;
            mViewModel.broadcastSpeakMessage(message, "", null);
            return true;
        }).show();
    }

    /** A page of the H5 site (the setting h5_url) over the room. */
    public void openPage(String path) {
        // The URL is the saved H5 base and the path joined with no separator, so any slash has to
        // come from one of them.
        activity.startActivity(new Intent(activity, LiveRoomH5ContainerActivity.class).putExtra("roomId", room.get().getRid())
                .putExtra("url", AppCnfSpHelper.getInstance().getH5Url() + path));
    }

    /** The game rows' countdowns (蓄力飞镖): shown at once, then a second less each second while the list shows. */
    private void countDown(LiveRoomGameAdapter games, Dialog dialog) {
        // Collects the indexes of rows that have a time and the largest of those times, which sets
        // the timer's length. For example, times "", "5" and "12" give indexes [1, 2] and a length
        // of 12. A time that is not numeric throws here.
        List<Integer> timed = new ArrayList<>();
        int longest = 0;
        for (int i = 0; i < games.getData().size(); i++) {
            String time = ((GameInfoEntity) games.getData().get(i)).getTime();
            if (TextUtils.isEmpty(time)) continue;
            timed.add(i);
            longest = Math.max(longest, Integer.parseInt(time));
        }
        CountdownTimer timer = new CountdownTimer();
        // Posting to the decor view defers this first refresh until the rows are laid out, so each
        // timed row shows its starting value straight away. The payload 1 asks for a partial
        // rebind.
        activity.getWindow().getDecorView().post(() -> {
            for (int i : timed) games.notifyItemChanged(i, 1);
        });
        timer.start(longest, () -> {
            for (int i : timed) {
                GameInfoEntity game = (GameInfoEntity) games.getData().get(i);
                // Each tick lowers every timed row by one and stops at zero. With the example
                // above, row 1 reaches "0" after five ticks and stays there while row 2 counts on
                // to 0.
                game.setTime(String.valueOf(Math.max(0, Integer.parseInt(game.getTime()) - 1)));
                games.notifyItemChanged(i, 1);
            }
        });
        // Cancelling on dismiss stops ticks from updating a list that is no longer shown.
        dialog.setOnDismissListener(closed -> timer.cancel());
    }
}
