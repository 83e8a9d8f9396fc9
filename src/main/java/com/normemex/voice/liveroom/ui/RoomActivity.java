package com.normemex.voice.liveroom.ui;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FollowStateEntity;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.ChatMsgHelper;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.HostStatusEntity;
import com.normemex.voice.liveroom.data.model.MicListEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MicLockBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.redpack.RedPackManager;
import com.normemex.voice.liveroom.ui.roomcontent.LiveRoomMicListView;
import com.normemex.voice.liveroom.ui.roomcontent.RadioLiveRoomConstraint;
import com.normemex.voice.liveroom.ui.roomcontent.RoomContentManager;
import com.normemex.voice.liveroom.ui.gift.GiftShowView;
import com.normemex.voice.liveroom.ui.gift.RoomGiftPanel;
import com.normemex.voice.liveroom.ui.headview.FortuneListDialog;
import com.normemex.voice.liveroom.ui.headview.OnLineUserDialog;
import com.normemex.voice.liveroom.ui.headview.RightTopFuncDialog;
import com.normemex.voice.liveroom.ui.headview.RoomHeadWidget;
import com.normemex.voice.liveroom.ui.roomfooter.ChatInputDialog;
import com.normemex.voice.common.data.model.GameInfoEntity;
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity;
import com.normemex.voice.liveroom.ui.roomfooter.LiveRoomGameAdapter;
import com.normemex.voice.liveroom.ui.roomfooter.RoomFooterLayout;
import com.normemex.voice.liveroom.ui.roomfooter.RoomMicLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room. It starts the room service (NotificationService, which holds the chat socket and the voice
 * engine), enters the room on the server, and once both are up has the service connect the room's chat and
 * join its voice channel. It shows the room (name, online count, host, seats), the chat, and the chat input;
 * exit leaves the room. The header, seat and footer widgets of the later room parts take the places the layout
 * keeps for them, and post their taps here on LiveBus.
 */
public class RoomActivity extends AbsLifecycleActivity<RoomViewModel> {

    private static final String KEY_ROOM = "key_room";
    private static final String KEY_ROOMS = "key_rooms";
    private static final String KEY_INDEX = "key_index";

    private RoomInfoEntity mRoomInfo;
    private boolean serviceStarted;
    private boolean entered;
    private boolean joined;
    private TextView tvRoomName;
    private TextView tvUserAmount;
    private LiveRoomMicListView micView;
    private GiftShowView giftShow;
    /** The gift panel, opened by the footer's gift button (LiveEventKeys.GIFT_CLICK). */
    private RoomGiftPanel giftPanel;
    /** A radio room's content (room_type 2), in place of the seat view. */
    private RadioLiveRoomConstraint radioView;

    public static Intent getStartIntent(Context context, RoomInfoEntity room) {
        return new Intent(context, RoomActivity.class).putExtra(KEY_ROOM, room);
    }

