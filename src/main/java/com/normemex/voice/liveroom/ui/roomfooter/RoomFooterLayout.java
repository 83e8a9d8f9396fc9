/*
 * Runs the live room's bottom action bar. It inflates the footer buttons and sends each click to
 * one of several places: a LiveBus event, an H5 activity, the guess dialog, or a popup anchored to
 * the util button. It shows and hides buttons based on the room type, the user's mic seat state
 * and gameStatus. State is shared through roomInfo, set by updateRoomInfo or bindRoomInfo, and
 * through the MicStatusManager host status, which syncUserType keeps in step with roomInfo's
 * user_iden. The LiveBus observers registered at construction update micListEmpty, the unread dot,
 * queue state after apply or cancel responses, and the waiting animation.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.ThrottleUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.MicListEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.manager.queue.MicQueueManager;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomDialogCallback;
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity;
import com.normemex.voice.liveroom.ui.guess.GuessDialog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 直播间底部操作栏
 */
public class RoomFooterLayout extends ConstraintLayout implements View.OnClickListener, RoomDialogCallback {

    /**
     * Request code passed to EasyPermissions.requestPermissions when the microphone permission is
     * missing, so the permission result can be matched to this request.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x2711;
    private ImageView messagePoint;
    private TextView speakButton;
    private ImageView privateSpeakButton;
    private ImageView picButton;
    private ImageView shareButton;
    private ImageView giftButton;
    private ImageView emojiButton;
    private ImageView utilButton;
    private ImageView gameButton;
    private ImageView waitingMicIcon;
    private TextView upMicText;
    /**
     * Assigned by setViewModel; used only to send applyMic and upMic, so it must be set before the
     * user can apply for a seat.
     */
    private RoomViewModel roomViewModel;
    /**
     * Null until updateRoomInfo or bindRoomInfo runs. Its user_iden is set to 1 when on mic, 0
     * when off mic and 2 after a non-null apply response. syncUserType copies that value into the
     * host status.
     */
    private RoomInfoEntity roomInfo;
    /**
     * Holds only the most recently built util popup; each popup item dismisses it before posting
     * its event.
     */
    private com.example.zhouwei.library.CustomPopWindow popup;
    /**
     * Points at the tv_game_start view of whichever popup was built last.
     */
    private TextView gameStartText;
    private GuessDialog guessDialog;

    /**
     * Written only by updateGameButton, which reads it straight back in the same call.
     */
    private boolean onMic = false;

    /**
     * Zero means no game; any other value lets the share button switch to the play-introduction
     * icon when the user is on the host mic. Written by setGameStatus, resetGameStatus and
     * bindRoomInfo.
     */
    private int gameStatus;
    /**
     * Assigned after initViews has run, so initViews must use getContext() instead; popups built
     * later in onClick use this field.
     */
    private final Context mContext;

    /**
     * Its parent fragment manager hosts the guess dialog, so it must be set before the tv_guess
     * popup item is tapped.
     */
    private Fragment fragment;
    /**
     * Red dot over the game button; a game click hides it, and setHostPointVisible and the role
     * branches also toggle it.
     */
    private  ImageView gamePoint;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    //麦位是否为空
    private boolean micListEmpty = true;

    public RoomFooterLayout(Context context) {
        this(context, null);
    }

