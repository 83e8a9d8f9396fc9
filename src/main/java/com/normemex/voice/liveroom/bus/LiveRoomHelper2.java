/*
 * Static helpers for a live voice room: role checks that compare room info with the logged-in
 * user, conversions from room socket messages into seat entities, in-place edits of the seat list,
 * local broadcasts that drive the room's socket, heartbeat and voice channel, and formatting for
 * gifts, coin counts and background image URLs. Seat edits index the list by client position and
 * translate server seat numbers with toClientMicIndex and toServerMicIndex. Several seat methods
 * also report the message to the MicStatusManager singleton before they touch the list. Login, the
 * current uid and the matched uid come from AppConfig statics, so results depend on that shared
 * state.
 */
package com.normemex.voice.liveroom.bus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.local.AccountManager;
import com.normemex.voice.common.umeng.Platform;
import com.normemex.voice.common.utils.FileUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.NumberUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.ApplyMicEntity;
import com.normemex.voice.liveroom.data.model.FuncResEntity;
import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ManyMicAddGameEntity;
import com.normemex.voice.liveroom.data.model.chat.ManyMicApplyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.service.DownloadService;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.chat.RoomChatRecyclerAdapter;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.LiveRoomMicAdapter;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static. The methods act only on the lists, entities and context passed in, plus
 * the AppConfig, MicStatusManager and AccountManager singletons.
 */
public class LiveRoomHelper2 {

    /**
     * Room type codes that the role checks below compare with RoomInfoEntity.getRoom_type(). A
     * room of any other type fails both the host check and the artist check.
     */
    public static final int ROOM_TYPE_HOST = 1;
    public static final int ROOM_TYPE_ARTIST = 2;
    /**
     * Size-parameter prefixes in the form getRoomBackgroundUrl expects. Each ends in w/ so the
     * width can follow directly, and that method then appends /h/ and the height. The two differ
     * only in the mode digit after imageView2.
     */
    public static final String IMAGE_SUFFIX_MAX_WIDTH = "?imageView2/0/w/";
    public static final String IMAGE_SUFFIX_FIXED_WIDTH = "?imageView2/1/w/";
    public static final int ROOM_MODE_ONE = 1;
    /**
     * Preferences file shared by saveEffectState and loadEffectState, which both use only the key
     * state in private mode.
     */
    private static final String EFFECT_PREFS_NAME = "live_room_effect_sp";
    public final static int ROOM_MODE_TWO = 2;
    /**
     * 爵位
     */
    public static final String[] NOBLE_TITLES = {
            "骑士",
            "男爵",
            "子爵",
            "伯爵",
            "侯爵",
            "公爵",
            "亲王",
            "至尊王者",
    };

    /**
     * Holds four SVGA asset names against eight entries in NOBLE_TITLES, so a title index cannot
     * be used here directly.
     */
    public static final String[] NOBLE_PENDANT_SVGA = {
            "noble_pendant_houjue.svga",
            "noble_pendant_gongjue.svga",
            "noble_pendant_qinwang.svga",
            "noble_pendant_zhizun.svga",
    };


    /**
     * 当前用户是否是表演家房间
     */
    public static boolean isCurrentUserArtistRoom(RoomInfoEntity roomEntity) {
        // Needs a logged-in user, an artist-type room, and the user's uid string equal to the
        // artist uid turned into text by concatenation, e.g. artist_uid 1001 becomes "1001". A
        // null room yields false before any getter is called.
        return AppConfig.isLoggedIn() && roomEntity != null &&
                roomEntity.getRoom_type() == ROOM_TYPE_ARTIST && TextUtils.equals(AppConfig.userInfo.getUid(), roomEntity.getArtist_uid() + "");
    }

    /**
     * 是否是播主房间中的播主
     */
    public static boolean isHostOfRoom(RoomInfoEntity roomEntity) {
        // Unlike the owner checks, this compares no uid. It relies on the room's own is_host flag,
        // and only for host-type rooms.
        return AppConfig.isLoggedIn() && roomEntity != null &&
                roomEntity.getRoom_type() == ROOM_TYPE_HOST && roomEntity.isIs_host();
    }

    /**
     * 当前用户是否是播主房间中的房主
     */
    public static boolean isCurrentUserHostRoomOwner(RoomInfoEntity roomEntity) {
        // Same as isCurrentUserRoomOwner but limited to host-type rooms. The owner uid is turned
        // into text by concatenation before the comparison.
        return AppConfig.isLoggedIn() && roomEntity != null &&
                roomEntity.getRoom_type() == ROOM_TYPE_HOST && TextUtils.equals(AppConfig.userInfo.getUid(), roomEntity.getRoomowner_uid() + "");
    }

    /**
     * 当前用户是否是房主
     */
    public static boolean isCurrentUserRoomOwner(RoomInfoEntity roomEntity) {
        // Checks ownership for any room type, so in an artist room this can be true while
        // isCurrentUserHostRoomOwner is false.
        return AppConfig.isLoggedIn() && roomEntity != null &&
                TextUtils.equals(AppConfig.userInfo.getUid(), roomEntity.getRoomowner_uid() + "");
    }


    /**
     * Reads fixed position 2 of a mixed-type list and casts it. Null or empty input gives null;
     * otherwise the list must hold at least three entries, with a ManyMicApplyEntity at position
     * 2.
     */
    public static ManyMicApplyEntity getMicApplyFromList(List<Object> list) {
        if (list != null && !list.isEmpty()) {
            return (ManyMicApplyEntity) list.get(2);
        }
        return null;
    }

    /**
     * Same pattern as getMicApplyFromList but reads fixed position 7, so the list needs at least
     * eight entries with a ManyMicAddGameEntity there.
     */
    public static ManyMicAddGameEntity getMicAddGameFromList(List<Object> list) {
        if (list != null && !list.isEmpty()) {
            return (ManyMicAddGameEntity) list.get(7);
        }
        return null;
    }

