/*
 * Every public method here builds one Flowable from the inherited apiService and passes it, with a
 * key, to data or answer, and both of those run call. call applies the shared scheduler
 * transformer, registers the subscription through addDisposable, and posts one value through
 * absPostData for each onSuccess or onFailure. The key is the only link between a request and its
 * observer, so methods that share a key cannot be told apart by what they post. grabRedPack is the
 * one method with its own observer, and it posts either a result or an Integer code. In this
 * class, only enterRoom writes the static requestId.
 */
package com.normemex.voice.liveroom.data.repository;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.LiveRoomRepository;
import com.normemex.voice.liveroom.data.model.WelfareRedPackResult;
import com.normemex.voice.common.utils.ToastUtils;

import io.reactivex.Flowable;

/**
 * The room's calls behind RoomViewModel (LiveRoomApi). Each posts its answer on LiveBus under a key: the key the
 * caller passes or the one its screen observes; where no screen observes one, the endpoint's path. Most post the
 * answer's data (null when refused or failed); those whose callers read the code post the whole answer. Each
 * method is named after the LiveRoomApi call it makes; where two make the same call, a suffix tells them apart:
 * OnPathKey posts on the endpoint's path rather than the named key, FromFooter is the footer mic's copy (room id
 * as a string), Unused is a copy no caller uses.
 */
public class RoomRepository extends LiveRoomRepository {

    /** The room the view models of this process last asked about. */
    public static String requestId;

    /**
     * Follow and unfollow both post under the addFollow path, so an observer of that key gets both
     * kinds of answer and must remember which one it asked for; followUser makes the same
     * addFollow call but posts under FOLLOW_RESULT.
     */
    public void addOrCancelFollow(String followuid, boolean follow) {
        answer("/ucenter/follow/addFollow", follow ? apiService.addFollow(followuid) : apiService.cancelFollow(followuid));
    }

    public void getHourRankInfo(int rid) {
        data(LiveEventKeys.HOUR_RANK_INFO, apiService.getHourRankInfo(rid));
    }

    /**
     * The arguments reach apiService in the order type, rid, dstuid, not in this method's order of
     * dstuid, type, rid.
     */
    public void banSpeak(int dstuid, int type, int rid, UserEntity user) {
        answer("/room/roomRight/banSpeak", apiService.banSpeak(type, rid, dstuid));
    }

    /**
     * The caller picks the key, so two screens can each update the topic and receive only their
     * own answer.
     */
    public void updateRoomTopic(String key, int rid, String title, String content, String tag) {
        answer(key, apiService.updateRoomTopic(rid, title, content, tag));
    }

    public void getManagerList(int page) {
        data("/room/roomManage/getManagerList", apiService.getManagerList(page));
    }

    public void enterRoom(String rid) {
        // requestId is set before the request starts, so it names the newest room asked for even
        // while that request is pending or after it fails; an earlier enterRoom's answer can still
        // arrive on ROOM_INFO, so observers cannot assume it matches requestId.
        requestId = rid;
        data(LiveEventKeys.ROOM_INFO, apiService.enterRoom(rid));
    }

    public void getEnterRoomConf() {
        data(LiveEventKeys.PUBLIC_CHAT, apiService.getEnterRoomConf());
    }

    public void getBalance() {
        // This key has no leading slash, so an observer must register exactly this string to
        // receive the balance.
        data("ucenter/user/getBalance", apiService.getBalance());
    }

    /**
     * Unlike sendGift, which posts on SEND_GIFT_RESULT, this posts the same call's answer under
     * the send path.
     */
    public void sendGiftOnPathKey(int rid, String uid, int gid, int count, int isstock, int os, int isrunway) {
        answer("/gift/sendGift/send", apiService.sendGift(rid, uid, gid, count, isstock, os, isrunway));
    }

    public void sendGiftMoreOnPathKey(int rid, String uids, int gid, int count, int isstock, int os, int isrunway, int isAll) {
        answer("/gift/sendGift/sendMore", apiService.sendGiftMore(rid, uids, gid, count, isstock, os, isrunway, isAll));
    }

    public void getRoomTopic(int rid) {
        data(LiveEventKeys.TOPIC_INFO, apiService.getRoomTopic(rid));
    }

    public void getVipSeat(int rid) {
        data("/room/roomVipSeat/getVipSeat", apiService.getVipSeat(rid));
    }

