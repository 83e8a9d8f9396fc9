/*
 * View model for the live room that turns UI calls into RoomRepository requests through the
 * mRepository field supplied by AbsViewModel. Nearly every method forwards its arguments unchanged
 * and returns nothing; some add fixed values such as a LiveEventKeys key, a server path, this
 * instance's clientId or preset gift values. Two methods skip the repository and send local
 * broadcasts instead. Several names reach the same repository call, such as getTopicInfo and
 * getRoomTopic, or buyRoomBg and bugBackImg, so a change to one request may need to be made under
 * more than one name.
 */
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

public class RoomViewModel extends AbsViewModel<RoomRepository> {

    /**
     * These three ids are generated once per view model instance, at construction; of them only
     * clientId is read in this class, by getRoomTopicOnPathKey.
     */
    public String requestId = IdGenerator.nextId();
    public String sessionId = IdGenerator.nextId();
    public String clientId = IdGenerator.nextId();

    /**
     * Only hands the Application to AbsViewModel; the three id fields above are filled by their
     * initializers right after the super call, one fresh set per instance.
     */
    public RoomViewModel(Application application) {
        super(application);
    }

    public void addOrCancelFollow(String followuid, boolean follow) {
        mRepository.addOrCancelFollow(followuid, follow);
    }

    /**
     * Makes the same repository call as the getHourRankInfo method further down.
     */
    public void getHourRankInfoUnused(int rid) {
        mRepository.getHourRankInfo(rid);
    }

    public void banSpeak(int dstuid, int type, int rid, UserEntity user) {
        mRepository.banSpeak(dstuid, type, rid, user);
    }

    public void updateRoomTopic(int rid, String title, String content, String tag) {
        // The event key is fixed to LiveEventKeys.SEND_ROOM_MESSAGE and goes first, ahead of the
        // room id and topic fields.
        mRepository.updateRoomTopic(LiveEventKeys.SEND_ROOM_MESSAGE, rid, title, content, tag);
    }

    /**
     * Both send methods use LocalBroadcastManager, so the intent stays inside this app process and
     * reaches only receivers registered there for the action. content goes under msg_content and
     * extra under msg_emojid; a non-null user sets msg_type to sendSpeak2Other and is added as
     * msg_user, while null gives sendSingleSpeak and no msg_user. Example: ("hi", "x", null)
     * carries msg_content "hi", msg_emojid "x" and msg_type sendSingleSpeak.
     */
    public void broadcastSpeakMessage(String content, String extra, UserEntity user) {
        Intent intent = new Intent();
        intent.setAction("com.normemex.voice.send_message");
        intent.putExtra("msg_content", content);
        intent.putExtra("msg_emojid", extra);
        if (user != null) {
            intent.putExtra("msg_type", "sendSpeak2Other");
            intent.putExtra("msg_user", user);
        } else {
            intent.putExtra("msg_type", "sendSingleSpeak");
        }
        LocalBroadcastManager.getInstance(AppConfig.appContext).sendBroadcast(intent);
    }

    /**
     * Shares the send_message action with broadcastSpeakMessage; receivers tell the two apart by
     * msg_type, here send_emoj, and find the ExpressionEntity under msg_emoj, with no msg_content
     * set.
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

    public void enterRoom(String rid) {
        mRepository.enterRoom(rid);
    }

    public void getEnterRoomConf() {
        mRepository.getEnterRoomConf();
    }

    public void getBalance() {
        mRepository.getBalance();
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

    public void getRoomTopic(int rid) {
        mRepository.getRoomTopic(rid);
    }

    public void getVipSeat(int rid) {
        mRepository.getVipSeat(rid);
    }

    public void getTrueLoveInfo(String uid) {
        mRepository.getTrueLoveInfo(uid);
    }

    public void getUserPreviewList(String uid) {
        mRepository.getUserPreviewList(uid);
    }

    /**
     * Takes the room id as a string; applyDownMic further down takes it as an int and calls a
     * different repository method, both with a caller-chosen key.
     */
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

    /**
     * The int-rid form; downMicFromFooter takes the same key and type with the room id as a
     * string.
     */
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

    public void getFollowStatus(String followuid) {
        mRepository.getFollowStatus(followuid);
    }

    /**
     * Hot and charm ranks each come in a plain and a Month form, all four taking rid, page and
     * size in that order.
     */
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

    /**
     * num is a boxed Integer, so a caller may pass null, and this class forwards it unchanged.
     */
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

    /**
     * Forwards to the repository's bugBackImg under that spelling; buyRoomBg further down reaches
     * the same call.
     */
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

    public void addRoomManager(int manageUid, int rid) {
        mRepository.addRoomManager(manageUid, rid);
    }

    public void cancelRoomManager(int manageUid, int rid) {
        mRepository.cancelRoomManager(manageUid, rid);
    }

