/*
 * Bottom-sheet dialog for joining a mic seat: a user can queue for a seat, see their place in the
 * queue, cancel, leave the seat, and mute their own microphone while seated. Most clicks only send
 * a request through RoomViewModel (applyMic, applyDownMic, downMic, changeMicVoice). The result
 * then comes back on a LiveBus key that the constructor subscribes to, and that observer updates
 * the views. The dialog has two layouts: a queue view built from applyList by refreshApplyState
 * and updateMyRank, and a seated management view shown by showMicManagementState and guarded by
 * isOnMic. setViewModel and setRoomAndMicIndex must be called before any click that reaches
 * roomViewModel.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.ThrottleUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.CircularImageView;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.rtc.engine.AudioEngineManager;
import com.normemex.voice.liveroom.rtc.engine.AudioEventListener;
import com.normemex.voice.liveroom.data.model.ApplyMicEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.ApplyMicAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Holds the apply-mic dialog builder and keeps no state of its own.
 */
public class ApplyMicDialogs {

    /**
     * Built per activity and configured by the caller through the public setters; all its state
     * lives in the fields below and in the LiveBus subscriptions made by the constructor.
     */
    public final static class ApplyMicDialog extends BaseDialogBuilder.DialogBuilder<ApplyMicDialog> implements View.OnClickListener {

        private static final String TAG = "ApplyMicDialog";
        /**
         * Request code passed to EasyPermissions when the record-audio permission has to be asked
         * for instead of applying.
         */
        private final static int REQUEST_CODE = 10001;
        private final TextView amountView;
        private final TextView applyButton;
        private final TextView titleView;
        private final TextView nickNameView;
        private final RelativeLayout haveApplyLayout;
        private final RelativeLayout topLayout;
        private final TextView hangUpButton;
        private final RecyclerView applyRecycler;
        private final ApplyMicAdapter adapter;
        private final RelativeLayout muteLayout;
        /**
         * These two strings are the LiveBus keys this dialog subscribes to and also the event keys
         * passed to changeMicVoice, so the view model's answer to a mute change reaches the
         * matching observer.
         */
        public static final String STATE_OPEN = "user_open";
        public static final String STATE_CLOSE = "user_close";

        private final ImageView muteIcon;
        /**
         * Seat sent by applyForMic, set through setRoomAndMicIndex; the value -1 is sent as a null
         * seat.
         */
        private int micIndex;

        /**
         * 麦克风是否静音
         */
        private boolean isMuted = false;

        private RoomViewModel roomViewModel;

        /**
         * Queue in rank order, where index plus one is the rank; APPLY_MIC_LIST events replace it
         * outright, and addApply, removeApply and resetApplyList edit it in place.
         */
        private List<ApplyMicEntity.ListBean> applyList = new ArrayList<>();
        private int roomId;
        private final CircularImageView headImage;
        private final LinearLayout bottomLayout;
        private final ProgressBar progressBar;
        private final View noApplyLayout;
        /**
         * True while the seated management view is shown; refreshApplyState returns early while it
         * is set, so queue updates don't overwrite that layout.
         */
        private boolean isOnMic = false;
        private final TextView applyTextView;

        public ApplyMicDialog(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_live_room_apply_mic);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(80);
            setBackgroundDimEnabled(true);

            // The owner may be null, and only the cancel subscription below is skipped in that
            // case.
            LifecycleOwner owner = LifecycleUtils.getLifecycleOwner(getContext());

            //取消申请
            if (owner != null) {
                // Any non-null cancel response restores the apply label on the button.
                LiveBus.getDefault().subscribe((Object) LiveEventKeys.CANCEL_APPLY_MIC, BaseResponse.class)
                        .observe(owner, new Observer<BaseResponse>() {
                            @Override
                            public void onChanged(BaseResponse response) {
                                if (response != null) {
                                    applyButton.setText(getString(R.string.room_live_apply_link_mic));
                                }
                            }
                        });
            }

