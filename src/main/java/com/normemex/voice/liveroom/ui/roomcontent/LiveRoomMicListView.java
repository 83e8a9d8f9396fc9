/*
 * Drives a live room's seat area: a centred host widget above an eight-seat grid, plus the
 * heart-game and team-PK overlays and a two-slot gift ticker. Server seat messages enter through
 * handleMicMessage and setMicData. These keep three lists in step: onlineMicList for the grid
 * seats, allMicList for the server order including the host, and lockStatusList for the locks. The
 * changes are then pushed to the adapter and to the manager and apply dialogs. LiveBus observers
 * registered at construction handle queue taps, permission grants, follow state and PK countdown
 * ticks. The constructor leaves roomViewModel and roomInfo unset, so most paths depend on
 * setViewModel or setRoomInfo having run first.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FollowStateEntity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.CountdownTimer;
import com.normemex.voice.common.utils.DimenUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.ApplyMicEntity;
import com.normemex.voice.liveroom.data.model.HeartResultSvgaEntity;
import com.normemex.voice.liveroom.data.model.MicListEntity;
import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.PublicChatEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.DrawCardEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MicLockBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.rtc.engine.AudioEngineManager;
import com.normemex.voice.liveroom.rtc.engine.AudioEventListener;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomDialogCallback;
import com.normemex.voice.liveroom.ui.micmanager.dialog.MicLockDialog;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.LiveRoomMicAdapter;
import com.normemex.voice.liveroom.ui.teampk.TeamPkHelper;
import com.normemex.voice.liveroom.ui.teampk.TeamPkView;
import com.normemex.voice.liveroom.widget.RoomMicRecycleView;

import io.agora.rtc.IRtcEngineEventHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own tap handler for the seat grid and for the ticker and game views. Through
 * RoomContentListener it also receives audio-volume callbacks from RoomContentManager.
 */
public class LiveRoomMicListView extends ConstraintLayout implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, RoomDialogCallback, RoomContentListener {
    /**
     * Request code shared by all three microphone permission requests in this class: the grab
     * path, the apply path and the hold-mic observer.
     */
    private static final int MIC_PERMISSION_REQUEST_CODE = 10003;
    private static final String TAG = "LiveRoomMicListView";


    public LiveRoomMicListView(@NonNull Context context) {
        this(context, null);
    }