    public void reportUserInRoom(int rid, int dstuid) {
        mRepository.reportUserInRoom(rid, dstuid);
    }

    /**
     * pageSize comes before page here, the reverse of the rank methods above, so swapped arguments
     * still compile.
     */
    public void getRoomUser(int rid, int pageSize, int page) {
        mRepository.getRoomUser(rid, pageSize, page);
    }

    public void drawCard(String rid, String cardId) {
        mRepository.drawCard(rid, cardId);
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

    public void reportUser(int type, String reportUid, String userQq, String screenshot, String reason) {
        mRepository.reportUser(type, reportUid, userQq, screenshot, reason);
    }

    public void setRoomChatType(String roomId, int chatType) {
        mRepository.setRoomChatType(roomId, chatType);
    }

    public void setRoomLock(String roomId, String password) {
        mRepository.setRoomLock(roomId, password);
    }

    public void getMyWall(String userid, String token, String page) {
        mRepository.getMyWall(userid, token, page);
    }

    /**
     * These wrappers fix the server path here; the repository posts the answer under that path, so
     * changing a path string changes the key the answer comes on, not the endpoint called.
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

    public void requestShareSock(String rid) {
        mRepository.requestShareSock("/room/roomLive/shareSock", rid);
    }

    public void requestCharmRank() {
        mRepository.requestCharmRank("/room/trueLove/getCharmRank");
    }

    public void requestSetRoomLock(String roomId, String password) {
        mRepository.requestSetRoomLock("/room/roomLock/setRoomLock", roomId, password);
    }

    public void requestUnsetRoomLock(String roomId) {
        mRepository.requestUnsetRoomLock("/room/roomLock/unsetRoomLock", roomId);
    }

    public void requestVerifyRoomLock(String roomId, String password) {
        mRepository.requestVerifyRoomLock("/room/roomLock/verifyRoomLock", roomId, password);
    }

    public void requestSetGameStatus(String rid, int status) {
        mRepository.requestSetGameStatus("/game/grapHatGame/setGameStatus", rid, status);
    }

    public void requestAnimation() {
        mRepository.requestAnimation("/common/appResource/getAnimation");
    }

    /**
     * Uses the setHeartBeatGuest path through its own repository method; setHeartBeatGuest further
     * down calls a different repository method with the same rid and micNum.
     */
    public void requestSetHeartBeat(String rid, int micNum) {
        mRepository.requestSetHeartBeat("/game/grapHatGame/setHeartBeatGuest", rid, micNum);
    }

    /**
     * Static, so it needs no instance: it returns RoomRepository's static requestId, not the
     * requestId field of any view model, and every caller reads the same value at a given moment.
     */
    public static String getDefaultRoomId() {
        return RoomRepository.requestId;
    }

    /**
     * Here the caller supplies the room id as a string.
     */
    public void requestLeaveRoom(String rid) {
        mRepository.requestLeaveRoom(rid);
    }

    public void getRoomToken(String rid) {
        mRepository.getRoomToken(rid);
    }

    public void getMicList(String rid) {
        mRepository.getMicList(rid);
    }

    public void setTeamWarGameStatus(String rid, String title, int status, int gameLen, String topic) {
        mRepository.setTeamWarGameStatus(rid, title, status, gameLen, topic);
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

    public void getRoomManageInfo(int rid) {
        mRepository.getRoomManageInfo(rid);
    }

    public void getMutualFollowList(int page) {
        mRepository.getMutualFollowList(page);
    }

    /**
     * Calls the repository's applyKickMicUnused, a different method from the applyKickMic used
     * above, with the same rid and uid.
     */
    public void applyKickMicUnused(int rid, int uid) {
        mRepository.applyKickMicUnused(rid, uid);
    }

    public void getOnlineUserList(int rid, int offset, int page) {
        mRepository.getOnlineUserList(rid, offset, page);
    }

    public void lockAllMic(int rid) {
        mRepository.lockAllMic(rid);
    }

    /**
     * The parameter named ignored is still passed on to the repository; this class does not drop
     * it.
     */
    public void setGuessRiddleStatus(int status, int rid, int ignored) {
        mRepository.setGuessRiddleStatus(status, rid, ignored);
    }

    public void inviteUpMic(int rid, int userid, String num) {
        mRepository.inviteUpMic(rid, userid, num);
    }

    public void downMicFromFooter(String key, String rid, int type) {
        mRepository.downMicFromFooter(key, rid, type);
    }

    public void setHeartBeatGuest(String rid, int micNum) {
        mRepository.setHeartBeatGuest(rid, micNum);
    }

    /**
     * As in setGuessRiddleStatus, the parameter named ignored is forwarded, not dropped.
     */
    public void guardBuyTrueLove(String uid, String rid, String ignored) {
        mRepository.guardBuyTrueLove(uid, rid, ignored);
    }

    public void getTalkImages() {
        mRepository.getTalkImages();
    }

    public void searchMusic(String key) {
        mRepository.searchMusic(key);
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

    public void saveUserHitchhike(String hitchhike) {
        mRepository.saveUserHitchhike(hitchhike);
    }

    public void getTaskList(String uid) {
        mRepository.getTaskList(uid);
    }

    public void receiveTaskReward(String taskId) {
        mRepository.receiveTaskReward(taskId);
    }

    public void getApplyList(String rid) {
        mRepository.getApplyList(rid);
    }

    /**
     * The gift id is a string here, unlike sendGift's int gid; sendRoomPackOfGift3 below is a
     * preset form of this call.
     */
    public void sendRoomPackOnPathKey(String uid, int rid, String gid, int count, int userCount, int amount, int isAll) {
        mRepository.sendRoomPackOnPathKey(uid, rid, gid, count, userCount, amount, isAll);
    }

    /**
     * Presets gid "3", count 1 and isAll 0: sendRoomPackOfGift3("7", 12, 5, 100) sends ("7", 12,
     * "3", 1, 5, 100, 0) to sendRoomPackOnPathKey.
     */
    public void sendRoomPackOfGift3(String uid, int rid, int userCount, int amount) {
        mRepository.sendRoomPackOnPathKey(uid, rid, "3", 1, userCount, amount, 0);
    }

    /**
     * Sends this instance's clientId ahead of the room id, so two view models asking for the same
     * room pass different ids; getRoomTopic above sends the room id alone.
     */
    public void getRoomTopicOnPathKey(int rid) {
        mRepository.getRoomTopicOnPathKey(clientId, rid);
    }

    /**
     * The parameters named ignored here and in setGrapHatGameStatus are forwarded as well.
     */
    public void grabRedPack(String redPackId, int rid, boolean ignored) {
        mRepository.grabRedPack(redPackId, rid, ignored);
    }

    public void setGrapHatGameStatus(String rid, int status, String ignored) {
        mRepository.setGrapHatGameStatus(rid, status, ignored);
    }

    /**
     * These six methods each pass a fixed LiveEventKeys key, but its place differs: alone for the
     * two hitchhike getters, last for updateLiveTitle and first for the other three.
     */
    public void getRandHitchhike() {
        mRepository.getRandHitchhike(LiveEventKeys.RAND_HITCHHIKE);
    }

    public void getUserHitchhikeList() {
        mRepository.getUserHitchhikeList(LiveEventKeys.USER_HITCHHIKE_LIST);
    }

    public void updateLiveTitle(String title, String address) {
        mRepository.updateLiveTitle(title, address, LiveEventKeys.LIVE_TITLE_UPDATE);
    }

    public void delUserHitchhike(String hitchhikeId) {
        mRepository.delUserHitchhike(LiveEventKeys.DEL_USER_HITCHHIKE, hitchhikeId);
    }

    public void getFansRankList(String uid, int page) {
        // page is turned into a string by concatenation, so 7 is sent as "7".
        mRepository.getFansRankList(LiveEventKeys.FANS_RANK_LIST, uid, page+"");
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

    /**
     * Calls the repository's plain sendGift; sendGiftOrMore above uses sendGiftOnPathKey instead,
     * with the same argument order.
     */
    public void sendGift(int rid, String uid, int gid, int count, int isStock, int os, int runway) {
        mRepository.sendGift(rid, uid, gid, count, isStock, os, runway);
    }

    /**
     * Takes the same values as sendGiftMoreOnPathKey above; only the repository method differs.
     */
    public void sendGiftMore(int rid, String uids, int gid, int count, int isStock, int os, int runway, int isAll) {
        mRepository.sendGiftMore(rid, uids, gid, count, isStock, os, runway, isAll);
    }

    /**
     * Plain counterpart of sendRoomPackOnPathKey, with the same seven arguments in the same order.
     */
    public void sendRoomPack(String uids, int rid, String gid, int count, int userCount, int amount, int isAll) {
        mRepository.sendRoomPack(uids, rid, gid, count, userCount, amount, isAll);
    }


    public void getHourRankInfo(int rid) {
        mRepository.getHourRankInfo(rid);
    }

    /**
     * Alias that calls the repository's getRoomTopic, the same as the getRoomTopic method above.
     */
    public void getTopicInfo(int rid) {
        mRepository.getRoomTopic(rid);
    }

    /**
     * Alias of bugBackImg above, with the same argument order.
     */
    public void buyRoomBg(String backId, String priceId, String rid) {
        mRepository.bugBackImg(backId, priceId, rid);
    }

    /**
     * Converts both ints with String.valueOf, so changeRoomBg(5, 1001) sends "5" and "1001", the
     * same call setRoomBackImg makes with strings.
     */
    public void changeRoomBg(int id, int rid) {
        mRepository.setRoomBackImg(String.valueOf(id), String.valueOf(rid));
    }

    /**
     * Alias of getUserBackImg above.
     */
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
