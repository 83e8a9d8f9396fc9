package com.normemex.voice.common.utils.router;

import com.google.gson.Gson;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.livehall.data.HallRepository;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;
import com.normemex.voice.user.data.api.UserApi;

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

    // profile (issue 13)
    public static void openUserPage(String uid) {
        AppNavigator.openPeopleProfile(uid);
    }

    // find friends

    /** A private chat with uid, opened once the user's info is in (params: see FriendInfoUtils.buildParams). */
    public static void openChat(String uid, String params) {
        LogUtils.i("PaymentNavigator", "openChat " + uid + " " + params);
        ApiClient.getInstance().create(UserApi.class).getUserInfo(uid).compose(RxSchedulers.applySchedulers())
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

    public static void openProfileEdit() {
        notInBuild("openProfileEdit");
    }

    public static void openAvatarEdit() {
        notInBuild("openAvatarEdit");
    }

    /** Voice recording; the recording is posted on eventKey. */
    public static void openVoiceRecord(String eventKey) {
        AppNavigator.openVoiceRecord(eventKey);
    }

    public static void openRecharge() {
        notInBuild("openRecharge");
    }

    public static void openInviteFriend() {
        notInBuild("openInviteFriend");
    }

    public static void openMessageList() {
        notInBuild("openMessageList");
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

    private static void notInBuild(String screen) {
        LogUtils.i("PaymentNavigator", screen + ": the screen is not in the build yet");
    }
}