    public void getTrueLoveInfo(String uid) {
        data("/room/trueLove/getTrueLoveInfo", apiService.getTrueLoveInfo(uid));
    }

    public void getUserPreviewList(String uid) {
        data("/dynamic/dynamicList/getUserPreviewList", apiService.getUserPreviewList(uid));
    }

    /** Asks to leave the caller's seat (applyDownMic). */
    public void applyDownMicFromFooter(String key, String rid) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric rid, such as
        // "12a", before any request starts, so nothing is posted under key.
        data(key, apiService.applyDownMic(Integer.parseInt(rid)));
    }

    public void live(int type, String str, int rid, int uid, String location, String province) {
        answer("/usermic/liveMic/live", apiService.live(type, str, rid, uid, location, province));
    }

    /** Sets the room's background. */
    public void setRoomBackImg(String id, String rid) {
        // Both ids go through Integer.parseInt, so if either one is non-numeric the method throws
        // before any request, and nothing reaches CHANGE_ROOM_BG.
        answer(LiveEventKeys.CHANGE_ROOM_BG, apiService.setRoomBackImg(Integer.parseInt(id), Integer.parseInt(rid)));
    }

    public void changeMicSite(int rid, int num) {
        answer(LiveEventKeys.CHANGE_MIC, apiService.changeMicSite(rid, num));
    }

    /** Leaves the seat once the voice engine has switched role. */
    public void downMic(String key, int rid, int type) {
        // The caller's key keeps this answer apart from downMicFromFooter, which makes the same
        // call with the room id as a string.
        answer(key, apiService.downMic(rid, type));
    }

    public void setRoomAutoMic(int status, int rid) {
        // status comes before rid here and in the apiService call.
        answer(LiveEventKeys.ALLOW_MIC_RESULT, apiService.setRoomAutoMic(status, rid));
    }

    public void getFollowStatus(String followuid) {
        data(LiveEventKeys.FOLLOW_STATE, apiService.getFollowStatus(followuid));
    }

    /**
     * The day and month rank lists, for both hot and charm, each post under their own key, so the
     * four answers never overwrite one another.
     */
    public void getRoomHotRank(int rid, int page, int size) {
        data(LiveEventKeys.FENS_DAY_LIST, apiService.getRoomHotRank(rid, page, size));
    }

    public void getRoomHotRankMonth(int rid, int page, int size) {
        data(LiveEventKeys.FENS_MONTH_LIST, apiService.getRoomHotRankMonth(rid, page, size));
    }

    public void getRoomCharmRank(int rid, int page, int size) {
        data(LiveEventKeys.CHARM_DAY_LIST, apiService.getRoomCharmRank(rid, page, size));
    }

    public void getRoomCharmRankMonth(int rid, int page, int size) {
        data(LiveEventKeys.CHARM_MONTH_LIST, apiService.getRoomCharmRankMonth(rid, page, size));
    }

    public void getGameUserRankList(int rid, int page, int count) {
        data(LiveEventKeys.BECKONING_RANK_LIST, apiService.getGameUserRankList(rid, page, count));
    }

    /** Applies for a seat (num, or any seat when null). */
    public void applyMic(String key, int rid, Integer num) {
        // num is a boxed Integer, so null passes through to apiService unchanged.
        answer(key, apiService.applyMic(rid, num));
    }

    /** Cancels the caller's seat application. */
    public void calcleMic(int rid) {
        // The whole answer posts on CANCEL_APPLY_MIC whatever its code, so the observer must check
        // the code to tell success from refusal.
        answer(LiveEventKeys.CANCEL_APPLY_MIC, apiService.calcleMic(rid));
    }

    public void upMic(int rid, int type) {
        answer("/usermic/voiceMic/upmic", apiService.upMic(rid, type));
    }

    public void bugBackImg(String backId, String priceId, String rid) {
        answer(LiveEventKeys.BUY_ROOM_BG, apiService.bugBackImg(backId, priceId, rid));
    }

    /**
     * This makes the same call as requestEditFanTitle but posts under the fixed editFanTitle path
     * instead of a caller's key.
     */
    public void editFanTitle(String uid, String title) {
        answer("/room/trueLove/editFanTitle", apiService.editFanTitle(uid, title));
    }

    /** Mutes (1) or unmutes (0) the caller's own seat. */
    public void changeMicVoice(String key, int rid, int mute) {
        answer(key, apiService.changeMicVoice(rid, mute));
    }

    /**
     * applyKickMicUnused makes the same call under the same key, so answers from both land
     * together.
     */
    public void applyKickMic(int rid, int uid) {
        answer("/usermic/voiceMic/applyKickMic", apiService.applyKickMic(rid, uid));
    }

    public void allowUpMic(int rid, int uid, int type) {
        answer("/usermic/voiceMic/allowUpMic", apiService.allowUpMic(rid, uid, type));
    }

    /** Asks to leave the caller's seat (applyDownMic). */
    public void applyDownMic(String key, int rid) {
        data(key, apiService.applyDownMic(rid));
    }

    public void kickUser(int rid, int dstuid) {
        // This key lacks the leading slash that most path keys here have, so observers must use
        // this exact string.
        answer("room/roomRight/kickUser", apiService.kickUser(rid, dstuid));
    }

    public void setUserMute(int rid, int dstuid, int isMute) {
        answer("/usermic/voiceMic/setUserMute", apiService.setUserMute(rid, dstuid, isMute));
    }

    /**
     * Posts only the data, so a refused lock reaches observers as null with no code or message;
     * lockAllMic works the same way.
     */
    public void lockMic(int rid, int num, int type) {
        data("/usermic/voiceMic/lockMic", apiService.lockMic(rid, num, type));
    }

    public void addRoomManager(int manageUid, int rid) {
        answer("/room/roomManage/addRoomManager", apiService.addRoomManager(manageUid, rid));
    }

    public void cancelRoomManager(int manageUid, int rid) {
        // The key spells cancleRoomManager this way, and observers must use the same spelling.
        answer("/room/roomManage/cancleRoomManager", apiService.cancelRoomManager(manageUid, rid));
    }

    /**
     * reportUser posts on this same key although it makes a different apiService call, so an
     * observer cannot tell the two answers apart.
     */
    public void reportUserInRoom(int rid, int dstuid) {
        answer("/ucenter/reportBlack/reportUser", apiService.reportUserInRoom(rid, dstuid));
    }

    public void getRoomUser(int rid, int pageSize, int page) {
        data(LiveEventKeys.ONLINE_USER_LIST, apiService.getRoomUser(rid, pageSize, page));
    }

    /**
     * rid and cardId stay strings and are passed through without parsing.
     */
    public void drawCard(String rid, String cardId) {
        answer("/game/teamWarGame/drawcard", apiService.drawCard(rid, cardId));
    }

    public void buyTrueLove(String uid, String rid) {
        data("/room/trueLove/buyTrueLove", apiService.buyTrueLove(uid, rid));
    }

    public void responseMute(int rid, int type) {
        answer("/usermic/voiceMic/reaponseMute", apiService.responseMute(rid, type));
    }

    public void operateUserMic(int rid, int uid, int type) {
        answer("/usermic/voiceMic/operateUserMic", apiService.operateUserMic(rid, uid, type));
    }

    public void getCurrGiftRanks(String rid) {
        data("/room/roomLive/getCurrGiftRanks", apiService.getCurrGiftRanks(rid));
    }

    public void reportUser(int type, String reportUid, String userQq, String screenshot, String reason) {
        answer("/ucenter/reportBlack/reportUser", apiService.reportUser(type, reportUid, userQq, screenshot, reason));
    }

    public void setRoomChatType(String roomId, int chatType) {
        answer("/room/roomSet/setRoomChatType", apiService.setRoomChatType(roomId, chatType));
    }

    public void setRoomLock(String roomId, String password) {
        answer("/room/roomLock/setRoomLock", apiService.setRoomLock(roomId, password));
    }

    public void getMyWall(String userid, String token, String page) {
        // page arrives as a String and is parsed, so a non-numeric page throws before the request
        // and nothing is posted.
        data("/gift/giftWall/getMyWall", apiService.getMyWall(userid, token, Integer.parseInt(page)));
    }

    /**
     * The request methods from here take their key from the caller as path, which lets each screen
     * choose where its answer is posted.
     */
    public void requestFanRankList(String path, String uid, int page) {
        data(path, apiService.getFansRankList(uid, page));
    }

    public void requestEditFanTitle(String path, String uid, String title) {
        answer(path, apiService.editFanTitle(uid, title));
    }

    public void requestSetRepresent(String path, String uid, int type) {
        answer(path, apiService.setRepresent(uid, type));
    }

    public void requestTaskList(String path, String uid) {
        data(path, apiService.getTrueLoveTaskList(uid));
    }

    public void requestShareSock(String path, String rid) {
        answer(path, apiService.shareSock(rid));
    }

    public void requestCharmRank(String path) {
        data(path, apiService.getCharmRank());
    }

    /**
     * Makes the same apiService call as setRoomLock, which posts under the fixed setRoomLock path
     * instead of the caller's key.
     */
    public void requestSetRoomLock(String path, String rid, String password) {
        answer(path, apiService.setRoomLock(rid, password));
    }

    public void requestUnsetRoomLock(String path, String rid) {
        answer(path, apiService.unsetRoomLock(rid));
    }

    public void requestVerifyRoomLock(String path, String rid, String password) {
        answer(path, apiService.verifyRoomLock(rid, password));
    }

    /**
     * Calls the same setGrapHatGameStatus endpoint as setGrapHatGameStatus further down, but posts
     * under the caller's key.
     */
    public void requestSetGameStatus(String path, String rid, int status) {
        answer(path, apiService.setGrapHatGameStatus(rid, status));
    }

    public void requestAnimation(String path) {
        data(path, apiService.getHeartSvga());
    }

    /**
     * setHeartBeatGuest makes this same call but posts under the grapHatGame path.
     */
    public void requestSetHeartBeat(String path, String rid, int micNum) {
        answer(path, apiService.setHeartBeatGuest(rid, micNum));
    }

    /**
     * Posts the whole answer under the leaveRoom path, so an observer can read whether leaving was
     * accepted.
     */
    public void requestLeaveRoom(String rid) {
        answer("/room/roomLive/leaveRoom", apiService.leaveRoom(rid));
    }

    public void getRoomToken(String rid) {
        data("/room/roomLive/getRoomToken", apiService.getRoomToken(rid));
    }

    /**
     * The seat list posts under MIC_LIST as data, or as null when the server refuses.
     */
    public void getMicList(String rid) {
        data(LiveEventKeys.MIC_LIST, apiService.getMicList(rid));
    }

    public void setTeamWarGameStatus(String rid, String title, int status, int gameLen, String topic) {
        answer("/game/teamWarGame/setGameStatus", apiService.setTeamWarGameStatus(rid, status, gameLen, topic));
    }

    public void getRoomBack(int rid) {
        data("/room/roomBackImg/getRoomBack", apiService.getRoomBack(rid));
    }

    public void inviteUpMicToAnySeat(int rid, int userid) {
        // Passes null as the seat number and shares its key with inviteUpMic, so the answers to
        // both kinds of invite arrive on one key.
        answer("/usermic/voiceMic/inviteUpMic", apiService.inviteUpMic(rid, userid, null));
    }

    public void getBackImg(int type) {
        data(LiveEventKeys.ROOM_BG_LIST, apiService.getBackImg(type));
    }

    public void getEssenceSelectRoom(int type) {
        data(LiveEventKeys.ESSENCE_ROOM_BG_LIST, apiService.getEssenceSelectRoom(type));
    }

    public void getUserBackImg() {
        data(LiveEventKeys.MY_ROOM_BG_LIST, apiService.getUserBackImg());
    }

    public void getRoomManageInfo(int rid) {
        data("/room/roomManage/getRoomManageInfo", apiService.getRoomManageInfo(rid));
    }

    public void getMutualFollowList(int page) {
        data(LiveEventKeys.INVATE_LIST, apiService.getMutualFollowList(page));
    }

    /**
     * Identical to applyKickMic: same call and same key.
     */
    public void applyKickMicUnused(int rid, int uid) {
        answer("/usermic/voiceMic/applyKickMic", apiService.applyKickMic(rid, uid));
    }

    public void getOnlineUserList(int rid, int offset, int page) {
        data("/room/roomLive/getUserList", apiService.getOnlineUserList(rid, offset, page));
    }

    public void lockAllMic(int rid) {
        // Posts data in the same way as lockMic, so observers see null rather than a code when the
        // lock is refused.
        data("/usermic/voiceMic/lockAllMic", apiService.lockAllMic(rid));
    }

    public void setGuessRiddleStatus(int status, int rid, int ignored) {
        answer("/game/guessriddle/setstatus", apiService.setGuessRiddleStatus(status, rid, "", ""));
    }

    public void inviteUpMic(int rid, int userid, String num) {
        answer("/usermic/voiceMic/inviteUpMic", apiService.inviteUpMic(rid, userid, num));
    }

    /** Leaves the seat once the voice engine has switched role. */
    public void downMicFromFooter(String key, String rid, int type) {
        // rid is parsed with Integer.parseInt before the request, so a non-numeric id throws and
        // nothing is posted under key.
        answer(key, apiService.downMic(Integer.parseInt(rid), type));
    }

    /**
     * Makes the same call as requestSetHeartBeat, under a fixed path key.
     */
    public void setHeartBeatGuest(String rid, int micNum) {
        answer("/game/grapHatGame/setHeartBeatGuest", apiService.setHeartBeatGuest(rid, micNum));
    }

    public void guardBuyTrueLove(String uid, String rid, String ignored) {
        // The apiService call takes rid before uid, the reverse of this method's parameters.
        data("/room/trueLove/guardBuyTrueLove", apiService.guardBuyTrueLove(rid, uid));
    }

    public void getTalkImages() {
        data("/room/roomTalk/getTalkImages", apiService.getTalkImages());
    }

    public void searchMusic(String key) {
        data("/music/musicList/search", apiService.searchMusic(key, 0));
    }

    public void getStrikeUserList(int page) {
        data("/anchorExcitation/strikeUser/getUserList", apiService.getStrikeUserList(page));
    }

    public void getFreeList() {
        data("/gift/giftList/getFreeList", apiService.getFreeList());
    }

    public void getGuardCard() {
        data("/room/trueLove/getGuardCard", apiService.getGuardCard());
    }

    public void saveUserHitchhike(String hitchhike) {
        answer("/anchorExcitation/strikeUser/saveUserHitchhike", apiService.saveUserHitchhike(hitchhike));
    }

    public void getTaskList(String uid) {
        data("/anchorExcitation/strikeTask/getTaskList", apiService.getTaskList(uid));
    }

    /**
     * taskId is passed as a String; the whole answer is posted so the caller can read the reward's
     * code and message.
     */
    public void receiveTaskReward(String taskId) {
        answer("/anchorExcitation/strikeTask/receiveTaskReward", apiService.receiveTaskReward(taskId));
    }

    /**
     * The seat application list posts under APPLY_MIC_LIST, which no other method here uses.
     */
    public void getApplyList(String rid) {
        data(LiveEventKeys.APPLY_MIC_LIST, apiService.getApplyList(rid));
    }

    /**
     * Makes the same call as sendRoomPack, which posts under SEND_GIFT_RESULT rather than this
     * path.
     */
    public void sendRoomPackOnPathKey(String uid, int rid, String gid, int count, int userCount, int amount, int isAll) {
        answer("/gift/redPack/sendRoomPack", apiService.sendRoomPack(uid, rid, gid, count, userCount, amount, isAll));
    }

    /**
     * Makes the same call as getRoomTopic, which posts on TOPIC_INFO; this copy posts on the path.
     */
    public void getRoomTopicOnPathKey(String clientId, int rid) {
        data("/room/roomTopic/getRoomTopic", apiService.getRoomTopic(rid));
    }

    /** Grabs a welfare red pack. */
    public void grabRedPack(String redPackId, int rid, boolean ignored) {
        // This is the only method with its own observer, so it can show a toast and post a code
        // instead of null.
        addDisposable(apiService.grabRedPack(redPackId, rid).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<WelfareRedPackResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<WelfareRedPackResult> response) {
                        // Any code other than 200 shows the server's message as a toast before the
                        // post below.
                        if (response.getCode() != 200) ToastUtils.show(response.getMessage());
                        // The (Object) cast makes the conditional yield either the data or the
                        // boxed code, so observers of WELFARE_RED_PACK_GRAB must check the type:
                        // code 200 posts the result, and code 500 posts Integer 500.
                        absPostData(LiveEventKeys.WELFARE_RED_PACK_GRAB, response.getCode() == 200 ? response.getData() : (Object) response.getCode());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A failure also posts ApiObserver's code as an Integer, so a refused grab
                        // and a failed request look alike to observers.
                        absPostData(LiveEventKeys.WELFARE_RED_PACK_GRAB, code);
                    }
                }));
    }

    /**
     * The key comes last here, after the red pack's id and the room.
     */
    public void getRedPackInfo(String redPackId, int rid, String key) {
        data(key, apiService.getRedPackInfo(redPackId, rid));
    }

    public void setGrapHatGameStatus(String rid, int status, String ignored) {
        answer("/game/grapHatGame/setGameStatus", apiService.setGrapHatGameStatus(rid, status));
    }

    /**
     * The hitchhike calls below post under caller keys, so each dialog reads its own list or
     * result.
     */
    public void getRandHitchhike(String key) {
        data(key, apiService.getRandHitchhike());
    }

    public void getUserHitchhikeList(String key) {
        data(key, apiService.getUserHitchhikeList());
    }

    public void updateLiveTitle(String title, String address, String key) {
        answer(key, apiService.updateLiveTitle(title, address));
    }

    public void delUserHitchhike(String key, String hitchhikeId) {
        answer(key, apiService.delUserHitchhike(hitchhikeId));
    }

    /**
     * page is parsed from a String, so a non-numeric value throws before any request;
     * requestFanRankList makes the same call with an int page.
     */
    public void getFansRankList(String key, String uid, String page) {
        data(key, apiService.getFansRankList(uid, Integer.parseInt(page)));
    }

    /** Uses (1) or cancels (0) a gift coupon. */
    public void useCoupon(String key, int type, int tid) {
        data(key, apiService.useCoupon(type, tid));
    }

    /** Posts the answer's data, or null when the server refused or could not be reached. */
    private void data(String key, Flowable<? extends BaseResponse> request) {
        call(key, request, false);
    }

    /** Posts the whole answer (its code and message), or null when the server could not be reached. */
    private void answer(String key, Flowable<? extends BaseResponse> request) {
        call(key, request, true);
    }

    /**
     * The raw Flowable cast lets one observer take every response subtype, since the elements are
     * only read as BaseResponse.
     */
    @SuppressWarnings("unchecked")
    private void call(String key, Flowable<? extends BaseResponse> request, boolean whole) {
        // subscribeWith returns the observer it was given, and that observer is what addDisposable
        // receives.
        addDisposable(((Flowable<BaseResponse>) request).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The conditional nests right to left. With whole set, a code 500 answer
                        // posts the response itself. Without it, code 200 posts getData() and code
                        // 500 posts null.
                        absPostData(key, whole ? response : response.getCode() == 200 ? response.getData() : null);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Failure posts null in both modes and drops msg and code, so with data an
                        // observer cannot tell a refusal from a failure, while with answer a null
                        // means only failure.
                        absPostData(key, null);
                    }
                }));
    }

    // gifts

    public void requestGiftList(int roomType) {
        data(LiveEventKeys.GIFT_LIST, apiService.getGiftList(roomType));
    }

    public void requestStockGift(String token) {
        data(LiveEventKeys.STOCK_GIFT_LIST, apiService.getStockGift(token));
    }

    /**
     * Follows only; unlike addOrCancelFollow, it posts on FOLLOW_RESULT.
     */
    public void followUser(String uid) {
        answer(LiveEventKeys.FOLLOW_RESULT, apiService.addFollow(uid));
    }

    /**
     * sendGift, sendGiftMore and sendRoomPack all post on SEND_GIFT_RESULT, so an observer there
     * sees each gift answer without knowing which method sent it.
     */
    public void sendGift(int rid, String uid, int gid, int count, int isStock, int os, int runway) {
        answer(LiveEventKeys.SEND_GIFT_RESULT, apiService.sendGift(rid, uid, gid, count, isStock, os, runway));
    }

    public void sendGiftMore(int rid, String uids, int gid, int count, int isStock, int os, int runway, int isAll) {
        answer(LiveEventKeys.SEND_GIFT_RESULT, apiService.sendGiftMore(rid, uids, gid, count, isStock, os, runway, isAll));
    }

    public void sendRoomPack(String uids, int rid, String gid, int count, int userCount, int amount, int isAll) {
        answer(LiveEventKeys.SEND_GIFT_RESULT, apiService.sendRoomPack(uids, rid, gid, count, userCount, amount, isAll));
    }

    /**
     * Deletes through delUserBack and posts the whole answer on DELETE_ROOM_BG.
     */
    public void deleteRoomBg(String backId) {
        answer(LiveEventKeys.DELETE_ROOM_BG, apiService.delUserBack(backId));
    }

    // footer

    public void requestGameList(int rid) {
        data(LiveEventKeys.GAME_LIST, apiService.getGameList(rid));
    }

    // user card

    /** The user a card shows, with whether the caller follows them. */
    public void requestUserCard(String uid, String rid) {
        // Posts under the getUserInfo path rather than a LiveEventKeys key, with uid and rid
        // passed as strings.
        data("/ucenter/user/getUserInfo", apiService.getUserInfo(uid, rid));
    }
}
