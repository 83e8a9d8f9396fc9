/*
 * Connects a live voice room's chat channel and audio engine to shared room state. A background
 * HandlerThread receives chat events as Message codes. JSON payloads are parsed with Gson into
 * ChatMsgEntity. In live mode dispatchChatMsg switches on the message id and updates the
 * MicStatusManager host status, AppConfig and AudioEngineManager; otherwise the message is
 * reposted on LiveBus. As a RoomEngineListener the class reacts to engine callbacks: through
 * RoomLiveManager it requests mic up or down or reports the host, and it shows toasts on errors.
 * roomInfo must be set by initRoom or setRoomInfo before the mic, channel and engine paths that
 * read it, and destroy tears everything down, so an instance serves one room.
 */
package com.normemex.voice.liveroom.ui.roomlive;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.EncryptUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.liveroom.rtc.engine.AudioEngineManager;
import com.normemex.voice.liveroom.rtc.engine.AudioEventListener;
import com.normemex.voice.liveroom.rtc.engine.RoomEngineListener;
import com.normemex.voice.liveroom.bus.ChatMsgHelper;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.bus.adapter.ChatMsgDeserializer;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.data.model.LiveStatusEnum;
import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.WealthRankMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.AccountChangeMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.AllowMicMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChangeBgMsgBody;
import com.normemex.voice.liveroom.data.model.chat.ChangeRoomChatBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.ClearScoreBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.DrawCardEntity;
import com.normemex.voice.liveroom.data.model.chat.GameStatusMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.LockMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MicLockBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MsgHeadEntiry;
import com.normemex.voice.liveroom.data.model.chat.NotifyMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.RedPackMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.TopicMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.UserUpLevelMsgBodyEntity;
import com.normemex.voice.liveroom.data.repository.RoomDataRepository;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.beckoning.BeckoningHelper;
import com.normemex.voice.liveroom.ui.redpack.RedPackManager;
import com.normemex.voice.liveroom.ui.roomcontent.RoomContentManager;
import com.normemex.voice.liveroom.ui.teampk.TeamPkHelper;
import com.normemex.voice.nschat.lib.connection.ConnectionState;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * 直播间管理类
 */
public class RoomLiveManager2 implements RoomEngineListener {

    public static final String SEND_MESSAGE_ACTION = "com.normemex.voice.send_message";//消息action
    public static final String OP_AGORA_ACTION = "com.normemex.voice.op_agora";//操作声网相关的action
    public static final String ACTION_EXTRA_KEY = "com.normemex.voice.action";
    public static final String MSG_TYPE_KEY = "msg_type";//消息类型 key
    public static final String MSG_CONTENT_KEY = "msg_content";//消息内容 key
    public static final String MSG_EMOJID_KEY = "msg_emojid";//表情ID key
    public static final String MSG_USER_KEY = "msg_user";//发送消息的用户 key
    public static final String MSG_EMOJ_KEY = "msg_emoj";//聊天表情 key
    public static final String MSG_ROOM_INFO_KEY = "msg_room_info";//直播间信息
    public static final String AGORA_JOIN_KEY = "agora_join";
    public static final String AUDIO_LOCATION_KEY = "audio_location";
    public static final String AUDIO_PROVINCE_KEY = "audio_province";

    /**
     * Appended to the lowercase MD5 of uid plus rid before the second MD5 in joinRoomAsHost.
     */
    public static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final String TAG = "RoomLiveManager";
    /**
     * Stamps gift messages with the local receive time, such as 14:05:09. It is only used inside
     * dispatchChatMsg, which runs on handlerThread, so the non-thread-safe SimpleDateFormat is not
     * shared across threads here.
     */
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Thread whose looper runs ChatHandlerCallback. It is quit in destroy and not restarted.
     */
    public HandlerThread handlerThread;
    /**
     * Null until initRoom or setRoomInfo, and null again after destroy. Many mic and engine paths
     * read it without a null check.
     */
    private RoomInfoEntity roomInfo = null;


    private final Handler handler;
    private final RoomDataRepository roomRepository;
    /**
     * Last value written to host status by updateApplyNum.
     */
    private int applyNum;
    private final Gson gson;
    /**
     * Sends the server requests for mic up and down, the heartbeat, live reporting and leaving.
     * destroy releases it and sets it to null.
     */
    private RoomLiveManager roomLiveManager;


    /**
     * Only ever assigned 0, just before the live request in joinRoomAsHost.
     */
    private int requestFlag;
    /**
     * Set by setStreamUrls and passed to the live report; both stay null if that setter is never
     * called.
     */
    private String pullUrl;
    private String pushUrl;


    /**
     * Registers as an engine listener, then starts the parsing thread. Gson is built with
     * ChatMsgDeserializer so that msgbody comes out as the concrete body type that dispatchChatMsg
     * casts to.
     */
    public RoomLiveManager2() {
        AudioEngineManager.getInstance().addListener(this);
        roomLiveManager = new RoomLiveManager();
        roomRepository = RoomDataRepository.getInstance();
        handlerThread = new HandlerThread("chatmsgpaser");
        handlerThread.start();
        // Every message sent to this handler runs ChatHandlerCallback on handlerThread, so parsing
        // and the state changes in dispatchChatMsg happen on that one thread, not on the UI
        // thread.
        handler = new Handler(handlerThread.getLooper(), new ChatHandlerCallback());
        gson = new GsonBuilder().registerTypeAdapter(ChatMsgEntity.class, new ChatMsgDeserializer()).create();
    }