            //开麦
            LiveBus.getDefault().subscribe(STATE_OPEN, BaseResponse.class)
                    .observe(owner, new Observer<BaseResponse>() {
                        @Override
                        public void onChanged(BaseResponse response) {
                            // Code 200 means opening the mic was accepted, so recording volume
                            // goes back to 100; if the engine call returns a negative result, the
                            // dialog stays muted.
                            if (response.getCode() == 200) {
                                if (AudioEngineManager.getInstance().getRtcEngine().adjustRecordingSignalVolume(100) >= 0) {
                                    muteIcon.setImageResource(R.mipmap.ic_live_room_no_mute);
                                } else {
                                    isMuted = true;
                                }
                            }
                            // The click handler cleared isMuted before sending the open request,
                            // so codes 400 and 410 set it back; the next click then retries the
                            // open, and 410 also tells the user the host closed their mic.
                            if (response.getCode() == 400 || response.getCode() == 410) {
                                isMuted = true;
                            }
                            if (response.getCode() == 410) {
                                ToastUtils.show("主持人给您闭麦啦，先收听吧");
                            }
                        }
                    });

            //关麦
            LiveBus.getDefault().subscribe(STATE_CLOSE, BaseResponse.class)
                    .observe(owner, new Observer<BaseResponse>() {
                        @Override
                        public void onChanged(BaseResponse response) {

                        }
                    });
            // A full queue from the server replaces the local list and re-renders the queue view,
            // including the user's rank.
            LiveBus.getDefault().subscribe(LiveEventKeys.APPLY_MIC_LIST, ApplyMicEntity.class)
                    .observe(owner, new Observer<ApplyMicEntity>() {
                        @Override
                        public void onChanged(ApplyMicEntity data) {
                            applyList.clear();
                            applyList = data.getList();
                            adapter.setNewData(applyList);
                            refreshApplyState();
                        }
                    });

            //下麦
            LiveBus.getDefault().subscribe((Object) LiveEventKeys.LEAVE_MIC, BaseResponse.class)
                    .observe(owner, new Observer<BaseResponse>() {
                        @Override
                        public void onChanged(BaseResponse response) {
                            // Leaving the seat has finished, so the dialog returns to the queue
                            // view.
                            setApplyingState(false);
                        }
                    });

            // Answer to the hang-up request sent from onClick: the RTC role is switched to
            // listener first, and the server is told the outcome through downMic, with LEAVE_MIC
            // and 1 on success or LEAVE_MIC_FAILED and 2 on failure.
            LiveBus.getDefault().subscribe(LiveEventKeys.HANG_UP_MIC, P2PMsgBodyEntity.class)
                    .observe(owner, new Observer<P2PMsgBodyEntity>() {
                        @Override
                        public void onChanged(P2PMsgBodyEntity response) {

                            // A dialog that is not showing ignores the event, so only a visible
                            // dialog drives the role switch.
                            if (!isShowing()) {
                                return;
                            }

                            if (response != null) {
                                LogUtils.debug("申请下麦成功");
                                AudioEngineManager.getInstance().switchRole(false, new AudioEventListener() {
                                    @Override
                                    public void onMicStateChanged(int role) {
                                        // Shows the spinner and disables hang-up and mute until
                                        // the LEAVE_MIC event arrives and calls
                                        // setApplyingState(false).
                                        setApplyingState(true);
                                        roomViewModel.downMic(LiveEventKeys.LEAVE_MIC, roomId, 1);
                                    }

                                    @Override
                                    public void onFailure(int errorCode) {
                                        roomViewModel.downMic(LiveEventKeys.LEAVE_MIC_FAILED, roomId, 2);
                                    }
                                });
                            }
                        }
                    });
            amountView = (TextView) findViewById(R.id.tv_apply_amount);
            headImage = (CircularImageView) findViewById(R.id.iv_head_img);
            nickNameView = (TextView) findViewById(R.id.tv_nick_name);
            applyButton = (TextView) findViewById(R.id.btn_apply);
            hangUpButton = (TextView) findViewById(R.id.btn_hang_up);
            muteLayout = (RelativeLayout) findViewById(R.id.rl_mute);
            bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
            muteIcon = (ImageView) findViewById(R.id.iv_mute);
            progressBar = (ProgressBar) findViewById(R.id.pb_state);
            applyRecycler = (RecyclerView) findViewById(R.id.rv_apply);
            applyTextView = (TextView) findViewById(R.id.tv_apply);

