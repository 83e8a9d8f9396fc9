package com.normemex.voice.common.utils.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.billy.cc.core.component.IComponentCallback;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.AudioPlayer;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.floatwindow.FloatWindowManager;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.user.data.source.MineRepository;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.normemex.voice.user.ui.login.AnotherPhoneFragment;
import com.normemex.voice.user.ui.mine.fragment.UserDataFragment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Opens the app's screens from anywhere (no activity needed). A screen that is not in the build yet is
 * logged and not opened.
 */
public final class AppNavigator {

    private static final String TAG = "AppNavigator";

    private AppNavigator() {
    }

    public static void openRoom(int rid, int type) {
        enterRoom("{\"rid\":" + rid + "}");
    }

    /** A user's profile page. */
    public static void openPeopleProfile(String uid) {
        Context context = AppConfig.appContext;
        context.startActivity(new Intent(context, PersonDynamicActivity.class).putExtra(PersonDynamicActivity.USER_ID, uid)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openLink(String url, String title) {
        LogUtils.i(TAG, "openLink " + url + ": the web screen is not in the build yet");
    }

    /** The new user's profile page; what was open before is closed. */
    public static void openEditUser() {
        startClearing(UserDataFragment.class);
    }

    /** The sign-in screen; what was open before is closed. */
    public static void openLogin() {
        startClearing(AnotherPhoneFragment.class);
    }

    /** The main screen on the given tab; what was open before (sign-in pages, splash) is closed. */
    public static void openMainTab(int tab) {
        Context context = AppConfig.appContext;
        context.startActivity(new Intent(context, MainTabActivity2.class).putExtra("tab", tab)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private static void startClearing(Class<? extends Fragment> page) {
        Bundle args = new Bundle();
        args.putString("callId", "login");
        Context context = AppConfig.appContext;
        context.startActivity(new Intent(context, SubPageActivity.class).putExtra(SubPageActivity.EXTRA_FRAGMENT, page.getName())
                .putExtra(SubPageActivity.EXTRA_ARGS, args).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** The IM message an offline push carried into the launch intent, or null. */
    public static String getMsgImInfo(Intent intent) {
        return intent.getStringExtra("msg_im_info");
    }

    // mine (settings)

    /** Closes every open screen. */
    public static void closeAll() {
        ActivityUtils.finishAllActivities();
    }

    // hall

    public static void navigateToUser(String uid, String nickname) {
        openPeopleProfile(uid);
    }

    public static void closeFloatView() {
        AppConfig.floatWindowEnabled = false;
        FloatWindowManager.getInstance().hide();
    }

    // live room

    /** Enters the room of the hall entry (its JSON), or of a hall list's entries (a JSON array) the first one. */
    public static void enterRoom(String json) {
        enterRoom(json, 0);
    }

    /** Enters the room at pos of a hall list (a JSON array of its entries; one entry is a list of one). */
    public static void enterRoom(String json, int pos) {
        JsonElement entries = new Gson().fromJson(json, JsonElement.class);
        ArrayList<RoomInfoEntity> rooms = new ArrayList<>();
        for (JsonElement entry : entries.isJsonArray() ? entries.getAsJsonArray() : Collections.singletonList(entries)) {
            rooms.add(new Gson().fromJson(entry, RoomInfoEntity.class));
        }
        CommUtils.startActivity(AppConfig.appContext, RoomActivity.getStartIntent(AppConfig.appContext, rooms, pos));
    }

    /** Enters a locked room whose password the server has accepted. */
    public static void enterLockedRoom(String json) {
        enterRoom(json);
    }

    /** Enters the room the user has just created. */
    public static void startRoom(String json) {
        enterRoom(json);
    }

    /** Brings the room screen of the room the user is in back to the front. */
    public static void backToRoom() {
        RoomInfoEntity room = MicStatusManager.getInstance().getHostStatus().getmRoomInfo();
        if (room == null) return;
        Intent intent = RoomActivity.getStartIntent(AppConfig.appContext, room).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        CommUtils.startActivity(AppConfig.appContext, intent);
    }

    /** Leaves the room the user is in: the room service stops (telling the server) and the room screen closes. */
    public static void leaveRoom() {
        AppConfig.setInRoom(false);
        LiveRoomHelper2.sendExitRoomBroadcast();
        LiveBus.get().post(CommonEventKeys.ACTIVITY_FINISH, true);
    }

    public static void showRoomLocked(String rid) {
        LogUtils.i(TAG, "showRoomLocked " + rid + ": the room lock dialog is not in the build yet");
    }

    public static void showBaoMic() {
        LogUtils.i(TAG, "showBaoMic: the seat invitation dialog is not in the build yet");
    }

    // profile (issue 13)
    /** A page opens or closes: no voice keeps playing over it. */
    public static void reset() {
        stopVoice();
    }

    /** Blocks (type 1) or unblocks (type 2) uid; the new state (BlackStatusEntity) is posted on key. */
    public static void setBlackStatus(String uid, int type, String key) {
        new MineRepository().loadBlackStatus(uid, type, key);
    }

    public static void openBindPhone(IComponentCallback callback) {
        LogUtils.i(TAG, "openBindPhone: the bind-phone screen is not in the build yet");
    }

    public static void openReport(String uid) {
        LogUtils.i(TAG, "openReport " + uid + ": the report screen is not in the build yet");
    }

    public static void openChat(UserEntity user) {
        LogUtils.i(TAG, "openChat " + user.getUid() + ": chat is not in the build yet");
    }

    public static void openUserAvatar(String uid) {
        LogUtils.i(TAG, "openUserAvatar " + uid + ": the fans list is not in the build yet");
    }

    public static void openVoiceRecord(String key) {
        LogUtils.i(TAG, "openVoiceRecord: the voice-record screen is not in the build yet");
    }

    public static void stopVoice() {
        AudioPlayer.getInstance().stop();
    }

    public static void resumeLiveRoom() {
        LogUtils.i(TAG, "resumeLiveRoom: the room is not in the build yet");
    }

    // Room header (issue 6)

    /** The web page of bundle's "url". */
    public static void openWebPage(Bundle bundle) {
        openLink(bundle.getString("url"), "");
    }

    public static void openUrl(String url, String title) {
        openLink(url, title);
    }

    /** Page 0: the mall. */
    public static void openPage(int page) {
        LogUtils.i(TAG, "openPage " + page + ": the mall is not in the build yet");
    }

    /** The recharge screen, asking for at least amount diamonds. */
    public static void openRecharge(long amount) {
        LogUtils.i(TAG, "openRecharge " + amount + ": the recharge screen is not in the build yet");
    }

    /** Sends the room invite json to uid as a private message. */
    public static void sendInvateMsg(String uid, String json) {
        LogUtils.i(TAG, "sendInvateMsg " + uid + " " + json + ": private messages are not in the build yet");
    }
}
