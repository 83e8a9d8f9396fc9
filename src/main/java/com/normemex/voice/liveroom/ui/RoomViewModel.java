package com.normemex.voice.liveroom.ui;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.repository.RoomRepository;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;

/**
 * Thin view model that forwards every room request to RoomRepository; the only logic here is
 * picking endpoints, event keys and fixed arguments.
 */
public class RoomViewModel extends AbsViewModel<RoomRepository> {

    /**
     * These three ids are generated once per view model instance, at construction; of them only
     * clientId is read in this class, by requestRoomTypeSelect.
     */
    public String requestId = IdGenerator.nextId();
    public String sessionId = IdGenerator.nextId();
    public String clientId = IdGenerator.nextId();

    public RoomViewModel(Application application) {
        super(application);
    }

    public void setRoomOption(String option, boolean enabled) {
        mRepository.setRoomOption(option, enabled);
    }

    public void getHourRankInfoUnused(int rid) {
        mRepository.getHourRankInfo(rid);
    }

    public void sendUserAction(int targetUid, int actionType, int param, UserEntity user) {
        mRepository.sendUserAction(targetUid, actionType, param, user);
    }

    public void sendRoomMessage(int msgType, String content, String extra, String ext) {
        // The repository is given LiveEventKeys.SEND_ROOM_MESSAGE as the event key for this
        // request.
        mRepository.sendRoomMessage(LiveEventKeys.SEND_ROOM_MESSAGE, msgType, content, extra, ext);
    }

    /**
     * Sends a local in-process broadcast, not a network call; receivers of this action tell the
     * message kinds apart by the "msg_type" extra.
     */
    public void broadcastSpeakMessage(String content, String extra, UserEntity user) {
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.send_message");
        intent.putExtra("msg_content", content);
        intent.putExtra("msg_emojid", extra);
        // With a user the type is "sendSpeak2Other" and the user goes under "msg_user"; with null
        // the type is "sendSingleSpeak" and no "msg_user" extra is added. The extra key names must
        // match the receiver exactly.
        if (user != null) {
            intent.putExtra("msg_type", "sendSpeak2Other");
            intent.putExtra("msg_user", user);
        } else {
            intent.putExtra("msg_type", "sendSingleSpeak");
        }
        LocalBroadcastManager.getInstance(AppConfig.appContext).sendBroadcast(intent);
    }

    /**
     * Shares the same action as the speak broadcast; only the "send_emoj" type tells receivers
     * that the payload is an ExpressionEntity under "msg_emoj".
     */
    public void broadcastEmojiMessage(ExpressionEntity expression) {
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.send_message");
        intent.putExtra("msg_type", "send_emoj");
        intent.putExtra("msg_emoj", expression);
        LocalBroadcastManager.getInstance(AppConfig.appContext).sendBroadcast(intent);
    }

    public void getManagerList(int page) {
        mRepository.getManagerList(page);
    }

    public void requestRoomInfo(String roomId) {
        mRepository.requestRoomInfo(roomId);
    }

    public void loadRoomData() {
        mRepository.loadRoomData();
    }

    public void refreshRoomData() {
        mRepository.refreshRoomData();
    }

    /**
     * more selects sendGiftMore, which also sends isAll; with sendGift isAll is ignored. Either
     * answer is posted on the endpoint's path.
     */
    public void sendGiftOrMore(boolean more, int rid, String uid, int gid, int count,
                               int isstock, int os, int isrunway, int isAll) {
        if (more) {
            mRepository.sendGiftMoreOnPathKey(rid, uid, gid, count, isstock, os, isrunway, isAll);
        } else {
            mRepository.sendGiftOnPathKey(rid, uid, gid, count, isstock, os, isrunway);
        }
    }

    public void requestMicInfo(int micIndex) {
        mRepository.requestMicInfo(micIndex);
    }

    public void getVipSeat(int rid) {
        mRepository.getVipSeat(rid);
    }

    public void getTrueLoveInfo(String uid) {
        mRepository.getTrueLoveInfo(uid);
    }

    public void requestUserProfile(String uid) {
        mRepository.requestUserProfile(uid);
    }

    public void applyDownMicFromFooter(String key, String rid) {
        mRepository.applyDownMicFromFooter(key, rid);
    }

    /** Goes live on the room's host seat (/usermic/liveMic/live): str is the host's sign, location and province where they are. */
    public void live(int type, String str, int rid, int uid, String location, String province) {
        mRepository.live(type, str, rid, uid, location, province);
    }