    /**
     * Instance form of postChatNotice: wraps the text as a system message created with code 1000
     * and posts it on CHAT_EVENT.
     */
    public void postLiveNotice(String msgBody) {
        LiveBus.getInstance().post(LiveEventKeys.CHAT_EVENT, ChatMsgHelper.createSystemMsg(1000, msgBody));

    }

    /**
     * Stores the room before loading it, so callbacks that follow can read roomInfo. This handler
     * is passed along with the load request.
     */
    public void initRoom(RoomInfoEntity roomInfo) {
        this.roomInfo = roomInfo;
        roomRepository.loadRoomInfo(roomInfo, handler);
    }


    /**
     * Reloads with the given data but does not replace the stored roomInfo.
     */
    public void refreshRoomInfo(RoomInfoEntity data) {
        roomRepository.loadRoomInfo(data, handler);
    }

    /**
     * Saves first and then clears the room cache. Handler code 80016 calls this with the room
     * fetched after a reconnect.
     */
    public void saveRoomInfo(RoomInfoEntity data) {
        roomRepository.saveRoomInfo(data);
        roomRepository.clearRoomCache();
    }

    public static void postChatNotice(String msgBody) {
        LiveBus.getInstance().post(LiveEventKeys.CHAT_EVENT, ChatMsgHelper.createSystemMsg(1000, msgBody));
    }

