/*
 * Runs the host's radio-broadcast room screen: it reads the room from the intent, shows the chat
 * fragment, wires the header, footer and mic widgets to the view model, asks the server to enter
 * the room and starts NotificationService. goLive starts the broadcast only after both the
 * service-started event and the room-info event have arrived, and only if no broadcast is already
 * running. It then sends socket and channel broadcasts and a signed live request. A successful
 * live answer fetches the mic list, whose first entry becomes the host seat. Back press floats the
 * room instead of closing it, if overlay permission is granted.
 */
package com.normemex.voice.liveroom.ui.radiopush;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.dialog.ConfirmDialog;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.DateUtils;
import com.normemex.voice.common.utils.EncryptUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MicListEntity;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomDialogCallback;
import com.normemex.voice.liveroom.bus.FloatPermissionUtils;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.ui.RoomChatFragment;
import com.normemex.voice.liveroom.ui.RoomKeys;
import com.normemex.voice.liveroom.ui.roomfooter.RoomFooterLayout;
import com.normemex.voice.liveroom.ui.roomfooter.RoomMicLayout;
import com.normemex.voice.liveroom.ui.headview.RoomHeadWidget;
import com.normemex.voice.liveroom.ui.roomcontent.RadioLiveRoomConstraint;
import com.blankj.utilcode.util.ScreenUtils;

public class RadioPushActivity extends AbsLifecycleActivity<RoomViewModel> implements RoomDialogCallback {

    public static final String KEY_ANCHOR = "key_anchor";
    public static final String KEY_LOCATION = "key_location";
    public static final String KEY_PROVINCE = "key_province";
    private ImageView mIvBg;
    private Bundle mStartIntentBd;
    private RoomInfoEntity mRoomInfo;
    private long startTime;
    private FrameLayout flChatContent;
    /**
     * Appended as the salt in the second MD5 round of the live signature built in goLive.
     */
    public static final String KEY_SALT = "KEY_SALT_PLACEHOLDER";
    /**
     * True once the broadcast runs, either from initViews when this same room is already live, or
     * from goLive; it keeps goLive from sending its broadcasts and live request a second time.
     */
    private boolean isBroadcast;
    /**
     * Set by the service-started event; with entered it forms the two conditions goLive waits for.
     */
    private boolean serviceStarted;
    private boolean entered;
    /** The radio's content (its host), in place of the layout's seats, as the room's listeners see it. */
    private RadioLiveRoomConstraint radioView;

    /**
     * NEW_TASK is added only for non-Activity contexts, because Android requires it to start an
     * activity from outside one; initBundleData and goLive read the three extras back.
     */
    public static Intent newInstance(Context context, RoomInfoEntity entity, String city, String province) {
        Intent intent = new Intent(context, RadioPushActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_ANCHOR, entity);
        intent.putExtra(KEY_LOCATION, city);
        intent.putExtra(KEY_PROVINCE, province);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_activity_root;
    }

    @Override
    public void setViewModel(AbsViewModel viewModel) {
    }

    @Override
    public void refresh() {

    }

    @Override
    public void resetRoomType(int state) {

    }