    public RoomFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs before mContext is assigned, which is why it reads getContext() rather than
     * the field.
     */
    public RoomFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        this.mContext = context;
    }

    /**
     * The layout is inflated directly into this ConstraintLayout. roomInfo is still null at this
     * point, so updateByRoomInfo does nothing, and only the unread dot and the LiveBus observers
     * take effect during construction.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.room_footer_layout, this);
        speakButton = findViewById(R.id.tv_speak);
        speakButton.setOnClickListener(this);
        privateSpeakButton = findViewById(R.id.iv_private_speak);
        privateSpeakButton.setOnClickListener(this);
        utilButton = findViewById(R.id.iv_util);
        utilButton.setOnClickListener(this);
        picButton = findViewById(R.id.iv_pic);
        picButton.setOnClickListener(this);
        shareButton = findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        giftButton = findViewById(R.id.iv_gift);
        // The gift button gets a 300 ms single-click debounce instead of a plain listener; onClick
        // then applies its own fast-click check on top of that.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(giftButton, 300L, this);
        gameButton = findViewById(R.id.iv_game);
        gameButton.setOnClickListener(this);
        gamePoint = findViewById(R.id.iv_game_point);
        privateSpeakButton.setVisibility(VISIBLE);
        emojiButton = findViewById(R.id.iv_emoj);
        emojiButton.setOnClickListener(this);
        upMicText = findViewById(R.id.tv_up_mic);
        waitingMicIcon = findViewById(R.id.iv_waiting_mic);
        messagePoint = findViewById(R.id.iv_point);
        findViewById(R.id.heartIcon).setOnClickListener(this);
        updateByRoomInfo(roomInfo);
        updateMessageStatus();
        registerObservers();
        guessDialog = new GuessDialog();

    }

    /**
     * X of the util button's centre in the parent's coordinates; for example, left 600 and width
     * 80 give 640. The popup arrow's left margin uses this value minus ConvertUtils.dp2px(10.0F).
     */
    public int getUtilIconLeftOffset() {
        return utilButton.getLeft() + utilButton.getWidth() / 2;
    }

    public void updateMessageStatus() {
        // Logs the unread flag read from shared preferences.
        LogUtils.debug("MessageCenterFragment", "updateMessageStatus: 2020/2/61111111111111111");
        LogUtils.debug("MessageCenterFragment", "updateMessageStatus: 2020/2/6" + AppCnfSpHelper.getInstance().hasUnreadMessage());
        // The dot mirrors the stored unread flag; this runs at construction and again on every
        // MESSAGE_STATUS_CHANGED event.
        if (AppCnfSpHelper.getInstance().hasUnreadMessage()) {
            messagePoint.setVisibility(VISIBLE);
        } else {
            messagePoint.setVisibility(GONE);
        }
    }

    public void setGameStatus(int status) {
        // Redraws the share button at once so its icon and visibility follow the new status.
        this.gameStatus = status;
        updateShareButton();
    }


    /**
     * Empty implementation required by RoomDialogCallback.
     */
    @Override
    public void resetRoomType(int type) {
    }

    /**
     * Empty implementation required by RoomDialogCallback.
     */
    @Override
    public void refresh() {
    }

    public void refreshAllowMic(boolean refreshUser) {
        // Users on the host mic, on a normal mic or with identity three keep their mic rights.
        // Everyone else has allow_mic cleared to 0 and synced, which needs roomInfo to be
        // non-null.
        if (isOnHostMic() || MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic() || LiveRoomHelper2.isIdentityThree()) {
            if (refreshUser) {
                // This runs only when refreshUser is true, so the posted value !refreshUser is
                // always false.
                LiveBus.getInstance().post(LiveEventKeys.MIC_APPLY_POINT, !refreshUser);
            }

        } else {
            roomInfo.setAllow_mic(0);
            syncUserType();
        }
    }

    public void setHostPointVisible(boolean  isHost) {
           // The dot is shown only when isHost is true and the user is not on the host mic. For
           // example, isHost true while off the host mic gives VISIBLE; any other combination
           // hides it.
           if(MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()||!isHost) {
               gamePoint.setVisibility(GONE);
           }else {
               gamePoint.setVisibility(VISIBLE);
           }


    }

    private void updateShareButton() {
        // Of the four gameStatus and host-mic combinations, only a nonzero gameStatus while on the
        // host mic shows the button, with the play-introduction icon; the other three hide it.
        if (gameStatus != 0) {
            if (isOnHostMic()) {
                shareButton.setImageResource(R.mipmap.icon_room_introduction_to_play);
                shareButton.setVisibility(VISIBLE);
            } else {
                shareButton.setImageResource(R.mipmap.ic_live_room_share);
                shareButton.setVisibility(GONE);
            }

        } else {
            if (isOnHostMic()) {
                shareButton.setVisibility(GONE);
            } else {
                shareButton.setImageResource(R.mipmap.ic_live_room_share);
                shareButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Handles only the artist and host room types; any other type leaves the buttons as they are.
     * It dereferences roomInfo, so it is reached only through updateByRoomInfo with a non-null
     * entity.
     */
    private void updateLayoutByRoomType(int roomType) {
        if (roomType == LiveRoomHelper2.ROOM_TYPE_ARTIST) {
            // In artist rooms the util button becomes the music entry when music may be shown;
            // otherwise both util and picture buttons are hidden.
            if (LiveRoomHelper2.canShowMusic(roomInfo)) {
                picButton.setVisibility(GONE);
                utilButton.setImageResource(R.mipmap.ic_live_room_music);
                utilButton.setVisibility(VISIBLE);
            } else {
                utilButton.setVisibility(GONE);
                picButton.setVisibility(GONE);
            }
            // Artist rooms always reset user_iden to 0 and push that to the host status before
            // hiding the emoji button.
            roomInfo.setUser_iden(0);
            syncUserType();
            emojiButton.setVisibility(GONE);
        } else if (roomType == LiveRoomHelper2.ROOM_TYPE_HOST) {
            // Host rooms first hide everything except the gift button, then the branches below
            // re-enable buttons by role.
            picButton.setVisibility(GONE);
            emojiButton.setVisibility(GONE);
            syncUserType();
            utilButton.setVisibility(GONE);
            shareButton.setVisibility(GONE);
            giftButton.setVisibility(VISIBLE);
            utilButton.setImageResource(R.mipmap.ic_live_room_util);

            if (LiveRoomHelper2.isIdentityThree()) {
                // Posts whether any mic applications are pending (applyNum > 0), which drives the
                // apply dot.
                LiveBus.getInstance().post(LiveEventKeys.MIC_APPLY_POINT, MicStatusManager.getInstance().getHostStatus().getApplyNum() > 0);
            }

            // An identity-three user whose userType is 1 gets a role-based layout and returns
            // early, so the artist-seat logic below never runs for them.
            if (LiveRoomHelper2.isIdentityThree() && MicStatusManager.getInstance().getHostStatus().getUserType() == 1) {

                if (MicStatusManager.getInstance().getHostStatus().getIsRoomOwnerOrHost()) {
                    //房主和管理
                    emojiButton.setVisibility(VISIBLE);
                    gameButton.setVisibility(GONE);
                    gamePoint.setVisibility(GONE);
                    utilButton.setVisibility(VISIBLE);

                } else {
                    //普通用户
                    emojiButton.setVisibility(VISIBLE);
                    gameButton.setVisibility(VISIBLE);
                    utilButton.setVisibility(GONE);
                }

                return;
            }


            // The seat-based layout below applies only when an artist uid is set on the room.
            if (roomInfo.getArtist_uid() != 0) {//有艺人(主播)

                if (isOnHostMic()) {//在艺人麦位
                    utilButton.setVisibility(VISIBLE);
                    emojiButton.setVisibility(VISIBLE);
                    roomInfo.setUser_iden(1);
                    syncUserType();
                    if (gameStatus > 0) {
                        shareButton.setImageResource(R.mipmap.icon_room_introduction_to_play);
                        shareButton.setVisibility(VISIBLE);
                    } else {
                        shareButton.setVisibility(GONE);
                    }
                } else {//其他人
                    shareButton.setVisibility(GONE);

                    if (MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                        // A guest on a normal mic is marked as on mic (user_iden 1) even though
                        // they are not in the artist seat.
                        roomInfo.setUser_iden(1);
                        syncUserType();
                    }

                }

                // Checked a second time so the host-mic layout, with the game button hidden and
                // the apply dot refreshed, is applied after the branch above.
                if (isOnHostMic()) {//艺人麦位
                    utilButton.setVisibility(VISIBLE);
                    emojiButton.setVisibility(VISIBLE);
                    gameButton.setVisibility(GONE);

                    LiveBus.getInstance().post(LiveEventKeys.MIC_APPLY_POINT, MicStatusManager.getInstance().getHostStatus().getApplyNum() > 0);
                }

                // Syncs again so any user_iden change made above reaches the host status before
                // the game-button check reads it.
                syncUserType();
                //游戏按钮显示与隐藏
                if (roomInfo.getUser_iden() == 1 && roomInfo.isIs_host()) {
                    if (MicStatusManager.getInstance().getHostStatus().getUserType() == 1) {
                        gameButton.setVisibility(GONE);
                        gamePoint.setVisibility(GONE);
                        utilButton.setVisibility(VISIBLE);
                    }

                }
            }

        }
    }

    /**
     * Handles both the footer buttons and the popup items, because initHostPopup and
     * initAnchorPopup register this same listener on their views.
     */
    @Override
    public void onClick(View view) {

        // Drops repeated taps on the same view before any branch runs.
        if (ClickUtils.isFastClick(view)) return;
        if (view.getId() == R.id.heartIcon) {
            Intent intent = new Intent(getContext(), LiveRoomH5ContainerActivity.class);
            intent.putExtra("show_type", 1);
            if (roomInfo != null)
                intent.putExtra("roomId", roomInfo.getRid());
            // The millisecond timestamp makes the v query value different on every open.
            intent.putExtra("url", AppCnfSpHelper.getInstance().getH5Url() + "v2/hearts/popup.html?v=" + System.currentTimeMillis());
            getContext().startActivity(intent);
        }else if (view.getId() == R.id.tv_guess) {
            if (popup != null)
                popup.dissmiss();
            // Needs fragment to be set; the dialog is shown through the parent fragment manager
            // under the tag "guess".
            guessDialog.show(fragment.getParentFragmentManager(), "guess");

        }else if (view.getId() == R.id.tv_speak) {
            EventTracker.onEvent("D23");
            LiveBus.getInstance().post(LiveEventKeys.SPEAK_CLICK, true);
            LogUtils.debug("speak -------------");
        } else if (view.getId() == R.id.iv_private_speak) {
            EventTracker.onEvent("D24");
            LiveBus.getInstance().post(LiveEventKeys.PRIVATE_SPEAK_CLICK, true);
        } else if (view.getId() == R.id.iv_util) {

            // Artist rooms open music directly instead of showing a popup.
            if (roomInfo.getRoom_type() == LiveRoomHelper2.ROOM_TYPE_ARTIST) {
                LiveBus.getInstance().post(LiveEventKeys.MUSIC_CLICK, true);
                return;
            }

            // Users on the host mic get the host popup layout, everyone else the anchor layout.
            // Both popups are screen-wide, 106 dp tall, focusable, dismissed by outside touches,
            // and dropped 4 dp upward over the util button.
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) { //主麦
                View pop2 = LayoutInflater.from(mContext).inflate(R.layout.pop_live_room_util_host, null);
                initHostPopup(pop2);
                popup = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(mContext)
                        .setView(pop2)
                        .size(DensityUtils.Companion.getScreenWidth(mContext), ConvertUtils.dp2px(106.0F))
                        .setFocusable(true)
                        .setOutsideTouchable(true)
                        .create()
                        .showAsDropDown(utilButton, -ConvertUtils.dp2px(0.0F), -ConvertUtils.dp2px(4.0F));
            } else {
                View pop1 = LayoutInflater.from(mContext).inflate(R.layout.pop_live_room_util_anchor, null);
                initAnchorPopup(pop1);
                popup = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(mContext)
                        .setView(pop1)
                        .size(DensityUtils.Companion.getScreenWidth(mContext), ConvertUtils.dp2px(106.0F))
                        .setFocusable(true)
                        .setOutsideTouchable(true)
                        .create()
                        .showAsDropDown(utilButton, -ConvertUtils.dp2px(0.0F), -ConvertUtils.dp2px(4.0F));
            }

        } else if (view.getId() == R.id.iv_pic) {
            LiveBus.getInstance().post(LiveEventKeys.PIC_CLICK, true);
        } else if (view.getId() == R.id.iv_share) {
            // Reads isSelfOnHostMic directly rather than isOnHostMic, so audio mode does not
            // affect this choice. With a running game it posts the play introduction; otherwise it
            // posts share.
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic() && gameStatus != 0) {
                LiveBus.getInstance().post(LiveEventKeys.PLAY_INTRODUCTION_CLICK, true);
            } else {
                LiveBus.getInstance().post(LiveEventKeys.SHARE_CLICK, true);
            }
        } else if (view.getId() == R.id.iv_gift) {
            EventTracker.onEvent("D18");
            LiveBus.getInstance().post(LiveEventKeys.GIFT_CLICK, true);
        } else if (view.getId() == R.id.iv_emoj) {
            LiveBus.getInstance().post(LiveEventKeys.EMOJI_CLICK, true);
        } else if (view.getId() == R.id.tv_music) {
            if (popup != null)
                popup.dissmiss();
            LiveBus.getInstance().post(LiveEventKeys.MUSIC_CLICK, true);
        } else if (view.getId() == R.id.tv_lock) {
            if (popup != null)
                popup.dissmiss();
            LiveBus.getInstance().post(LiveEventKeys.LOCK_CLICK, true);
        } else if (view.getId() == R.id.iv_game || view.getId() == R.id.tv_game_start) {
            if (popup != null)
                popup.dissmiss();
            EventTracker.onEvent("D31");
            gamePoint.setVisibility(GONE);
            LiveBus.getInstance().post(LiveEventKeys.GAME_CLICK, true);
        } else if (view.getId() == R.id.tv_beckoning) {
            if (popup != null)
                popup.dissmiss();
            LiveBus.getInstance().post(LiveEventKeys.BECKONING_CLICK, true);
        } else if (view.getId() == R.id.tv_share) {
            if (popup != null)
                popup.dissmiss();
            LiveBus.getInstance().post(LiveEventKeys.SHARE_CLICK, true);
        } else if (view.getId() == R.id.tv_team_pk) {
            if (popup != null)
                popup.dissmiss();
            LiveBus.getInstance().post(LiveEventKeys.TEAM_PK_CLICK, true);
        } else if (view.getId() == R.id.iv_mic) {
            EventTracker.onEvent("D14");
            // Posts whether the user is on the host mic as the event's value.
            LiveBus.getInstance().post(LiveEventKeys.MIC_CLICK, MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());
        } else if (view.getId() == R.id.ll_up_mic) {
            // A second, global throttle on top of the per-view fast-click check.
            if (ThrottleUtils.isFastClick()) return; // 连续点击

            if (roomInfo == null) return;

            // With user_iden 0 the tap applies for a seat, but only once RECORD_AUDIO is granted;
            // otherwise it asks for the permission, which requires the context to be an Activity.
            // The apply call is not retried here after the grant.
            if (roomInfo.getUser_iden() == 0) { // 上麦
                if (EasyPermissions.hasPermissions(getContext(), getPerList())) {
                    roomViewModel.applyMic(LiveEventKeys.APPLY_MIC, roomInfo.getRid(), -1);
                } else {
                    EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限", PERMISSION_REQUEST_CODE,
                            getPerList());
                }
            } else if (roomInfo.getUser_iden() == 2) { // 取消上麦
                LiveBus.getInstance().post(LiveEventKeys.MIC_CLICK, false);
            }
        } else if (view.getId() == R.id.tv_public_msg || view.getId() == R.id.tv_public_msg2) {
            if (popup != null)
                popup.dissmiss();
            LiveBus.getInstance().post(LiveEventKeys.PUBLIC_MSG_CLICK, true);
        }
    }

    /**
     * The same single-permission array is used for both the check and the request.
     */
    public String[] getPerList() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    private void initHostPopup(View view) {
        //游戏按钮
        gameStartText = view.findViewById(R.id.tv_game_start);
        // isOnHostMic returns false in audio mode, so there the popup always takes the else
        // branch.
        boolean isgnoreMine = isOnHostMic();
        // The game-start item and the first public-message item appear only when on the host mic
        // and the mic list is non-empty; otherwise the second public-message item replaces them.
        if (isgnoreMine && !micListEmpty) {
            gameStartText.setVisibility(VISIBLE);
            gameStartText.setOnClickListener(this);
            view.findViewById(R.id.tv_public_msg).setVisibility(VISIBLE);
            view.findViewById(R.id.tv_public_msg2).setVisibility(GONE);
        } else {
            gameStartText.setVisibility(GONE);
            view.findViewById(R.id.tv_public_msg).setVisibility(GONE);
            view.findViewById(R.id.tv_public_msg2).setVisibility(VISIBLE);
        }
        //箭头图标边距
        ImageView arrow = view.findViewById(R.id.iv_arrow);
        LayoutParams layoutParams = (LayoutParams) arrow.getLayoutParams();
        // Places the arrow under the util icon. For example, a 640 px centre minus dp2px(10) at
        // density 3 (30 px) gives a 610 px left margin.
        layoutParams.setMargins(getUtilIconLeftOffset() - ConvertUtils.dp2px(10.0F), 0, 0, 0);
        view.findViewById(R.id.tv_guess).setOnClickListener(this);
        view.findViewById(R.id.tv_music).setOnClickListener(this);
        view.findViewById(R.id.tv_lock).setOnClickListener(this);
        view.findViewById(R.id.tv_beckoning).setOnClickListener(this);
        view.findViewById(R.id.tv_share).setOnClickListener(this);
        view.findViewById(R.id.tv_team_pk).setOnClickListener(this);
        view.findViewById(R.id.tv_public_msg).setOnClickListener(this);
        view.findViewById(R.id.tv_public_msg2).setOnClickListener(this);
    }

    /**
     * The anchor popup wires only the game-start and music items; its other views get no click
     * handling from this class.
     */
    private void initAnchorPopup(View view) {
        //游戏按钮
        gameStartText = view.findViewById(R.id.tv_game_start);
        // Registers game start here unconditionally, unlike initHostPopup, which hides it when the
        // host-mic or mic-list condition fails.
        gameStartText.setOnClickListener(this);
        //箭头图标边距
        ImageView arrow = view.findViewById(R.id.iv_arrow);
        LayoutParams layoutParams = (LayoutParams) arrow.getLayoutParams();
        layoutParams.setMargins(getUtilIconLeftOffset() - ConvertUtils.dp2px(10.0F), 0, 0, 0);
        view.findViewById(R.id.tv_music).setOnClickListener(this);
    }

    private void updateByRoomInfo(RoomInfoEntity entity) {

        if (entity != null) {
            updateLayoutByRoomType(entity.getRoom_type());
        }
    }

    @Override
    public void updateRoomInfo(RoomInfoEntity roomInfo, boolean refreshUser) {
        this.roomInfo = roomInfo;
        updateByRoomInfo(roomInfo);
        guessDialog.setRoomId(roomInfo.getRid());
    }

    @Override
    public void setViewModel(AbsViewModel viewModel) {
        roomViewModel = (RoomViewModel) viewModel;
    }

    public void handleMicMessage(P2RoomMsgBodyEntity entity, int code) {
        // Dispatches on the message code. Codes 102 and 103 act only when the message uid equals
        // the logged-in user's uid; any other code is ignored.
        String uid = AppConfig.getUser().getUid();
        switch (code) {
            case 102:
                if (uid.equals(entity.getUid())) {
                    roomInfo.setUser_iden(1);   // 设置mic_user_type为在麦上
                    syncUserType();
                    // Seat "0" takes the artist path. Here the uid is parsed into artist_uid, so a
                    // non-numeric uid would throw NumberFormatException.
                    if (entity.getMicSite().equals("0")) {
                        if (roomInfo != null)
                            roomInfo.setArtist_uid(Integer.parseInt(entity.getUid()));
                        utilButton.setVisibility(VISIBLE);
                        emojiButton.setVisibility(VISIBLE);
                        if (gameStatus != 0) {
                            shareButton.setImageResource(R.mipmap.icon_room_introduction_to_play);
                            shareButton.setVisibility(VISIBLE);
                        } else {
                            shareButton.setVisibility(GONE);
                        }
                        // Passing true marks the user as on mic, which always hides the game
                        // button.
                        updateGameButton(true);
                        // For identity three the share button is hidden, and owners or hosts get
                        // util instead of game, overriding the choices above.
                        if (LiveRoomHelper2.isIdentityThree()) {
                            shareButton.setVisibility(GONE);
                            if (MicStatusManager.getInstance().getHostStatus().getIsRoomOwnerOrHost()) {
                                utilButton.setVisibility(VISIBLE);
                                gameButton.setVisibility(GONE);
                                gamePoint.setVisibility(GONE);
                            } else {
                                utilButton.setVisibility(GONE);
                                gameButton.setVisibility(VISIBLE);
                            }

                        }
                    } else {
                        // Any other seat shows only the emoji button, except that a room host also
                        // gets util in place of game.
                        utilButton.setVisibility(GONE);
                        emojiButton.setVisibility(VISIBLE);
                        shareButton.setVisibility(GONE);
                        updateGameButton(false);

                        if (roomInfo.isIs_host()) {//房主上麦
                            gameButton.setVisibility(GONE);
                            gamePoint.setVisibility(GONE);
                            utilButton.setVisibility(VISIBLE);
                        }
                    }

                }
                break;
            case 103:
                // Resets artist_uid to -1, hides util and emoji, and syncs user_iden 0.
                if (uid.equals(entity.getUid())) {
                    if (roomInfo != null)
                        roomInfo.setArtist_uid(-1);
                    utilButton.setVisibility(GONE);
                    emojiButton.setVisibility(GONE);
                    roomInfo.setUser_iden(0);   // 设置mic_user_type为在下麦
                    syncUserType();
                    updateGameButton(false);
                    // Restores the share icon so a later host-mic session starts from the default
                    // image.
                    shareButton.setImageResource(R.mipmap.ic_live_room_share);
                    shareButton.setVisibility(GONE);
                }
                break;
            case 112:
                // Here the uid check guards only the artist_uid reset; the button and user_iden
                // changes below run for any uid.
                if (uid.equals(entity.getUid())) {
                    if (roomInfo != null)
                        roomInfo.setArtist_uid(-1);
                }
                utilButton.setVisibility(GONE);
                emojiButton.setVisibility(GONE);
                roomInfo.setUser_iden(0);   // 设置mic_user_type为在下麦
                syncUserType();
                updateGameButton(false);
                break;
        }
    }

    /**
     * 绑定房间信息并按在麦状态刷新底部按钮
     */
    public void bindRoomInfo(RoomInfoEntity roomInfo, boolean host) {
        // The field is replaced even with null, after which the method returns without touching
        // the views.
        this.roomInfo = roomInfo;

        if (roomInfo == null) {
            return;
        }
        updateByRoomInfo(roomInfo);
        // gameStatus is refreshed from the room's game info only outside audio mode.
        if (!MicStatusManager.getInstance().getHostStatus().isAudioMic()) {
            if (this.roomInfo != null && this.roomInfo.getGameInfo() != null) {
                gameStatus = this.roomInfo.getGameInfo().getGameStatus();
            }
        }

        // Clears emoji and util first so each branch below re-enables only what its role allows.
        emojiButton.setVisibility(GONE);
        utilButton.setVisibility(GONE);
        syncUserType();

        if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {//在主麦上
            // When host is true, only the util button is shown and the method returns early, so
            // the guess dialog's room id is not updated on this path.
            if (host) {
                utilButton.setVisibility(VISIBLE);
                return;
            } else {
                // Identity three returns here as well, after setting user_iden 1 and a role-based
                // layout when the user is on a mic.
                if (LiveRoomHelper2.isIdentityThree()) {
                    if (isOnHostMic() || MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                        roomInfo.setUser_iden(1);
                        syncUserType();
                        if (MicStatusManager.getInstance().getHostStatus().getIsRoomOwnerOrHost()) {
                            emojiButton.setVisibility(VISIBLE);
                            utilButton.setVisibility(VISIBLE);
                            gameButton.setVisibility(GONE);
                        } else {
                            emojiButton.setVisibility(VISIBLE);
                            utilButton.setVisibility(GONE);
                            gameButton.setVisibility(VISIBLE);
                        }
                    }
                    return;

                }
                utilButton.setVisibility(VISIBLE);
                emojiButton.setVisibility(VISIBLE);

                if (gameStatus > 0) {
                    shareButton.setImageResource(R.mipmap.icon_room_introduction_to_play);
                    shareButton.setVisibility(VISIBLE);
                } else {
                    shareButton.setVisibility(GONE);
                }

            }

        } else {//没有在主麦
            shareButton.setVisibility(GONE);
        }

        // A guest on a normal mic always gets the emoji button; a room host there also gets util
        // in place of game.
        if (MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
            //是嘉宾
            emojiButton.setVisibility(VISIBLE);
            if (roomInfo.isIs_host()) {
                gameButton.setVisibility(GONE);
                gamePoint.setVisibility(GONE);
                utilButton.setVisibility(VISIBLE);
            }

        }

        // Final sync: anyone on the host mic or a normal mic is marked user_iden 1.
        if (isOnHostMic() || MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
            roomInfo.setUser_iden(1);
            syncUserType();
        }
        guessDialog.setRoomId(this.roomInfo.getRid());
    }

    private void updateGameButton(boolean ismine) {
        // Visible only when the mic list is non-empty, the user is not on mic, and the user is not
        // an owner or host with userType 1. For example, a non-empty list, ismine false and
        // userType 0 show the button.
        onMic = ismine;
        if (micListEmpty == false && !onMic && !(MicStatusManager.getInstance().getHostStatus().getIsRoomOwnerOrHost() && MicStatusManager.getInstance().getHostStatus().getUserType() == 1)) {

            gameButton.setVisibility(VISIBLE);
        } else {
            gameButton.setVisibility(GONE);
        }


    }

    public boolean isOnHostMic() {
        // Audio mode always returns false, so host-mic-only buttons stay hidden there even if the
        // host status says otherwise.
        if (MicStatusManager.getInstance().getHostStatus().isAudioMic()) {//麦序模式为音频模式时，不具备主播身份
            return false;
        } else {
            return MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic();

        }
    }

    private void registerObservers() {
        // Observers are bound to the lifecycle owner resolved from the context, so they stop when
        // that owner is destroyed.
        LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(getContext());
        LiveBus.getInstance()
                .subscribe(LiveEventKeys.MIC_LIST, MicListEntity.class)
                .observe(lifecycleOwner, new Observer<MicListEntity>() {
                    @Override
                    public void onChanged(MicListEntity mics) {
                        updateMicList(mics == null ? null : mics.getMiclist());
                    }

                    public void updateMicList(List list) {
                        LogUtils.debug("---registerEnvent-----22222");
                        // A null entity, a null list or an empty list all count as empty.
                        micListEmpty = (list == null || list.size() == 0) ? true : false;
                        // For identity-three users only the flag is updated; the game button is
                        // left alone.
                        if (LiveRoomHelper2.isIdentityThree()) {
                            return;
                        }
                        updateGameButton(isOnHostMic());
                    }
                });


        LiveBus.getInstance().subscribe(CommonEventKeys.MESSAGE_STATUS_CHANGED, Boolean.class).observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                handleMessageRefresh(changed);
            }

            public void handleMessageRefresh(Boolean changed) {
                updateMessageStatus();
            }
        });

        LiveBus.getInstance().subscribe(LiveEventKeys.APPLY_MIC, BaseResponse.class).observe(lifecycleOwner, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                handleApplyResponse(response);
            }

            public void handleApplyResponse(BaseResponse response) {
                // Responses that arrive while the view is detached are ignored.
                if (isAttachedToWindow()) {
                    if (LiveRoomHelper2.isIdentityThree()) {
                        MicQueueManager.getInstance().setQueued(true);
                    } else if (response != null) {
                        // A non-null response marks the user as queued (user_iden 2); a null
                        // response changes nothing.
                        roomInfo.setUser_iden(2);
                        syncUserType();
                        ToastUtils.show("排麦中");

                        // When the room allows mic directly, the user goes straight up if
                        // permitted, otherwise is marked queued in MicQueueManager.
                        if (roomInfo.getAllow_mic() == 1) {
                            if (AppCnfSpHelper.getInstance().isMicPermitted())
                                roomViewModel.upMic(roomInfo.getRid(), 1);
                            else
                                MicQueueManager.getInstance().setQueued(true);
                        }
                    }
                }

            }
        });

        LiveBus.getInstance().subscribe(LiveEventKeys.CANCEL_APPLY_MIC, BaseResponse.class).observe(lifecycleOwner, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                handleCancelResponse(response);
            }

            public void handleCancelResponse(BaseResponse response) {
                // user_iden is reset to 0 even for a null response; only the toast depends on a
                // non-null response.
                if (roomInfo != null)
                    roomInfo.setUser_iden(0);
                syncUserType();
                if (response != null)
                    ToastUtils.show("已取消排麦");
            }
        });


        LiveBus.getInstance().subscribe(CommonEventKeys.STOP_WAITING_ANIMATION, Boolean.class).observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                handleClearAnimation(aBoolean);
            }

            public void handleClearAnimation(Boolean aBoolean) {
                // Stops the rotation started by startWaitingAnimation.
                waitingMicIcon.clearAnimation();
            }
        });

    }

    public void resetGameStatus() {
        // Returns to the no-game state: share hidden, with its default icon restored.
        gameStatus = 0;
        shareButton.setVisibility(GONE);
        shareButton.setImageResource(R.mipmap.ic_live_room_share);
    }

    /**
     * 同步用户在麦状态
     */
    private void syncUserType() {
        // Needs roomInfo, the host status and the host status room info; if any is null it logs
        // and leaves everything unchanged.
        if (roomInfo == null || MicStatusManager.getInstance().getHostStatus() == null || MicStatusManager.getInstance().getHostStatus().getmRoomInfo() == null) {
            LogUtils.debug("更新排麦状态 >> return");
            return;
        }

        // Copies user_iden into both the host status userType and its room info, keeping the two
        // in step.
        MicStatusManager.getInstance().getHostStatus().setUserType(roomInfo.getUser_iden());

        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().setUser_iden(roomInfo.getUser_iden());
        int userType = MicStatusManager.getInstance().getHostStatus().getUserType();
        LogUtils.debug("更新排麦状态 >>" + userType);
        // For identity three the emoji button follows userType both ways. For others it is only
        // shown when userType is 1 and never hidden here.
        if (LiveRoomHelper2.isIdentityThree()) {
            if (userType == 1) {
                emojiButton.setVisibility(VISIBLE);
            } else {
                emojiButton.setVisibility(GONE);
            }
        } else {
            if (userType == 1) {
                emojiButton.setVisibility(VISIBLE);
            }
        }
    }

    private void startWaitingAnimation() {
        // One full turn per second around the icon's centre, repeating until clearAnimation is
        // called.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        waitingMicIcon.startAnimation(rotateAnimation);
    }
}