    public void setRoomBackImg(String id, String rid) {
        mRepository.setRoomBackImg(id, rid);
    }

    public void changeMicSite(int rid, int num) {
        mRepository.changeMicSite(rid, num);
    }

    public void downMic(String key, int rid, int type) {
        mRepository.downMic(key, rid, type);
    }

    /** A red pack's detail, posted on key. */
    public void getRedPackInfo(String redPackId, int rid, String key) {
        mRepository.getRedPackInfo(redPackId, rid, key);
    }

    public void setRoomAutoMic(int status, int rid) {
        mRepository.setRoomAutoMic(status, rid);
    }

    public void requestRoomTag(String tag) {
        mRepository.requestRoomTag(tag);
    }

    public void getRoomHotRank(int rid, int page, int size) {
        mRepository.getRoomHotRank(rid, page, size);
    }

    public void getRoomHotRankMonth(int rid, int page, int size) {
        mRepository.getRoomHotRankMonth(rid, page, size);
    }

    public void getRoomCharmRank(int rid, int page, int size) {
        mRepository.getRoomCharmRank(rid, page, size);
    }

    public void getRoomCharmRankMonth(int rid, int page, int size) {
        mRepository.getRoomCharmRankMonth(rid, page, size);
    }

    public void getGameUserRankList(int rid, int page, int count) {
        mRepository.getGameUserRankList(rid, page, count);
    }

    public void applyMic(String key, int rid, Integer num) {
        mRepository.applyMic(key, rid, num);
    }

    public void onRoomInfoUpdated(RoomInfoEntity entity) {

    }

    public void calcleMic(int rid) {
        mRepository.calcleMic(rid);
    }

    public void upMic(int rid, int type) {
        mRepository.upMic(rid, type);
    }

    public void bugBackImg(String backId, String priceId, String rid) {
        mRepository.bugBackImg(backId, priceId, rid);
    }

    public void editFanTitle(String uid, String title) {
        mRepository.editFanTitle(uid, title);
    }

    public void changeMicVoice(String key, int rid, int mute) {
        mRepository.changeMicVoice(key, rid, mute);
    }

    public void applyKickMic(int rid, int uid) {
        mRepository.applyKickMic(rid, uid);
    }

    public void allowUpMic(int rid, int uid, int type) {
        mRepository.allowUpMic(rid, uid, type);
    }

    public void applyDownMic(String key, int rid) {
        mRepository.applyDownMic(key, rid);
    }

    public void kickUser(int rid, int dstuid) {
        mRepository.kickUser(rid, dstuid);
    }

    public void setUserMute(int rid, int dstuid, int isMute) {
        mRepository.setUserMute(rid, dstuid, isMute);
    }

    public void lockMic(int rid, int num, int type) {
        mRepository.lockMic(rid, num, type);
    }

    public void requestGameScore(int roomId, int score) {
        mRepository.requestGameScore(roomId, score);
    }

    public void requestGameTime(int roomId, int seq) {
        mRepository.requestGameTime(roomId, seq);
    }

    public void requestGameLevel(int roomId, int seq) {
        mRepository.requestGameLevel(roomId, seq);
    }

    public void getRoomUser(int rid, int pageSize, int page) {
        mRepository.getRoomUser(rid, pageSize, page);
    }

    public void requestTaskReward(String target, String scene) {
        mRepository.requestTaskReward(target, scene);
    }

    public void buyTrueLove(String uid, String rid) {
        mRepository.buyTrueLove(uid, rid);
    }

    public void responseMute(int rid, int type) {
        mRepository.responseMute(rid, type);
    }

    public void operateUserMic(int rid, int uid, int type) {
        mRepository.operateUserMic(rid, uid, type);
    }

    public void getCurrGiftRanks(String rid) {
        mRepository.getCurrGiftRanks(rid);
    }

    public void requestRoomCreate(int gameMode, String title, String level, String musicServiceId, String requestName) {
        mRepository.requestRoomCreate(gameMode, title, level, musicServiceId, requestName);
    }

    public void requestRoomKick(String roomId, int targetUid) {
        mRepository.requestRoomKick(roomId, targetUid);
    }

    public void requestRoomBan(String roomId, String duration) {
        mRepository.requestRoomBan(roomId, duration);
    }

    public void requestRoomTransfer(String targetUid, String roomCode, String roomName) {
        mRepository.requestRoomTransfer(targetUid, roomCode, roomName);
    }