    private void changeFlPos() {
        // Pushes the chat container down by getNotchScreenHeight(); initViews runs this before the
        // chat fragment is placed in it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flChatContent.getLayoutParams();
        layoutParams.topMargin = getNotchScreenHeight();
        flChatContent.setLayoutParams(layoutParams);
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void dataObserver() {
        LogUtils.log("-------------dataObserver111 ------------- act");
        // Both this handler and onRoomEntered call goLive, so the broadcast starts on whichever
        // event comes second.
        LiveBus.getDefault().subscribe(LiveEventKeys.NOTIFICATION_SERVICE_STARTED, Boolean.class).observe(this, started -> {
            serviceStarted = true;
            goLive();
        });
        // Room info from the bus goes to onRoomEntered, which replaces mRoomInfo and sets entered.
        LiveBus.getDefault().subscribe(LiveEventKeys.ROOM_INFO, RoomInfoEntity.class).observe(this, this::onRoomEntered);
        // On the host seat: the header shows the host as the seat list has it.
        LiveBus.getDefault().subscribe("/usermic/liveMic/live", BaseResponse.class).observe(this, answer -> {
            // Only a code of 200 triggers the mic-list fetch, which uses the room id held at that
            // moment.
            if (answer != null && answer.getCode() == 200) mViewModel.getMicList(String.valueOf(mRoomInfo.getRid()));
        });
        LiveBus.getDefault().subscribe(LiveEventKeys.MIC_LIST, MicListEntity.class).observe(this, mics -> {
            if (mics == null) return;
            // The first entry of the mic list is taken as the host seat.
            MicStatusManager.getInstance().updateHostOnMic(mics.getMiclist().get(0));
            ((RoomHeadWidget) findViewById(R.id.room_head)).updateUpMicUI();
            // The footer is bound again so it picks up the host state just updated.
            bindFooter();
        });
        LiveBus.getDefault().subscribe((Object) LiveEventKeys.ROOM_BACKGROUND_CHANGED, RoomBgEntity.ListBean.class).observe(this, new Observer<RoomBgEntity.ListBean>() {
            @Override
            public void onChanged(RoomBgEntity.ListBean listBean) {
                applyRoomBackground(listBean);
            }

            private void applyRoomBackground(RoomBgEntity.ListBean listBean) {
                // Shows the chosen background at once and reports its id for this room to the
                // server through the view model.
                ImageLoader.getInstance().loadImage(RadioPushActivity.this, listBean.getBackimg(), mIvBg);
                mViewModel.changeRoomBg(listBean.getId(), mRoomInfo.getRid());
            }
        });

        /**
         * 加载房间背景
         */
        LiveBus.getDefault().subscribe(LiveEventKeys.BROADCAST_STATE_CHANGED, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isBroadcast) {
                handleRoomBgChanged(isBroadcast);
            }

            private void handleRoomBgChanged(Boolean isBroadcast) {
                LogUtils.log("RoomUtils", "onChanged: 2020/6/15111111111111111111");
                // Runs only when the event says broadcasting; a background id of 0 leaves the
                // current image in place.
                if (isBroadcast) {
                    int roomBackId = MicStatusManager.getInstance().getHostStatus().getBackId();
                    if (roomBackId != 0) {
                        // The image URL is built from the host's background id, the full screen
                        // width and height, the host's image extension and a resize query prefix.
                        ImageLoader.getInstance().loadRoomBackground(RadioPushActivity.this, LiveRoomHelper2.getRoomBackgroundUrl(roomBackId, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), MicStatusManager.getInstance().getHostStatus().getImg_extend(), "?imageView2/1/w/"), mIvBg);
                    }
                }
            }
        });

        LiveBus.getDefault().subscribe(CommonEventKeys.ACTIVITY_FINISH, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean event) {
                handleExitEvent(event);
            }

            private void handleExitEvent(Boolean event) {
                if (event) {
                    finish();
                }
            }
        });
    }


    /**
     * The fragment is built reflectively, so it needs an accessible no-argument constructor; if
     * that fails the error is only printed and no chat is shown. commitAllowingStateLoss keeps the
     * commit from throwing if the activity state was already saved.
     */
    private void changeFragment(Class<? extends Fragment> frgClass, Bundle bundle) {
        LogUtils.log("changeFragment ----------------");
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = frgClass.newInstance();
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fl_chat_middle_content, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initBundleData() {
        // initViews relies on mRoomInfo and on this bundle, which becomes the chat fragment's
        // arguments with the room and both location strings.
        mRoomInfo = (RoomInfoEntity) getIntent().getSerializableExtra(KEY_ANCHOR);
        mStartIntentBd = new Bundle();
        mStartIntentBd.putSerializable(KEY_ANCHOR, mRoomInfo);
        mStartIntentBd.putString(KEY_LOCATION, getIntent().getStringExtra(KEY_LOCATION));
        mStartIntentBd.putString(KEY_PROVINCE, getIntent().getStringExtra(KEY_PROVINCE));
    }

    /**
     * 初始化视图
     *
     * @param savedInstanceState
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Start of the stay that onDestroy measures and tracks.
        startTime = System.currentTimeMillis();
        // Cleared again only when the host picks close in the exit dialog.
        AppConfig.isRadioOpen = true;
        mIvBg = findViewById(R.id.iv_bg);
        flChatContent = findViewById(R.id.fl_chat_middle_content);
        changeFlPos();
        changeFragment(RoomChatFragment.class, mStartIntentBd);
        findViewById(R.id.iv_exit_room).setOnClickListener(v -> closeRoom());
        MicStatusManager.getInstance().ensureHostStatus();
        ((RoomHeadWidget) findViewById(R.id.room_head)).setViewModel(mViewModel);
        ((RoomFooterLayout) findViewById(R.id.room_footer)).setViewModel(mViewModel);
        ((RoomMicLayout) findViewById(R.id.room_mic)).setViewModel(mViewModel);
        // RoomKeys gets a supplier instead of the room itself, so it always reads the current
        // mRoomInfo after onRoomEntered or updateRoomInfo replace it.
        new RoomKeys(this, mViewModel, () -> mRoomInfo);
        // Back from the float window: the broadcast went on in the room service, nothing to start again.
        isBroadcast = AppConfig.isLiveMode && AppConfig.currentRoomId == mRoomInfo.getRid();
        // Entering the room and starting the service run side by side; goLive waits until both
        // have reported back.
        mViewModel.enterRoom(String.valueOf(mRoomInfo.getRid()));
        Intent intent = new Intent(this, NotificationService.class);
        startService(intent);
        LiveBus.getDefault().subscribe(LiveEventKeys.ROOM_STATE_CHANGED, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isStart) {
                handleMicState(isStart);
            }

            private void handleMicState(Boolean isStart) {
                if (isStart) {
                }
            }
        });
        AppNavigator.resetNavigation();
        AppNavigator.clearStack();

    }


    @Override
    protected void onDestroy() {
        // The radio content is cleared before the superclass tears the activity down.
        if (radioView != null) radioView.clearContent();
        super.onDestroy();
        // With keepAlive set, MicStatusManager keeps its state after this screen is gone.
        if (!AppConfig.keepAlive) {
            MicStatusManager.getInstance().releaseInstance();
        }
        // Elapsed milliseconds are cast to int before formatting; for example, a stay from 1,000
        // to 91,000 ms passes 90000.
        long time = System.currentTimeMillis() - startTime;
        LogUtils.log("RoomActivity", "onDestroy: 2020/8/4==time==" + DateUtils.INSTANCE.formatDuration((int) time));
        EventTracker.track("D39", "房间停留时间", DateUtils.INSTANCE.formatDuration((int) time));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the room directly; it tries to float it instead.
        floatRoom();
    }


    private void floatRoom() {
        boolean hasPermission = FloatPermissionUtils.hasPermission(this);
        if (hasPermission) {
            // With overlay permission the room is marked as floating and the screen finishes;
            // nothing here stops the broadcast.
            AppConfig.setFloatRoom(true);
            LiveRoomHelper2.refreshRoomShareInfo();
            finish();
        } else {
            // Without permission the screen stays open and the host is asked to grant it.
            showAppleDialog();
        }
    }

    public void showAppleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("悬浮窗权限");
        builder.setMessage("您的手机没有授予悬浮窗权限，请开启后再试");
        // The negative button opens the permission request; the positive one only closes the
        // dialog.
        builder.setNegativeButton("现在开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FloatPermissionUtils.requestPermission(RadioPushActivity.this);
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void setExit(boolean exit) {
    }

    /** The server let the host into the radio room: its name and id in the header. */
    private void onRoomEntered(RoomInfoEntity room) {
        // A null event is ignored. Otherwise the room is marked as a cast, stored, and its id and
        // title saved to AppConfig.
        if (room == null) return;
        room.setOpenCast(true);
        mRoomInfo = room;
        MicStatusManager.getInstance().getHostStatus().setmRoomInfo(room);
        AppConfig.setRoomId(String.valueOf(room.getRid()));
        AppConfig.setRoomName(room.getMobile_live_title());
        ((TextView) findViewById(R.id.tv_room_name)).setText(room.getMobile_live_title());
        ((RoomHeadWidget) findViewById(R.id.room_head)).updateRoomInfo(room, false);
        // The radio view is built only on the first entry and put in the seat view's parent, with
        // the seat view hidden; later entries only refresh it.
        if (radioView == null) {
            View seats = findViewById(R.id.room_mic_view);
            radioView = new RadioLiveRoomConstraint(this);
            seats.setVisibility(View.GONE);
            ((ViewGroup) seats.getParent()).addView(radioView);
        }
        radioView.updateRoomInfo(room, true);
        // The footer and mic layout are rebound to the new room, and the mic list is fetched for
        // it.
        bindFooter();
        mViewModel.getMicList(String.valueOf(room.getRid()));
        // Set before goLive, which checks it; if the service has not started yet, goLive returns
        // and the service event retries.
        entered = true;
        goLive();
    }

    /** The footer in the radio's layout: the music button for the host on the host seat. */
    private void bindFooter() {
        RoomFooterLayout footer = findViewById(R.id.room_footer);
        // The footer gets whatever fragment currently sits in the chat container, plus the host
        // flag from the room.
        footer.setFragment(getSupportFragmentManager().findFragmentById(R.id.fl_chat_middle_content));
        footer.bindRoomInfo(mRoomInfo, mRoomInfo.isIs_host());
        ((RoomMicLayout) findViewById(R.id.room_mic)).bindRoomInfo(mRoomInfo);
    }

    /** Once the room service runs and the host is in: the room's chat, the voice with the mic open, the host seat. */
    private void goLive() {
        // For example, if the service event arrives first, entered is still false and this
        // returns; when room info arrives both flags are true and it goes on. isBroadcast then
        // blocks any later call.
        if (!serviceStarted || !entered || isBroadcast) return;
        isBroadcast = true;
        LiveRoomHelper2.sendConnectSocketBroadcast(mRoomInfo);
        LiveRoomHelper2.sendJoinChannelBroadcast(true);
        String uid = AppConfig.getUser().getUid();
        // sign = lowercase MD5 of (lowercase MD5 of uid followed by room id) followed by KEY_SALT;
        // uid must also parse as an int for the next call, or parseInt throws.
        String sign = EncryptUtils.md5(EncryptUtils.md5(uid + mRoomInfo.getRid()).toLowerCase() + KEY_SALT).toLowerCase();
        mViewModel.live(0, sign, mRoomInfo.getRid(), Integer.parseInt(uid),
                getIntent().getStringExtra(KEY_LOCATION), getIntent().getStringExtra(KEY_PROVINCE));
    }


    @Override
    public void updateRoomInfo(RoomInfoEntity roomInfo, boolean fromReconnect) {
        // Only swaps the stored room; no view is refreshed here.
        mRoomInfo = roomInfo;
    }

    private void closeRoom() {
        // Confirm keeps the broadcast going and just closes the dialog; cancel clears the radio
        // flag and leaves the room through the navigator. The dialog cannot be dismissed any other
        // way.
        new ConfirmDialog.ConfirmDialogBuilder(this).setTitle((CharSequence) null)
                .setMessage(getString(R.string.dialog_exit_room_message1))
                .setConfirmText(getString(R.string.dialog_exit_room_continue_live_broadcast1))
                .setCancelText(getString(R.string.dialog_exit_room_continue_close))
                .setCancelable(false)
                .setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        AppConfig.isRadioOpen = false;
                        AppNavigator.leaveRoom();
                    }
                }).show();
    }
}
