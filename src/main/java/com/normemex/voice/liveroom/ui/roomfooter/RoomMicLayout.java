/*
 * Runs the mic footer of a voice room. It switches among an apply button, a queue layout with a
 * spinning icon, a mic manager panel (down-mic and mute toggle) and a collapsed manager label. The
 * choice follows roomInfo's user_iden, which is first copied into MicStatusManager's host status.
 * State arrives through updateRoomInfo and bindRoomInfo, socket pushes in onSocketMicUpdate, and
 * clicks that call RoomViewModel, whose results come back as LiveBus events observed against the
 * context's lifecycle owner. isMuted is shared by click handling, socket pushes and the open-mic
 * result, and updateMuteState renders it. setViewModel must run before any click that calls the
 * view model.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.rtc.engine.AudioEngineManager;
import com.normemex.voice.liveroom.rtc.engine.AudioEventListener;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomDialogCallback;

import pub.devrel.easypermissions.EasyPermissions;

public class RoomMicLayout extends ConstraintLayout implements View.OnClickListener, RoomDialogCallback {
    /**
     * Used both as the request name passed to changeMicVoice and as the LiveBus key whose result
     * is observed in observeLiveBus.
     */
    public static final String openMicEvent = "user_open_mic";
    public static final String closeMicEvent = "user_close_mic";
    /**
     * 申请麦权限
     */
    private static final int permissionRequestCode = 10001;
    /**
     * Shared reference held by this view; it is mutated directly (user_iden, artist_uid,
     * allow_mic) as mic state changes.
     */
    private RoomInfoEntity roomInfo;
    private Drawable muteDrawable;
    private Drawable noMuteDrawable;
    /**
     * 麦序提示小点
     */
    private View pointView;
    /**
     * 排麦等待图标
     */
    private ImageView waitingMicIcon;
    /**
     * 排麦中布局
     */
    private View upMicLayout;
    /**
     * 申请上麦布局
     */
    private View applyMicView;
    /**
     * 麦管理布局
     */
    private View micManagerView;
    /**
     * 麦管理中的麦序
     */
    private TextView upDownMicText;
    /**
     * 麦管理中的 开麦/闭麦
     */
    private TextView offOnMicText;
    /**
     * 麦管理中的关闭麦管理
     */
    private ImageView closeManagerIcon;
    /**
     * 麦管理文字
     */
    private TextView micManagerText;
    /**
     * 打开麦管理布局的动画
     */
    private ObjectAnimator showAnimator;
    /**
     * 关闭麦管理布局的动画
     */
    private ObjectAnimator hideAnimator;
    /**
     * Starts true, so until a push or a result says otherwise the toggle offers opening the mic.
     */
    private boolean isMuted = true;

    public RoomMicLayout(Context context) {
        this(context, null);
    }

    public RoomMicLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomMicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Null until setViewModel runs; the click and down-mic paths call it without a null check.
     */
    private RoomViewModel viewModel;

    /**
     * Inflates the layout, sets the starting visibility (apply button shown, everything else
     * gone), loads the two toggle icons, subscribes to LiveBus and wires debounced clicks.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.room_mic_layout, this);
        upMicLayout = findViewById(R.id.ll_up_mic);
        waitingMicIcon = findViewById(R.id.iv_waiting_mic);
        micManagerView = findViewById(R.id.micManager);
        micManagerView.setVisibility(GONE);
        applyMicView = findViewById(R.id.applyMic);
        upDownMicText = findViewById(R.id.upDownMic);
        closeManagerIcon = findViewById(R.id.closeManager);
        micManagerText = findViewById(R.id.micManagerTv);
        offOnMicText = findViewById(R.id.offOnMic);

        applyMicView.setVisibility(VISIBLE);
        upMicLayout.setVisibility(GONE);
        micManagerView.setVisibility(GONE);
        micManagerText.setVisibility(GONE);

        pointView = findViewById(R.id.iv_point_mic);
        pointView.setVisibility(GONE);
        // roomInfo is still null here, so syncMicStatus returns at once and only the starting
        // visibility applies.
        refreshMic();
        muteDrawable = getResources().getDrawable(R.mipmap.ic_mic_manager_mute);
        noMuteDrawable = getResources().getDrawable(R.mipmap.ic_mic_manager_no_mute);

        //各种 livebus 监听
        observeLiveBus();

        // Mic actions drop repeat taps within 1000 ms, and opening or closing the manager within
        // 500 ms; onClick adds its own fast-click check on top.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(applyMicView, 1000, this);
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(upMicLayout, 1000, this);
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(upDownMicText, 1000, this);
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(offOnMicText, 1000, this);
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(micManagerText, 500, this);
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(closeManagerIcon, 500, this);
    }

    /**
     * 刷新麦序全局的状态
     *
     * @param isInit
     */
    public void refreshMicState(boolean isInit) {
        if (!isHostMicActive() && !MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()
                && !LiveRoomHelper2.isIdentityThree()) {
            roomInfo.setAllow_mic(0);
            refreshMicStatusView();
            return;
        }
        if (isInit) {
            LiveBus.getDefault().postEvent(LiveEventKeys.SHOW_MIC_POINT, false);
        }
    }

    /**
     * Refreshes the view, shows the queue dot for isIdentityThree users when applyNum is above 0,
     * and marks the user as on the mic when the host mic is active or they sit on a normal mic.
     */
    private void syncMicStatus() {
        if (roomInfo == null) return;
        refreshMicStatusView();

        if (LiveRoomHelper2.isIdentityThree()) {
            LiveBus.getDefault().postEvent(LiveEventKeys.SHOW_MIC_POINT,
                    MicStatusManager.getInstance().getHostStatus().getApplyNum() > 0);

            // A host-status user type of 1 ends the sync here for isIdentityThree users, skipping
            // the artist checks below.
            if (MicStatusManager.getInstance().getHostStatus().getUserType() == 1) {
                return;
            }
        }

        // Only 0 skips this block; the -1 written on a down-mic push is non-zero, so the block
        // still runs afterwards.
        if (roomInfo.getArtist_uid() != 0) {
            if (isHostMicActive()) {//房主在麦上
                roomInfo.setUser_iden(1);//更新当前用户属性
                refreshMicStatusView();
            } else if (MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                roomInfo.setUser_iden(1);
                refreshMicStatusView();
            }

            if (isHostMicActive()) {
                LiveBus.getDefault().postEvent(LiveEventKeys.SHOW_MIC_POINT,
                        MicStatusManager.getInstance().getHostStatus().getApplyNum() > 0);
            }
            refreshMicStatusView();
        }
    }

    @Override
    public void onClick(View view) {
        // Second filter after the debouncing set up in initView; a click it flags as too fast is
        // ignored entirely.
        if (ClickUtils.isFastClick(view)) return;

        /*
         * 申请上麦按钮
         */
        if (view.getId() == R.id.applyMic) {
            if (roomInfo == null) return;
            //未上麦
            if (roomInfo.getUser_iden() == 0) {
                // With RECORD_AUDIO granted the request goes out at once with -1 as its last
                // argument; otherwise permission is requested, which needs the context to be an
                // Activity.
                if (EasyPermissions.hasPermissions(getContext(), getPerList())) {
                    viewModel.applyMic(LiveEventKeys.APPLY_MIC, roomInfo.getRid(), -1);
                } else {
                    EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限", permissionRequestCode, getPerList());
                }

                //排麦中，正在等待被同意状态
            } else if (roomInfo.getUser_iden() == 2) {
                //取消排麦
                LiveBus.getDefault().postEvent(LiveEventKeys.MIC_QUEUE_CLICK, false);
            }

            //上麦布局
        } else if (view.getId() == R.id.ll_up_mic) {
            // The queue layout repeats the apply button's rules, so tapping it while queued
            // (user_iden 2) posts the cancel event.
            if (roomInfo == null) return;
            if (roomInfo.getUser_iden() == 0) {
                if (EasyPermissions.hasPermissions(getContext(), getPerList())) {
                    viewModel.applyMic(LiveEventKeys.APPLY_MIC, roomInfo.getRid(), -1);
                } else {
                    EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限", permissionRequestCode, getPerList());
                }
            } else if (roomInfo.getUser_iden() == 2) {
                //取消排麦
                LiveBus.getDefault().postEvent(LiveEventKeys.MIC_QUEUE_CLICK, false);
            }


            /*
             * 麦序按钮
             */
        } else if (view.getId() == R.id.upDownMic) {
            // Ignored while a slide is running; the down-mic result arrives on the DOWN_MIC
            // observer, which then switches the audio role.
            if (isAnimating()) return;
            Log.e("RoomMicLayout", "RoomInfo rid =" + roomInfo.getRid());
            viewModel.applyDownMicFromFooter(LiveEventKeys.DOWN_MIC, String.valueOf(roomInfo.getRid()));
            /*
             * 关闭麦管理按钮
             */
        } else if (view.getId() == R.id.closeManager) {
            if (isAnimating()) return;

            // Collapses the footer to the manager label alone, with no slide.
            applyMicView.setVisibility(GONE);
            upMicLayout.setVisibility(GONE);
            micManagerView.setVisibility(GONE);
            micManagerText.setVisibility(VISIBLE);
            /*
             * 打开 麦管理 按钮，会出现延伸动画
             */
        } else if (view.getId() == R.id.micManagerTv) {
            if (isAnimating()) return;
            // Host-mic users and isIdentityThree users get the queue event instead of the panel.
            if (isHostMicActive()
                    || LiveRoomHelper2.isIdentityThree()
            ) {
                LiveBus.getDefault().postEvent(LiveEventKeys.MIC_QUEUE_CLICK, true);
                return;
            }

            applyMicView.setVisibility(GONE);
            slideInView(micManagerView);
            //隐藏排麦的布局
            upMicLayout.setVisibility(View.GONE);
            micManagerText.setVisibility(GONE);
        } else if (view.getId() == R.id.offOnMic) {
            if (isAnimating()) return;
            // Opening marks the mic unmuted before the server answers; the openMicEvent observer
            // sets it back to muted on failure codes.
            if (isMuted) { //开麦
                isMuted = false;
                viewModel.changeMicVoice(openMicEvent, roomInfo.getRid(), 0);
            } else {    //闭麦
                // Closing lowers the local recording volume to 0 first. Only a non-negative engine
                // return marks the mic muted and tells the server with 1, so on failure the state
                // stays unmuted.
                int adjustRecordingSignalVolume = AudioEngineManager.getInstance()
                        .getRtcEngine().adjustRecordingSignalVolume(0);
                if (adjustRecordingSignalVolume >= 0) {
                    isMuted = true;
                    viewModel.changeMicVoice(closeMicEvent, roomInfo.getRid(), 1);
                }
            }
            // Renders whichever state the branch above left, including an unchanged one.
            updateMuteState(isMuted);
        }
    }

    /**
     * Returns a new one-element array holding only RECORD_AUDIO on each call.
     */
    public String[] getPerList() {
        String[] per = {android.Manifest.permission.RECORD_AUDIO};

        return per;
    }


    private void refreshMic() {
        syncMicStatus();
    }

    @Override
    public void updateRoomInfo(RoomInfoEntity info, boolean isInit) {
        this.roomInfo = info;
        refreshMic();
    }

    @Override
    public void setViewModel(AbsViewModel viewModel) {
        this.viewModel = (RoomViewModel) viewModel;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void resetRoomType(int roomType) {

    }



    /**
     * 收到socket推送麦序状态后更新界面
     *
     * @param bodyEntity
     * @param type
     */
    public void onSocketMicUpdate(P2RoomMsgBodyEntity bodyEntity, int type) {
        // isMuted follows the push only when it is about the current user, and it is set before
        // the switch, so any push type about this user updates it.
        String uid = AppConfig.getInstance().getUid();
        if (uid.equals(bodyEntity.getUid())) isMuted = bodyEntity.getIsMute() == 1;
        Log.e("RoomMicLayout", "socketUpdateMicInfo isMute=" + isMuted);
        switch (type) {
            // A 103 push about the current user clears artist_uid to -1 and marks them off the
            // mic; pushes about others are ignored here.
            case 103://下麦
                if (uid.equals(bodyEntity.getUid())) {
                    if (roomInfo != null) {
                        roomInfo.setArtist_uid(-1);
                        roomInfo.setUser_iden(0);
                    }
                    refreshMicStatusView();
                }
                break;
            case 102://上麦
                if (uid.equals(bodyEntity.getUid())) {
                    if (roomInfo != null) {
                        roomInfo.setUser_iden(1);
                    }
                    // The view is refreshed before artist_uid is set below, so this refresh does
                    // not see the new artist.
                    refreshMicStatusView();

                    // Mic site "0" records this user's id as artist_uid; parseInt throws if the
                    // uid is not numeric.
                    if (bodyEntity.getMicSite().equals("0")) {//是主麦位
                        if (roomInfo != null) {
                            roomInfo.setArtist_uid(Integer.parseInt(bodyEntity.getUid()));
                        }
                    }

                }
                break;
            case 112:
                // Unlike 102 and 103, a 112 push refreshes the view whatever user it concerns;
                // only the reset is limited to the current user.
                if (TextUtils.equals(uid, bodyEntity.getUid())) {
                    if (roomInfo != null) {
                        roomInfo.setArtist_uid(-1);
                        roomInfo.setUser_iden(0);
                    }
                }
                refreshMicStatusView();
                break;
        }
    }

    /**
     * 根据当前房间 info，绑定麦序同步
     *
     * @param info
     */
    public void bindRoomInfo(RoomInfoEntity info) {
        // The field is replaced even when info is null, which clears any earlier room info.
        this.roomInfo = info;
        if (info == null) {
            return;
        }

        refreshMic();
        refreshMicStatusView();

        // In both branches the user is marked on the mic (1) when the host mic is active or they
        // sit on a normal mic.
        if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()
                && LiveRoomHelper2.isIdentityThree()) {

            //如果房主在麦上，或者自己在普通麦上
            if (isHostMicActive() || MicStatusManager.getInstance()
                    .getHostStatus()
                    .isSelfOnNormalMic()) {

                //更新用户状态为已上麦
                roomInfo.setUser_iden(1);

                //更新麦序状态
                refreshMicStatusView();
            }

        } else {
            //房主在麦上
            if (isHostMicActive()

                    //自己在普通麦序中
                    || MicStatusManager.getInstance().getHostStatus()
                    .isSelfOnNormalMic()) {
                roomInfo.setUser_iden(1);
                refreshMicStatusView();
            }
        }
    }

    /**
     * 自己在主持麦上且不是音频麦时返回 true
     */
    public boolean isHostMicActive() {
        //主持人在音频麦上
        if (MicStatusManager.getInstance().getHostStatus().isAudioMic()) {
            // Any audio-mic host status returns false here without checking whether the user is on
            // the host mic.
            return false;
        } else {
            //自己在主持麦上
            return MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic();
        }
    }

    /**
     * 监听与麦序相关的 livebus
     */
    private void observeLiveBus() {
        // Every subscription below uses the lifecycle owner resolved from this view's context.
        LifecycleOwner owner = LifecycleUtils.getLifecycleOwner(getContext());

        // 监听申请麦请求结果
        LiveBus.getDefault().subscribe(LiveEventKeys.APPLY_MIC, BaseResponse.class)
                .observe(owner, this::handleApplyResult);

        // 监听取消排麦
        LiveBus.getDefault().subscribe(LiveEventKeys.CANCEL_APPLY_MIC, BaseResponse.class)
                .observe(owner, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleCancelApply((BaseResponse) o);
                    }

                    public void handleCancelApply(BaseResponse extra) {
                        // Resets to not on the mic and refreshes even for a null result; the toast
                        // appears only for a non-null one.
                        if (roomInfo != null) {
                            roomInfo.setUser_iden(0);
                        }
                        refreshMicStatusView();
                        if (extra != null) {
                            ToastUtils.show("已取消排麦");
                        }
                    }
                });

        // 订阅停止loading动画事件
        LiveBus.getDefault().subscribe(CommonEventKeys.STOP_WAITING_ANIMATION, Boolean.class)
                .observe(owner, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        clearWaitingAnimation((Boolean) o);
                    }

                    public void clearWaitingAnimation(Boolean isRequesting) {
                        // The Boolean argument is not read; any event stops the spinner.
                        waitingMicIcon.clearAnimation();
                    }
                });
        //申请下麦结果
        LiveBus.getDefault().subscribe(LiveEventKeys.DOWN_MIC, P2PMsgBodyEntity.class)
                .observe(owner, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleApplyMicSuccess((P2PMsgBodyEntity) o);
                    }

                    public void handleApplyMicSuccess(P2PMsgBodyEntity bodyEntity) {
                        if (bodyEntity != null) {
                            LogUtils.d("申请下麦成功");
                            // switchRole(false) reports back to the view model: a role change
                            // sends MIC_ROLE_CHANGED with 1, and a failure sends MIC_CALL_RESULT
                            // with 2. Both read roomInfo, which must be non-null by then.
                            AudioEngineManager.getInstance()
                                    .switchRole(false, new AudioEventListener() {
                                        @Override
                                        public void onMicStateChanged(int role) {
                                            Log.e("RoomMicLayout", "onClientRoleChanged rid ="
                                                    + roomInfo.getRid());
                                            viewModel.downMicFromFooter(LiveEventKeys.MIC_ROLE_CHANGED,
                                                    String.valueOf(roomInfo.getRid()), 1);
                                        }

                                        @Override
                                        public void onFailure(int errorCode) {
                                            Log.e("RoomMicLayout", "onCallResult rid ="
                                                    + roomInfo.getRid());
                                            viewModel.downMicFromFooter(LiveEventKeys.MIC_CALL_RESULT,
                                                    String.valueOf(roomInfo.getRid()), 2);
                                        }
                                    });
                        }
                    }
                });

        // 监听开麦结果
        LiveBus.getDefault().subscribe(openMicEvent, BaseResponse.class)
                .observe(owner, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleOpenMicResult((BaseResponse) o);
                    }

                    public void handleOpenMicResult(BaseResponse extra) {
                        // Code 200 raises the recording volume back to 100; a negative engine
                        // return means the mic did not open, so the state goes back to muted.
                        if (extra.getCode() == 200) {
                            int adjustRecordingSignalVolume = AudioEngineManager.getInstance()
                                    .getRtcEngine().adjustRecordingSignalVolume(100);
                            if (adjustRecordingSignalVolume < 0) {
                                //开麦失败
                                isMuted = true;
                            }
                        }
                        // 400 and 410 both mean muted, and 410 also shows a toast; any other code
                        // keeps the unmuted state the click set.
                        if (extra.getCode() == 400 || extra.getCode() == 410) {
                            isMuted = true;
                        }
                        if (extra.getCode() == 410) {
                            ToastUtils.show("主持人给您闭麦啦，先收听吧");
                        }
                        updateMuteState(isMuted);
                    }
                });
        //麦序提示小点的显示
        LiveBus.getDefault().subscribe(LiveEventKeys.SHOW_MIC_POINT, Boolean.class)
                .observe(owner, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        updatePointVisibility((Boolean) o);
                    }

                    public void updatePointVisibility(Boolean needShowIcon) {
                        // Unboxes the event value, so the dot shows only for TRUE.
                        if (needShowIcon) {
                            pointView.setVisibility(VISIBLE);
                        } else {
                            pointView.setVisibility(GONE);
                        }
                    }
                });

        // 成功时更新为开麦状态
        LiveBus.getDefault().subscribe(LiveEventKeys.MIC_STATE_RESULT, BaseResponse.class)
                .observe(owner, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleMuteResult((BaseResponse) o);
                    }

                    public void handleMuteResult(BaseResponse extra) {
                        // Only 200 switches the toggle to unmuted; other codes leave it as it is.
                        if (extra.getCode() == 200) {
                            updateMuteState(false);
                        }
                    }
                });
    }

    /**
     * Acts only while the view is attached. isIdentityThree users switch the audio role directly.
     * Others, given a non-null result, are marked queued (2) and shown the queue layout. When
     * allow_mic is 1 they either go straight up via upMic or switch the audio role, depending on
     * the stored mic permission flag.
     */
    private void handleApplyResult(BaseResponse extra) {
        //申请上麦结果
        if (isAttachedToWindow()) {
            if (LiveRoomHelper2.isIdentityThree()) {
                AudioEngineManager.getInstance().switchRole(true, null);
            } else {
                if (extra != null) {
                    roomInfo.setUser_iden(2);
                    refreshMicStatusView();
                    ToastUtils.show("排麦中");
                    if (roomInfo.getAllow_mic() == 1) {
                        if (AppCnfSpHelper.getInstance().isMicPermitted()) {
                            viewModel.upMic(roomInfo.getRid(), 1);
                        } else {
                            AudioEngineManager.getInstance().switchRole(true, null);
                        }
                    }
                }
            }
        }

    }


    /**
     * 更新当前界面的麦状态显示
     */
    private void refreshMicStatusView() {
        // Needs roomInfo, the host status and its room info; if any is null the view is left
        // unchanged.
        if (roomInfo == null
                || MicStatusManager.getInstance().getHostStatus() == null
                || MicStatusManager.getInstance().getHostStatus().getmRoomInfo() == null) {
            LogUtils.d("更新排麦状态 >> return");
            return;
        }
        // 同步下当前用户状态 到底层数据存储实体类 mRoomInfo
        MicStatusManager.getInstance().getHostStatus().setUserType(roomInfo.getUser_iden());
        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setUser_iden(roomInfo.getUser_iden());
        int userIdentity = MicStatusManager.getInstance().getHostStatus().getUserType();

        LogUtils.d("更新排麦状态 >>" + userIdentity);

        // isIdentityThree users always see only the manager label, whatever their type.
        if (LiveRoomHelper2.isIdentityThree()) {//更新麦序UI状态
            upMicLayout.setVisibility(GONE);
            waitingMicIcon.clearAnimation();

            micManagerView.setVisibility(GONE);
            applyMicView.setVisibility(GONE);
            micManagerText.setVisibility(VISIBLE);
            return;
        }

        //已在麦上
        if (userIdentity == 1) {
            // On an active host mic only the label shows. Otherwise the panel appears and slides
            // out after a delay, and the toggle is re-rendered from isMuted.
            if (isHostMicActive()) {
                micManagerView.setVisibility(GONE);
                applyMicView.setVisibility(GONE);
                upMicLayout.setVisibility(GONE);

                //停止动画
                waitingMicIcon.clearAnimation();
                micManagerText.setVisibility(VISIBLE);
            } else {
                applyMicView.setVisibility(GONE);
                upMicLayout.setVisibility(GONE);
                slideOutView(micManagerView);
                //停止动画
                waitingMicIcon.clearAnimation();

                updateMuteState(isMuted);
            }

        //未上麦
        } else if (userIdentity == 0) {
            applyMicView.setVisibility(View.VISIBLE);
            micManagerView.setVisibility(View.GONE);
            micManagerText.setVisibility(View.GONE);

            // For type 0 only the apply button remains visible.
            upMicLayout.setVisibility(GONE);

            //停止动画
            waitingMicIcon.clearAnimation();

          //排麦中
        } else if (userIdentity == 2) {
            applyMicView.setVisibility(GONE);
            micManagerView.setVisibility(GONE);
            micManagerText.setVisibility(GONE);

            upMicLayout.setVisibility(VISIBLE);
            //开始动画
            waitingMicIcon.clearAnimation();
            startLoadingAnimation();
        }

    }


    /**
     * 更新麦序按钮的是否静音状态显示
     *
     * @param isMuted
     */
    public void updateMuteState(boolean isMuted) {
        LogUtils.d("RoomMicLayout", "updateVolumeState: 2021/4/22===》" + isMuted);
        this.isMuted = isMuted;
        // The label and icon show the action a tap will take: while muted they offer opening the
        // mic, otherwise closing it.
        if (isMuted) {//静音，闭麦
            offOnMicText.setText("开麦");
            offOnMicText.setTextColor(getResources().getColor(R.color.color_333333));
            offOnMicText.setCompoundDrawablesWithIntrinsicBounds(noMuteDrawable, null, null, null);
        } else {//正常音量，开麦
            offOnMicText.setText("闭麦");
            offOnMicText.setTextColor(getResources().getColor(R.color.fanqie_primary_color));
            offOnMicText.setCompoundDrawablesWithIntrinsicBounds(muteDrawable, null, null, null);
        }
    }


    /**
     * 开始旋转
     */
    private void startLoadingAnimation() {
        // One full turn around the icon's centre every 1000 ms, repeating until clearAnimation is
        // called.
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        waitingMicIcon.startAnimation(rotateAnimation);
    }

    /**
     * 滑入显示麦管理
     *
     * @param view
     */
    private void slideInView(View view) {
        // The animator is built once, bound to the first view passed and to its width at that
        // moment; later calls reuse that start value.
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.getWidth(), 0);
        }
        showAnimator.setDuration(300);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Replacing the listeners each call keeps one show-on-start listener on the animator.
        showAnimator.removeAllListeners();
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        showAnimator.start();
    }

    private void slideOutView(View view) {
        // The panel is shown in place at once, then after 3000 ms it slides right by its width and
        // is hidden.
        view.setVisibility(View.VISIBLE);
        view.setTranslationX(0);
        if (hideAnimator == null) {
            // Built only once, like showAnimator, so the width captured here may be out of date by
            // later calls.
            hideAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, view.getWidth());

        }
        hideAnimator.setDuration(300);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.removeAllListeners();
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Resets the end value to the view's current width as the slide begins, so a width
                // that changed since creation is still used.
                hideAnimator.setFloatValues(0, view.getWidth());
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
                // The label comes back only when the apply button is not showing, so the two are
                // never both revealed here.
                if (applyMicView.getVisibility() != View.VISIBLE) {
                    micManagerText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        hideAnimator.setStartDelay(3000);
        hideAnimator.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any pending or running slide when the view leaves the window.
        if (hideAnimator != null) hideAnimator.cancel();
        if (showAnimator != null) showAnimator.cancel();
    }

    /**
     * 动画是否正在执行
     *
     * @return
     */
    private boolean isAnimating() {
        // Returns false until both animators exist. isRunning is false during the hide slide's
        // 3000 ms start delay, so clicks in that window are not blocked.
        if (showAnimator == null) return false;
        if (hideAnimator == null) return false;
        return hideAnimator.isRunning() || showAnimator.isRunning();
    }
}
