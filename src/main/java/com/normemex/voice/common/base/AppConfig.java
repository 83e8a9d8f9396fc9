package com.normemex.voice.common.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;

/**
 * The app's global state: the context, the privacy choice, switches read by the lifecycle callbacks, the
 * signed-in user with the session token (kept in preferences by AppCnfSpHelper), and where the user is in a room.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static Context appContext;
    public static Application application;

    /** Set once the user agreed to the privacy statement; restored from preferences at start. */
    public static boolean isPrivacyAgreed;
    public static String userAgent = "voice-android";
    /** The distribution channel the server is told of. */
    public static String channel = "official";
    public static boolean needsPaymentInit;

    // The room the user is in (or has minimized to the float window). The hall reads these to decide whether
    // entering another room must leave this one first.
    /** True while the room is minimized to the float window, which then follows every screen. */
    public static boolean floatWindowEnabled;
    /** Id of the user's current room, 0 when none. */
    public static int currentRoomId;
    public static boolean isInLiveRoom;
    /** The user's place in the current room: 0 listener, 1 on a mic, 2 host. */
    public static int micStatus;
    public static boolean isRadioOpen;
    public static boolean isLiveMode;
    public static boolean isLiveVoicePaused;
    public static boolean isLiveResetNeeded;
    public static boolean keepAlive;
    public static boolean isChargeOpen;
    public static boolean isChatMsgOpen;
    public static boolean isAnchorPending;
    public static boolean isBrokerPending;
    public static boolean selfMuted;
    public static String roomName;
    public static String matchedUid;
    /** The first recommended room of the hall, "0" until loaded. */
    public static String recommendRid = "0";
    public static String reEnterRoomJson;
    public static int musicIndex;
    public static int musicPlayId;
    public static String shareImage;
    public static String shareTitle;

    private static UserEntity user;
    /** The signed-in user under the other names the screens read it by; set together by setUserEntity. */
    public static UserEntity currentUser;
    public static UserEntity userInfo;
    public static UserEntity userEntity;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getUid() {
        return user == null ? null : user.getUid();
    }

    public static UserEntity currentUser() {
        return user;
    }

    public static UserEntity getUser() {
        return user;
    }

    public static UserEntity getUserInfo() {
        return user;
    }

    public static UserEntity getCurrentUser() {
        return user;
    }

    public static UserEntity getUserEntity() {
        return user;
    }

    /** Keeps the signed-in user (with its token) in memory and in preferences; null signs out. */
    public static void setUserEntity(UserEntity userEntity) {
        user = AppConfig.currentUser = AppConfig.userInfo = AppConfig.userEntity = userEntity;
        AppCnfSpHelper.getInstance().setUser(userEntity);
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /** The user has completed the profile: stored so the next start does not ask again. */
    public static void onUserInfoUpdated() {
        user.setIs_perfect(1);
        setUserEntity(user);
    }

    public static String getToken() {
        return user == null ? null : user.getToken();
    }

    /** The upload-token type of album pictures (1 is the avatar, 3 a broadcast cover). */
    public static int getUploadType() {
        return 0;
    }

    public static void setInRoom(boolean inRoom) {
        isInLiveRoom = inRoom;
    }

    public static void setRoomId(String rid) {
        currentRoomId = TextUtils.isEmpty(rid) ? 0 : Integer.parseInt(rid);
    }

    public static void setRoomName(String name) {
        roomName = name;
    }

    public static void setSelfOnMic(boolean onMic) {
        micStatus = onMic ? 1 : 0;
    }

    public static void setRoomStatus(int status) {
        micStatus = status;
    }

    public static void setLiveState(int state) {
        micStatus = state;
    }

    public static void setSelfMuted(boolean muted) {
        selfMuted = muted;
    }

    public static void setFloatEnabled(boolean enabled) {
        floatWindowEnabled = enabled;
    }

    /** Minimized (or back): the float window shows, the room's state outlives its screen and its messages wait for it. */
    public static void setFloatRoom(boolean floated) {
        floatWindowEnabled = floated;
        keepAlive = floated;
        isLiveMode = floated;
    }

    public static void setLiveVoicePaused(boolean paused) {
        isLiveVoicePaused = paused;
    }

    public static void setMusicIndex(int index) {
        musicIndex = index;
    }

    public static void setMusicPlayId(int id) {
        musicPlayId = id;
    }

    public static void setShareImage(String image) {
        shareImage = image;
    }

    public static void setShareTitle(String title) {
        shareTitle = title;
    }

    /** The signed-in user's diamonds and gold beans, as the room's chat socket reports them. */
    public static void updateBalance(String money, String tokencoin) {
        if (user == null) return;
        user.setMoney(money);
        user.setTokencoin(tokencoin);
    }
}
