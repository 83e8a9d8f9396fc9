package com.normemex.voice.common.utils.navigation;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.liveroom.ui.ChatMsgActivity;
import com.normemex.voice.common.utils.im.ImClient;
import com.normemex.voice.common.utils.im.ImApi;
import com.normemex.voice.common.utils.im.ChatFragment;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.billy.cc.core.component.IComponentCallback;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.normemex.voice.R;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.dialog.ConfirmDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.utils.AudioPlayer;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.floatwindow.FloatWindowManager;
import com.normemex.voice.friend.ui.RecordVoiceActivity;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.service.DownloadService;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RechargeActivity;
import com.normemex.voice.liveroom.ui.RoomManageActivity;
import com.normemex.voice.liveroom.ui.headview.MessageTipsDialog;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.RoomLauncher;
import com.normemex.voice.livehall.ui.activitys.MyFollowActivity;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.user.data.api.UserApi;
import com.normemex.voice.user.data.source.MineRepository;
import com.normemex.voice.user.ui.activity.WebViewActivity;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.normemex.voice.user.ui.login.AnotherPhoneFragment;
import com.normemex.voice.user.ui.mine.fragment.UserDataFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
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

    /** The web page at url, with its title. */
    public static void openLink(String url, String title) {
        WebViewActivity.open(ActivityUtils.getTopActivity(), url, title);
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

    /** The minimized room's float window goes; the room's messages no longer wait for its screen (isLiveMode). */
    public static void closeFloatView() {
        AppConfig.setFloatRoom(false);
        FloatWindowManager.getInstance().hide();
    }

    // live room

    /** Enters the room of the hall entry (its JSON), or of a hall list's entries (a JSON array) the first one. */
    public static void enterRoom(String json) {
        LogUtils.i(TAG, "enterRoom " + json);
        enterRoom(json, 0);
    }

    /** Enters the room at pos of a hall list (a JSON array of its entries; one entry is a list of one). */
    public static void enterRoom(String json, int pos) {
        JsonElement entries = new Gson().fromJson(json, JsonElement.class);
        ArrayList<RoomInfoEntity> rooms = new ArrayList<>();
        for (JsonElement entry : entries.isJsonArray() ? entries.getAsJsonArray() : Collections.singletonList(entries)) {
            rooms.add(new Gson().fromJson(entry, RoomInfoEntity.class));
        }
        RoomInfoEntity picked = rooms.get(pos);
        if (picked.getRoom_type() == LiveRoomHelper2.ROOM_TYPE_ARTIST && String.valueOf(picked.getUid()).equals(AppConfig.currentUser().getUid())) {
            RoomLauncher.startRadioBroadcastActivity(AppConfig.appContext, picked); // the host's own radio: set up the broadcast
            return;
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
        if (AppConfig.isRadioOpen) { // the host's own broadcast: its push screen
            RoomLauncher.startRadioPush(AppConfig.appContext, room);
            return;
        }
        Intent intent = RoomActivity.getStartIntent(AppConfig.appContext, room).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        CommUtils.startActivity(AppConfig.appContext, intent);
    }

    /** Leaves the room the user is in: the room service stops (telling the server) and the room screen closes. */
    public static void leaveRoom() {
        AppConfig.setInRoom(false);
        AppConfig.isRadioOpen = false;
        LiveRoomHelper2.sendExitRoomBroadcast();
        LiveBus.get().post(CommonEventKeys.ACTIVITY_FINISH, true);
    }

    /** Tells a listener inside room rid that its host locked it: coming back takes the password; stay, or leave now. */
    public static void showRoomLocked(String rid) {
        ThreadUtils.runOnUiThread(() -> {
            Activity activity = ActivityUtils.getTopActivity();
            if (!(activity instanceof FragmentActivity)) return;
            new ConfirmDialog.ConfirmDialogBuilder((FragmentActivity) activity).setMessage(activity.getString(R.string.room_locked_tip))
                    .setConfirmText(activity.getString(R.string.room_locked_stay))
                    .setCancelText(activity.getString(R.string.room_locked_leave))
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            leaveRoom();
                        }
                    }).show();
        });
    }

    /** The host invites this user onto a seat: accepting takes the seat (HOLD_MIC, as placed there by the host). */
    public static void showBaoMic() {
        new MessageTipsDialog.Builder((FragmentActivity) ActivityUtils.getTopActivity()).setMessage("主持人邀请你上麦")
                .setCancel("拒绝").setConfirm("上麦").setListener(new MessageTipsDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        LiveBus.get().post(LiveEventKeys.HOLD_MIC, true);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }

    // profile
    /** A page opens or closes: no voice keeps playing over it. */
    public static void reset() {
        stopVoice();
    }

    /** Blocks (type 1) or unblocks (type 2) uid; the new state (BlackStatusEntity) is posted on key. */
    public static void setBlackStatus(String uid, int type, String key) {
        new MineRepository().setBlack(uid, type, key);
    }

    public static void openBindPhone(IComponentCallback callback) {
        LogUtils.i(TAG, "openBindPhone: the bind-phone screen is not in the build yet");
    }

    public static void openReport(String uid) {
        RoomLauncher.startReportActivity(AppConfig.appContext, uid);
    }

    public static void openChat(UserEntity user) {
        ImClient.getInstance().setPeer(new ChatFragment.UserRef(user.getUid(), user.getNickname()));
        Context context = AppConfig.appContext;
        context.startActivity(ChatMsgActivity.newInstance(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Shows uid's avatar, full width. */
    public static void openUserAvatar(String uid) {
        ApiClient.getInstance().create(UserApi.class).getUserInfo(uid).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserEntity> response) {
                        Activity activity = ActivityUtils.getTopActivity();
                        if (response.getData() == null || activity == null) return;
                        ImageView avatar = new ImageView(activity);
                        avatar.setAdjustViewBounds(true);
                        avatar.setContentDescription(response.getData().getNickname());
                        String url = response.getData().getHeadimage500();
                        ImageLoader.getInstance().loadImage(activity, TextUtils.isEmpty(url) ? response.getData().getHeadimage() : url, avatar);
                        Dialog dialog = new Dialog(activity);
                        dialog.setContentView(avatar);
                        avatar.setOnClickListener(v -> dialog.dismiss());
                        dialog.show();
                    }
                });
    }

    /** Records the user's voice; true comes on key once it is saved. */
    public static void openVoiceRecord(String key) {
        Context context = AppConfig.appContext;
        context.startActivity(new Intent(context, RecordVoiceActivity.class).putExtra(RecordVoiceActivity.EXTRA_EVENT, key)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void stopVoice() {
        AudioPlayer.getInstance().stop();
    }

    /** Back to the room the user is in. */
    public static void resumeLiveRoom() {
        backToRoom();
    }

    // hall: my follows, my room, hosted rooms

    /** The room-management page for the closed room in json (a RoomManageInfoEntity). */
    public static void startRoomManage(String json) {
        Context context = AppConfig.appContext;
        context.startActivity(new Intent(context, RoomManageActivity.class).putExtra(RoomManageActivity.EXTRA_INFO, json)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Nothing left to release: leaveRoom's stopping service releases the voice engine and the chat socket. */
    public static void releaseRoom() {
    }

    /** The rooms of everyone the user follows. */
    public static void openMyFollow(Context context) {
        context.startActivity(new Intent(context, MyFollowActivity.class).putExtra("follow_type", 0));
    }

    // room extras: private messages

    public static Fragment getChatFragment() {
        return new ChatFragment();
    }

    /** A room invitation (InvateMsgEntity's JSON) as a private message to uid. */
    public static void sendInvateMsg(String uid, String json) {
        ApiClient.getInstance().create(ImApi.class).send(uid, json).compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        LogUtils.i(TAG, "invitation to " + uid + ": " + response.getCode());
                    }
                });
    }

    // room gifts

    /** The recharge screen, with amount (yuan) filled in when there is one. */
    public static void openRecharge(long amount) {
        Context context = AppConfig.appContext;
        context.startActivity(new Intent(context, RechargeActivity.class).putExtra(RechargeActivity.EXTRA_AMOUNT, amount)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void navigateToCharge() {
        openRecharge(0);
    }

    public static void openWebPage(Bundle bundle) {
        openLink(bundle.getString("url"), bundle.getString("title"));
    }

    /**
     * Pays amount (yuan) by payType (100 Alipay, 110 WeChat): an order on the server, the payment SDK, then the
     * order's check, whose gain goes out on CHARGE_RESULT; an unpaid order is reported failed.
     */
    public static void startPay(int amount, int payType) {
        UserApi api = ApiClient.getInstance().create(UserApi.class);
        Activity activity = ActivityUtils.getTopActivity();
        api.createOrder(amount, payType).subscribeOn(Schedulers.io()).flatMap(order -> {
            String orderid = order.getData().getOrderid();
            String status = new PayTask(activity).payV2(order.getData().getPayinfo(), true).get("resultStatus");
            return "9000".equals(status) ? api.checkOrder(orderid)
                    : api.payFail(orderid).map(answer -> new BaseResponse<BalanceData>());
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(answer -> {
            if (answer.getCode() != 200 || answer.getData() == null) return;
            AppConfig.updateBalance(answer.getData().getMoney(), answer.getData().getTokencoin());
            LiveBus.get().post(CommonEventKeys.CHARGE_RESULT, answer.getData().getGain());
        }, error -> LogUtils.i(TAG, "startPay: " + error));
    }

    /** Fetches car carId's badge from the resource host into the cache the entrance effect reads (badgeResource/<id>.png). */
    public static void fetchCarBadge(int carId, boolean force) {
        File badge = new File(AppConfig.appContext.getCacheDir(), "badgeResource/" + carId + ".png");
        if (badge.exists() && !force) return;
        DownloadService.fetch("resource/mobile/image/car/" + carId + ".png", badge);
    }

    // room header

    public static void openUrl(String url, String title) {
        openLink(url, title);
    }

    /** Page 0: the mall. */
    public static void openPage(int page) {
        LogUtils.i(TAG, "openPage " + page + ": the mall is not in the build yet");
    }

    // radio broadcasting

    /** Drops the kept state of the last room (seats, host, chat). */
    public static void clearCache() {
        MicStatusManager.getInstance().resetAll();
    }

    /** Forgets which room the user was in. */
    public static void clearSession() {
        AppConfig.setRoomId("");
        AppConfig.setRoomName("");
    }

    /** A room screen is up: no float window over it, and the room's messages come to it. */
    public static void resetNavigation() {
        closeFloatView();
    }

    public static void clearStack() {
    }
}
