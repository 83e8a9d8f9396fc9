package com.normemex.voice.common.utils.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.normemex.voice.R;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.umeng.Platform;
import com.normemex.voice.common.umeng.ShareManager;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.im.ImApi;
import com.normemex.voice.common.utils.im.ImClient;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.livehall.data.HallRepository;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;
import com.normemex.voice.liveroom.ui.ChatMsgActivity;
import com.normemex.voice.user.data.api.UserApi;
import com.normemex.voice.user.ui.activity.UserActivity;

import java.util.List;

/** The way into the payment module. */
public final class PaymentNavigator {
    private PaymentNavigator() {
    }

    /** Prepares the payment SDK (a stand-in here: no payment service is part of this build). */
    public static void init() {
        LogUtils.d("PaymentNavigator", "init");
        AppConfig.needsPaymentInit = false;
    }

    // hall

    /** Enters the room in json; rooms are the list it was picked from. */
    public static void startRoomWithList(String json, List<HomeRoomEntity> rooms) {
        String rid = new Gson().fromJson(json, HomeRoomEntity.class).getRid();
        int pos = 0;
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getRid().equals(rid)) pos = i;
        }
        AppNavigator.enterRoom(new Gson().toJson(rooms), pos);
    }

    public static void startRoom(String json) {
        AppNavigator.enterRoom(json);
    }

    public static void exitCurrentRoom() {
        AppNavigator.leaveRoom();
    }

    public static void hideFloatView() {
        AppNavigator.closeFloatView();
    }

    public static void backToRoom() {
        AppNavigator.backToRoom();
    }

    // profile
    public static void openUserPage(String uid) {
        AppNavigator.openPeopleProfile(uid);
    }

    // find friends

    /**
     * A private chat with uid, opened once params (the own voice card, see FriendInfoUtils.buildParams) is sent to
     * uid as the chat's first message and uid's info is in.
     */
    public static void openChat(String uid, String params) {
        ApiClient.getInstance().create(ImApi.class).send(uid, params)
                .flatMap(sent -> ApiClient.getInstance().create(UserApi.class).getUserInfo(uid)).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserEntity> response) {
                        if (response.getData() != null) AppNavigator.openChat(response.getData());
                    }
                });
    }

    /** Closes what the payment module has open (nothing in this build). */
    public static void closeAll() {
        LogUtils.d("PaymentNavigator", "closeAll");
    }

    // hall: the task centre's rows and room entry

    /** The own profile's editing (UserActivity). */
    public static void openProfileEdit() {
        UserActivity.open(ActivityUtils.getTopActivity(), AppConfig.currentUser().getUid());
    }

    /** The avatar is edited on the own profile's editing page. */
    public static void openAvatarEdit() {
        openProfileEdit();
    }

    /** Voice recording; the recording is posted on eventKey. */
    public static void openVoiceRecord(String eventKey) {
        AppNavigator.openVoiceRecord(eventKey);
    }

    public static void openRecharge() {
        AppNavigator.openRecharge(0);
    }

    /** Shares the own invite code (the uid, which an invited user fills in on sign-up) to the platform picked. */
    public static void openInviteFriend() {
        Activity activity = ActivityUtils.getTopActivity();
        String code = AppConfig.currentUser().getUid();
        String[] platforms = {activity.getString(R.string.share_platform_wechat), activity.getString(R.string.share_platform_friend_wechat),
                activity.getString(R.string.share_platform_qq), activity.getString(R.string.share_platform_qzone)};
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.invite_friend_title, code))
                .setItems(platforms, (dialog, which) -> ShareManager.share(activity, activity.getString(R.string.invite_friend_share, code),
                        Platform.values()[which], "invite_friend_shared")) // nothing waits on the share's answer
                .show();
    }

    /** The private-message conversations. */
    public static void openMessageList() {
        ImClient.getInstance().setPeer(null);
        Context context = AppConfig.appContext;
        context.startActivity(ChatMsgActivity.newInstance(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void showBroadcastingTip() {
        ToastUtils.show("正在直播中，请先结束直播");
    }

    /** The room's LockStatusEntity, posted on eventKey (null when it can't be had). */
    public static void checkRoomLock(String rid, String eventKey) {
        new HallRepository().checkLock(rid, eventKey);
    }

    /** The answer of a right password, posted on eventKey; a wrong one shows its message. */
    public static void verifyRoomPassword(String rid, String password, String eventKey) {
        new HallRepository().verifyLock(rid, password, eventKey);
    }
}