    /**
     * Linear scan that skips entries of other types and returns the first seat whose uid equals
     * the logged-in user's. The list must not be null, and no match yields null.
     */
    public static OnlineMicEntity findSelfOnlineMic(List<Object> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof OnlineMicEntity) {
                OnlineMicEntity onlineMic = (OnlineMicEntity) list.get(i);
                if (TextUtils.equals(onlineMic.getUid(), AppConfig.userInfo.getUid())) {
                    return onlineMic;
                }
            }
        }
        return null;
    }

    /**
     * Copies the seat-related fields of a room message into a new seat entity. The message's mic
     * site string goes into micNum unchanged, without conversion to a client position.
     */
    public static OnlineMicEntity toOnlineMic(P2RoomMsgBodyEntity p2MeMsgBody) {
        OnlineMicEntity onlineMicEntity = new OnlineMicEntity();
        onlineMicEntity.setMicNum(p2MeMsgBody.getMicSite());
        onlineMicEntity.setUid(p2MeMsgBody.getUid());
        onlineMicEntity.setIsMute(p2MeMsgBody.getIsMute());
        onlineMicEntity.setHeadimage(p2MeMsgBody.getHeadimage());
        onlineMicEntity.setNickname(p2MeMsgBody.getNickname());
        onlineMicEntity.setHotprice(p2MeMsgBody.getHotprice());
        onlineMicEntity.setSex(p2MeMsgBody.getSex());
        onlineMicEntity.setAvatarframe(p2MeMsgBody.getAvatarframe());
        onlineMicEntity.setFrame_ratio(p2MeMsgBody.getFrame_ratio());
        onlineMicEntity.setStealth(p2MeMsgBody.getStealth());
        onlineMicEntity.setNoble_id(p2MeMsgBody.getNoble_id());
        return onlineMicEntity;
    }

    /**
     * 保存消息
     */
    public static void addChatMessageToUser(HashMap<String, List<ChatMsgEntity>> mRoomMessages, ChatMsgEntity chatMsgEntity) {
        // Groups messages by sender uid: the first message from a uid creates its list and later
        // ones append to it. The body must be a SpeakMsgBodyEntity, or the cast throws
        // ClassCastException.
        SpeakMsgBodyEntity speakMsgBodyEntity = (SpeakMsgBodyEntity) chatMsgEntity.msgbody;
        List<ChatMsgEntity> chatMsgEntities = mRoomMessages.get(speakMsgBodyEntity.getSender().getUid());
        if (chatMsgEntities == null) {
            chatMsgEntities = new ArrayList<>();
            mRoomMessages.put(speakMsgBodyEntity.getSender().getUid(), chatMsgEntities);
        }
        chatMsgEntities.add(chatMsgEntity);
    }

    /**
     * 获取聊天消息
     */
    public static ChatMsgEntity takeMatchedChatMessage(HashMap<String, List<ChatMsgEntity>> mRoomMessages, OnlineMicEntity onlineMicEntity) {
        // Looks up the seat user's queued messages and returns the first whose emoji type and
        // result equal the seat's. On a match the whole queue for that uid is emptied, so older
        // unmatched messages are dropped too. With no queue or no match, the map is left untouched
        // and null is returned.
        List<ChatMsgEntity> chatMsgEntities = mRoomMessages.get(onlineMicEntity.getUid());
        if (chatMsgEntities != null && chatMsgEntities.size() > 0) {
            for (ChatMsgEntity chatMsgEntity : chatMsgEntities) {
                SpeakMsgBodyEntity speakMsgBodyEntity = (((SpeakMsgBodyEntity) chatMsgEntity.msgbody));
                if (speakMsgBodyEntity.emoj.getType() == onlineMicEntity.getType()
                        && speakMsgBodyEntity.emoj.getResult() == onlineMicEntity.getResult()) {
                    // Returning right after clear keeps the for-each iterator from advancing over
                    // a list that has just changed.
                    chatMsgEntities.clear();
                    return chatMsgEntity;
                }
            }
        }
        return null;
    }


    public static ApplyMicEntity.ListBean toApplyMicBean(P2RoomMsgBodyEntity data) {

        ApplyMicEntity.ListBean bean = new ApplyMicEntity.ListBean();
        bean.setCredit(data.getCredit());
        bean.setCredit_level(data.getCredit_level());
        bean.setUid(data.getUid());
        bean.setMicNum(data.getMicSite());
        bean.setHeadimage(data.getHeadimage());
        bean.setWealth(data.getWealth());
        bean.setWealth_level(data.getWealth_level());
        bean.setSex("" + data.getSex());
        bean.setNickname(data.getNickname());
        bean.setIs_manager(data.getIs_manager());
        bean.setIs_new_user(data.getIs_new_user());
        bean.setStealth(data.getStealth());
        return bean;
    }

    /**
     * 互换麦序
     */
    public static void swapMicSeat(P2RoomMsgBodyEntity p2MeMsgBody, List<OnlineMicEntity> mOnlineMics) {
        // For each seat held by the message's uid, swaps it with the seat at the message's mic
        // site. The target's old occupant moves to the user's former position, and a fresh entity
        // built from the message takes the target. Example: a user at position 1 with micSite "5"
        // targets position 2, so positions 1 and 2 exchange. Both seats get speaking cleared so no
        // stale indicator follows a moved seat.
        for (int i = 0; i < mOnlineMics.size(); i++) {
            if (TextUtils.equals(mOnlineMics.get(i).getUid(), p2MeMsgBody.getUid())) {
                int index = toClientMicIndex(Integer.valueOf(p2MeMsgBody.getMicSite()));
                OnlineMicEntity oMicData0 = mOnlineMics.get(index);
                OnlineMicEntity oMicData1 = toOnlineMic(p2MeMsgBody);
                oMicData1.setSpeak(false);
                oMicData0.setSpeak(false);
                mOnlineMics.set(i, oMicData0);
                mOnlineMics.set(index, oMicData1);
            }
        }
    }

    /**
     * 麦序变更
     */
    public static void updateMicSeat(ChatMsgEntity chatMsgEntity, List<OnlineMicEntity> mOnlineMics) {
        // A null or empty seat list returns before MicStatusManager is told anything.
        if (mOnlineMics == null || mOnlineMics.isEmpty()) {
            return;
        }
        P2RoomMsgBodyEntity onlineMicEntity = ((P2RoomMsgBodyEntity) chatMsgEntity.msgbody);
        // Reports the message to MicStatusManager with code 102 before the host-seat check. A
        // host-seat change therefore still reaches the manager even though the list is not
        // touched.
        MicStatusManager.getInstance().handleMicMessage(102, onlineMicEntity);
        //判断是否是房主
        if (TextUtils.equals(onlineMicEntity.getMicSite(), "0")) {
            //是房主 不显示
            return;
        }

        OnlineMicEntity onlineMicEntity1 = toOnlineMic(onlineMicEntity);
        // The server site becomes a client position, e.g. site "3" lands at position 4 and site
        // "5" at position 2. The seat there is replaced by a new entity rather than edited in
        // place. A non-numeric site makes Integer.valueOf throw NumberFormatException.
        int i = toClientMicIndex(Integer.valueOf(onlineMicEntity.getMicSite()));
        mOnlineMics.set(i, onlineMicEntity1);
    }

    /**
     * 麦序清除
     */
    public static void clearMicSeat(P2RoomMsgBodyEntity douMicMsgBodyEntity, List<OnlineMicEntity> mOnlineMics) {
        // Reports code 103 to MicStatusManager first, then blanks only the first seat held by the
        // message's uid. The entity stays in the list, so its position survives as an empty seat.
        MicStatusManager.getInstance().handleMicMessage(103, douMicMsgBodyEntity);
        for (int j = 0; j < mOnlineMics.size(); j++) {
            OnlineMicEntity oMic = mOnlineMics.get(j);
            if (TextUtils.equals(oMic.getUid(), douMicMsgBodyEntity.getUid())) {
                oMic.setUid(null);
                oMic.setHeadimage(null);
                oMic.setHotprice(0L);
                oMic.setId(0);
                oMic.setIsMute(0);
                oMic.setNickname(null);
                oMic.setIsMute(0);
                oMic.setSpeak(false);
                break;
            }
        }
    }

    /**
     * 开麦
     */
    public static void unmuteMic(ChatMsgEntity chatMsgEntity, List<OnlineMicEntity> mOnlineMics) {

        // Site "0" is the host seat, tracked only through MicStatusManager's host mute flag and
        // never in the seat list. Any other site clears the self-mute flag when the uid is the
        // logged-in user's, then clears isMute on the first seat with that uid.
        P2RoomMsgBodyEntity p2RoomMsgBodyEntity = ((P2RoomMsgBodyEntity) chatMsgEntity.msgbody);
        //设置主播
        if (TextUtils.equals(p2RoomMsgBodyEntity.getMicSite(), "0")) {
            MicStatusManager.getInstance().getHostStatus().setHostMute(false);
        } else {
            //如果是本人 设置用户静音状态
            if (TextUtils.equals(p2RoomMsgBodyEntity.getUid(), AppConfig.getCurrentUser().getUid())) {
                MicStatusManager.getInstance().getHostStatus().setSelfMute(false);
            }
            for (int i = 0; i < mOnlineMics.size(); i++) {
                OnlineMicEntity oMic = mOnlineMics.get(i);
                // Empty uids are skipped first so unoccupied seats are never matched.
                if (!TextUtils.isEmpty(oMic.getUid()) && oMic.getUid().equals(p2RoomMsgBodyEntity.getUid())) {
                    oMic.setIsMute(0);
                    break;
                }
            }
        }
    }

    /**
     * 闭麦
     */
    public static void muteMic(ChatMsgEntity chatMsgEntity, List<OnlineMicEntity> mOnlineMics) {

        // Mirrors unmuteMic with the flags set to true. Here the matching seat also has its
        // speaking flag cleared, because applySpeakingState sends no item refresh for muted seats.
        P2RoomMsgBodyEntity p2MeMsgBody = (P2RoomMsgBodyEntity) chatMsgEntity.msgbody;
        //设置主播
        if (TextUtils.equals(p2MeMsgBody.getMicSite(), "0")) {
            MicStatusManager.getInstance().getHostStatus().setHostMute(true);
        } else {
            //如果是本人 设置用户静音
            if (TextUtils.equals(p2MeMsgBody.getUid(), AppConfig.getCurrentUser().getUid())) {
                MicStatusManager.getInstance().getHostStatus().setSelfMute(true);
            }
            for (int i = 0; i < mOnlineMics.size(); i++) {
                OnlineMicEntity oMic = mOnlineMics.get(i);
                if (!TextUtils.isEmpty(oMic.getUid()) && oMic.getUid().equals(p2MeMsgBody.getUid())) {
                    oMic.setIsMute(1);
                    oMic.setSpeak(false);
                    break;
                }
            }
        }
    }


    /**
     * 通知连接socket
     */
    public static void sendConnectSocketBroadcast(RoomInfoEntity mRoomInfo) {
        // Sends on the send_message action with msg_type connectSocket and the room info as an
        // extra. A LocalBroadcastManager broadcast reaches only receivers registered with it in
        // this process.
        LogUtils.info("connectSocket", "informConnSocket  -----  connectSocket");
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.send_message");
        intent.putExtra("msg_type", "connectSocket");
        intent.putExtra("msg_room_info", mRoomInfo);
        LocalBroadcastManager.getInstance(AppConfig.appContext).sendBroadcast(intent);
    }

    /**
     * 发送用户地址
     */
    public static void sendAudioLocationBroadcast(String audiolocation, String provice) {

        // Uses the same send_message action as the socket connect, told apart by msg_type
        // informLocation. The location and province go in as two separate string extras.
        LogUtils.info("RoomLiveManager", "informAudioLocation  -----  informAudioLocation");
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.send_message");
        intent.putExtra("msg_type", "informLocation");
        intent.putExtra("audio_location", audiolocation);
        intent.putExtra("audio_province", provice);
        LocalBroadcastManager.getInstance(AppConfig.appContext).sendBroadcast(intent);
    }

    /**
     * 加入声网频道
     */
    public static void sendJoinChannelBroadcast(boolean joinChannel) {
        // Goes out on a separate op_agora action with msg_type joinchannel. The caller's flag
        // travels as the boolean extra agora_join.
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.op_agora");
        intent.putExtra("msg_type", "joinchannel");
        intent.putExtra("agora_join", joinChannel);
        LocalBroadcastManager.getInstance(AppConfig.appContext).sendBroadcast(intent);
    }

    /**
     * 开始心跳
     */
    public static void sendStartHeartBroadcast() {
        // The heartbeat, exit, foreground and play signals share one action and differ only in
        // msg_type, so a receiver has to switch on that extra. startHeart here and stopHeart below
        // form a pair.
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.action");
        intent.putExtra("msg_type", "startHeart");
        LocalBroadcastManager.getInstance(AppConfig.appContext).sendBroadcast(intent);
    }


    /**
     * 停止心跳
     */
    public static void sendStopHeartBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.action");
        intent.putExtra("msg_type", "stopHeart");
        LocalBroadcastManager.getInstance(AppConfig.appContext).sendBroadcast(intent);
    }

    /**
     * 退出房间
     */
    public static void sendExitRoomBroadcast() {
        // Carries no extras beyond msg_type exit_room.
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.action");
        intent.putExtra("msg_type", "exit_room");
        LocalBroadcastManager.getInstance(AppConfig.appContext).sendBroadcast(intent);

    }

    /**
     * 回到前台
     */
    public static void sendForegroundBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.action");
        intent.putExtra("msg_type", "action_foreground");
        LocalBroadcastManager.getInstance(AppConfig.appContext).sendBroadcast(intent);
    }

    /**
     * Play-start signal on the shared action with msg_type start_play and no further extras.
     */
    public static void sendStartPlayBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.action");
        intent.putExtra("msg_type", "start_play");
        LocalBroadcastManager.getInstance(AppConfig.appContext).sendBroadcast(intent);
    }


    /**
     * 退到后台
     */
    public static void sendDismissForegroundBroadcast() {
        // Counterpart of sendForegroundBroadcast, on the same action, with msg_type
        // action_dismiss_foreground.
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.action");
        intent.putExtra("msg_type", "action_dismiss_foreground");
        LocalBroadcastManager.getInstance(AppConfig.appContext).sendBroadcast(intent);
    }


    public static void refreshRoomShareInfo() {
        // Reads the room from MicStatusManager rather than from a parameter. Without room info,
        // the share settings keep their earlier values. When the poster is non-empty it is used
        // instead of the head image.
        RoomInfoEntity roomInfoEntity = MicStatusManager.getInstance().getHostStatus().getmRoomInfo();
        if (roomInfoEntity != null) {
            AppConfig.setShareImage(TextUtils.isEmpty(roomInfoEntity.getPhone_hall_poster()) ? roomInfoEntity.getHeadimage() : roomInfoEntity.getPhone_hall_poster());
            AppConfig.setShareTitle(MicStatusManager.getInstance().getHostStatus().getTopicTilte());
        }
    }


    /**
     * Builds the room menu in a fixed order: invite (type 1), four share entries (types 2–5),
     * optional management entries, then exit (8), hide (9) and effects (10). The list has 8 to 10
     * entries. For example, isClose false and host_notkick true for a room owner or host gives 9,
     * with background (7) just before exit.
     */
    public static List<FuncResEntity> buildRoomFuncList(boolean isClose, boolean host_notkick, int effect) {
        List<FuncResEntity> data = new ArrayList<>();

        FuncResEntity funcResEntity = new FuncResEntity();
        funcResEntity.setName("邀请加入");
        funcResEntity.setType(1);
        funcResEntity.setRes(R.mipmap.ic_live_room_invate);
        data.add(funcResEntity);


        funcResEntity = new FuncResEntity();
        funcResEntity.setName("微信");
        // Share entries carry a Platform constant in addition to the type. The other entries leave
        // it unset.
        funcResEntity.setSharePlatform(Platform.WECHAT);
        funcResEntity.setRes(R.mipmap.ic_live_room_share_wechat);
        funcResEntity.setType(2);
        data.add(funcResEntity);

        funcResEntity = new FuncResEntity();
        funcResEntity.setSharePlatform(Platform.CIRCLE);
        funcResEntity.setName("朋友圈");
        funcResEntity.setType(3);
        funcResEntity.setRes(R.mipmap.ic_live_room_share_circle);
        data.add(funcResEntity);

        funcResEntity = new FuncResEntity();
        funcResEntity.setSharePlatform(Platform.QQ);
        funcResEntity.setName("QQ");
        funcResEntity.setType(4);
        funcResEntity.setRes(R.mipmap.ic_live_room_share_qq);
        data.add(funcResEntity);

        funcResEntity = new FuncResEntity();
        funcResEntity.setSharePlatform(Platform.QZONE);
        funcResEntity.setName("QQ空间");
        funcResEntity.setType(5);
        funcResEntity.setRes(R.mipmap.ic_live_room_share_qzone);
        data.add(funcResEntity);




        /**
         * 符合条件的加2个功能
         * 房间管理
         * 背景设置
         */
        if (isClose && MicStatusManager.getInstance().getHostStatus().getIsRoomOwnerOrHost()) {
            // isClose together with owner-or-host status adds management (6) and background (7).
            // If isClose is true but the user is neither, control falls to the host_notkick
            // branch, which checks the same role again and so adds nothing.
            funcResEntity = new FuncResEntity();
            funcResEntity.setName("房间管理");
            funcResEntity.setType(6);
            funcResEntity.setRes(R.mipmap.ic_live_room_manager);
            data.add(funcResEntity);

            funcResEntity = new FuncResEntity();
            funcResEntity.setName("背景设置");
            funcResEntity.setType(7);
            funcResEntity.setRes(R.mipmap.ic_live_room_set_bg_new);
            data.add(funcResEntity);

        } else if (host_notkick) {

            //主播 设置房间背景
            if (MicStatusManager.getInstance().getHostStatus().getIsRoomOwnerOrHost()) {
                // Reached only when the first branch failed. It adds background (7) alone, so
                // management never appears without isClose.
                funcResEntity = new FuncResEntity();
                funcResEntity.setName("背景设置");
                funcResEntity.setType(7);
                funcResEntity.setRes(R.mipmap.ic_live_room_set_bg_new);
                data.add(funcResEntity);
            }

        }

        funcResEntity = new FuncResEntity();
        funcResEntity.setName("退出房间");
        funcResEntity.setType(8);
        funcResEntity.setRes(R.mipmap.ic_live_room_exit_room);
        data.add(funcResEntity);

        funcResEntity = new FuncResEntity();
        funcResEntity.setName("收起房间");
        funcResEntity.setType(9);
        funcResEntity.setRes(R.mipmap.ic_live_room_hide_room);
        data.add(funcResEntity);
        funcResEntity = new FuncResEntity();
        funcResEntity.setType(10);
        funcResEntity.setName("房间特效");
        // Only effect 0 picks the close icon. Any other value, including the default 1 from
        // loadEffectState, picks the open icon.
        if (effect == 0) {
            funcResEntity.setRes(R.mipmap.ic_live_room_close_effect);
        } else {
            funcResEntity.setRes(R.mipmap.ic_live_room_open_effect);
        }
        data.add(funcResEntity);

        return data;
    }


    public static String getBackgroundImageUrl(int bgid) {
        // Puts the screen-ratio suffix before the extension, e.g. bgid 12 on a 1080×1920 screen
        // gives 12_n.png under the fixed backimg path. The suffix is recomputed from the screen
        // size on every call.
        String mBackgroundImageUrl = "http://upload.media-host.example/resource/mobile/image/backimg/"
                + bgid + getScreenRatioSuffix() + ".png";
        return mBackgroundImageUrl;
    }

    public static String getRoomBackgroundUrl(int roomId,int width,int height, String extension,String sizeParams) {
       // Joins room id, dot, extension, size prefix, width and /h/ height. For example, room 7,
       // jpg, IMAGE_SUFFIX_FIXED_WIDTH, 720 and 1280 give 7.jpg?imageView2/1/w/720/h/1280 after
       // the fixed host path.
       return  "http://headimg.media-host.example/roombackimg/" +  roomId+"."+extension + sizeParams+width+"/h/"+height;


    }



    /**
     * 该方法用于配置背景图资源的屏幕长宽比
     */
    public static String getScreenRatioSuffix() {
        // Each target ratio is height over width in ninths, rounded to six places through
        // BigDecimal the same way as the device ratio, e.g. 16/9 becomes 1.777778.
        float mOriginRatioNormal = new BigDecimal(16f / 9f).setScale(6,
                BigDecimal.ROUND_HALF_UP)
                .floatValue();

        float mOriginRatioMiddle = new BigDecimal(18f / 9f).setScale(6,
                BigDecimal.ROUND_HALF_UP)
                .floatValue();

        float mOriginRatioHigh = new BigDecimal(19f / 9f).setScale(6,
                BigDecimal.ROUND_HALF_UP)
                .floatValue();

        float mOriginRatioXHigh = new BigDecimal(19.5f / 9f).setScale(6,
                BigDecimal.ROUND_HALF_UP)
                .floatValue();

        // Ratio of screen height to screen width, rounded to 6 places.
        float mOriginRatio = new BigDecimal((float) ScreenUtils.getScreenHeight()
                / ScreenUtils.getScreenWidth()).setScale(6, BigDecimal.ROUND_HALF_UP)
                .floatValue();

        // Candidates are ordered from narrowest to tallest, and index 0 (16:9) is the starting
        // guess.
        float[] xValueArray = new float[]{mOriginRatioNormal, mOriginRatioMiddle,
                mOriginRatioHigh, mOriginRatioXHigh};

        int index = 0;
        float xValue = Math.abs(mOriginRatio - xValueArray[0]);
        // Keeps the nearest candidate; the strict < means a tie stays with the earlier, narrower
        // ratio. Example: 1080×2340 gives 2.166667, with distances of about 0.39, 0.17, 0.06 and
        // 0, so index 3 wins. A 1080×2160 screen gives exactly 2.0 and index 1.
        for (int i = 1; i < 4; i++) {
            float temp = Math.abs(mOriginRatio - xValueArray[i]);
            if (temp < xValue) {
                xValue = temp;
                index = i;
            }
        }

        // Maps the winning value back to a suffix by comparing it with the same rounded floats. In
        // array order the results are _n, _m, _h and _xh, so the 1080×2340 example returns _xh.
        if (xValueArray[index] == mOriginRatioNormal) {
            return "_n";
        } else if (xValueArray[index] == mOriginRatioMiddle) {
            return "_m";
        } else if (xValueArray[index] == mOriginRatioHigh) {
            return "_h";
        } else if (xValueArray[index] == mOriginRatioXHigh) {
            return "_xh";
        } else {
            return "_n";
        }
    }

    /**
     * 更新corner位置显示说话
     */
    public static void updateSpeakingState(Context mContext, IRtcEngineEventHandler.AudioVolumeInfo[] speakers, List<OnlineMicEntity> mOnlineMics
            , LiveRoomMicAdapter mLiveRoomMicAdapter) {
        ((Activity) mContext).runOnUiThread(() -> applySpeakingState(mOnlineMics, speakers, mLiveRoomMicAdapter));
    }

    /**
     * Called on the UI thread through updateSpeakingState, whose context must be an Activity for
     * its cast. Every seat is first reset to not speaking, then marked speaking if a reported
     * speaker shares its uid and passes the loudness test. Speaker uid 0 stands for the local user
     * and is mapped to AccountManager's uid.
     */
    private static void applySpeakingState(List mOnlineMics, IRtcEngineEventHandler.AudioVolumeInfo[] speakers, LiveRoomMicAdapter mLiveRoomMicAdapter) {
        for (int i = 0; i < mOnlineMics.size(); i++) {
            OnlineMicEntity oMic = (OnlineMicEntity) mOnlineMics.get(i);
            oMic.setSpeak(false);
            for (int k = 0; k < speakers.length; k++) {

                String uid = speakers[k].uid == 0 ? AccountManager.getInstance().getUid() : String.valueOf(speakers[k].uid);
                if (!TextUtils.isEmpty(oMic.getUid()) && oMic.getUid().equals(uid)) {
                    // A remote speaker at volume 45 marks its seat speaking, while one at 20 does
                    // not. For the local entry only vad counts, whatever its volume. The break
                    // stops at the first qualifying speaker, while a matched but quiet one lets
                    // the scan go on.
                    if (speakers[k].uid == 0 ? (speakers[k].vad > 0) : (speakers[k].volume > 30)) {
                        //本地用户看vad，远端用户看音量
                        oMic.setSpeak(true);
                        break;
                    }
                }
            }
            // Only unmuted seats get a partial refresh with payload 2. A muted seat's view is not
            // redrawn here even though its flag was reset.
            if (oMic.getIsMute() == 0) {
                mLiveRoomMicAdapter.notifyItemChanged(i, 2);
            }
        }
    }

    /**
     * 获取游戏类型（heartgame 1，teamgame 2，其他 0）
     *
     * @param running_game 游戏名
     * @return 游戏类型
     */
    public static int getGameTypeCode(String running_game) {
        // Comparing from the literal side makes a null name return 0 instead of throwing.
        if ("heartgame".equals(running_game)) {
            return 1;
        } else if ("teamgame".equals(running_game)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 判断麦位是否锁闭
     */

    public static boolean isMicLocked(List<MicLockStatusEntity> micLockEntities, int micnum) {
        // Returns true when the entry's lock_status equals 1, the same value isLockedStatus tests
        // for. A null or empty list gives false.
        boolean isUnlock = false;

        if (micLockEntities != null && !micLockEntities.isEmpty()) {
            // The lock list is indexed by server seat minus one, e.g. client position 2 maps to
            // server seat 5 and reads entry 4. The list must reach that entry.
            MicLockStatusEntity lock = micLockEntities.get(LiveRoomHelper2.toServerMicIndex(micnum) - 1);
            int unlock = lock.getLock_status();
            isUnlock = (unlock == 1);
        }

        return isUnlock;
    }



    /**
     * True when any seat has a non-empty uid. The scan does not stop early, and an empty list
     * gives false.
     */
    public static boolean hasOccupiedMic(List<OnlineMicEntity> mOnlineMics) {
        boolean magicfull = false;
        for (int i = 0; i < mOnlineMics.size(); i++) {
            if (!TextUtils.isEmpty(mOnlineMics.get(i).getUid())) {
                magicfull = true;
            }

        }


        return magicfull;
    }


    /**
     * 构建礼物消息展示文字
     */
    public static Pair<String, Bitmap> buildGiftMessageText(Context context, ChatMsgEntity chatMsgEntity) {
        // Handles message ids 8 and 11 (single receiver) and 131 (several receivers). Any other id
        // returns an empty string and a null bitmap. The text is HTML font markup with the
        // sender's display name resolved by RoomChatRecyclerAdapter.
        String giftResult = "";
        Bitmap scanBitmap = null;
        int msgCode = chatMsgEntity.getMsghead().getMsgid();
        switch (msgCode) {
            case 11: //单人送
            case 8: //单人送
                GiftMsgBodyEntity giftMsg = (GiftMsgBodyEntity) chatMsgEntity.msgbody;
                giftResult = "<font color=\"#FC6F6B\">" +
                        RoomChatRecyclerAdapter.getDisplayNickname(giftMsg.getSender().getNickname(),
                                AppConfig.userInfo.getNickname(), giftMsg.getSender().getStealth()) +
                        "</font>" + "  送给  " + "<font color=\"#FC6F6B\">" +
                        giftMsg.getGetter().getNickname() + "</font>";
                // The gift icon is read from a cache file named mgift plus the gift id. A missing
                // or undecodable file starts a gift-list reload and leaves the bitmap null for
                // this message, so the caller must accept a null second value. The context must be
                // an Activity for that reload.
                File f = new File(FileUtils.getCacheDir(context), "/mgift" + giftMsg.getGift().getGid());
                if (f.exists()) {
                    scanBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    if (scanBitmap == null) {
                        LiveRoomHelper2.requestGiftListReload((Activity) context);
                    }
                } else {
                    LiveRoomHelper2.requestGiftListReload((Activity) context);
                }
                break;
            case 131: //多人送
                GiftMoreMsgBodyEntity giftMoreMsg = (GiftMoreMsgBodyEntity) chatMsgEntity.msgbody;
                // When the gift goes to everyone, the text names the gift but no receivers.
                if (giftMoreMsg.isIs_all()) {
                    giftResult = "<font color=\"#FC6F6B\">" + RoomChatRecyclerAdapter.getDisplayNickname(giftMoreMsg.getSender().getNickname(),
                            AppConfig.userInfo.getNickname(), giftMoreMsg.getSender().getStealth()) +
                            "</font>" + "  全麦打赏  " + "<font color=\"#FFFFFF\">" + giftMoreMsg.getGift().getGiftname() + "</font>";
                } else {
                    // Receiver nicknames arrive joined by commas, and only the first is shown,
                    // with the count. For example, A,B,C shows A等3人 followed by the gift name.
                    String[] getters = giftMoreMsg.getGetter().getAllNickName().split(",");
                    giftResult = "<font color=\"#FC6F6B\">" + RoomChatRecyclerAdapter.getDisplayNickname(giftMoreMsg.getSender().getNickname(),
                            AppConfig.userInfo.getNickname(), giftMoreMsg.getSender().getStealth()) +
                            "</font>" + "  送给  " +
                            "<font color=\"#FC6F6B\">" + getters[0] + "等" + getters.length + "人</font>" + giftMoreMsg.getGift().getGiftname();
                }

                File mgif = new File(FileUtils.getCacheDir(context), "/mgift" + giftMoreMsg.getGift().getGid());
                if (mgif.exists()) {
                    scanBitmap = BitmapFactory.decodeFile(mgif.getAbsolutePath());
                    if (scanBitmap == null) {
                        LiveRoomHelper2.requestGiftListReload((Activity) context);
                    }
                } else {
                    LiveRoomHelper2.requestGiftListReload((Activity) context);
                }
                break;
        }
        return new Pair<>(giftResult, scanBitmap);
    }

    /**
     * 获得礼物赠送的个数
     */
    public static String getGiftCountText(ChatMsgEntity chatMsgEntity) {
        // Single-receiver messages show the gift count and multi-receiver messages the per-user
        // count, both prefixed with x. Other ids give an empty string.
        int msgCode = chatMsgEntity.getMsghead().getMsgid();
        switch (msgCode) {
            case 11: //单人送
            case 8: //单人送
                return "x" + ((GiftMsgBodyEntity) chatMsgEntity.msgbody).getGift().getGiftcount();
            case 131: //多人送
                GiftMoreMsgBodyEntity giftMoreMsg = (GiftMoreMsgBodyEntity) chatMsgEntity.msgbody;
                return "x" + giftMoreMsg.getGift().getOneUserGetGiftCount();
        }
        return "";
    }

    /**
     * 获取礼物的ID
     */
    public static int getGiftId(ChatMsgEntity chatMsgEntity) {
        // Uses the same id switch as the two methods above. A result of 0 means the message type
        // carries no gift here.
        int msgCode = chatMsgEntity.getMsghead().getMsgid();
        switch (msgCode) {
            case 11: //单人送
            case 8: //单人送
                return ((GiftMsgBodyEntity) chatMsgEntity.msgbody).getGift().getGid();
            case 131: //多人送
                return ((GiftMoreMsgBodyEntity) chatMsgEntity.msgbody).getGift().getGid();
        }
        return 0;
    }

    /**
     * 请求下载礼物列表
     */
    public static void requestGiftListReload(Activity activity) {
        // Targets DownloadService explicitly by component, with the giftlist action and isReload
        // set to true. startService is given a copy of that intent.
        ComponentName componentName = new ComponentName(activity, DownloadService.class);
        Intent it = new Intent("com.normemex.voice.liveroom.service.DownloadService.giftlist");
        it.setComponent(componentName);
        it.putExtra("isReload", true);
        activity.startService(new Intent(it));
    }

    /**
     * Formats a count for display: 0–999 as is, exact thousands as whole k, other values from 1001
     * to 99999 through NumberUtils.divideAndRound with scale 2, and larger values as truncated
     * thousands. Examples: 999 gives 999, 2000 gives 2k and 150500 gives 150k. A negative count
     * that isn't a multiple of 1000 matches no branch and keeps 0.
     */
    public static String formatCoinCount(long count) {
        String hotprice = "0";

        if (count == 0) {
            hotprice = "0";
        } else if (count > 0 && count < 1000) {
            hotprice = count + "";
        } else if (count % 1000 == 0) {
            hotprice = (count / 1000) + "k";
        } else if (count > 1000 && count < 100000) {
            hotprice = NumberUtils.divideAndRound(Double.parseDouble(count + ""), 1000.0, 2) + "k";
        } else if (count == 100000) {
            hotprice = "100K";
        } else if (count > 100000) {
            hotprice = (count / 1000) + "k";
        }
        return hotprice;
    }


    /**
     * 身份是否为3
     */
    public static boolean isIdentityThree() {
        // Reads MicStatusManager's identity string and returns true only for exactly "3", so null
        // or empty gives false.
        return !TextUtils.isEmpty(MicStatusManager.getInstance().getHostStatus().getIdentity()) && TextUtils.equals(MicStatusManager.getInstance().getHostStatus().getIdentity(), "3");
    }

    /**
     * 身份是否为4
     */
    public static boolean isIdentityFour() {
        // Same test as isIdentityThree for exactly "4".
        return !TextUtils.isEmpty(MicStatusManager.getInstance().getHostStatus().getIdentity()) && TextUtils.equals(MicStatusManager.getInstance().getHostStatus().getIdentity(), "4");
    }


    /**
     * 获取剩余的秒数 s
     */
    public static int getRemainingSeconds(long seconds) {
        // Takes an end time in epoch seconds, subtracts the current time in whole seconds plus one
        // more, and floors at 0. For example, an end ten seconds away gives 9, and a past end
        // gives 0.
        int currentSeconds = (int) ((seconds - System.currentTimeMillis() / 1000) - 1);
        return currentSeconds > 0 ? currentSeconds : 0;
    }

    /**
     * 保存房间特效状态到本地
     */

    public static void saveEffectState(Context context, int state) {
        // A null context saves nothing.
        if (context == null) {
            return;
        }
        // 创建本地存储数据对象
        SharedPreferences.Editor editor = context.getSharedPreferences(EFFECT_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("state", state);
        // commit writes synchronously, so the state is stored before this returns. Its boolean
        // result is not checked.
        editor.commit();


    }

    /**
     * 加载房间特效状态
     */
    public static int loadEffectState(Context context) {
        // A null context and a never-saved state both give 1, which buildRoomFuncList shows with
        // the open-effect icon.
        if (context == null) {
            return 1;
        }
        // 创建或者打开一个本地存储数据对象
        SharedPreferences prefs = context.getSharedPreferences(EFFECT_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt("state", 1);
    }


    /**
     * Strips trailing zeros and then a trailing dot from the double's string form, e.g. 2.50
     * prints as 2.5 and 3.0 becomes 3. The indexOf check leaves strings without a dot unchanged.
     */
    public static String formatNumberTrimmed(double entity) {
        String entityStr = entity + "";
        if (entityStr.indexOf(".") > 0) {
            entityStr = entityStr.replaceAll("0+?$", "");
            entityStr = entityStr.replaceAll("[.]$", "");
        }
        return entityStr;
    }

    public static boolean isSpecialRoleCode(String role_code) {
        // A null code gives false, since TextUtils.equals is false when only one side is null.
        return TextUtils.equals("3", role_code) || TextUtils.equals("4", role_code);
    }

    public static boolean isRoleCodeTwo(String userInfoRole) {
        return TextUtils.equals("2", userInfoRole);
    }


    /**
     * Splits on runs of whitespace. Null or empty text returns null rather than an empty array, so
     * callers must check for it.
     */
    public static String[] splitBySpaces(String text) {
        String[] parts = null;
        if (!TextUtils.isEmpty(text)) {
            parts = text.split("\\s+");
        }
        return parts;
    }

    /**
     * 标记登麦的人  如果匹配  没有匹配吧所有人的匹配刷会自己
     */
    public static List<OnlineMicEntity> markMatchedMics(List<OnlineMicEntity> roomMicBeans) {
        // With no matched uid, every seat's match flag is cleared. Otherwise only seats with that
        // uid are set true, and the rest keep their earlier flags. The same list is changed in
        // place and returned.
        if (TextUtils.isEmpty(AppConfig.matchedUid)) {
            for (int i = 0; i < roomMicBeans.size(); i++) {
                roomMicBeans.get(i).setMatchStatus(false);
            }
        } else {
            for (int i = 0; i < roomMicBeans.size(); i++) {
                OnlineMicEntity roomMicsEntity = roomMicBeans.get(i);
                if (TextUtils.equals(AppConfig.matchedUid, roomMicsEntity.getUid())) {
                    roomMicsEntity.setMatchStatus(true);
                }
            }
        }
        return roomMicBeans;
    }

    public static OnlineMicEntity findMatchedMic(List<OnlineMicEntity> roomMicBeans) {
        OnlineMicEntity online_mic = null;
        // Returns the first seat holding AppConfig.matchedUid, or null when that uid is empty or
        // on no seat.
        if (!TextUtils.isEmpty(AppConfig.matchedUid)) {
            for (int i = 0; i < roomMicBeans.size(); i++) {
                OnlineMicEntity roomMicsEntity = roomMicBeans.get(i);
                if (TextUtils.equals(AppConfig.matchedUid, roomMicsEntity.getUid())) {
                    online_mic = roomMicsEntity;
                    break;
                }
            }
        }
        return online_mic;
    }

    /**
     * Client positions 0–7 map to server seats 1, 2, 5, 6, 3, 4, 7 and 8, so positions 2–3 and 4–5
     * swap pairs between the two numberings. Any other input gives -1. toClientMicIndex is the
     * exact inverse.
     */
    public static int toServerMicIndex(int clientIndex) {
        int index = -1;
        switch (clientIndex) {
            case 0:
                index = 1;
                break;
            case 1:
                index = 2;
                break;
            case 2:
                index = 5;
                break;
            case 3:
                index = 6;
                break;
            case 4:
                index = 3;
                break;
            case 5:
                index = 4;
                break;
            case 6:
                index = 7;
                break;
            case 7:
                index = 8;
                break;
        }
        return index;
    }

    /**
     * Inverse of toServerMicIndex, e.g. server seat 3 gives position 4 and seat 5 gives position
     * 2. Seat 0 and anything outside 1–8 give -1, so updateMicSeat returns on site 0 before
     * converting.
     */
    public static int toClientMicIndex(int serverIndex) {
        int index = -1;
        switch (serverIndex) {
            case 1:
                index = 0;
                break;
            case 2:
                index = 1;
                break;
            case 3:
                index = 4;
                break;
            case 4:
                index = 5;
                break;
            case 5:
                index = 2;
                break;
            case 6:
                index = 3;
                break;
            case 7:
                index = 6;
                break;
            case 8:
                index = 7;
                break;
        }
        return index;
    }


    public static boolean isStatusTwo(int status) {
        return status == 2;
    }

    public static boolean isStatusOne(int status) {
        return status == 1;
    }


    /**
     * Uses the same code 1 that isMicLocked tests on lock_status.
     */
    public static boolean isLockedStatus(int lock_status) {
        return lock_status == 1;
    }

    public static boolean isOnStatus(int on_status) {
        return on_status == 1;
    }


    // footer
    /** A radio room (type 2) shows the music button to whoever is on its host seat. */
    public static boolean canShowMusic(RoomInfoEntity roomInfo) {
        // Needs a non-null room and MicStatusManager reporting the local user on the host seat.
        // The room's type is not read here.
        return roomInfo != null && MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic();
    }

    // room header (float/close sheet)

    /** The room goes on in its service once its screen finishes; the float window shows it on the next screen. */
    public static void startFloatWindow() {
        // Only sets AppConfig's float-room flag; this call itself starts and shows nothing.
        AppConfig.setFloatRoom(true);
    }
}
