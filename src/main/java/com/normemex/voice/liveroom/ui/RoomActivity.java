package com.normemex.voice.liveroom.ui;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FollowStateEntity;
import com.normemex.voice.common.umeng.Platform;
import com.normemex.voice.common.umeng.ShareManager;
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
import com.normemex.voice.liveroom.ui.gift.GiftShowView;
import com.normemex.voice.liveroom.ui.headview.RightTopFuncDialog;
import com.normemex.voice.liveroom.ui.headview.RoomHeadWidget;
import com.normemex.voice.liveroom.ui.roomfooter.RoomFooterLayout;
import com.normemex.voice.liveroom.ui.roomfooter.RoomMicLayout;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.dialog.InputDialog;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.data.model.chat.ChangeRoomChatBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.LockMsgBodyEntity;
import com.normemex.voice.liveroom.ui.beckoning.BeckoningRankDialog;
import com.normemex.voice.liveroom.ui.teampk.TeamPkHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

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
    private LiveRoomMicListView micView;
    private GiftShowView giftShow;
    /** The header's, footer's and user cards' keys, received as on the radio host's push screen. */
    private RoomKeys keys;
    /** A radio room's content (room_type 2), in place of the seat view. */
    private RadioLiveRoomConstraint radioView;
    /** The stage of the heart game and of the team PK (0 none), and the room lock, as the room's messages tell. */
    private int heartStatus;
    private int pkStatus;
    private boolean roomLocked;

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
        micView = findViewById(R.id.room_mic_view);
        micView.setViewModel(mViewModel);
        initSeats();
        findViewById(R.id.iv_exit_room).setOnClickListener(v -> openCloseSheet());
        // Back from the float window: the room service kept the chat and voice going, nothing to join again.
        joined = AppConfig.isLiveMode && AppConfig.currentRoomId == mRoomInfo.getRid();
        AppNavigator.resetNavigation();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat_middle_content, new RoomChatFragment()).commit();
        AppConfig.setInRoom(true);
        startService(new Intent(this, NotificationService.class));
        mViewModel.enterRoom(String.valueOf(mRoomInfo.getRid()));
        keys = new RoomKeys(this, mViewModel, () -> mRoomInfo);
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
            // Who is on which seat, kept as the room service keeps it while the room is minimized (RoomLiveManager2).
            List<OnlineMicEntity> seats = MicStatusManager.getInstance().getHostStatus().getmMicList();
            if (msgid == 102) LiveRoomHelper2.updateMicSeat(msg, seats);
            if (msgid == 103) LiveRoomHelper2.clearMicSeat((P2RoomMsgBodyEntity) msg.msgbody, seats);
            if (msgid == 102 || msgid == 103 || msgid == 109) mViewModel.getMicList(String.valueOf(mRoomInfo.getRid()));
            if (msgid == 134) { // the host invites this user onto a seat, as RoomLiveManager2 shows it with no room screen
                MicStatusManager.getInstance().getHostStatus().setBaoMic(true);
                AppNavigator.showBaoMic();
            }
        });
        bus.subscribe(LiveEventKeys.EXIT_ROOM, Boolean.class).observe(this, click -> AppNavigator.leaveRoom());
        bus.subscribe(CommonEventKeys.ACTIVITY_FINISH, Boolean.class).observe(this, finish -> {
            if (finish) finish();
        });
        // Minimized (the header grid's 收起房间 or the close sheet's float): the room goes on in its service.
        bus.subscribe(CommonEventKeys.ROOM_FUNC_ITEM_CLICK, Boolean.class).observe(this, click -> {
            LiveRoomHelper2.startFloatWindow();
            bus.post(CommonEventKeys.ROOM_FLOATED, true);
        });
        bus.subscribe(CommonEventKeys.ROOM_FLOATED, Boolean.class).observe(this, floated -> finish());
        bus.subscribe(LiveEventKeys.ROOM_SHARE, Platform.class).observe(this, platform ->
                ShareManager.share(this, mRoomInfo.getShare(), platform, LiveEventKeys.ROOM_SHARED));
        bus.subscribe(LiveEventKeys.ROOM_SHARED, Boolean.class).observe(this, shared -> {
            if (shared) mViewModel.requestShareSock(String.valueOf(mRoomInfo.getRid()));
        });
        initHead();
        initFooter();
        initRadio();
        initGames();
    }

    /** A radio room (room_type 2) shows the radio content (host or "暂未开播哦") in place of the seats; after the header set the live state. */
    private void initRadio() {
        LiveBus.get().subscribe(LiveEventKeys.ROOM_INFO, RoomInfoEntity.class).observe(this, room -> {
            if (room == null || room.getRoom_type() != LiveRoomHelper2.ROOM_TYPE_ARTIST) return;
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
            mViewModel.getFollowStatus(status.getHostId());
        });
        bus.subscribe(LiveEventKeys.FOLLOW_STATE, FollowStateEntity.class).observe(this, state -> {
            if (state != null && !TextUtils.equals(state.getUid(), status.getHostId())) return; // another user's (the gift panel's)
            status.setFollow(state != null && state.getIsFollow() == 1);
            head.updateFollowUI();
        });
        bus.subscribe(LiveEventKeys.FOLLOW_HOST, String.class).observe(this, uid -> mViewModel.addOrCancelFollow(uid, true));
        // Followed elsewhere (the gift panel, the profile page): the header asks again whether the host is followed.
        for (String key : new String[]{LiveEventKeys.EVENT_FOLLOW_HOST, CommonEventKeys.FOLLOW_STATUS_CHANGED}) {
            bus.subscribe(key, Boolean.class).observe(this, followed -> {
                if (status.isHostOnMic()) mViewModel.getFollowStatus(status.getHostId());
            });
        }
        bus.subscribe("/usermic/liveMic/live", BaseResponse.class).observe(this, answer -> {
            if (answer != null && answer.getCode() != 200) ToastUtils.show(answer.getMessage());
        });
        bus.subscribe("/ucenter/follow/addFollow", BaseResponse.class).observe(this, answer -> {
            if (answer != null && answer.getCode() == 200) mViewModel.getFollowStatus(status.getHostId());
        });
        bus.subscribe(LiveEventKeys.CHAT_EVENT, ChatMsgEntity.class).observe(this, msg -> { // a gift's frame: the room's heat after it
            int msgid = msg.getMsghead().getMsgid();
            if (msgid == 8 || msgid == 11) head.updateHeartUI(((GiftMsgBodyEntity) msg.msgbody).getGift().getHotprice());
            if (msgid == 131) head.updateHeartUI(((GiftMoreMsgBodyEntity) msg.msgbody).getGift().getHotprice());
        });
        bus.subscribe(LiveEventKeys.CLOSE_ROOM, Boolean.class).observe(this, close -> AppNavigator.leaveRoom());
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
        micView.setRoomInfo(room);
        mViewModel.getMicList(String.valueOf(room.getRid()));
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
        // The seat list (or a seat message) put the user onto or off the host seat: the mic control shows the seat
        // manager (麦管理) or applying again.
        bus.subscribe(LiveEventKeys.MIC_LIST, MicListEntity.class).observe(this, mics -> mic.bindRoomInfo(mRoomInfo));
        bus.subscribe(LiveEventKeys.SELF_ON_HOST_MIC, Boolean.class).observe(this, onHost -> {
            if (!onHost) mRoomInfo.setUser_iden(0);
            mic.bindRoomInfo(mRoomInfo);
        });
        bus.subscribe(LiveEventKeys.MIC_QUEUE_CLICK, Boolean.class).observe(this, manage -> {
            if (!manage) mViewModel.calcleMic(mRoomInfo.getRid());
        });
    }

    /**
     * The footer's and the seat view's other keys: emoji, share, the host's room lock and public-chat switch, the
     * heart game and team PK (started and moved on by the host, the guests' heart picks, their ranks, results and
     * punishment), the running game's introduction, and the apply dot.
     */
    private void initGames() {
        RoomFooterLayout footer = findViewById(R.id.room_footer);
        LiveBus bus = LiveBus.get();
        bus.subscribe(LiveEventKeys.ROOM_INFO, RoomInfoEntity.class).observe(this, room -> {
            if (room == null || room.getGameInfo() == null) return;
            if (room.getGameId() == 1) heartStatus = room.getGameInfo().getGameStatus();
            if (room.getGameId() == 2) pkStatus = room.getGameInfo().getGameStatus();
        });
        bus.subscribe(LiveEventKeys.CHAT_EVENT, ChatMsgEntity.class).observe(this, msg -> {
            int msgid = msg.getMsghead().getMsgid();
            if ((msgid == 117 || msgid == 119) && ((GrabHatInfoBodyEntity) msg.msgbody).getType() == 1) {
                if (msgid == 117) heartStatus = ((GrabHatInfoBodyEntity) msg.msgbody).getGameStatus();
                else pkStatus = ((GrabHatInfoBodyEntity) msg.msgbody).getGameStatus();
            } else if (msgid == 116) {
                roomLocked = ((LockMsgBodyEntity) msg.msgbody).getLock() == 1;
                // 自己不是主播并且房间已上锁时提示
                String me = AppConfig.getCurrentUser().getUid();
                if (roomLocked && !me.equals(MicStatusManager.getInstance().getHostStatus().getHostId())) {
                    AppNavigator.showRoomLocked(String.valueOf(mRoomInfo.getRid()));
                }
            } else if (msgid == 135) {
                mRoomInfo.setChat_type(((ChangeRoomChatBodyEntity) msg.msgbody).getChat_type());
                notice(getString(mRoomInfo.getChat_type() == 2 ? R.string.room_public_chat_closed : R.string.room_public_chat_opened));
            }
        });
        bus.subscribe(LiveEventKeys.EMOJI_CLICK, Boolean.class).observe(this, click -> mViewModel.getTalkImages());
        bus.subscribe("/room/roomTalk/getTalkImages", List.class).observe(this, this::showEmojis);
        bus.subscribe(LiveEventKeys.SHARE_CLICK, Boolean.class).observe(this, click -> choose(null, getResources().getStringArray(R.array.room_share_platforms),
                which -> ShareManager.share(this, mRoomInfo.getShare(), Platform.values()[which], LiveEventKeys.ROOM_SHARED)));
        bus.subscribe(LiveEventKeys.ROOM_SHARED, Boolean.class).observe(this, done -> {
            if (done) ToastUtils.show(getString(R.string.room_shared));
        });
        bus.subscribe(LiveEventKeys.LOCK_CLICK, Boolean.class).observe(this, click -> {
            String rid = String.valueOf(mRoomInfo.getRid());
            if (roomLocked) {
                mViewModel.requestUnsetRoomLock(rid);
                return;
            }
            new InputDialog.InputDialogBuilder(this).setListener(new InputDialog.InputDialogListener() {
                @Override
                public void onConfirm(BaseDialog dialog, String content) {
                    dialog.dismiss();
                    mViewModel.requestSetRoomLock(rid, content);
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        });
        bus.subscribe("/room/roomLock/setRoomLock", BaseResponse.class).observe(this, answer -> toast(answer, R.string.room_lock_done));
        bus.subscribe("/room/roomLock/unsetRoomLock", BaseResponse.class).observe(this, answer -> toast(answer, R.string.room_unlock_done));
        bus.subscribe(LiveEventKeys.PUBLIC_MSG_CLICK, Boolean.class).observe(this, click ->
                mViewModel.setRoomChatType(String.valueOf(mRoomInfo.getRid()), mRoomInfo.getChat_type() == 2 ? 1 : 2));
        bus.subscribe("/room/roomSet/setRoomChatType", BaseResponse.class).observe(this, answer -> toast(answer, 0));
        bus.subscribe(LiveEventKeys.APPLY_RED_DOT, Boolean.class).observe(this, dot -> bus.post(LiveEventKeys.SHOW_MIC_POINT, dot));
        bus.subscribe(LiveEventKeys.MIC_APPLY_POINT, Boolean.class).observe(this, dot -> bus.post(LiveEventKeys.SHOW_MIC_POINT, dot));

        bus.subscribe(LiveEventKeys.BECKONING_CLICK, Boolean.class).observe(this, click ->
                mViewModel.requestSetGameStatus(String.valueOf(mRoomInfo.getRid()), (heartStatus + 1) % 4));
        bus.subscribe("/game/grapHatGame/setGameStatus", BaseResponse.class).observe(this, answer -> toast(answer, 0));
        bus.subscribe(LiveEventKeys.TEAM_PK_CLICK, Boolean.class).observe(this, click -> teamPk());
        bus.subscribe("/game/teamWarGame/setGameStatus", BaseResponse.class).observe(this, answer -> toast(answer, 0));
        bus.subscribe(LiveEventKeys.HEART_GAME, Boolean.class).observe(this, open -> showGameRanks(1));
        bus.subscribe(LiveEventKeys.TEAM_PK_GAME, Boolean.class).observe(this, open -> showGameRanks(2));
        bus.subscribe(LiveEventKeys.SELECT_HEART, List.class).observe(this, this::selectHeart);
        bus.subscribe("/game/grapHatGame/setHeartBeatGuest", BaseResponse.class).observe(this, answer -> toast(answer, 0));
        bus.subscribe(LiveEventKeys.GAME_INFO_UPDATE, GrabHatInfoBodyEntity.class).observe(this, game -> footer.setGameStatus(game.getGameStatus()));
        bus.subscribe(LiveEventKeys.GAME_STAGE_END, Boolean.class).observe(this, end -> footer.resetGameStatus());
        bus.subscribe(LiveEventKeys.PLAY_INTRODUCTION_CLICK, Boolean.class).observe(this, click ->
                keys.openPage("v2/game/introduction.html?gameId=" + (heartStatus != 0 ? 1 : 2)));
        bus.subscribe(LiveEventKeys.PK_PUNISH, List.class).observe(this, seats ->
                notice(getString(R.string.room_pk_punish, TeamPkHelper.getTopic())));
        bus.subscribe(LiveEventKeys.PK_PUNISH_RESULT, List.class).observe(this, this::showPunished);
        bus.subscribe(LiveEventKeys.DRAW_RESULT, GrabHatInfoBodyEntity.class).observe(this, game ->
                notice(getString(R.string.room_pk_drawn, game.getDraw_nickname())));
    }

    /** The expressions of the emoji panel: the one tapped goes to the room's chat. */
    private void showEmojis(List<?> expressions) {
        if (expressions == null) return;
        Dialog dialog = new Dialog(this);
        BaseQuickAdapter<ExpressionEntity, BaseViewHolder> emojis = new BaseQuickAdapter<ExpressionEntity, BaseViewHolder>(R.layout.room_item_emoji) {
            @Override
            protected void convert(BaseViewHolder helper, ExpressionEntity item) {
                ImageLoader.getInstance().loadImage(mContext, item.getSource_url(), helper.getView(R.id.iv_emoji));
            }
        };
        emojis.setNewData((List<ExpressionEntity>) expressions);
        emojis.setOnItemClickListener((adapter, view, position) -> {
            dialog.dismiss();
            mViewModel.broadcastEmojiMessage(emojis.getItem(position));
        });
        RecyclerView grid = new RecyclerView(this);
        grid.setId(R.id.rv_emoji);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(emojis);
        dialog.setContentView(grid);
        dialog.show();
    }

    /** The host's team PK: starts it (punishment and length asked), ends it with the result, then closes it. */
    private void teamPk() {
        String rid = String.valueOf(mRoomInfo.getRid());
        if (pkStatus != 0) {
            mViewModel.setTeamWarGameStatus(rid, "", pkStatus == 1 ? 3 : 0, 0, "");
            return;
        }
        EditText topic = new EditText(this);
        topic.setId(R.id.et_pk_topic);
        topic.setHint(R.string.room_pk_topic_hint);
        choose(topic, new String[]{getString(R.string.room_pk_5_minutes), getString(R.string.room_pk_10_minutes)},
                which -> mViewModel.setTeamWarGameStatus(rid, "", 1, which == 0 ? 300 : 600, topic.getText().toString()));
    }

    /** The heart game's or team PK's ranking panel (tab type 1 or 2). */
    private void showGameRanks(int tabType) {
        BeckoningRankDialog.Builder ranks = new BeckoningRankDialog.Builder(this);
        ranks.setViewModel(mViewModel);
        ranks.updateRoomInfo(mRoomInfo, true);
        ranks.setTabType(tabType);
        ranks.loadAllRankings();
        ranks.show();
    }

    /** A guest of the heart game picks whom of the seats they like. */
    private void selectHeart(List<?> seats) {
        List<Integer> positions = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < seats.size(); i++) {
            OnlineMicEntity mic = (OnlineMicEntity) seats.get(i);
            if (TextUtils.isEmpty(mic.getUid()) || mic.getUid().equals(AppConfig.getCurrentUser().getUid())) continue;
            positions.add(i);
            names.add(mic.getNickname());
        }
        TextView title = new TextView(this);
        title.setText(R.string.room_heart_select);
        choose(title, names.toArray(new String[0]), which -> {
            mViewModel.requestSetHeartBeat(String.valueOf(mRoomInfo.getRid()), LiveRoomHelper2.toServerMicIndex(positions.get(which)));
            micView.updateHeartSelect(positions.get(which));
        });
    }

    /** A sheet of choices under header (if any); the one tapped closes it. Its list is ll_choices. */
    private void choose(View header, String[] choices, IntConsumer chosen) {
        Dialog dialog = new Dialog(this);
        LinearLayout sheet = new LinearLayout(this);
        sheet.setOrientation(LinearLayout.VERTICAL);
        if (header != null) sheet.addView(header);
        LinearLayout list = new LinearLayout(this);
        list.setId(R.id.ll_choices);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < choices.length; i++) {
            TextView choice = new TextView(this);
            choice.setText(choices[i]);
            choice.setPadding(48, 32, 48, 32);
            int which = i;
            choice.setOnClickListener(v -> {
                dialog.dismiss();
                chosen.accept(which);
            });
            list.addView(choice);
        }
        sheet.addView(list);
        dialog.setContentView(sheet);
        dialog.show();
    }

    /** Who of the losing side of the team PK (seats 1-4 blue, 5-8 red) takes the punishment. */
    private void showPunished(List<?> seats) {
        List<String> losers = new ArrayList<>();
        for (int i = 0; i < seats.size(); i++) {
            OnlineMicEntity mic = (OnlineMicEntity) seats.get(i);
            boolean blue = LiveRoomHelper2.toServerMicIndex(i) <= 4;
            if (!TextUtils.isEmpty(mic.getUid()) && TeamPkHelper.getPkResult() == (blue ? 2 : 1)) losers.add(mic.getNickname());
        }
        notice(losers.isEmpty() ? getString(R.string.room_pk_draw) : getString(R.string.room_pk_losers, TextUtils.join("、", losers)));
    }

    /** A notice line in the room's chat, after the message being handled. */
    private void notice(String text) {
        tvRoomName.post(() -> LiveBus.get().post(LiveEventKeys.CHAT_EVENT, ChatMsgHelper.createSystemMsg(1000, text)));
    }

    /** A refused request's message, or the done text (none for 0). */
    private void toast(BaseResponse answer, int done) {
        if (answer == null) return;
        if (answer.getCode() != 200) ToastUtils.show(answer.getMessage());
        else if (done != 0) ToastUtils.show(getString(done));
    }

    @Override
    protected void onDestroy() {
        micView.release();
        if (radioView != null) radioView.clearContent();
        giftShow.release();
        super.onDestroy();
    }
}