    public LiveRoomMicListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers for volume callbacks before the views are built. initViews must come before
     * initObservers, because the observer callbacks use micAdapter, timeText and the dialogs that
     * initViews creates.
     */
    public LiveRoomMicListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RoomContentManager.getInstance().setVolumeListener(this);
        initViews();
        initObservers();
    }


    private FrameLayout micContainer;
    private FrameLayout micContentContainer;
    private RoomMicRecycleView micRecycleView;
    private LiveRoomMicAdapter micAdapter;
    private AnchorViewWidget anchorWidget;
    private RoomViewModel roomViewModel;
    private MicManagerDialog.Builder micManagerBuilder;
    public ApplyMicDialogs.ApplyMicDialog micApplyDialog;
    private MicLockDialog micManagerDialog;
    /**
     * Counts the gift messages shown so far. Its parity picks which of the ticker's two view sets
     * receives the next message.
     */
    private int giftShowIndex = 0;


    // storage mic data
    private List<OnlineMicEntity> onlineMicList = new ArrayList<>();

    // all mic list
    private List<OnlineMicEntity> allMicList = new ArrayList<>();
    /**
     * One lock entry per grid seat, indexed by server seat number minus one. For example, seat 3
     * is at index 2, as dealWithUp and showMicDialogAt use it.
     */
    private List<MicLockStatusEntity> lockStatusList = new ArrayList<>();
    private RoomInfoEntity roomInfo;
    /**
     * Client grid index of the last tapped seat. The permission-granted observers reuse it to send
     * the request for that same seat.
     */
    private int selectedPosition;
    private int micMode;

    /**
     * Every observer is bound to the lifecycle owner found from the context. If none is found,
     * nothing is registered and these bus events have no effect on this view.
     */
    private void initObservers() {
        LifecycleOwner owner = LifecycleUtils.getLifecycleOwner(getContext());
        if (owner != null) {
            LiveBus.getDefault().with(LiveEventKeys.MIC_QUEUE_CLICK, Boolean.class).observe(owner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean baoMic) {
                    // The isAttachedToWindow check stops a detached instance from opening dialogs
                    // when a queue tap is posted.
                    if (isAttachedToWindow()) {
                        // Hold-mic requests and managers get the management dialog. Everyone else
                        // gets the apply dialog with -1, which showMicApplyDialog passes to
                        // toServerMicIndex.
                        if (baoMic || MicStatusManager.getInstance().getHostStatus().isManager()) {
                            showMicManagerDialog();
                        } else {
                            showMicApplyDialog(-1);
                        }
                    }
                }
            });
            LiveBus.getDefault().with(LiveEventKeys.FOLLOW_STATE, FollowStateEntity.class).observe(owner, new Observer<FollowStateEntity>() {
                @Override
                public void onChanged(FollowStateEntity followStateEntity) {

                    // Any follow state other than 1 is treated as not followed (a failed query, null, is
                    // no state). The target is looked up in allMicList, which still includes the host seat.
                    if (followStateEntity != null && followStateEntity.getIsFollow() != 1) {
                        LiveBus.getDefault().post(LiveEventKeys.UNFOLLOWED_MIC_USER, LiveRoomHelper2.findMatchedMic(allMicList));
                    }
                }
            });
            LiveBus.getDefault().with(LiveEventKeys.CHANGE_MIC, BaseResponse.class).observe(owner, new Observer<BaseResponse>() {
                @Override
                public void onChanged(BaseResponse baseResponse) {
                    // Only a non-200 code gives feedback here. A successful move is applied later,
                    // when operation 109 reaches handleMicMessage and calls changeMicPos.
                    if (baseResponse.getCode() != 200) {
                        ToastUtils.show(getContext().getString(R.string.room_live_change_mic_error));
                    }
                }
            });
            LiveBus.getDefault().with(LiveEventKeys.PK_COUNTDOWN, Long.class).observe(owner, new Observer<Long>() {
                @Override
                public void onChanged(Long obj) {
                    LogUtils.debug("devlog", "onChanged: time1========1111111111=======" + obj);
                    // Values above 1 are unboxed, narrowed to int and formatted by TeamPkHelper. A
                    // value of 1 or less replaces the clock with the fixed punishment-time label,
                    // as updateTeamPkUi also does.
                    if (obj > 1) {

                        timeText.setText(TeamPkHelper.formatTime((int) (long) obj));
                    } else {
                        timeText.setText("惩罚时间");
                    }

                }
            });
            // actionKey is unique to this instance, so only replies to applyMic calls made with
            // actionKey land here. A non-null reply switches the engine role with true, the same
            // call setMicData makes for a seated user.
            LiveBus.getDefault().with(actionKey, BaseResponse.class).observe(owner, new Observer<BaseResponse>() {
                @Override
                public void onChanged(BaseResponse baseResponse) {
                    if (baseResponse != null) {
                        LogUtils.debug("上麦成功");
                        AudioEngineManager.getInstance().switchRole(true, null);
                    }
                }
            });
            // Repeats the grab request with actionKey for the seat stored in selectedPosition by
            // the last onItemClick. roomViewModel and roomInfo must already be set.
            LiveBus.getDefault().with(LiveEventKeys.GRAB_MIC_GRANTED, Boolean.class).observe(owner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean permission) {
                    LogUtils.debug("devlog", "onChanged: ---------------44444----------------------");
                    if (permission) {
                        roomViewModel.applyMic(actionKey, roomInfo.getRid(), LiveRoomHelper2.toServerMicIndex(selectedPosition));
                    }
                }
            });
            // With the audio permission granted, switches the engine role and marks the hold-mic
            // flag at once. Without it, asks for the permission and records scene 3 for the
            // permission flow.
            LiveBus.getDefault().with(LiveEventKeys.HOLD_MIC, Boolean.class).observe(owner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (aBoolean) {
                        if (EasyPermissions.hasPermissions(getContext(), getPerList())) {
                            AudioEngineManager.getInstance().switchRole(true, null);
                            MicStatusManager.getInstance().getHostStatus().setBaoMic(true);

                        } else {
                            EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限", MIC_PERMISSION_REQUEST_CODE, getPerList());
                            AppCnfSpHelper.getInstance().setMicPermissionScene(3);
                        }
                    }
                }
            });

            // Performs the same two steps as the granted branch of the hold-mic observer, for the
            // case where the permission arrives later.
            LiveBus.getDefault().with(LiveEventKeys.HOLD_MIC_GRANTED, Boolean.class).observe(owner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {


                    LogUtils.debug("devlog", "onChanged: --------------- 5555555555----------------------");
                    if (aBoolean) {
                        AudioEngineManager.getInstance().switchRole(true, null);
                        MicStatusManager.getInstance().getHostStatus().setBaoMic(true);
                    }
                }
            });

            // A non-null animation is stored on the adapter. handleHeartGame asks the view model
            // for it only when the game reaches stage 3 and the adapter still has none.
            LiveBus.getDefault().with("/common/appResource/getAnimation", HeartResultSvgaEntity.class).observe(owner, new Observer<HeartResultSvgaEntity>() {
                @Override
                public void onChanged(HeartResultSvgaEntity dynamicClockSvgaEntity) {
                    if (dynamicClockSvgaEntity != null) {
                        micAdapter.setHeartAnimation(dynamicClockSvgaEntity);
                    }
                }
            });

            // 上麦
            LiveBus.getDefault().with(LiveEventKeys.APPLY_MIC_GRANTED, boolean.class).observe(owner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    LogUtils.debug("Builder", "onChanged: 2019/11/29 用户上麦");
                    if (aBoolean) {
                        roomViewModel.applyMic(LiveEventKeys.APPLY_MIC, roomInfo.getRid(), LiveRoomHelper2.toServerMicIndex(selectedPosition));
                    }
                }
            });

            // Only a non-empty notice replaces the stored one. Null or empty payloads leave the
            // previous notice in place.
            LiveBus.getDefault().with(LiveEventKeys.PUBLIC_CHAT, PublicChatEntity.class).observe(owner, new Observer<PublicChatEntity>() {
                @Override
                public void onChanged(PublicChatEntity publicChatEntity) {
                    if (publicChatEntity != null && !TextUtils.isEmpty(publicChatEntity.getPub_notice())) {
                        LogUtils.debug("LiveRoomMicListViewEntiry", "进房状态11111----------");
                        MicStatusManager.getInstance().getHostStatus().setPub_notice(publicChatEntity.getPub_notice());
                    }
                }
            });

        }
    }

    /**
     * Passes the current heart-game stage with the chosen position, so the adapter can judge the
     * selection against that stage.
     */
    public void updateHeartSelect(int position) {
        micAdapter.setHeartSelect(gameStatus, position);
    }

    private Group pkGroup;





    /**
     * Instance initializers run after super() and before the rest of the constructor body. The key
     * therefore exists before initObservers registers the observer that uses it.
     */
    private final String actionKey = IdGenerator.generate("action");

    /**
     * Four columns with vertical scrolling disabled lay the eight seats out as two fixed rows of
     * four. bindToRecyclerView lets the adapter's getViewByPosition find seat views, which
     * observeMicRects depends on.
     */
    private void initRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        micRecycleView.setLayoutManager(gridLayoutManager);
        micRecycleView.setHasFixedSize(true);
        micRecycleView.setAnimation(null);
        micAdapter = new LiveRoomMicAdapter(getContext());
        micRecycleView.setAdapter(micAdapter);
        micAdapter.setOnItemClickListener(this);
        micAdapter.bindToRecyclerView(micRecycleView);

        // record the window positions of the mic heads
        observeMicRects();
    }

    /**
     * The host widget is added centred in micContainer, and the seat content gets a 6dp top
     * margin. The game and PK layouts later move the widget by changing its FrameLayout params.
     */
    private void initAnchorWidget() {
        anchorWidget = new AnchorViewWidget(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        micContainer.addView(anchorWidget, layoutParams);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) micContentContainer.getLayoutParams();
        params.topMargin = ConvertUtils.dp2px(6);
        micContentContainer.setLayoutParams(params);
    }

    /**
     * Only records the mode. Repeated calls with the same mode return early.
     */
    private void setMicMode(int mode) {
        if (micMode == mode) {
            return;
        }

        micMode = mode;
    }

    /**
     * The model must be a RoomViewModel, or the casts throw. It is shared with the host widget and
     * both dialogs. roomInfo is read from the shared host status here and may be replaced later by
     * setRoomInfo.
     */
    @Override
    public void setViewModel(AbsViewModel model) {

        LogUtils.debug(TAG, "setviewmodel");

        this.roomViewModel = (RoomViewModel) model;
        anchorWidget.setRoomViewModel((RoomViewModel) model);
        micApplyDialog.setViewModel((RoomViewModel) model);
        micManagerBuilder.setViewModel((RoomViewModel) model);
        roomInfo = MicStatusManager.getInstance().getHostStatus().getmRoomInfo();
    }

    private FrameLayout voiceMarryLayout;
    private LinearLayout stateLayout;
    private TextView stateText;
    private ImageView arrowIcon;
    private TextView timeText;
    private ImageView teamPkIcon;

    private int gameStatus;
    private int pkStatus;
    private int pkTime;



    private TeamPkView teamPkView;
    private ViewSwitcher giftSwitcher;
    private TextView giftTipsText;
    private ImageView giftIcon;
    private TextView giftNumText;
    private TextView giftTipsText1;
    private ImageView giftIcon1;
    private TextView giftNumText1;


    private LinearLayout bgLayout;
    private List<ChatMsgEntity> chatDataList;
    private List<ChatMsgEntity> trimmedChatList;
    private List<ChatMsgEntity> chatCachesDataList;
    private ImageView blueIcon;
    private ImageView redIcon;
    private CountdownTimer muteTimer;
    /**
     * Stamps each gift message shown in the ticker with the local time of day, in the default
     * locale.
     */
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * The chat lists are created before inflation so that showGiftMessage and onClick never see
     * null lists. The context must be a FragmentActivity for the dialogs. initAnchorWidget runs
     * before initRecycler because observeMicRects reads the host head view.
     */
    private void initViews() {

        chatDataList = new ArrayList<>();
        trimmedChatList = new ArrayList<>();
        chatCachesDataList = new ArrayList<>();

        LayoutInflater.from(getContext()).inflate(R.layout.live_room_mic_list_layout, this);
        micContainer = findViewById(R.id.fl_container);
        micContentContainer = findViewById(R.id.fl_mic_content);
        micRecycleView = findViewById(R.id.rv_list);
        stateText = findViewById(R.id.tv_state);
        micManagerBuilder = new MicManagerDialog.Builder((FragmentActivity) getContext());
        micApplyDialog = new ApplyMicDialogs.ApplyMicDialog((FragmentActivity) getContext());
        micManagerDialog = new MicLockDialog((FragmentActivity) getContext());

        voiceMarryLayout = findViewById(R.id.fl_voice_marry);
        stateLayout = findViewById(R.id.ll_state);
        stateText = findViewById(R.id.tv_state);
        arrowIcon = findViewById(R.id.iv_arrow);


        giftTipsText = findViewById(R.id.tv_gift_tips);
        giftIcon = findViewById(R.id.iv_gift);
        giftNumText = findViewById(R.id.tv_gift_num);

        giftTipsText1 = findViewById(R.id.tv_gift_tips1);
        giftIcon1 = findViewById(R.id.iv_gift1);
        giftNumText1 = findViewById(R.id.tv_gift_num1);


        blueIcon = findViewById(R.id.iv_blue);
        redIcon = findViewById(R.id.iv_red);

        bgLayout = findViewById(R.id.ll_bg);


        giftSwitcher = findViewById(R.id.viewSwitcher);

        // The incoming ticker child slides in from the bottom while the outgoing one leaves
        // through the top.
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);

        giftSwitcher.setInAnimation(in);
        giftSwitcher.setOutAnimation(out);

        giftSwitcher.setOnClickListener(this);
        voiceMarryLayout.setOnClickListener(this);
        teamPkView = findViewById(R.id.team_pk_view);


        timeText = findViewById(R.id.tv_time);
        timeText.setOnClickListener(this);
        teamPkIcon = findViewById(R.id.iv_team_pk);

        pkGroup = findViewById(R.id.gamePkGroup);


        initAnchorWidget();
        initRecycler();
    }

    // 上麦 申请
    private void applyMicUp(P2RoomMsgBodyEntity msgBody) {
        micApplyDialog.addApply(LiveRoomHelper2.toApplyMicBean(msgBody));
        ApplyMicEntity.ListBean applyItem = LiveRoomHelper2.toApplyMicBean(msgBody);
        micManagerBuilder.addApplyItem(applyItem);
        updateApplyCount(msgBody.getApplyNum());
    }

    /**
     * 重置房间麦位
     */
    private void resetRoomMics(P2RoomMsgBodyEntity msgBody) {
        AudioEngineManager.getInstance().switchRole(false, new AudioEventListener() {
            @Override
            public void onFailure(int connection) {
                if (connection < 0) {
                    ToastUtils.show("房间状态异常,请重新进房");
                    ((Activity) getContext()).finish();
                }
            }
        });
        anchorWidget.updateHostMic(msgBody, false);
        micManagerBuilder.clearData();
        micApplyDialog.setApplyingState(false);
        micApplyDialog.resetApplyList();
        // 房间麦位清空
        onlineMicList.clear();
        onlineMicList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            OnlineMicEntity onlineMicBean = new OnlineMicEntity();
            onlineMicList.add(onlineMicBean);
        }
        micAdapter.setNewData(onlineMicList);
        roomInfo.setStatus(0);
    }

    /**
     * 处理麦位操作
     */
    public void handleMicMessage(P2RoomMsgBodyEntity msgBody, int operation) {
        LogUtils.info("SSSSSSSSSSSSSS", "麦位更新操作：" + operation);
        switch (operation) {
            case 102:
                dealWithUp(msgBody);
                break;
            case 103:
                dealWithDown(msgBody);
                break;
            case 104:
                updateMuteState(msgBody, true);
                break;
            case 105:
                updateMuteState(msgBody, false);
                break;
            case 106:
                applyMicUp(msgBody);
                break;
            case 109:// 换麦
                changeMicPos(msgBody);
                break;
            case 110:// 取消上麦
                removeApply(msgBody);
                break;
            case 111:
                updateHotPrice(msgBody);
                break;
            case 112:
                resetRoomMics(msgBody);
                break;
        }
    }

    /**
     * Finds the mover's current grid index i, then gets the target client index from the server
     * site. The entity at the target goes to i, and a fresh entity built from the message goes to
     * the target. Both have their speaking flag cleared so that no stale speaking ring stays on
     * either seat.
     */
    private void changeMicPos(P2RoomMsgBodyEntity str) {

        LogUtils.debug(TAG, "changeMicPos: 2020/4/22------777777777777777");
        for (int i = 0; i < onlineMicList.size(); i++) {
            OnlineMicEntity itemInfo = onlineMicList.get(i);
            if (itemInfo.getUid() != null) {
                if (itemInfo.getUid().equals(str.getUid())) {
                    // The site is parsed as an integer, so a non-numeric micSite throws
                    // NumberFormatException here.
                    int posIndex = LiveRoomHelper2.toClientMicIndex(Integer.valueOf(str.getMicSite()));
                    // 自己
                    if (AppConfig.getUserInfo().getUid().equals(str.getUid())) {
                        MicStatusManager.getInstance().getHostStatus().setMicSelfPosition(Integer.parseInt(str.getMicSite()));
                    }

                    micAdapter.notifyItemChanged(i, 1);
                    // The adapter is told about the move in server indices: the old seat through
                    // toServerMicIndex(i), and the new one as the raw site.
                    micAdapter.changeMicPosition(LiveRoomHelper2.toServerMicIndex(i), Integer.parseInt(str.getMicSite()), str.getUid());

                    OnlineMicEntity micInfo = onlineMicList.get(posIndex);
                    OnlineMicEntity onlineMicBean = LiveRoomHelper2.toOnlineMic(str);
                    onlineMicBean.setSpeak(false);
                    micInfo.setSpeak(false);
                    onlineMicList.set(i, micInfo);
                    onlineMicList.set(posIndex, onlineMicBean);

                    micAdapter.notifyItemChanged(i);
                    micAdapter.notifyItemChanged(posIndex);
                }
            }

        }
    }

    // 下麦
    private void dealWithDown(P2RoomMsgBodyEntity str) {

        setmLockStatusList(lockStatusList);
        micManagerBuilder.handleMicMessage(str, 3);
        // 自己
        if (TextUtils.equals(str.getUid(), AppConfig.getUserInfo().getUid())) {
            ToastUtils.show(getContext().getString(R.string.room_live_have_down_mic));
            micAdapter.onSelfDownMic();
            // 主持人
            if (TextUtils.equals(str.getMicSite(), "0")) {
                anchorWidget.updateHostMic(str, false);
                MicStatusManager.getInstance().getHostStatus().setHostMute(false);
                AudioEngineManager.getInstance().getRtcEngine().adjustRecordingSignalVolume(100);
                LiveBus.getDefault().post(LiveEventKeys.APPLY_RED_DOT, false);
            } else {
                micApplyDialog.setApplyingState(false);
            }
        } else {
            // 主持人
            if (TextUtils.equals(str.getMicSite(), "0")) {
                anchorWidget.updateHostMic(str, false);
                MicStatusManager.getInstance().getHostStatus().setHostMute(false);
                return;
            }
        }


        // The seat entry is cleared field by field in place, so the seat stays in the list as an
        // empty slot. A null nickname is what onItemClick treats as empty. Only the first matching
        // seat is cleared. An unseated uid changes nothing.
        for (OnlineMicEntity onlineMicEntity : onlineMicList) {
            if (!TextUtils.isEmpty(onlineMicEntity.getUid()) && onlineMicEntity.getUid().equals(str.getUid())) {
                onlineMicEntity.setUid(null);
                onlineMicEntity.setHeadimage(null);
                onlineMicEntity.setHotprice(0L);
                onlineMicEntity.setId(0);
                onlineMicEntity.setIsMute(0);
                onlineMicEntity.setNickname(null);
                onlineMicEntity.setIsMute(0);
                onlineMicEntity.setSpeak(false);
                micAdapter.setNewData(onlineMicList);
                break;
            }
        }
    }

    // 更新静音状态
    private void updateMuteState(P2RoomMsgBodyEntity str, boolean isMute) {
        micManagerBuilder.handleMicMessage(str, isMute ? 1 : 2);
        if (TextUtils.equals(str.getMicSite(), "0")) {
            anchorWidget.setHostMute(isMute);
            return;
        }

        // 自己
        if (TextUtils.equals(str.getUid(), AppConfig.getUserInfo().getUid())) {
            MicStatusManager.getInstance().getHostStatus().setSelfMute(isMute);
            micApplyDialog.setMuted(isMute);
        }

        for (int i = 0; i < onlineMicList.size(); i++) {
            OnlineMicEntity onlineMicEntity = onlineMicList.get(i);
            if (!TextUtils.isEmpty(onlineMicEntity.getUid()) && onlineMicEntity.getUid().equals(str.getUid())) {
                onlineMicEntity.setIsMute(isMute ? 1 : 0);
                onlineMicEntity.setSpeak(false);
                micAdapter.notifyItemChanged(i, 2);
                break;
            }
        }
    }


    // 移除上麦申请
    private void removeApply(P2RoomMsgBodyEntity str) {

        micManagerBuilder.removeApplyItem(str.getUid());
        micApplyDialog.removeApply(str.getUid());

        updateApplyCount(str.getApplyNum());
    }

    /**
     * The host seat goes to the widget with true. A grid seat gets the new hot price and a refresh
     * with payload 3. A uid not on any seat is ignored.
     */
    public void updateHotPrice(P2RoomMsgBodyEntity str) {

        // 主持人
        if (TextUtils.equals(str.getMicSite(), "0")) {
            anchorWidget.updateHostMic(str, true);
            return;
        }

        for (int i = 0; i < onlineMicList.size(); i++) {
            OnlineMicEntity onlineMicEntity = onlineMicList.get(i);
            if (!TextUtils.isEmpty(onlineMicEntity.getUid()) && onlineMicEntity.getUid().equals(str.getUid())) {
                onlineMicEntity.setHotprice(str.getHotprice());
                micAdapter.notifyItemChanged(i, 3);
                break;
            }
        }
    }

    /**
     * Only the host-seat holder or a manager sees or stores the count. For example, msgSize 0
     * posts false and hides the dot. For other users the stored applyNum is left untouched.
     */
    public void updateApplyCount(int msgSize) {
        // 上麦后才显示红点
        if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic() || MicStatusManager.getInstance().getHostStatus().isManager()) {
            LiveBus.getDefault().post(LiveEventKeys.APPLY_RED_DOT, msgSize > 0);
            MicStatusManager.getInstance().getHostStatus().setApplyNum(msgSize);
        }

    }

    // 上麦
    private void dealWithUp(P2RoomMsgBodyEntity msgObj) {
        LogUtils.debug(TAG, "dealWithUp: 2020/4/11 上麦socket111");


        boolean isOnline = Boolean.TRUE;
        // micSite is parsed with Integer.parseInt, so it must be numeric here and in the rest of
        // this method.
        if (Integer.parseInt(msgObj.getMicSite()) != 0) {

            if (lockStatusList.get(Integer.parseInt(msgObj.getMicSite()) - 1).getLock_status() == 1) {

                LogUtils.debug(TAG, "dealWithUp: 2020/4/11 上麦socket2222");

                lockStatusList.get(Integer.parseInt(msgObj.getMicSite()) - 1).setLock_status(0);

            }

        }
        roomInfo.setStatus(1);

        micManagerBuilder.handleMicMessage(msgObj, 4);

        OnlineMicEntity onlineMicEntity = LiveRoomHelper2.toOnlineMic(msgObj);
        // 自己上麦
        if (msgObj.getUid().equals(AppConfig.getUserInfo().getUid())) {

            ToastUtils.show(getContext().getString(R.string.room_live_up_mic_success));

            // A local user taking a grid seat switches the apply dialog into its management state.
            // Taking the host seat does not.
            if (!TextUtils.equals(msgObj.getMicSite(), "0")) {
                micApplyDialog.showMicManagementState();
            }


        }

        //主持人
        if (TextUtils.equals(msgObj.getMicSite(), "0")) {
            anchorWidget.updateHostMic(msgObj, true);
            // A game marked to start is launched as soon as a host sits down: gameId 1 posts the
            // heart game and gameId 2 the team PK. Clearing startGame makes this happen once.
            // isOnline is always true. The host seat never enters the grid list, so the method
            // returns here.
            if (roomInfo.isStartGame()) {
                if (roomInfo.getGameId() == 1) {
                    LiveBus.getDefault().post(LiveEventKeys.HEART_GAME, isOnline);
                    roomInfo.setStartGame(false);

                } else if (roomInfo.getGameId() == 2) {
                    LiveBus.getDefault().post(LiveEventKeys.TEAM_PK_GAME, isOnline);
                    roomInfo.setStartGame(false);
                }
            }
            return;
        }
        // 如果要上麦的人在申请列表中，把他以前的申请移除
        micApplyDialog.removeApply(msgObj.getUid());

        // 设置自己静音状态
        if (AppConfig.getUserInfo().getUid().equals(msgObj.getUid())) {
            MicStatusManager.getInstance().getHostStatus().setSelfMute(msgObj.getIsMute() == 1);
            micApplyDialog.setMuted((msgObj.getIsMute() == 1));

        }
        micManagerBuilder.removeApplyItem(msgObj.getUid());
        // 显示麦位上的人
        onlineMicList.set(LiveRoomHelper2.toClientMicIndex(Integer.parseInt(msgObj.getMicSite())), onlineMicEntity);
        micAdapter.setNewData(onlineMicList);

        updateApplyCount(msgObj.getApplyNum());
    }

    /**
     * Room info is pushed first so the dialog reflects the current room. The dialog is built on
     * first use and reshown after that, and its seat data is requested again on each open.
     */
    private void showMicManagerDialog() {

        micManagerBuilder.updateRoomInfo(roomInfo, false);
        if (micManagerBuilder.getDialog() == null) {
            micManagerBuilder.show();
        } else {
            micManagerBuilder.getDialog().show();
        }
        micManagerBuilder.requestMicData();

    }

    /**
     * Rebuilds the full seat state from a server snapshot. The manager dialog gets the complete
     * list, including the host entry.
     */
    public void setMicData(MicListEntity micListEntity) {


        LogUtils.debug(TAG, "setMicData: 2020/6/15-0-------000000000000-------" + micListEntity.getMiclist().size());

        micManagerBuilder.addOnlineMics(micListEntity.getMiclist());


        micAdapter.setLockList(micListEntity.getLocklist());
        allMicList.clear();
        allMicList.addAll(micListEntity.getMiclist());

        lockStatusList = micListEntity.getLocklist();

        // Index 0 of the server list is the host seat. allMicList was copied from it just above,
        // so it keeps the host. onlineMicList does not, because it holds only the eight grid
        // seats. The list is copied, so the other readers of micListEntity see it unchanged.
        onlineMicList = new ArrayList<>(micListEntity.getMiclist());
        onlineMicList.remove(0);

        // Reorders the grid into display order. For server seats 1 to 8 after removing the host,
        // the list goes from [1,2,3,4,5,6,7,8] to [1,2,5,4,3,6,7,8] and then to [1,2,5,6,3,4,7,8].
        // The four-column grid therefore shows seats 1, 2, 5 and 6 on the first row and 3, 4, 7
        // and 8 on the second.
        Collections.swap(onlineMicList, 2, 4);
        Collections.swap(onlineMicList, 3, 5);
        micAdapter.setNewData(onlineMicList);


        // Self state is reset first, then restored from user_iden below; the engine takes its role once, since
        // a switch to listener and back would report leaving the seat.
        MicStatusManager.getInstance().getHostStatus().setSelfOnNormalMic(false);
        AudioEngineManager.getInstance().switchRole(micListEntity.getUser_iden() == 1, null);
        // Stores the local user's server seat number if they hold a grid seat. micNum must parse
        // as an integer.
        for (int i = 0; i < onlineMicList.size(); i++) {
            OnlineMicEntity micInfo = onlineMicList.get(i);
            if (!TextUtils.isEmpty(micInfo.getUid())) {
                if (AppConfig.getUserInfo().getUid().equals(micInfo.getUid())) {
                    MicStatusManager.getInstance().getHostStatus().setMicSelfPosition(Integer.parseInt(micInfo.getMicNum()));
                    break;
                }
            }
        }


        // For the local user as host, a muted state sets the recording volume to 0. The uid is
        // parsed to an int and stored back as a string, so a non-numeric uid throws here. A
        // grid-seat user instead gets the apply dialog's management state, with its mute toggle
        // matched to user_mute.
        if (micListEntity.getUser_iden() == 1) {
            AudioEngineManager.getInstance().switchRole(true, null);
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {

                // 主持人静音状态
                if (micListEntity.getUser_mute() == 1) {
                    AudioEngineManager.getInstance().getRtcEngine().adjustRecordingSignalVolume(0);
                    MicStatusManager.getInstance().getHostStatus().setHostMute(true);
                }

                int uid = Integer.parseInt(AppConfig.getUserInfo().getUid());
                MicStatusManager.getInstance().getHostStatus().setHostOnMic(true);

                MicStatusManager.getInstance().getHostStatus().setHostId("" + uid);

                updateApplyCount(micListEntity.getApplyNum());

            } else {
                MicStatusManager.getInstance().getHostStatus().setSelfOnNormalMic(true);

                micApplyDialog.showMicManagementState();
                if (micListEntity.getUser_mute() == 1) {
                    AudioEngineManager.getInstance().getRtcEngine().adjustRecordingSignalVolume(0);
                    micApplyDialog.setMuted(true);
                } else {
                    micApplyDialog.setMuted(false);
                }
            }
        }


        // The grid is redrawn with matched-user marking applied. When a matched uid is pending,
        // its follow state is fetched and a six-tick timer starts. Any earlier timer is cancelled
        // first so only one runs.
        micAdapter.setNewData(LiveRoomHelper2.markMatchedMics(onlineMicList));

        if (!TextUtils.isEmpty(AppConfig.matchedUid)) {
            roomViewModel.getFollowStatus(AppConfig.matchedUid);
            if (muteTimer != null) {
                muteTimer.cancel();
            }
            muteTimer = new CountdownTimer();
            muteTimer.start(6, this::onMarkTimerTick);
        }


    }

    private void onMarkTimerTick(long aLong) {
        // Acts only when the tick value is 1 and the target is still seated. Clearing
        // matchedUid stops it from being marked again.
        if (aLong == 1 && LiveRoomHelper2.findMatchedMic(onlineMicList) != null) {
            AppConfig.matchedUid = "";
            micAdapter.setNewData(LiveRoomHelper2.markMatchedMics(onlineMicList));
        }
    }

    /**
     * position is a server seat number from 1 to 8, stored on the lock entry at position minus
     * one. For example, seat 2 uses index 1 and gets num 2. A null lock list means no dialog is
     * shown.
     */
    private void showMicDialogAt(int position) {
        if (lockStatusList == null) {
            return;
        }
        micManagerDialog.setViewModel(roomViewModel);
        micManagerDialog.updateRoomInfo(roomInfo, false);
        lockStatusList.get(position - 1).setNum(position);
        micManagerDialog.setLockStatus(lockStatusList.get(position - 1));
        if (micManagerDialog.getDialog() == null) {
            micManagerDialog.show();
        } else {
            micManagerDialog.getDialog().show();
        }
    }



    /**
     * Any non-null host-online value counts as online. Only null shows the offline state.
     */
    public void updateHostOnlineState() {
        if (MicStatusManager.getInstance().getHostStatus().getHostOnline() != null) {

            anchorWidget.showHostOnline();
        } else {
            anchorWidget.showHostOffline();
        }
    }

    /**
     * roomType is a client index converted to a server seat index. The callers in this class pass
     * -1. The dialog's applying state is refreshed and the application list is fetched again on
     * each open, with the room id turned into a string.
     */
    private void showMicApplyDialog(int roomType) {
        LogUtils.info("MicDialog : show", " -> dialog created");

        if (micApplyDialog.getDialog() == null) {
            micApplyDialog.show();
        } else {
            micApplyDialog.getDialog().show();
        }
        micApplyDialog.refreshApplyState();
        micApplyDialog.setRoomAndMicIndex(roomInfo.getRid(), LiveRoomHelper2.toServerMicIndex(roomType));
        // 保持都拥有最新的静音状态。
        micApplyDialog.setMuted(MicStatusManager.getInstance().getHostStatus().isSelfMute());
        roomViewModel.getApplyList(roomInfo.getRid() + "");

    }

    public List<OnlineMicEntity> getmOnlineMicList() {
        return onlineMicList;
    }

    /**
     * Replaces the grid list reference only. The adapter is not refreshed until the next
     * setNewData.
     */
    public void setmOnlineMicList(List<OnlineMicEntity> mOnlineMicList) {
        this.onlineMicList = mOnlineMicList;
    }

    public List<MicLockStatusEntity> getmLockStatusList() {
        return lockStatusList;
    }

    /**
     * Unlike updateLockList, this adopts the given list object itself and hands it to the adapter.
     */
    public void setmLockStatusList(List<MicLockStatusEntity> mLockStatusList) {
        this.lockStatusList = mLockStatusList;
        micAdapter.updateLockList(mLockStatusList);
    }

    /**
     * Adopts the caller's list as the full gift history. If it is not empty, the list is trimmed
     * to the cap and its newest entry is shown in the ticker. justView is true, so that entry is
     * not cached a second time.
     */
    public void setChatDataList(List<ChatMsgEntity> chatDataList) {
        this.chatDataList = chatDataList;
        if (chatDataList.isEmpty()) {
            return;
        }
        trimChatList();
        showGiftMessage(chatDataList.get(chatDataList.size() - 1), true);
    }

    /**
     * Speaking indicators are updated only when the speaker array is non-null and at least one
     * grid seat is occupied.
     */
    @Override
    public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        if (LiveRoomHelper2.hasOccupiedMic(onlineMicList) && speakers != null) {
            LiveRoomHelper2.updateSpeakingState(getContext(), speakers, onlineMicList, micAdapter);
        }

    }

    /**
     * The sender's grid index comes from onlineMicList but is used on the adapter's data. This
     * relies on the adapter holding that same list order, as every setNewData in this class
     * provides. A sender who is neither host nor seated is ignored.
     */
    public void showEmojiMessage(SpeakMsgBodyEntity speakMsgBody) {
        String fromId = speakMsgBody.getSender().getUid();
        if (TextUtils.equals(MicStatusManager.getInstance().getHostStatus().getHostId(), fromId)) {
            anchorWidget.showEmoji(speakMsgBody);
        } else {
            int index = indexOfUid(fromId);
            if (index != -1) {
                OnlineMicEntity micInfo = micAdapter.getData().get(index);
                micInfo.setSource_url(speakMsgBody.emoj.getSource_url());
                micInfo.setResult(speakMsgBody.emoj.getResult());
                micInfo.setType(speakMsgBody.emoj.getType());
                micInfo.setId(speakMsgBody.emoj.getId());
                micInfo.setStart(true);
                micAdapter.notifyItemChanged(index, 1);
            }
        }
    }




    /**
     * Linear search over the grid seats. Empty seats with a null uid never match. The argument
     * must be non-null, because equals is called on it.
     */
    public int indexOfUid(String uid) {
        int size = onlineMicList.size();
        for (int i = 0; i < size; i++) {
            OnlineMicEntity micInfo = onlineMicList.get(i);
            if (uid.equals(micInfo.getUid())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Syncs the heart game from a full state message and writes that state into the shared room
     * info when one exists. The seat head positions are measured again because the stage change
     * can move the host widget.
     */
    public void updateGrabHatState(GrabHatInfoBodyEntity msgObj, View btnStart) {
        if (msgObj == null) {
            return;
        }
        gameStatus = msgObj.getGameStatus();
        micAdapter.setHeartGameInfo(gameStatus, msgObj, true);
        micAdapter.setStartButton(btnStart);
        RoomInfoEntity infoEntity = MicStatusManager.getInstance().getHostStatus().getmRoomInfo();
        if (infoEntity != null) {
            infoEntity.setGameInfo(msgObj);
        }

        if (msgObj.getHeartResult() != null) {
            micAdapter.setHeartResult(gameStatus, msgObj.getHeartResult());
        }
        updateBeckoningModeUi();
        observeMicRects();



    }

    /**
     * Sets the PK end time before loadPkTime, so pkTime reflects this message. A non-empty topic
     * is shown and stored. The seat head positions are measured again because the PK layout shifts
     * the grid down.
     */
    public void updateTeamPkState(GrabHatInfoBodyEntity msgObj, View btnStart) {

        pkStatus = msgObj.getGameStatus();
        micAdapter.setTeamPkInfo(pkStatus, msgObj, true);
        micAdapter.setStartButton(btnStart);


        TeamPkHelper.setOverTime(msgObj.getOverTime());
        loadPkTime();
        if (!TextUtils.isEmpty(msgObj.getTopic())) {
            teamPkView.setPunishTopic(msgObj.getTopic());
            TeamPkHelper.setTopic(msgObj.getTopic());
        }
        updateTeamPkView(msgObj);
        updateTeamPkUi();

        observeMicRects();

    }





    /**
     * Checks run in order: fast double taps, a room not live, then no host present and the user
     * not seated. After that the tap is routed by the local user's role: host seat, grid seat, or
     * not seated. A seat counts as empty when its nickname is null.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        if (ClickUtils.isFastClick(view)) {
            return;
        }

        if (roomInfo == null || roomInfo.getStatus() == 0) {
            ToastUtils.show(getContext().getString(R.string.room_live_not_live));
            return;
        }

        selectedPosition = position;
        OnlineMicEntity onlineMicBean = onlineMicList.get(position);
        // 当主持人不在麦上的时候
        if (!MicStatusManager.getInstance().getHostStatus().isHostOnMic() && !MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
            ToastUtils.show("主持人没在麦上");
            return;
        }

        // 自己在主持麦上的时候
        if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {
            EventTracker.onEvent("D17");
            // 当前麦位为空
            if (onlineMicBean.getNickname() == null) {
                showMicDialogAt(LiveRoomHelper2.toServerMicIndex(selectedPosition));
            } else {
                if (onlineMicBean.getStealth() == 1) {
                    LiveBus.getDefault().post(LiveEventKeys.STEALTH_USER_CLICK, true);

                } else {
                    LiveBus.getDefault().post(LiveEventKeys.SHOW_USER_CARD, onlineMicBean.getUid());
                }
            }
            return;

        }

        // 当自己手动上麦时
        if (MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
            // 当前麦位为空
            if (onlineMicBean.getNickname() == null) {
                // 当前麦位上锁了
                if (LiveRoomHelper2.isMicLocked(lockStatusList, selectedPosition)) {
                    ToastUtils.show("该麦位被锁定");
                    return;
                }
                roomViewModel.changeMicSite(roomInfo.getRid(), LiveRoomHelper2.toServerMicIndex(position));
            } else {
                EventTracker.onEvent("D17");
                // 当前麦位隐身
                if (onlineMicBean.getStealth() == 1) {
                    LiveBus.getDefault().post(LiveEventKeys.STEALTH_USER_CLICK, true);
                } else {
                    LiveBus.getDefault().post(LiveEventKeys.SHOW_USER_CARD, onlineMicBean.getUid());
                }
            }
            return;
        }

        // 自己不在麦上时
        // 当前麦位为空(抱麦抢麦申请)
        if (onlineMicBean.getNickname() == null) {
            // 能抱麦抢麦
            if (roomInfo.getAllow_mic() == 1) {

                if (EasyPermissions.hasPermissions(getContext(), getPerList())) {
                    roomViewModel.applyMic(actionKey, roomInfo.getRid(), LiveRoomHelper2.toServerMicIndex(selectedPosition));
                } else {
                    AppCnfSpHelper.getInstance().setMicPermissionScene(2);
                    EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限", MIC_PERMISSION_REQUEST_CODE, getPerList());


                }
                EventTracker.onEvent("D16");

                return;
            }
            // 不能抱麦抢麦
            else {
                // 普通用户显示申请麦位
                if (roomInfo.getUser_iden() == 0) {
                    // 当前麦位上锁了
                    if (LiveRoomHelper2.isMicLocked(lockStatusList, selectedPosition)) {
                        ToastUtils.show("该麦位被锁定");
                        return;
                    }
                    EventTracker.onEvent("D16");
                    if (EasyPermissions.hasPermissions(getContext(), getPerList())) {
                        roomViewModel.applyMic(LiveEventKeys.APPLY_MIC, roomInfo.getRid(), LiveRoomHelper2.toServerMicIndex(selectedPosition));
                    } else {
                        AppCnfSpHelper.getInstance().setMicPermissionScene(1);
                        EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限", MIC_PERMISSION_REQUEST_CODE, getPerList());
                    }
                }
                else {
                    showMicApplyDialog(-1);
                }
            }
        }
        // 当前麦位不为空(查看用户资料卡)
        else {
            EventTracker.onEvent("D17");
            // A non-seated viewer tapping an occupied seat posts the whole seat entity, not just
            // its uid.
            LiveBus.getDefault().post(LiveEventKeys.SHOW_MIC_USER_INFO, onlineMicBean);
        }

    }

    /**
     * type 1 carries stage changes, type 2 a result display and type 3 selection updates.
     * updateBeckoningModeUi labels stages 1 to 3 as guest chat, choosing, and the end. Stage 0
     * means the game is closed.
     */
    public void handleHeartGame(GrabHatInfoBodyEntity msgObj, View btnStart) {
        if (msgObj == null) {
            return;
        }

        gameStatus = msgObj.getGameStatus();
        micAdapter.setStartButton(btnStart);

        if (msgObj.getType() == 1) {
            updateBeckoningModeUi();
            micAdapter.setHeartResult(gameStatus, msgObj.getHeartResult());
            micAdapter.setHeartStatus(gameStatus);
            // 结果动画还没有时去请求
            if (gameStatus == 3 && micAdapter.getHeartAnimation() == null) {
                roomViewModel.requestAnimation();
            }

            if (gameStatus == 2 && MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                LiveBus.getDefault().post(LiveEventKeys.SELECT_HEART, micAdapter.getData());
            }
            else if (gameStatus == 3) {
                LiveBus.getDefault().post(LiveEventKeys.GAME_STAGE_END, true);
                gameTimer = new CountdownTimer();
                // At stage 3 a ten-tick timer reveals the heart result when it reports 1, after
                // the stage-end event has already been posted.
                gameTimer.start(10, new CountdownTimer.RxTimerListener() {
                    @Override
                    public void action(long number) {
                        if (number == 1) {
                            micAdapter.showHeartResult();
                        }


                    }
                });
            } else if (gameStatus == 0) {

                LiveBus.getDefault().post(LiveEventKeys.GAME_STAGE_END, true);
                micAdapter.resetGame();

            } else if (gameStatus == 1) {
                LiveBus.getDefault().post(LiveEventKeys.GAME_INFO_UPDATE, msgObj);

            }

        }
        else if (msgObj.getType() == 2) {

            micAdapter.showHeartGameResult(gameStatus, msgObj);

        }
        else if (msgObj.getType() == 3) {

            // For type 3, stage 3 only sets the adapter's status and stage 2 only updates its
            // results. Either way the result is written into the room's game info, which must
            // already exist.
            if (gameStatus == 3) {
                micAdapter.setHeartStatus(3);
            }
            if (gameStatus == 2) {
                micAdapter.setHeartResult(gameStatus, msgObj.getHeartResult());
            }

            MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getGameInfo().setHeartResult(msgObj.getHeartResult());
        }
    }

    /**
     * The stored value decides in onItemClick whether an empty seat can be grabbed directly (value
     * 1) or must be applied for.
     */
    public void setAllowMic(int voice) {

        roomInfo.setAllow_mic(voice);
    }

    public void showDrawCardIcon(DrawCardEntity response) {
        if (response != null && !TextUtils.isEmpty(response.getMaterial_icon_url())) {
            micAdapter.setDrawCardIcon(response.getMaterial_icon_url());
        }
    }


    public void clearPunishResult() {
        micAdapter.clearPunishResult();
    }

    /**
     * The lock list is refilled in place, so any other holder of the same list object sees the new
     * locks too.
     */
    public void updateLockList(MicLockBodyEntity msgObj) {
        micAdapter.updateLockList(msgObj.getLocklist());
        lockStatusList.clear();
        lockStatusList.addAll(msgObj.getLocklist());

    }



    private void loadPkTime() {
        pkTime = TeamPkHelper.getPkTime();
    }

    /**
     * Stage 0 centres the host widget and hides the game layout. Any other stage moves the widget
     * to the left with a 12dp margin, shows the game layout and sets the stage label. The new
     * params only take effect because setLayoutParams runs at the end.
     */
    private void updateBeckoningModeUi() {

        FrameLayout.LayoutParams anchorLay = (FrameLayout.LayoutParams) anchorWidget.getLayoutParams();
        FrameLayout.LayoutParams micLayoutParams = (FrameLayout.LayoutParams) micRecycleView.getLayoutParams();
        micLayoutParams.topMargin = 0;

        LogUtils.debug("devlog", "updateBeckoningModeUi:22222 ");

        if (gameStatus == 0) {
            anchorLay.leftMargin = 0;
            anchorLay.gravity = Gravity.CENTER;
            voiceMarryLayout.setVisibility(GONE);
            setMicMode(1);
        } else {
            setMicMode(1);
            anchorLay.gravity = Gravity.LEFT;
            anchorLay.leftMargin = DimenUtils.RoundCornerTransform.dp2px(getContext(), 12);
            voiceMarryLayout.setVisibility(VISIBLE);
            if (gameStatus == 1) {
                stateText.setText("1.嘉宾交流");
            } else if (gameStatus == 2) {
                stateText.setText("2.选择心动");
                // At stage 2 the stage row becomes tappable, and onClick then opens heart
                // selection for grid-seat users.
                stateLayout.setOnClickListener(this);
            } else if (gameStatus == 3) {
                stateText.setText("3.牵手结束");
            }
        }
        // The arrow hint appears only for a grid-seat user who is not the host, during stage 2.
        if (!MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic() && gameStatus == 2 && MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
            arrowIcon.setVisibility(VISIBLE);
        } else {
            arrowIcon.setVisibility(GONE);
        }
        anchorWidget.setLayoutParams(anchorLay);

    }

    /**
     * type 1 carries PK stage changes and type 2 score updates. Stage 0 closes the PK, stage 1
     * starts it, and stage 3 is the punishment phase. The overlay and countdown are rebuilt on
     * every type 1 message.
     */
    public void handlePkType(GrabHatInfoBodyEntity msgObj, View btnStart) {

        if (msgObj == null) {
            return;
        }

        pkStatus = msgObj.getGameStatus();
        micAdapter.setStartButton(btnStart);

        if (msgObj.getType() == 1) {
            if (pkStatus == 1) {
                micAdapter.onPkStarted();
            }
            TeamPkHelper.setOverTime(msgObj.getOverTime());
            loadPkTime();
            if (!TextUtils.isEmpty(msgObj.getTopic())) {
                teamPkView.setPunishTopic(msgObj.getTopic());
                TeamPkHelper.setTopic(msgObj.getTopic());
            }
            updateTeamPkUi();
            if (pkStatus == 0) {
                micAdapter.setPkStatus(pkStatus, false);
                micAdapter.setPkClosed(true);

            }
            else
                {
                micAdapter.setPkStatus(pkStatus, true);
            }

            if (pkStatus == 1) {
                LiveBus.getDefault().post(LiveEventKeys.GAME_INFO_UPDATE, msgObj);
                updateTeamPkView(msgObj);
            }
            // 惩罚
            if (pkStatus == 3) {
                teamPkView.showPkResult(msgObj.getPkResult());
                TeamPkHelper.setPkResult(msgObj.getPkResult());
                TeamPkHelper.stopCountdown();

                timeText.setText("惩罚时间");
                LiveBus.getDefault().post(LiveEventKeys.PK_PUNISH, micAdapter.getData());


                if (gameTimer != null) {
                    gameTimer.cancel();
                }
                gameTimer = new CountdownTimer();
                gameTimer.start(7, new CountdownTimer.RxTimerListener() {
                    @Override
                    public void action(long number) {
                        if (number == 4) {
                            LiveBus.getDefault().post(LiveEventKeys.PK_PUNISH_RESULT, micAdapter.getData());
                        }
                        if (number == 1) {
                            LiveBus.getDefault().post(LiveEventKeys.GAME_STAGE_END, true);
                            if (!TextUtils.isEmpty(msgObj.getDraw_nickname())) {
                                LiveBus.getDefault().post(LiveEventKeys.DRAW_RESULT, msgObj);
                            }
                        }


                    }
                });


            }
        } else if (msgObj.getType() == 2) {
            updateTeamPkView(msgObj);
            micAdapter.updatePkScore(pkStatus, msgObj);
            LiveBus.getDefault().post(LiveEventKeys.GAME_INFO_UPDATE, msgObj);
        }
    }

    /**
     * Replacing the room also redraws the grid and pushes the room to the manager dialog, the
     * apply dialog's state and the host widget.
     */
    public void setRoomInfo(RoomInfoEntity roomInfoEntity) {

        this.roomInfo = roomInfoEntity;
        micAdapter.setNewData(onlineMicList);
        micManagerBuilder.updateRoomInfo(this.roomInfo, false);
        refreshApplyMicState();


        anchorWidget.setRoomInfo(roomInfoEntity);
    }

    /**
     * Only a grid-seat user needs the dialog's management state and the current mute flag
     * restored.
     */
    private void refreshApplyMicState() {
        if (MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
            micApplyDialog.showMicManagementState();

            micApplyDialog.setMuted(MicStatusManager.getInstance().getHostStatus().isSelfMute());
        }
    }

    /**
     * No room-type change affects this view.
     */
    @Override
    public void resetRoomType(int type) {

    }

    @Override
    public void refresh() {

    }


    @Override
    public void updateRoomInfo(RoomInfoEntity roomInfo, boolean orientation) {

    }

    /**
     * Tapping the ticker first trims the old history and then appends the cached gifts, so the
     * appended entries can push the list past 300 until the next trim. The cache is emptied before
     * the gift list dialog opens on the full history.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ll_state) {
            // Heart selection opens only at stage 2 and only for a grid-seat user, matching when
            // the arrow hint is shown.
            if (gameStatus == 2 && MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                LiveBus.getDefault().post(LiveEventKeys.SELECT_HEART, micAdapter.getData());
            }

        } else if (view.getId() == R.id.fl_voice_marry) {
            EventTracker.onEvent("D30");
            LiveBus.getDefault().post(LiveEventKeys.HEART_GAME, true);


        } else if (view.getId() == R.id.viewSwitcher) {

            if (chatDataList != null && chatCachesDataList != null && chatCachesDataList.size() > 0) {
                trimChatList();
                chatDataList.addAll(chatCachesDataList);
                chatCachesDataList.clear();
            }
            new GiftListDialog.GiftListDialogBuilder((FragmentActivity) getContext()).setMessages(chatDataList).refreshData().show();

        }
    }

    public List<ChatMsgEntity> getChatDataList() {
        return chatDataList;
    }

    public List<ChatMsgEntity> getChatCachesDataList() {
        return chatCachesDataList;
    }

    public void updateTeamPkView(GrabHatInfoBodyEntity teamMsg) {
        teamPkView.updateTeamInfo(teamMsg);
    }

    /**
     * Status 0 restores the centred layout, stops the countdown, hides the team icons and clears
     * punishment marks. Any other status shows the PK group and pushes the grid down 38dp below
     * it. The countdown restarts from pkTime only when time remains and the PK is not in
     * punishment. Stopping first keeps a single countdown running.
     */
    private void updateTeamPkUi() {
        LogUtils.debug("devlog", "updateTeamPkUi:22222====>" + pkStatus);
        FrameLayout.LayoutParams anchorLay = (FrameLayout.LayoutParams) anchorWidget.getLayoutParams();
        FrameLayout.LayoutParams micLayoutParams = (FrameLayout.LayoutParams) micRecycleView.getLayoutParams();

        // 关闭
        if (pkStatus == 0) {

            setMicMode(1);
            anchorLay.leftMargin = 0;
            anchorLay.gravity = Gravity.CENTER;
            micLayoutParams.topMargin = 0;
            pkGroup.setVisibility(GONE);
            TeamPkHelper.stopCountdown();
            blueIcon.setVisibility(GONE);
            redIcon.setVisibility(GONE);
            bgLayout.setVisibility(VISIBLE);
            LogUtils.debug("RoomChatFragment", "run:clearPunishResult 2021/3/1233333");
            clearPunishResult();

            //开启
        } else {
            bgLayout.setVisibility(GONE);
            blueIcon.setVisibility(VISIBLE);
            redIcon.setVisibility(VISIBLE);
            setMicMode(2);
            anchorLay.gravity = Gravity.CENTER;
            anchorLay.leftMargin = 0;
            pkGroup.setVisibility(VISIBLE);
            timeText.setText(TeamPkHelper.formatTime(pkTime));
            micLayoutParams.topMargin = DimenUtils.RoundCornerTransform.dp2px(getContext(), 38);



            if (pkTime > 0 && pkStatus != 3) {
                TeamPkHelper.stopCountdown();
                TeamPkHelper.startCountdown(pkTime);
            } else {
                timeText.setText("惩罚时间");
            }
        }
        anchorWidget.setLayoutParams(anchorLay);
    }

    private CountdownTimer gameTimer;
    private CountdownTimer pkTimer;

    /**
     * Unregistering the volume listener stops RoomContentManager from calling back into this view
     * after it is released.
     */
    public void release() {
        RoomContentManager.getInstance().setVolumeListener(null);

        releaseTimers();
    }

    /**
     * Zeroes every seat's hot price in place and redraws, but leaves occupants and locks as they
     * are.
     */
    public void resetMicState() {
        anchorWidget.reset();
        if (micAdapter != null) {
            micAdapter.resetGame();
             for (int i = 0; i < onlineMicList.size(); i++) {

               onlineMicList.get(i).setHotprice(0);
            }
            micAdapter.setNewData(onlineMicList);
        }
    }


    /**
     * Only RECORD_AUDIO is requested or checked by the seat flows.
     */
    public String[] getPerList() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }


    /**
     * The two ticker view sets alternate by parity. Message 0 fills the first set with no switch,
     * because that child is already showing. Message 1 fills the second set and calls showNext.
     * Message 2 fills the first set again and calls showNext. The icon uses the helper's bitmap
     * when present, and otherwise loads an image whose URL is built from the gift id. Only
     * messages with justView false are cached for the gift list dialog.
     */
    public void showGiftMessage(ChatMsgEntity chatMsgEntity, boolean justView) {

        if (chatCachesDataList == null) {
            chatCachesDataList = new ArrayList<>();
        }

        giftSwitcher.setVisibility(VISIBLE);
        Pair<String, Bitmap> pair = LiveRoomHelper2.buildGiftMessageText(getContext(), chatMsgEntity);
        int giftIcon = LiveRoomHelper2.getGiftId(chatMsgEntity);
        if (giftShowIndex % 2 == 0) {
            giftTipsText.setText(Html.fromHtml(pair.first));
            giftNumText.setText(LiveRoomHelper2.getGiftCountText(chatMsgEntity));
            if (pair.second != null) {
                this.giftIcon.setImageBitmap(pair.second);
            } else {
                ImageLoader.getInstance().loadImage(getContext(), AppCnfSpHelper.getInstance().getResUrl() + "resource/mobile/image/gift/mgift" + giftIcon + ".png", this.giftIcon);
            }

        } else {
            giftTipsText1.setText(Html.fromHtml(pair.first));
            giftNumText1.setText(LiveRoomHelper2.getGiftCountText(chatMsgEntity));
            if (pair.second != null) {
                this.giftIcon1.setImageBitmap(pair.second);
            } else {
                ImageLoader.getInstance().loadImage(getContext(), AppCnfSpHelper.getInstance().getResUrl() + "resource/mobile/image/gift/mgift" + giftIcon + ".png", this.giftIcon1);
            }
        }
        if (giftShowIndex >= 1) {
            giftSwitcher.showNext();
        }
        giftShowIndex++;
        chatMsgEntity.setBitmap(pair.second);
        chatMsgEntity.setTime(TimeUtils.getNowString(timeFormat));

        if (!justView) {
            chatCachesDataList.add(chatMsgEntity);
        }
    }

    /**
     * Lists of 300 entries or fewer are left alone. Above that, everything from index 200 on is
     * kept. For example, 350 entries become 150, the former indices 200 to 349.
     */
    public void trimChatList() {
        if (chatDataList.size() > 300) {
            trimmedChatList.clear();
            for (int index = 200; index < chatDataList.size(); index++) {
                trimmedChatList.add(chatDataList.get(index));
            }
            chatDataList.clear();
            chatDataList.addAll(trimmedChatList);
        }
    }

    /**
     * Cancelling the matched-user timer also clears matchedUid, so a later setMicData does not
     * start marking again. pkTime is reset only when a PK timer exists.
     */
    private void releaseTimers() {
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
        if (pkTimer != null) {
            pkTimer.cancel();
            pkTimer = null;
            pkTime = 0;

        }
        if (muteTimer != null) {
            muteTimer.cancel();
            muteTimer = null;
            AppConfig.matchedUid = "";
        }
    }

    /**
     * Static, so the positions are shared by every instance. Entry 0 holds the host head's window
     * position, and entries 1 to 8 hold the grid heads in adapter order.
     */
    public static int[][] positionRects = new int[9][2];

    /**
     * Zeroing the host entry's x makes the check report missing positions again, which forces a
     * new measurement. Each call adds a new global-layout listener. It keeps measuring on every
     * layout pass until all nine entries have non-zero x and y, then removes itself. Seat views
     * not yet bound keep their previous values.
     */
    public void observeMicRects() {
        resetFirstRect(positionRects);
        if (micRecycleView == null || anchorWidget.headView == null) {
            return;
        }

        micRecycleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean empty = hasEmptyRect(positionRects);
                if (!empty) {
                    micRecycleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                } else {
                    if (empty) {
                        anchorWidget.headView.getLocationInWindow(positionRects[0]);
                    }
                    if (empty && micAdapter != null) {
                        for (int i = 0; i < micAdapter.getItemCount(); i++) {
                            View view = micAdapter.getViewByPosition(i, R.id.iv_mic_head);

                            if (view != null) {
                                view.getLocationInWindow(positionRects[i + 1]);
                                int y = positionRects[i + 1][1];
                                positionRects[i + 1][1] = y;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * A position with x or y equal to 0 counts as not yet measured, including a head that really
     * sits at the window edge.
     */
    private boolean hasEmptyRect(int[][] positionRects) {
        for (int[] rect : positionRects) {
            if (rect[0] == 0 || rect[1] == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the host entry's x is zeroed. That alone is enough for hasEmptyRect to report missing
     * positions and restart the measurement.
     */
    private void resetFirstRect(int[][] positionRects) {
        positionRects[0][0] = 0;
    }
}