            noApplyLayout = findViewById(R.id.ll_no_apply);
            haveApplyLayout = (RelativeLayout) findViewById(R.id.rl_have_apply);
            topLayout = (RelativeLayout) findViewById(R.id.rl_top);
            titleView = (TextView) findViewById(R.id.tv_title);

            // A user who is already on a normal mic sees the management title from the start.
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnNormalMic()) {
                titleView.setText("连麦管理");
            }

            applyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

            applyRecycler.setHasFixedSize(true);

            adapter = new ApplyMicAdapter(getContext());
            applyRecycler.setAdapter(adapter);

            hangUpButton.setOnClickListener(this);
            muteLayout.setOnClickListener(this);
            applyButton.setOnClickListener(this);
            applyTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each branch is chosen by the id of the clicked view.
            if (view.getId() == R.id.btn_apply) {

                // Repeated taps within the throttle window are dropped before any permission or
                // network work happens.
                if (ThrottleUtils.isFastClick()) {
                    return;
                }

                // With the record-audio permission the request goes out now; without it, only the
                // permission prompt is shown and this click sends no request.
                if (EasyPermissions.hasPermissions(getContext(), getPermissions())) {
                    applyForMic();
                } else {
                    EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限",
                            REQUEST_CODE, getPermissions());
                }