    /**
     * These wrappers fix the server path here, so changing a path string changes which endpoint
     * the repository calls.
     */
    public void requestFanRankList(String uid, int page) {
        mRepository.requestFanRankList("/room/trueLove/fansRankList", uid, page);
    }

    public void requestEditFanTitle(String uid, String title) {
        mRepository.requestEditFanTitle("/room/trueLove/editFanTitle", uid, title);
    }

    public void requestSetRepresent(String uid, int type) {
        mRepository.requestSetRepresent("/room/trueLove/setRepresent", uid, type);
    }

    public void requestTaskList(String uid) {
        mRepository.requestTaskList("/room/trueLove/taskList", uid);
    }

    public void requestShareSock(String code) {
        mRepository.requestShareSock("/room/roomLive/shareSock", code);
    }

    public void requestCharmRank() {
        mRepository.requestCharmRank("/room/trueLove/getCharmRank");
    }

    public void requestSetRoomLock(String param, String roomCode) {
        mRepository.requestSetRoomLock("/room/roomLock/setRoomLock", param, roomCode);
    }

    public void requestUnsetRoomLock(String type) {
        mRepository.requestUnsetRoomLock("/room/roomLock/unsetRoomLock", type);
    }

    public void requestVerifyRoomLock(String param, String lang) {
        mRepository.requestVerifyRoomLock("/room/roomLock/verifyRoomLock", param, lang);
    }

    public void requestSetGameStatus(String gameId, int state) {
        mRepository.requestSetGameStatus("/game/grapHatGame/setGameStatus", gameId, state);
    }

    public void requestAnimation() {
        mRepository.requestAnimation("/common/appResource/getAnimation");
    }

    public void requestSetHeartBeat(String key, int targetId) {
        mRepository.requestSetHeartBeat("/game/grapHatGame/setHeartBeatGuest", key, targetId);
    }

    /**
     * Returns the static RoomRepository.requestId, not this instance's requestId field; the two
     * are separate values.
     */
    public static String getDefaultRoomId() {
        return RoomRepository.requestId;
    }

    /**
     * Here the caller supplies the endpoint instead of it being fixed in this class.
     */
    public void requestLeaveRoom(String endpoint) {
        mRepository.requestLeaveRoom(endpoint);
    }

    public void requestRoomStatus(String endpoint) {
        mRepository.requestRoomStatus(endpoint);
    }

    public void getMicList(String rid) {
        mRepository.getMicList(rid);
    }

    public void requestRoomSeat(String name, String param, int channel, int type, String endpoint) {
        mRepository.requestRoomSeat(name, param, channel, type, endpoint);
    }

    public void getRoomBack(int rid) {
        mRepository.getRoomBack(rid);
    }

    public void inviteUpMicToAnySeat(int rid, int userid) {
        mRepository.inviteUpMicToAnySeat(rid, userid);
    }

    public void getBackImg(int type) {
        mRepository.getBackImg(type);
    }

    public void getEssenceSelectRoom(int type) {
        mRepository.getEssenceSelectRoom(type);
    }

    public void getUserBackImg() {
        mRepository.getUserBackImg();
    }

    public void requestRoomStatusCode(int statusCode) {
        mRepository.requestRoomStatusCode(statusCode);
    }

    public void getMutualFollowList(int page) {
        mRepository.getMutualFollowList(page);
    }

    public void applyKickMicUnused(int rid, int uid) {
        mRepository.applyKickMicUnused(rid, uid);
    }

    public void getOnlineUserList(int rid, int offset, int page) {
        mRepository.getOnlineUserList(rid, offset, page);
    }

    public void lockAllMic(int rid) {
        mRepository.lockAllMic(rid);
    }

    public void requestMusicSeek(int index, int position, int action) {
        mRepository.requestMusicSeek(index, position, action);
    }

    public void inviteUpMic(int rid, int userid, String num) {
        mRepository.inviteUpMic(rid, userid, num);
    }

    public void downMicFromFooter(String key, String rid, int type) {
        mRepository.downMicFromFooter(key, rid, type);
    }

    public void requestPlaylistOrder(String playlistId, int position) {
        mRepository.requestPlaylistOrder(playlistId, position);
    }

    public void guardBuyTrueLove(String uid, String rid, String ignored) {
        mRepository.guardBuyTrueLove(uid, rid, ignored);
    }

    public void requestMusicList() {
        mRepository.requestMusicList();
    }

    public void requestMusicSearch(String keyword) {
        mRepository.requestMusicSearch(keyword);
    }