    /**
     * 发送消息到房间
     */
    public void sendJsonToRoom(String msg, String roomId) {
        if (roomRepository != null) {
            // JSON errors from the repository are printed and swallowed, so the caller gets no
            // signal that the send failed; the same holds for the two send methods below.
            try {
                roomRepository.sendJson(msg, roomId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送表情包
     */
    public void sendExpression(ExpressionEntity mExpressionEntity) {
        if (roomRepository != null) {
            try {
                roomRepository.sendExpression(mExpressionEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送消息给指定user
     */
    public void sendSpeakToUser(String msg, String localTip, UserEntity userEntity) {
        if (roomRepository != null) {
            try {
                LogUtils.info("sendSpeak2Other", "sendSpeak2Other ------" + msg);
                // userEntity must be non-null, because its os is read for the send.
                roomRepository.sendSpeak(userEntity, userEntity.getOs(), msg, localTip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reposts a parsed message unchanged on LiveBus under the given key. The handler uses this
     * instead of dispatchChatMsg when not in live mode.
     */
    public void postChatMsg(String key, ChatMsgEntity msg) {
        LiveBus.getInstance().post(key, msg);
    }

    /**
     * 处理聊天消息，更新房间状态
     */
    private void dispatchChatMsg(ChatMsgEntity msg) {
        // Both lists are the host status's own instances, so the LiveRoomHelper2 seat helpers and
        // the in-place edits below change shared state directly.
        List<OnlineMicEntity> mMicList = MicStatusManager.getInstance().getHostStatus().getmMicList();
        List<MicLockStatusEntity> lockList = MicStatusManager.getInstance().getHostStatus().getLockMicList();
        // Only messages that passed ChatMsgHelper.isValidMsg reach here. Most cases cast msgbody
        // straight to the type they expect, so a body of another type raises ClassCastException;
        // cases 118 and 120 check with instanceof instead.
        int msgId = msg.msghead.getMsgid();
        switch (msgId) {
            case 3:
                SpeakMsgBodyEntity body = (SpeakMsgBodyEntity) msg.msgbody;
                LogUtils.info(TAG, body.content);
                // Content that trims to empty, such as three spaces, is logged but not added to
                // chat data.
                if (!TextUtils.isEmpty(body.content.trim()))
                    MicStatusManager.getInstance().getHostStatus().getChatDatas().add(msg);

                break;
            case 2:
                MsgHeadEntiry msgHead = msg.msghead;
                // A toast appears only for room types that isStatusTwo accepts, when the sender is
                // the room's non-zero artist uid and the status is LIVE. No state is changed.
                if (LiveRoomHelper2.isStatusTwo(roomInfo.getRoom_type())) {
                    //歌手下线
                    if (roomInfo.getArtist_uid() != 0 && roomInfo.getArtist_uid() == msgHead.getUid()) {
                        if (MicStatusManager.getInstance().getHostStatus().getStatusEnum() == LiveStatusEnum.LIVE) {
                            ToastUtils.show("直播已结束");
                        }

                    }
                }

                break;

            case 8:
                // Updates the heat value, then stamps the local time before storing the message in
                // gift chat data. Case 131 does the same with a multi-gift body, while case 11
                // only updates heat and stores nothing.
                GiftMsgBodyEntity giftMsgBodyEntity = (GiftMsgBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().setHotPrice(giftMsgBodyEntity.getGift().getHotprice());
                msg.setTime(TimeUtils.getNowString(timeFormat));
                MicStatusManager.getInstance().getHostStatus().getGiftChatData().add(msg);
                break;

            case 11:
                GiftMsgBodyEntity giftBody = (GiftMsgBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().setHotPrice(giftBody.getGift().getHotprice());
                break;

            case 131:
                GiftMoreMsgBodyEntity giftMoreMsgBodyEntity = (GiftMoreMsgBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().setHotPrice(giftMoreMsgBodyEntity.getGift().getHotprice());
                msg.setTime(TimeUtils.getNowString(timeFormat));
                MicStatusManager.getInstance().getHostStatus().getGiftChatData().add(msg);
                break;

            case 24:
                AccountChangeMsgBodyEntity accountBody = (AccountChangeMsgBodyEntity) msg.msgbody;
                // The server's money and token values replace the local balance, then
                // BALANCE_CHANGED tells listeners to refresh.
                AppConfig.updateBalance(accountBody.getMoney(), accountBody.getTokencoin());
                LiveBus.getInstance().post(CommonEventKeys.BALANCE_CHANGED, true);
                break;

            case 10:
            case 27:
                UserUpLevelMsgBodyEntity upLevelBody = (UserUpLevelMsgBodyEntity) msg.msgbody;
                // Applies only when the uid is the current user's. Identity 0 sets the wealth
                // level and 1 sets the credit level; other identities are ignored.
                if (upLevelBody.getUid().equals(AppConfig.getCurrentUser().getUid())) {
                    if (upLevelBody.getIdentity() == 0) {
                        AppConfig.getCurrentUser().setWealth_level(upLevelBody.getLevel());
                    }
                    if (upLevelBody.getIdentity() == 1) {
                        AppConfig.getCurrentUser().setCredit_level(upLevelBody.getLevel());
                    }
                }
                break;

            case 18:
                P2PMsgBodyEntity p2pBody = (P2PMsgBodyEntity) msg.msgbody;
                // dstuid is turned into text and compared with the current uid, so 1234 matches
                // "1234". On a match the user first steps down if on a normal mic, then the float
                // view closes, the room is left and this manager is destroyed.
                if (AppConfig.getCurrentUser().getUid().equals(String.valueOf(p2pBody.getDstuid()))) {
                    if (MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                        applyDownMic();
                    }
                    AppNavigator.closeFloatView();
                    AppConfig.setInRoom(false);
                    AppNavigator.leaveRoom();
                    LogUtils.info(TAG, "--2 ----");
                    destroy();
                }
                break;

            case 102:
                LogUtils.debug("SSSSSSSSSSSSSS", "通知上麦");
                // After placing the user in the seat list, both the room status and the live
                // status become 1.
                roomInfo.setStatus(1);
                LiveRoomHelper2.updateMicSeat(msg, mMicList);
                MicStatusManager.getInstance().setLiveStatus(1);
                LogUtils.info(TAG, "dealNeedDataForFloatView: 2020/7/22111111111");
                break;

            case 103:
                LogUtils.debug("SSSSSSSSSSSSSS", "通知下麦");
                P2RoomMsgBodyEntity body1 = (P2RoomMsgBodyEntity) msg.msgbody;
                // Frees the seat. If the freed uid is the current user, the mic heartbeat started
                // by joinRoomAsHost or refreshHost is stopped.
                LiveRoomHelper2.clearMicSeat(body1, mMicList);
                if (TextUtils.equals(body1.getUid(), AppConfig.getCurrentUser().getUid())) {
                    roomLiveManager.stopMicHeartBeat();
                }
                break;

            case 104:
                LiveRoomHelper2.muteMic(msg, mMicList);
                break;

            case 105:
                LiveRoomHelper2.unmuteMic(msg, mMicList);
                break;

            case 106:
                // Code 106 adds one to the apply count and 110 subtracts one; the message content
                // itself is not read.
                updateApplyNum(msg, true);
                break;

            case 109:
                LiveRoomHelper2.swapMicSeat((P2RoomMsgBodyEntity) msg.msgbody, mMicList);
                break;

            case 110:
                updateApplyNum(msg, false);
                break;

            case 112:
                ToastUtils.show("房间已关闭");
                P2RoomMsgBodyEntity closeBody = (P2RoomMsgBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().resetRoomStatus();
                roomInfo.setStatus(0);
                roomInfo.setHot_price(0L);
                MicStatusManager.getInstance().getHostStatus().setHotPrice("0");
                mMicList.clear();
                // Refills the cleared list with exactly 8 blank seats. A list that held 3 entries
                // ends with 8 empty OnlineMicEntity objects, so the seat list keeps a fixed size
                // of 8 after the room closes.
                for (int i = 0; i < 8; i++) {
                    mMicList.add(new OnlineMicEntity());
                }
                AppNavigator.closeFloatView();
                AppConfig.setInRoom(false);
                AppConfig.setMusicIndex(0);
                AppConfig.setMusicPlayId(-1);
                AppNavigator.leaveRoom();
                LogUtils.info(TAG, "--4----");
                destroy();
                break;

            case 113:
                ToastUtils.show("主持人给您闭麦啦");
                // 113 mutes and 114 unmutes the local mic through the engine. Codes 107 and 108
                // call setMicEnabled instead.
                AudioEngineManager.getInstance().setMicMuted(true);
                break;

            case 114:
                AudioEngineManager.getInstance().setMicMuted(false);
                break;

            case 115:
                // Unlike case 18, there is no recipient check and no check that the user is on a
                // mic: down-mic is requested, then the room is left and this manager destroyed.
                applyDownMic();
                AppNavigator.closeFloatView();
                AppConfig.setInRoom(false);
                AppNavigator.leaveRoom();
                LogUtils.info(TAG, "--3----");
                destroy();
                break;

            case 137:

                RedPackMsgEntity redPackInfo = (RedPackMsgEntity) msg.msgbody;

                // Type 3 shows a new red pack; every other type updates an existing one.
                if (redPackInfo.getType() == 3) {
                    RedPackManager.getInstance().showRedPack(redPackInfo.getData());
                } else {
                    RedPackManager.getInstance().updateRedPack(redPackInfo.getData());
                }

                break;

            case 218:
                NotifyMsgBodyEntity mNotifyBody = (NotifyMsgBodyEntity) msg.msgbody;
                LogUtils.info("music", "播放音乐的uid" + mNotifyBody.getUid());

                // When MicStatusManager accepts the notice, local music mixing stops and the music
                // index and play id reset to 0 and -1, the same values set when the room closes.
                if (MicStatusManager.getInstance().shouldShowMusicNotify(mNotifyBody)) {
                    MicStatusManager.getInstance().getHostStatus().setSelfPlayingMusic(false);
                    AudioEngineManager.getInstance().getRtcEngine().stopAudioMixing();
                    AppConfig.setMusicIndex(0);
                    AppConfig.setMusicPlayId(-1);
                }


                break;

            case 107:
                AudioEngineManager.getInstance().setMicEnabled(true);
                break;

            case 108:
                AudioEngineManager.getInstance().setMicEnabled(false);
                break;
            case 118:
                // Every seat's heat is set to 0 only when isclear is 1. There is no break, so
                // control falls into case 120, where the instanceof check decides whether
                // background data is applied.
                if (msg.msgbody instanceof ClearScoreBodyEntity) {
                    if (((ClearScoreBodyEntity) msg.msgbody).getIsclear() == 1) {
                        for (Object o : mMicList) {
                            if (o instanceof OnlineMicEntity) {
                                ((OnlineMicEntity) o).setHotprice(0L);
                            }
                        }
                    }
                } else {
                    LogUtils.error("ClearScoreBodyEntity 消息传递异常");
                }
                // 继续检查是否为切换背景消息
            case 120:
                if (msg.msgbody instanceof ChangeBgMsgBody) {
                    ChangeBgMsgBody entity = (ChangeBgMsgBody) msg.msgbody;
                    MicStatusManager.getInstance().getHostStatus().setBackId(entity.getBack_id());
                    MicStatusManager.getInstance().getHostStatus().setImg_extend(entity.getImg_extend());
                }
                break;

            case 133:
                MicLockBodyEntity mLockBodyEntity = (MicLockBodyEntity) msg.msgbody;
                // Contents are replaced in place rather than by swapping the list, so every holder
                // of this list object sees the new locks.
                lockList.clear();
                lockList.addAll(mLockBodyEntity.getLocklist());
                break;
            case 116:
                LockMsgBodyEntity msgBody1 = (LockMsgBodyEntity) msg.msgbody;
                //自己不是主播并且房间已上锁时提示
                if (AppConfig.getCurrentUser().getUid().equals(MicStatusManager.getInstance().getHostStatus().getHostId())) {
                    break;
                }
                if (msgBody1.getLock() == 1) {
                    AppNavigator.showRoomLocked(roomInfo.getRid() + "");
                }
                break;
            case 44:
                TopicMsgBodyEntity body3 = (TopicMsgBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().setTopicTilte(body3.getTitle());

                break;
            case 142:
                DrawCardEntity mDrawCard = (DrawCardEntity) msg.msgbody;
                if (mDrawCard != null) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setMaterial_url(mDrawCard.getMaterial_url());
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setTwp_odd_time(mDrawCard.getDisplay_time());
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setMaterial_icon_url(mDrawCard.getMaterial_icon_url());
                }

                break;
            case 140:
                WealthRankMsgBodyEntity mGrand = (WealthRankMsgBodyEntity) msg.msgbody;
                //富豪榜
                if (mGrand != null && mGrand.getCt_sg_rank() != null && !mGrand.getCt_sg_rank().isEmpty()) {
                    MicStatusManager.getInstance().getHostStatus().setmList(mGrand.getCt_sg_rank());
                }


                break;
            case 86:
                GameStatusMsgBodyEntity mGameInfo = (GameStatusMsgBodyEntity) msg.msgbody;
                if (MicStatusManager.getInstance().getHostStatus() == null) {
                    break;
                }
                if (MicStatusManager.getInstance().getHostStatus().getmRoomInfo() == null) {
                    break;
                }
                // Both null checks above exit without changes. An endtime of 0 is not written.
                // Type 1 writes isLock, type 2 writes isLock2, and other types change only the
                // endtime.
                if (mGameInfo.getEndtime() != 0L) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setEndtime(mGameInfo.getEndtime());
                }
                if (mGameInfo.getType() == 1) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setIsLock(mGameInfo.getIsluck());
                    break;
                } else if (mGameInfo.getType() == 2) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setIsLock2(mGameInfo.getIsluck());
                }


                break;
            case 135:
                ChangeRoomChatBodyEntity mChatChangeEntity = (ChangeRoomChatBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setChat_type(mChatChangeEntity.getChat_type());
                break;
            case 17:
                SpeakMsgBodyEntity mKeyChange = (SpeakMsgBodyEntity) msg.msgbody;
                // The current uid is parsed to an int and compared numerically with dstuid. Codes
                // 16 and 17 set and clear the forbidden flag; 14 and 15 set and clear the manager
                // flag.
                if (mKeyChange.getDstuid() == Integer.parseInt(AppConfig.getCurrentUser().getUid())) {
                    MicStatusManager.getInstance().getHostStatus().setForbidden(false);
                }
                break;
            case 16:
                SpeakMsgBodyEntity mKeyChange1 = (SpeakMsgBodyEntity) msg.msgbody;
                if (mKeyChange1.getDstuid() == Integer.parseInt(AppConfig.getCurrentUser().getUid())) {
                    MicStatusManager.getInstance().getHostStatus().setForbidden(true);
                }
                break;
            case 14:
                SpeakMsgBodyEntity mSpeaker = (SpeakMsgBodyEntity) msg.msgbody;
                if (mSpeaker.getDstuid() == Integer.parseInt(AppConfig.getCurrentUser().getUid())) {
                    MicStatusManager.getInstance().getHostStatus().setManager(true);
                }
                break;
            case 15:
                SpeakMsgBodyEntity mSpeaker1 = (SpeakMsgBodyEntity) msg.msgbody;
                if (mSpeaker1.getDstuid() == Integer.parseInt(AppConfig.getCurrentUser().getUid())) {
                    MicStatusManager.getInstance().getHostStatus().setManager(false);
                }
                break;
            case 132:
                AllowMicMsgBodyEntity mChatChange = (AllowMicMsgBodyEntity) msg.msgbody;
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setAllow_mic(mChatChange.getAllow_mic());
                break;
            case 134:
                // The flag is set and the dialog shown for every receiver, with no uid check.
                MicStatusManager.getInstance().getHostStatus().setBaoMic(true);
                //显示包麦的弹框
                AppNavigator.showBaoMic();
                break;
            case 111:

                P2RoomMsgBodyEntity mRoomSwtich = (P2RoomMsgBodyEntity) msg.msgbody;

                // Mic site "0" updates the host's own heat and leaves the switch. Otherwise only
                // the first seat whose uid matches is updated; the inner break ends just the loop.
                if (TextUtils.equals(mRoomSwtich.getMicSite(), "0")) {//房主贡献
                    MicStatusManager.getInstance().getHostStatus().getHostOnline().setHotprice(mRoomSwtich.getHotprice());
                    break;
                }
                for (Object o : mMicList) {
                    if (o instanceof OnlineMicEntity) {
                        OnlineMicEntity mEntity11 = (OnlineMicEntity) o;
                        if (TextUtils.equals(mEntity11.getUid(), mRoomSwtich.getUid())) {
                            mEntity11.setHotprice(mRoomSwtich.getHotprice());
                            break;
                        }
                    }
                }

                break;
            case 117:
                GrabHatInfoBodyEntity mHatGame = (GrabHatInfoBodyEntity) msg.msgbody;
                // Type 1 copies the status, 2 updates the leaders through updateHatGameInfo, and 3
                // copies the heart result. For every type, gameId becomes 1 while the game status
                // is non-zero and 0 otherwise.
                if (mHatGame.getType() == 1) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setGameStatus(mHatGame.getGameStatus());
                } else if (mHatGame.getType() == 2) {
                    updateHatGameInfo(mHatGame, mMicList);
                } else if (mHatGame.getType() == 3) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setHeartResult(mHatGame.getHeartResult());
                }
                if (mHatGame.getGameStatus() != 0) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameId(1);
                } else {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameId(0);
                }
                break;
            case 119:
                GrabHatInfoBodyEntity mHatGame1 = (GrabHatInfoBodyEntity) msg.msgbody;
                // Null bodies and bodies flagged isUpdatePkTime are skipped entirely. For type 1,
                // status 3 records the result and finishes the pk, status 1 replaces the whole
                // game info with this body, and status 2 updates only the over time. gameId is 2
                // while the status is non-zero, and both scores are copied for every body that
                // gets this far.
                if (mHatGame1 == null || mHatGame1.isUpdatePkTime()) {
                    break;
                }
                if (mHatGame1.getType() == 1) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setGameStatus(mHatGame1.getGameStatus());
                    TeamPkHelper.setOverTime(mHatGame1.getOverTime());
                    if (mHatGame1.getGameStatus() == 3) {
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setPkResult(mHatGame1.getPkResult());
                        TeamPkHelper.setPkResult(mHatGame1.getPkResult());
                        TeamPkHelper.finishPk();
                    } else if (mHatGame1.getGameStatus() == 1) {
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameInfo(mHatGame1);

                    } else if (mHatGame1.getGameStatus() == 2) {
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setOverTime(mHatGame1.getOverTime());
                    }


                } else if (mHatGame1.getType() == 2) {
                    //丑八怪和MVP
                    if (mHatGame1.getClownInfo() != null) {
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setClownInfo(mHatGame1.getClownInfo());
                    }
                    if (mHatGame1.getMvpInfo() != null) {
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setMvpInfo(mHatGame1.getMvpInfo());
                    }
                }
                if (mHatGame1.getGameStatus() != 0) {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameId(2);
                } else {
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setGameId(0);
                }
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setBlueScore(mHatGame1.getBlueScore());
                MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setRedScore(mHatGame1.getRedScore());
                break;


        }
    }


    /**
     * Asks the server to let the user step down. Only a non-null result switches the engine to
     * audience, and the mic-state callback then sends requestDownMic with flag 2. A null result
     * leaves the role unchanged.
     */
    private void applyDownMic() {
        roomLiveManager.applyDownMic(roomInfo.getRid(), new DataCallback() {
            @Override
            public void onResult(Object o) {
                if (o != null) {
                    LogUtils.info("申请下麦成功");
                    AudioEngineManager.getInstance().switchRole(false, new AudioEventListener() {
                        @Override
                        public void onUserKicked(int uid, int reason) {
                            ToastUtils.show("您已被踢出房间");
                        }

                        @Override
                        public void onMicStateChanged(int state) {
                            roomLiveManager.requestDownMic(LiveEventKeys.P2P_MSG_KEY, roomInfo.getRid(), 2);
                        }
                    });


                }
            }
        });
    }

    /**
     * Reads the stored count, adds or subtracts one and writes it back: 3 becomes 4 on apply and 2
     * on cancel.
     */
    private void updateApplyNum(ChatMsgEntity msg, boolean apply) {

        if (apply) {
            applyNum = MicStatusManager.getInstance().getHostStatus().getApplyNum() + 1;
        } else {
            applyNum = MicStatusManager.getInstance().getHostStatus().getApplyNum() - 1;
        }

        MicStatusManager.getInstance().getHostStatus().setApplyNum(applyNum);
    }


    /**
     * Runs on handlerThread. It returns true for every code, so the Handler never falls back to
     * its own handleMessage.
     */
    private class ChatHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 80000:
                    String message = (String) msg.obj;
                    LogUtils.info("handleMessage", "msg:===" + message);
                    // Empty payloads are dropped before parsing, and parsed messages that fail
                    // isValidMsg are dropped before any state change.
                    if ("".equals(message)) return true;

                    ChatMsgEntity chatMsgEntity = gson.fromJson(message, ChatMsgEntity.class);
                    if (!ChatMsgHelper.isValidMsg(chatMsgEntity)) return true;
                    LogUtils.info(TAG, chatMsgEntity.toString());


                    // AppConfig.isLiveMode picks one path: either the message is applied to room
                    // state, or it is reposted on the chat bus, never both.
                    if (AppConfig.isLiveMode) {
                        dispatchChatMsg(chatMsgEntity);

                    } else {
                        postChatMsg(LiveEventKeys.CHAT_EVENT, chatMsgEntity);
                    }
                    break;

                case 80001:
                    LogUtils.info("chatMsg", "msg: 聊天服务器连接成功");

                    // On connect, room state is resynced before the notice is posted.
                    roomRepository.syncRoomState();
                    postChatNotice("聊天服务器连接成功");
                    break;
                case 80002:
                    postChatNotice("正在连接聊天服务器...");
                    break;
                case 80004:
                    postChatNotice("网络异常，聊天服务器连接断开");
                    Log.e("NONet", "NONet CHAT_SERVER_DIS_CONNECT 111111");
                    break;
                case 80012:
                    postChatNotice("聊天通道异常！请检查网络~");
                    // Removing before re-sending merges repeated failures into one check. Three
                    // 80012 messages 200 ms apart produce a single 80016 check, 500 ms after the
                    // last.
                    handler.removeMessages(80016);
                    handler.sendEmptyMessageDelayed(80016, 500L);
                    break;
                case 80016:
                    Log.e("NONet", "NONet CHAT_SERVER_RE_CONNECT = " + ConnectionState.isConnected);
                    // The room is fetched again only when connected and a room is set. The result
                    // goes through saveRoomInfo, which saves it and then clears the cache.
                    if (ConnectionState.isConnected) {
                        RoomInfoEntity entity = roomInfo;
                        if (entity == null) {
                            break;
                        }
                        roomLiveManager.getRoomInfo(entity.getRid() + "", new DataCallback() {
                            @Override
                            public void onResult(Object o) {
                                if (o != null) {
                                    Log.e("NONet", "NONet getRoomToken ");
                                    RoomInfoEntity entity = (RoomInfoEntity) o;
                                    saveRoomInfo(entity);
                                }
                            }
                        });

                    }
                    break;

            }
            return true;
        }
    }

    /**
     * 加入房间成功
     */

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

        // Passes the uid assigned on join to the engine so it can set up the local audio role.
        AudioEngineManager.getInstance().setAudioRole(uid);

    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // Forwards per-speaker volume levels to RoomContentManager.
        RoomContentManager.getInstance().dispatchVolume(speakers);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
    }

    @Override
    public void onUserOffline(int uid, int reason) {

    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {

    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        LogUtils.info(TAG, "One person has leave the channel!!!!!!");
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        LogUtils.debug("SSSSSSSSSSSSSS", "onClientRoleChanged :切换角色回调");
        // In ROOM_TYPE_HOST rooms, becoming audience sends a down-mic response and becoming
        // broadcaster an up-mic response, both with flag 1. In every other room type, any role
        // change reports the user as host through joinRoomAsHost, whatever the new role.
        if (roomInfo.getRoom_type() == LiveRoomHelper2.ROOM_TYPE_HOST) {
            if (newRole == Constants.CLIENT_ROLE_AUDIENCE) {
                LogUtils.debug("SSSSSSSSSSSSSS", "onClientRoleChanged :下麦");
                LogUtils.debug("SSSSSSSSSSSSSS", "发送下麦响应请求");
                roomLiveManager.requestDownMic(LiveEventKeys.P2P_MSG_KEY, roomInfo.getRid(), 1);
            }
            if (newRole == Constants.CLIENT_ROLE_BROADCASTER) {
                LogUtils.debug("SSSSSSSSSSSSSS", "onClientRoleChanged :上麦");
                LogUtils.debug("SSSSSSSSSSSSSS", "发送上麦响应请求");
                roomLiveManager.requestUpMic(roomInfo.getRid(), 1);
            }
        } else {
            joinRoomAsHost();
        }
    }

    /**
     * 上报房间信息，成功后开始麦位心跳
     */
    private void joinRoomAsHost() {
        UserEntity mUser = AppConfig.getCurrentUser();
        if (mUser != null) {
            // sign = lowercase md5(lowercase md5(uid + rid) + SIGN_SALT). uid and rid are joined
            // as text, so uid 12 and rid 34 hash "1234".
            String sign = EncryptUtils.md5(EncryptUtils.md5(mUser.getUid() + mUser.getRid()).toLowerCase() + SIGN_SALT).toLowerCase();
            requestFlag = 0;
            LogUtils.info(TAG, pullUrl + "------------" + pushUrl);
            // On a non-null result, starts the mic heartbeat for roomInfo's rid and records the
            // current user as host id. That rid may differ from the user's rid used in the sign.
            roomLiveManager.live(requestFlag, sign, mUser.getRid(), Integer.parseInt(mUser.getUid()), pullUrl, pushUrl, new DataCallback() {
                @Override
                public void onResult(Object o) {
                    if (o != null) {
                        int mHostId = Integer.parseInt(AppConfig.getCurrentUser().getUid());
                        roomLiveManager.startMicHeartBeat(roomInfo.getRid(), mHostId);
                        MicStatusManager.getInstance().getHostStatus().setHostId(mHostId + "");
                    }
                }
            });
        }
    }


    @Override
    public void onLocalAudioStateChanged(boolean enable) {
        // Every local audio change, whether on or off, sends responseMute with flag 1; enable is
        // not passed on.
        roomLiveManager.responseMute(roomInfo.getRid(), 1);
    }


    @Override
    public void onEngineError(int err) {
        LogUtils.info("RoomLiveManager", "错误码=" + err + "====" + " 查看声网onError文档");
        // Codes 1 and 2 only show a toast. Code 3 re-sends up-mic or down-mic with flag 2,
        // depending on the saved mic permission. Other codes are only logged.
        switch (err) {
            case 2:
                ToastUtils.show("进入房间失败，请重试");
                break;
            case 1:
                ToastUtils.show("房间错误");
                break;
            case 3:
                if (AppCnfSpHelper.getInstance().isMicPermitted()) {
                    roomLiveManager.requestUpMic(roomInfo.getRid(), 2);
                } else {
                    roomLiveManager.requestDownMic(LiveEventKeys.P2P_MSG_KEY, roomInfo.getRid(), 2);
                }

                break;
        }
    }

    /**
     * 首次引擎初始化
     */
    public void initEngine(Context context) {
        AudioEngineManager.getInstance().init(context);
    }

    /**
     * 加入或切换频道
     *
     * @param isOpenMic 加入时 是否打开声音
     */
    public void joinOrSwitchChannel(boolean isOpenMic) {
        // Volume indication, channel and role are reset, in that order, before the mic flag is
        // applied and the channel is entered.
        AudioEngineManager.getInstance().stopVolumeIndication();
        AudioEngineManager.getInstance().resetChannel();
        AudioEngineManager.getInstance().resetRole();
        AudioEngineManager.getInstance().setMicEnabled(isOpenMic);
        // isRoomSwitch selects switchChannel, which takes no uid. Otherwise joinChannel is called
        // with the room's uid and token.
        if (roomInfo.isRoomSwitch) {
            Log.d("abcd", "switchChannel:" + roomInfo.getRid());
            AudioEngineManager.getInstance().switchChannel(roomInfo.getAgoia_token(), roomInfo.getRid() + "");
        } else {
            Log.d("abcd", "joinChannel:" + roomInfo.getRid());
            AudioEngineManager.getInstance().joinChannel(roomInfo.getAgoia_token(), roomInfo.getRid() + "", roomInfo.getUid());
        }
    }


    /**
     * 离开房间，在麦上时同时停止麦位心跳
     */
    public void checkMicStatus() {
        // Returns without doing anything when no room is set, so it can be called after destroy.
        if (roomInfo == null) {
            return;
        }
        LogUtils.info(TAG, "--float--checkMic----");
        // Both branches leave the room. The heartbeat is also stopped only when the user is on the
        // host mic or a normal mic.
        if (!MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic() && !MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
            roomLiveManager.leaveRoom(roomInfo.getRid() + "");
        } else {
            roomLiveManager.leaveRoom(roomInfo.getRid() + "");
            roomLiveManager.stopMicHeartBeat();
        }
    }


    /**
     * 释放资源
     */
    public void destroy() {
        LogUtils.info(TAG, "--destroyManager----");
        // The listener is removed first, so engine callbacks stop arriving during teardown.
        // checkMicStatus reads roomInfo, so it must run before roomInfo is cleared.
        AudioEngineManager.getInstance().removeListener(this);
        checkMicStatus();
        //如果是开播 需要停止推流
        if (roomInfo != null && roomInfo.isOpenCast()) {
            LogUtils.info(TAG, "结束推流");
            AudioEngineManager.getInstance().stopPushStream();
        }
        AudioEngineManager.getInstance().leaveRtcChannel();

        clearUserCache();
        MicStatusManager.getInstance().resetAll();
        roomRepository.clearRoomData();
        // Pending messages, including a scheduled 80016 reconnect check, are dropped before the
        // thread quits.
        handler.removeCallbacksAndMessages(null);
        handlerThread.quitSafely();
        // After this, the handler thread has quit and roomLiveManager is null, so the instance is
        // not meant for another room.
        roomInfo = null;
        if (roomLiveManager != null) {
            roomLiveManager.release();
            roomLiveManager=null;
        }
    }


    /**
     * 停止音频并离开频道
     */
    public void leaveChannel() {
        // Unlike destroy, this keeps the listener, the handler thread and the room state, so a
        // later joinOrSwitchChannel can use the same manager.
        AudioEngineManager.getInstance().stopAudio();
        AudioEngineManager.getInstance().stopPushStream();
        AudioEngineManager.getInstance().leaveRtcChannel();
    }

    /**
     * 清除全局用户存储的房间ID和房间名
     */
    private void clearUserCache() {
        // Resets the room name and id to empty, the live state to 0, and the engine state.
        AppConfig.setRoomName("");
        AppConfig.setRoomId("");
        AppConfig.setLiveState(0);
        AudioEngineManager.getInstance().clearState();
    }


    /**
     * Replaces the room without loading it, unlike initRoom.
     */
    public void setRoomInfo(RoomInfoEntity mRoomInfo) {
        this.roomInfo = mRoomInfo;
    }

    /**
     * Only takes effect if set before joinRoomAsHost runs, because that method reads the fields
     * when it sends the live report.
     */
    public void setStreamUrls(String pullUrl, String pushUrl) {
        this.pullUrl = pullUrl;
        this.pushUrl = pushUrl;
    }

    /**
     * Restarts the heartbeat for the current user. Does nothing when no room is set.
     */
    public void refreshHost() {
        if (roomInfo == null) {
            return;
        }
        int mHostId = Integer.parseInt(AppConfig.getCurrentUser().getUid());
        roomLiveManager.startMicHeartBeat(roomInfo.getRid(), mHostId);
    }

    /**
     * Only stops the mic heartbeat.
     */
    public void refreshMicList() {
        roomLiveManager.stopMicHeartBeat();
    }

    /**
     * 更新抢帽子游戏的最高者信息
     */
    private void updateHatGameInfo(GrabHatInfoBodyEntity mHatGame, List<OnlineMicEntity> mMicList) {
        // Edits the host status's game info in place, then writes it back into roomInfo.
        GrabHatInfoBodyEntity mGameInfo = MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo();

        // Mic number below 5 updates the up-side leader; 5 or more updates the down side. If the
        // new leader was leading the other side, that side is cleared first. For example,
        // maxMicNum 6 with maxUid 42 equal to upMaxUid clears the up side, records 42 as the down
        // leader and removes its beckoning.
        if (mHatGame.getMaxMicNum() < 5) {
            if (mGameInfo.getDownMaxUid() != 0 && mHatGame.getMaxUid() == mGameInfo.getDownMaxUid()) {
                mGameInfo.setDownMaxUid(0);
                mGameInfo.setDownMaxMicNum(0);
            }
            mGameInfo.setGameStatus(mHatGame.getGameStatus());
            mGameInfo.setType(mHatGame.getType());
            mGameInfo.setUpMaxHatLevel(mHatGame.getMaxHatLevel());
            mGameInfo.setUpMaxHatGrade(mHatGame.getMaxHatGrade());
            mGameInfo.setUpMaxUid(mHatGame.getMaxUid());
            mGameInfo.setUpMaxMicNum(mHatGame.getMaxMicNum());
            mGameInfo.setUpMaxNickname(mHatGame.getMaxNickname());
            mGameInfo.setUpMaxHeadImage(mHatGame.getMaxHeadimage());
            BeckoningHelper.addBeckoning(mHatGame.getMaxUid() + "", mMicList);

        } else {

            if (mGameInfo.getUpMaxUid() != 0 && mHatGame.getMaxUid() == mGameInfo.getUpMaxUid()) {
                mGameInfo.setUpMaxUid(0);
                mGameInfo.setUpMaxMicNum(0);
            }
            mGameInfo.setGameStatus(mHatGame.getGameStatus());
            mGameInfo.setType(mHatGame.getType());
            mGameInfo.setDownMaxHatLevel(mHatGame.getMaxHatLevel());
            mGameInfo.setDownMaxHatGrade(mHatGame.getMaxHatGrade());
            mGameInfo.setDownMaxUid(mHatGame.getMaxUid());
            mGameInfo.setDownMaxNickname(mHatGame.getMaxNickname());
            mGameInfo.setDownMaxHeadImage(mHatGame.getMaxHeadimage());
            mGameInfo.setDownMaxMicNum(mHatGame.getMaxMicNum());
            BeckoningHelper.removeBeckoning(mHatGame.getMaxUid() + "", mMicList);

        }

        // roomInfo, not the previous host room info object, becomes the host status's room info,
        // so the two share one instance afterwards.
        roomInfo.setGameInfo(mGameInfo);
        MicStatusManager.getInstance().getHostStatus().setmRoomInfo(roomInfo);
    }


    /**
     * Generic engine events are ignored.
     */
    @Override
    public void onEventReceived(int event, Object... data) {

    }
}