                // The stored state becomes 1 on every unthrottled apply click, whether the request
                // was sent or the permission was asked for.
                AppCnfSpHelper.getInstance().setState(1);
            } else if (view.getId() == R.id.btn_hang_up) {
                // This only asks the server; the role switch and view changes happen when the
                // HANG_UP_MIC event comes back.
                roomViewModel.applyDownMic(LiveEventKeys.HANG_UP_MIC, roomId);
            } else if (view.getId() == R.id.rl_mute) {//禁用/解禁麦克风
                // Mute toggling is limited to one accepted click per 2000 ms on the mute area.
                if (ClickUtils.isClickTooFast(muteLayout, 2000L)) {
                    ToastUtils.show("点击过于频繁，请稍后再试噢~");
                    return;
                }

                // Unmuting is optimistic: the flag is cleared and the request sent, but volume and
                // icon change only when the STATE_OPEN observer gets code 200.
                if (isMuted) {
                    isMuted = false;

                    roomViewModel.changeMicVoice(STATE_OPEN, roomId, 0);
                } else {
                    // Muting is local first: volume drops to 0, and only if the engine accepts it
                    // do the flag, icon and server request follow; on an engine failure nothing
                    // changes.
                    if (AudioEngineManager.getInstance().getRtcEngine().adjustRecordingSignalVolume(0) >= 0) {
                        isMuted = true;
                        muteIcon.setImageResource(R.mipmap.ic_live_room_mute);

                        roomViewModel.changeMicVoice(STATE_CLOSE, roomId, 1);
                    }
                }
            } else if (view.getId() == R.id.tv_apply) {
                EventTracker.trackEvent("D15");

                // The tag comes from updateMyRank: 0 means the user is already in the queue
                // (cancel), 1 means not (apply).
                int tag = (int) applyTextView.getTag();
                if (tag == 0) {//取消
                    roomViewModel.calcleMic(roomId);
                    // With no dialog from the builder, the builder's own dismiss is used;
                    // otherwise the dialog is dismissed directly.
                    if (getDialog() == null) {
                        dismiss();
                    } else {
                        getDialog().dismiss();
                    }
                }

                if (tag == 1) {//申请
                    if (ThrottleUtils.isFastClick()) {
                        return;
                    }

                    if (EasyPermissions.hasPermissions(getContext(), getPermissions())) {
                        applyForMic();
                    } else {
                        EasyPermissions.requestPermissions((Activity) getContext(), "申请麦克风权限",
                                REQUEST_CODE, getPermissions());
                    }

                    AppCnfSpHelper.getInstance().setState(1);
                }
            }
        }

        public void setApplyListener(ApplyMicListener listener) {

        }

        /**
         * 设置申请状态或结果
         */
        public void setApplyingState(boolean isApplying) {
            // true means a leave is in progress; false means it has finished, which resets the
            // dialog to the queue view and the microphone to unmuted.
            if (isApplying) {
                progressBar.setVisibility(View.VISIBLE);

                hangUpButton.setEnabled(false);
                muteLayout.setEnabled(false);
            } else {
                progressBar.setVisibility(View.GONE);

                bottomLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                nickNameView.setVisibility(View.GONE);

                hangUpButton.setEnabled(true);
                muteLayout.setEnabled(true);

                // Must be cleared before refreshApplyState below, or that call would return early
                // and leave the seated layout on screen.
                isOnMic = false;

                // Restores recording volume to 100 and the unmuted icon for the next time the user
                // is seated.
                setMuted(false);

                titleView.setText("申请连麦");

                refreshApplyState();
            }
        }

        /**
         * 刷新排麦状态
         */
        public void refreshApplyState() {

            if (isOnMic) {
                return;
            }

            //没有申请的状态
            if (applyList.size() == 0) {
                // Empty queue: the empty placeholder is shown together with the standalone apply
                // button.
                noApplyLayout.setVisibility(View.VISIBLE);
                haveApplyLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                applyButton.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                nickNameView.setVisibility(View.GONE);
            } else {//有申请的状态
                // Non-empty queue: the standalone button is hidden because applyTextView now
                // offers apply or cancel, based on the rank set by updateMyRank.
                noApplyLayout.setVisibility(View.GONE);
                haveApplyLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                nickNameView.setVisibility(View.GONE);

                updateMyRank();
            }
        }

        /**
         * 进入麦序管理状态
         */
        public void showMicManagementState() {
            // Setting isOnMic here makes later queue refreshes skip this layout until
            // setApplyingState(false) or resetApplyList clears it.
            isOnMic = true;

            noApplyLayout.setVisibility(View.GONE);
            haveApplyLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            nickNameView.setVisibility(View.VISIBLE);

            titleView.setText("连麦管理");

            // Avatar and nickname come from the locally stored user info, not from the queue.
            ImageLoader.getInstance().loadHeadImage(getContext(), AppConfig.getUserInfo().getHeadimage(), headImage);
            nickNameView.setText(AppConfig.getUserInfo().getNickname());
        }

        /**
         * 更新我的排名
         */
        private void updateMyRank() {
            // On an empty list the loop below does nothing, myRank stays 0, and the not-queued
            // branch runs.
            if (applyList.size() == 0) {
                amountView.setText("");
            }

            //查询自己的排名
            int myRank = 0;
            // Rank is the 1-based position of the user's uid: at index 2 the rank is 3 and the
            // count reads "(当前排名 3)"; each entry's my flag is also set for the adapter, and if the
            // uid appears twice the later index wins.
            for (int i = 0; i < applyList.size(); i++) {
                ApplyMicEntity.ListBean bean = applyList.get(i);
                if (AppConfig.getUserInfo().getUid().equals(bean.getUid())) {
                    myRank = i + 1;

                    bean.setMy(true);
                } else {
                    bean.setMy(false);
                }
            }

            //没有排名
            if (myRank == 0) {
                // Not in the queue: the button offers applying (tag 1).
                applyTextView.setText(getString(R.string.room_live_apply_mic));
                applyTextView.setBackgroundResource(R.mipmap.room_live_add_game_bg);
                applyTextView.setTag(1);
                amountView.setText("");
            } else {
                // In the queue: the button offers cancelling (tag 0) and the rank is shown.
                applyTextView.setText(getString(R.string.room_live_mic_cancel_apply_2));
                applyTextView.setBackgroundResource(R.mipmap.room_live_add_game_bg);

                amountView.setText("(当前排名 " + myRank + ")");
                applyTextView.setTag(0);
            }
        }

        /**
         * 设置房间信息
         */
        public void setRoomAndMicIndex(int roomId, int micIndex) {
            // Both values are read only when a request is sent, so they must be set before the
            // user clicks.
            this.roomId = roomId;
            this.micIndex = micIndex;
        }

        /**
         * The cast fails with ClassCastException for any view model that is not a RoomViewModel.
         */
        public void setViewModel(AbsViewModel baseViewModel) {
            roomViewModel = (RoomViewModel) baseViewModel;
        }

        /**
         * Passes through to the builder; onClick and applyForMic dismiss through it after a
         * request is sent.
         */
        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * Keeps isMuted, the icon and the engine's recording volume (0 or 100) in step; the engine
         * call is skipped when there is no engine, and its result is not checked here.
         */
        public void setMuted(boolean muted) {
            LogUtils.debug(TAG, muted + "");

            isMuted = muted;
            if (muted) {
                muteIcon.setImageResource(R.mipmap.ic_live_room_mute);
                if (AudioEngineManager.getInstance().getRtcEngine() != null) {
                    AudioEngineManager.getInstance().getRtcEngine().adjustRecordingSignalVolume(0);
                }
            } else {
                if (AudioEngineManager.getInstance().getRtcEngine() != null) {
                    AudioEngineManager.getInstance().getRtcEngine().adjustRecordingSignalVolume(100);
                }

                muteIcon.setImageResource(R.mipmap.ic_live_room_no_mute);
            }
        }

        /**
         * A new applicant is appended, so it ranks last; refreshApplyState recomputes the user's
         * rank unless the seated view is up.
         */
        public void addApply(ApplyMicEntity.ListBean bean) {
            applyList.add(bean);
            adapter.setNewData(applyList);
            refreshApplyState();
        }

        /**
         * Removes every entry with this uid, duplicates included; uid must not be null because
         * equals is called on it.
         */
        public void removeApply(String uid) {

            Iterator<ApplyMicEntity.ListBean> it = applyList.iterator();
            while (it.hasNext()) {
                if (uid.equals(it.next().getUid())) {
                    it.remove();
                }
            }

            adapter.notifyDataSetChanged();

            // Runs even in the seated view, so the stored tag and rank stay current;
            // refreshApplyState repeats it when it shows the queue.
            updateMyRank();

            refreshApplyState();
        }

        /**
         * Clearing isOnMic as well makes refreshApplyState show the empty-queue view.
         */
        public void resetApplyList() {
            isOnMic = false;

            applyList.clear();
            refreshApplyState();
        }

        /**
         * A new array on every call, holding only the record-audio permission.
         */
        public String[] getPermissions() {
            return new String[]{Manifest.permission.RECORD_AUDIO};
        }

        private void applyForMic() {
            // Without a view model no request can be sent, so the dialog just closes.
            if (roomViewModel == null) {
                getDialog().dismiss();
                LogUtils.debug("applyMicHandle", "roomViewModel==null");
                return;
            }

            // -1 means no specific mic seat
            if (micIndex == -1) {
                // -1 goes out as a null seat, leaving the seat choice to the server.
                roomViewModel.applyMic(LiveEventKeys.APPLY_MIC, roomId, null);
            } else {
                roomViewModel.applyMic(LiveEventKeys.APPLY_MIC, roomId, micIndex);
            }

            // The dialog closes right after sending; the queue result comes back on the
            // APPLY_MIC_LIST key.
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }

        public interface ApplyMicListener {
            void onResult(int i, int i1);
        }
    }
}