    /** The rooms of a hall list, opening the one at index. */
    public static Intent getStartIntent(Context context, ArrayList<RoomInfoEntity> rooms, int index) {
        return new Intent(context, RoomActivity.class).putExtra(KEY_ROOMS, rooms).putExtra(KEY_INDEX, index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_activity_root;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initBundleData() {
        ArrayList<RoomInfoEntity> rooms = (ArrayList<RoomInfoEntity>) getIntent().getSerializableExtra(KEY_ROOMS);
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        if (rooms == null) {
            rooms = new ArrayList<>();
            rooms.add((RoomInfoEntity) getIntent().getSerializableExtra(KEY_ROOM));
        }
        MicStatusManager.getInstance().setRoomList(rooms);
        MicStatusManager.getInstance().setSelectedIndex(index);
        mRoomInfo = rooms.get(index);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tvRoomName = findViewById(R.id.tv_room_name);
        tvUserAmount = findViewById(R.id.tv_user_amount);
        micView = findViewById(R.id.room_mic_view);
        micView.setViewModel(mViewModel);
        initSeats();
        findViewById(R.id.iv_exit_room).setOnClickListener(v -> openCloseSheet());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat_middle_content, new RoomChatFragment()).commit();
        AppConfig.setInRoom(true);
        startService(new Intent(this, NotificationService.class));
        mViewModel.requestRoomInfo(String.valueOf(mRoomInfo.getRid()));
        giftPanel = new RoomGiftPanel(this, mViewModel);
    }

    @Override
    protected void dataObserver() {
        LiveBus bus = LiveBus.get();
        bus.subscribe(LiveEventKeys.NOTIFICATION_SERVICE_STARTED, Boolean.class).observe(this, started -> {
            serviceStarted = true;
            joinRoom();
        });
        bus.subscribe(LiveEventKeys.ROOM_INFO, RoomInfoEntity.class).observe(this, this::onRoomEntered);
        RedPackManager.getInstance().bind(this, mViewModel);
        bus.subscribe(LiveEventKeys.MIC_LIST, MicListEntity.class).observe(this, this::showSeats);
        bus.subscribe(LiveEventKeys.CHAT_EVENT, ChatMsgEntity.class).observe(this, msg -> {
            int msgid = msg.getMsghead().getMsgid();
            if (msgid == 102 || msgid == 103 || msgid == 109) mViewModel.requestRoomConfig(String.valueOf(mRoomInfo.getRid()));
        });
        bus.subscribe(LiveEventKeys.SPEAK_CLICK, Boolean.class).observe(this, click -> openChatInput());
        bus.subscribe(LiveEventKeys.EXIT_ROOM, Boolean.class).observe(this, click -> AppNavigator.leaveRoom());
        bus.subscribe(CommonEventKeys.ACTIVITY_FINISH, Boolean.class).observe(this, finish -> {
            if (finish) finish();
        });
        initHead();
        initFooter();
        initRadio();
    }

    /** A radio room (room_type 2) shows the radio content (host or "暂未开播哦") in place of the seats; after the header set the live state. */
    private void initRadio() {
        LiveBus.get().subscribe(LiveEventKeys.ROOM_INFO, RoomInfoEntity.class).observe(this, room -> {
            if (room == null || room.getRoom_type() != 2) return;
            if (radioView == null) {
                radioView = new RadioLiveRoomConstraint(this);
                micView.setVisibility(View.GONE);
                ((ViewGroup) micView.getParent()).addView(radioView);
            }
            radioView.updateRoomInfo(room, true);
        });
    }

    /** The header: fed with the room, its host seat and its heat; its follow tap follows the host. */
    private void initHead() {
        RoomHeadWidget head = findViewById(R.id.room_head);
        head.setViewModel(mViewModel);
        HostStatusEntity status = MicStatusManager.getInstance().getHostStatus();
        LiveBus bus = LiveBus.get();
        bus.subscribe(LiveEventKeys.ROOM_INFO, RoomInfoEntity.class).observe(this, room -> {
            if (room != null) head.updateRoomInfo(room, true);
        });
        bus.subscribe(LiveEventKeys.MIC_LIST, MicListEntity.class).observe(this, mics -> {
            if (!status.isHostOnMic()) return;
            head.updateUpMicUI();
            mViewModel.requestRoomTag(status.getHostId());
        });
        bus.subscribe(LiveEventKeys.FOLLOW_STATE, FollowStateEntity.class).observe(this, state -> {
            status.setFollow(state != null && state.getIsFollow() == 1);
            head.updateFollowUI();
        });
        bus.subscribe(LiveEventKeys.ONLINE_COUNT_CLICK, Boolean.class).observe(this, click -> {
            OnLineUserDialog.Builder users = new OnLineUserDialog.Builder(this);
            users.setViewModel(mViewModel);
            users.updateRoomInfo(mRoomInfo);
            users.show();
        });
        bus.subscribe(LiveEventKeys.FOLLOW_HOST, String.class).observe(this, uid -> mViewModel.setRoomOption(uid, true));
        bus.subscribe("/ucenter/follow/addFollow", BaseResponse.class).observe(this, answer -> {
            if (answer != null && answer.getCode() == 200) mViewModel.requestRoomTag(status.getHostId());
        });
        bus.subscribe(LiveEventKeys.CHAT_EVENT, ChatMsgEntity.class).observe(this, msg -> { // a gift's frame: the room's heat after it
            int msgid = msg.getMsghead().getMsgid();
            if (msgid == 8 || msgid == 11) head.updateHeartUI(((GiftMsgBodyEntity) msg.msgbody).getGift().getHotprice());
            if (msgid == 131) head.updateHeartUI(((GiftMoreMsgBodyEntity) msg.msgbody).getGift().getHotprice());
        });
        bus.subscribe(LiveEventKeys.CLOSE_ROOM, Boolean.class).observe(this, close -> AppNavigator.leaveRoom());
        bus.subscribe(LiveEventKeys.GIFT_RANK_CLICK, Boolean.class).observe(this, click ->
                FortuneListDialog.newInstance(mRoomInfo).show(getSupportFragmentManager(), "fortune"));
    }

    /** The header's close: the sheet to float or close the room. */
    private void openCloseSheet() {
        RightTopFuncDialog.Builder sheet = new RightTopFuncDialog.Builder(this);
        sheet.setType(mRoomInfo.getRoom_type());
        sheet.show();
    }

    private void onRoomEntered(RoomInfoEntity room) {
        if (room == null) {
            ToastUtils.show(getString(R.string.room_enter_failed));
            AppNavigator.leaveRoom();
            return;
        }
        mRoomInfo = room;
        entered = true;
        MicStatusManager.getInstance().getHostStatus().setmRoomInfo(room);
        AppConfig.setRoomId(String.valueOf(room.getRid()));
        AppConfig.setRoomName(room.getMobile_live_title());
        tvRoomName.setText(room.getMobile_live_title());
        tvUserAmount.setText(getString(R.string.room_user_amount, room.getUser_count()));
        micView.setRoomInfo(room);
        mViewModel.requestRoomConfig(String.valueOf(room.getRid()));
        joinRoom();
    }

    /** Once the service runs and the server let the user in: connect the room's chat and join its voice channel. */
    private void joinRoom() {
        if (!serviceStarted || !entered || joined) return;
        joined = true;
        LiveRoomHelper2.sendConnectSocketBroadcast(mRoomInfo);
        LiveRoomHelper2.sendJoinChannelBroadcast(false);
    }

    /** The host seat and the 8 seats, kept for the room service and shown. */
    private void showSeats(MicListEntity mics) {
        if (mics == null) return;
        HostStatusEntity status = MicStatusManager.getInstance().getHostStatus();
        OnlineMicEntity host = mics.getMiclist().get(0);
        MicStatusManager.getInstance().updateHostOnMic(host);
        status.getmMicList().clear();
        for (int position = 0; position < 8; position++) {
            status.getmMicList().add(mics.getMiclist().get(LiveRoomHelper2.toServerMicIndex(position)));
        }
        status.getLockMicList().clear();
        status.getLockMicList().addAll(mics.getLocklist());
        micView.setMicData(mics);
        micView.updateHostOnlineState();
    }

    private void openChatInput() {
        new ChatInputDialog.ChatInputDialogBuilder(this).setSendListener(message -> {
            if (TextUtils.isEmpty(message) || !ChatMsgHelper.checkSendPermission(message)) return false;
            mViewModel.broadcastSpeakMessage(message, "", null);
            return true;
        }).show();
    }

    @Override
    public void onBackPressed() {
        LiveBus.get().post(LiveEventKeys.EXIT_ROOM, false);
    }

    /** Seats: the seat view (LiveRoomMicListView) takes the room's seat, lock, game and gift messages; gifts fly to the seats. */
    private void initSeats() {
        giftShow = new GiftShowView(this, findViewById(R.id.vs_gift_show), findViewById(R.id.fl_anim_container));
        giftShow.bindLifecycle(this, this);
        LiveBus.get().subscribe(LiveEventKeys.CHAT_EVENT, ChatMsgEntity.class).observe(this, msg -> {
            int msgid = msg.getMsghead().getMsgid();
            if (msgid >= 102 && msgid <= 112 && msg.msgbody instanceof P2RoomMsgBodyEntity) micView.handleMicMessage((P2RoomMsgBodyEntity) msg.msgbody, msgid);
            if (msgid == 133) micView.updateLockList((MicLockBodyEntity) msg.msgbody);
            if (msgid == 117) micView.handleHeartGame((GrabHatInfoBodyEntity) msg.msgbody, null);
            if (msgid == 119) micView.handlePkType((GrabHatInfoBodyEntity) msg.msgbody, null);
            if (msgid == 8 || msgid == 11 || msgid == 131) {
                micView.showGiftMessage(msg, false);
                giftShow.showEntity(msg.msgbody);
            }
        });
    }

    /** The footer (speak, own mic, gift, messages, games, more): fed with the room and its seat messages. */
    private void initFooter() {
        RoomFooterLayout footer = findViewById(R.id.room_footer);
        RoomMicLayout mic = findViewById(R.id.room_mic);
        footer.setViewModel(mViewModel);
        mic.setViewModel(mViewModel);
        LiveBus bus = LiveBus.get();
        bus.subscribe(LiveEventKeys.ROOM_INFO, RoomInfoEntity.class).observe(this, room -> {
            if (room == null) return;
            footer.setFragment(getSupportFragmentManager().findFragmentById(R.id.fl_chat_middle_content));
            footer.bindRoomInfo(room, room.isIs_host());
            mic.bindRoomInfo(room);
        });
        bus.subscribe(LiveEventKeys.CHAT_EVENT, ChatMsgEntity.class).observe(this, msg -> {
            int msgid = msg.getMsghead().getMsgid();
            if (msgid != 102 && msgid != 103 && msgid != 112) return;
            footer.handleMicMessage((P2RoomMsgBodyEntity) msg.msgbody, msgid);
            mic.onSocketMicUpdate((P2RoomMsgBodyEntity) msg.msgbody, msgid);
        });
        bus.subscribe(LiveEventKeys.MIC_QUEUE_CLICK, Boolean.class).observe(this, manage -> {
            if (!manage) mViewModel.requestRoomGift(mRoomInfo.getRid());
        });
        bus.subscribe(LiveEventKeys.PRIVATE_SPEAK_CLICK, Boolean.class).observe(this, click -> startActivity(ChatMsgActivity.newInstance(this)));
        bus.subscribe(LiveEventKeys.MUSIC_CLICK, Boolean.class).observe(this, click -> RoomLauncher.startMusicActivity(this));
        bus.subscribe(LiveEventKeys.GAME_CLICK, Boolean.class).observe(this, click -> mViewModel.requestGameList(mRoomInfo.getRid()));
        bus.subscribe(LiveEventKeys.GAME_LIST, List.class).observe(this, list -> {
            if (list == null) return;
            Dialog dialog = new Dialog(this);
            LiveRoomGameAdapter games = new LiveRoomGameAdapter();
            games.setRoomInfo(mRoomInfo);
            games.setNewData(list);
            games.setOnItemClickListener((adapter, view, position) -> {
                dialog.dismiss();
                startActivity(new Intent(this, LiveRoomH5ContainerActivity.class).putExtra("roomId", mRoomInfo.getRid())
                        .putExtra("url", ((GameInfoEntity) adapter.getItem(position)).getUrl()));
            });
            RecyclerView rows = new RecyclerView(this);
            rows.setLayoutManager(new LinearLayoutManager(this));
            rows.setAdapter(games);
            dialog.setContentView(rows);
            dialog.show();
        });
    }

    @Override
    protected void onDestroy() {
        micView.release();
        if (radioView != null) RoomContentManager.getInstance().removeRoomListener(radioView);
        giftShow.release();
        super.onDestroy();
    }
}