    public void getStrikeUserList(int page) {
        mRepository.getStrikeUserList(page);
    }

    public void getFreeList() {
        mRepository.getFreeList();
    }

    public void getGuardCard() {
        mRepository.getGuardCard();
    }

    public void requestUploadMusic(String key) {
        mRepository.requestUploadMusic(key);
    }

    public void requestDeleteMusic(String userId) {
        mRepository.requestDeleteMusic(userId);
    }

    public void requestRadioPush(String musicId) {
        mRepository.requestRadioPush(musicId);
    }

    public void getApplyList(String rid) {
        mRepository.getApplyList(rid);
    }

    public void sendRoomPackOnPathKey(String uid, int rid, String gid, int count, int userCount, int amount, int isAll) {
        mRepository.sendRoomPackOnPathKey(uid, rid, gid, count, userCount, amount, isAll);
    }

    public void sendRoomPackOfGift3(String uid, int rid, int userCount, int amount) {
        mRepository.sendRoomPackOnPathKey(uid, rid, "3", 1, userCount, amount, 0);
    }

    public void requestRoomTypeSelect(int roomType) {
        // Sends this instance's clientId, so two view model instances send different ids.
        mRepository.requestRoomTypeSelect(clientId, roomType);
    }

    public void grabRedPack(String redPackId, int rid, boolean ignored) {
        mRepository.grabRedPack(redPackId, rid, ignored);
    }

    public void requestRoomLabel(String roomId, int status, String newName) {
        mRepository.requestRoomLabel(roomId, status, newName);
    }

    /**
     * The LiveEventKeys constant passed here is the event key the repository uses for this
     * request.
     */
    public void requestCancelMic() {
        mRepository.requestCancelMic(LiveEventKeys.CANCEL_MIC);
    }

    public void requestRoomKickAll() {
        mRepository.requestRoomKickAll(LiveEventKeys.ROOM_KICK_ALL);
    }

    public void requestSeatRename(String name, String action) {
        mRepository.requestSeatRename(name, action, LiveEventKeys.SEAT_RENAME);
    }

    public void requestRoomSkinDummy(String micIndex) {
        mRepository.requestRoomSkin(LiveEventKeys.ROOM_SKIN, micIndex);
    }

    public void getFansRankList(String uid, int page) {
        // page is turned into a string by concatenation, so 7 is sent as "7".
        mRepository.getFansRankList(LiveEventKeys.ROOM_TITLE, uid, page+"");
    }

    public void useCoupon(int type, int tid) {
        mRepository.useCoupon(LiveEventKeys.EVENT_USE_COUPON, type, tid);
    }

    // gifts (the gift panel's GiftLoader/GiftSender, see RoomGiftPanel)

    public void requestGiftList(int roomType) {
        mRepository.requestGiftList(roomType);
    }

    public void requestStockGift(String token) {
        mRepository.requestStockGift(token);
    }

    public void followUser(String uid) {
        mRepository.followUser(uid);
    }

    public void sendGift(int rid, String uid, int gid, int count, int isStock, int os, int runway) {
        mRepository.sendGift(rid, uid, gid, count, isStock, os, runway);
    }

    public void sendGiftMore(int rid, String uids, int gid, int count, int isStock, int os, int runway, int isAll) {
        mRepository.sendGiftMore(rid, uids, gid, count, isStock, os, runway, isAll);
    }

    public void sendRoomPack(String uids, int rid, String gid, int count, int userCount, int amount, int isAll) {
        mRepository.sendRoomPack(uids, rid, gid, count, userCount, amount, isAll);
    }


    public void getHourRankInfo(int rid) {
        mRepository.getHourRankInfo(rid);
    }

    public void getTopicInfo(int rid) {
        mRepository.requestMicInfo(rid);
    }

    public void buyRoomBg(String backId, String priceId, String rid) {
        mRepository.bugBackImg(backId, priceId, rid);
    }

    public void changeRoomBg(int id, int rid) {
        mRepository.setRoomBackImg(String.valueOf(id), String.valueOf(rid));
    }

    public void loadMyRoomBgList() {
        mRepository.getUserBackImg();
    }

    public void deleteRoomBg(String backId) {
        mRepository.deleteRoomBg(backId);
    }

    // footer

    public void requestGameList(int rid) {
        mRepository.requestGameList(rid);
    }

    // user card

    public void requestUserCard(String uid, String rid) {
        mRepository.requestUserCard(uid, rid);
    }
}
