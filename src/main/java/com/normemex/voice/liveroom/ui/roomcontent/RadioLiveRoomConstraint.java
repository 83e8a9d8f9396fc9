/*
 * Content view for a radio room: it shows the host's name and avatar and plays a ripple wave while
 * the local user speaks. The constructor registers it with the RoomContentManager singleton as a
 * room-info listener and as the single volume listener, and clearContent undoes both
 * registrations. updateRoomInfo fills the header, and onAudioVolume turns the wave on and off on
 * the UI thread. Only the first volume entry is examined, and only when its uid is 0.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.widget.CircularImageView;
import com.normemex.voice.common.widget.SpeechInputWaveView;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.LiveStatusEnum;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * @Describe 电台房容器
 */

public class RadioLiveRoomConstraint extends BaseRoomLiveContentView implements RoomContentListener {

    /**
     * Used to post volume callbacks to the UI thread; it is cast to Activity there, so this view
     * must be created with an Activity context.
     */
    private final Context context2;

    private SpeechInputWaveView waveView;
    private CircularImageView headView;
    private TextView titleView;

    /**
     * Whether the wave is currently on, so start and stop run once per change in speech instead of
     * on every volume report.
     */
    private boolean speaking;
    /**
     * Set only when the room belongs to the current user; its value picks the wave color in
     * startSpeechWave.
     */
    private String sex;

    public RadioLiveRoomConstraint(Context context) {
        super(context);
        this.context2 = context;

        RoomContentManager.getInstance().addRoomListener(this);
        RoomContentManager.getInstance().setVolumeListener(this);
    }

    @Override
    protected void initViews() {
        waveView = (SpeechInputWaveView) findViewById(R.id.speech_water_ripple);
        headView = (CircularImageView) findViewById(R.id.iv_live_head);
        titleView = (TextView) findViewById(R.id.tv_live_title);
    }

    /**
     * 开启voice波动
     */
    public void startSpeechWave(String sex) {
        // "1" selects the first color; any other value, including null, selects the second.
        if ("1".equals(sex)) {
            waveView.setColor(Color.parseColor("#26b9daff"));
        } else {
            waveView.setColor(Color.parseColor("#26ffbfef"));
        }

        waveView.setVisibility(VISIBLE);
        waveView.startAnim();
    }

    /**
     * 停止speech wave
     */
    public void stopSpeechWave() {
        // INVISIBLE keeps the wave's layout space, so the header doesn't shift when it stops.
        waveView.setVisibility(INVISIBLE);
        waveView.stopAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_room_radio_content_layout;
    }

    @Override
    public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] volumeInfos) {
        // Empty reports are dropped before anything is posted to the UI thread.
        if (volumeInfos.length == 0) {
            return;
        }

        ((Activity) context2).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IRtcEngineEventHandler.AudioVolumeInfo speakerInfo = volumeInfos[0];
                // uid 0 is the local user
                if (speakerInfo.uid == 0) {
                    // vad above 0 means voice was detected; the wave starts only on the change to
                    // speaking, and not if its animation is already running.
                    if (speakerInfo.vad > 0) {
                        if (!isSpeaking()) {
                            speaking = true;

                            if (!waveView.isAnimRunning()){
                                startSpeechWave(sex);
                            }
                        }
                    } else if (speaking) {
                        // Silence after speaking stops the wave once; further silent reports do
                        // nothing.
                        speaking = false;
                        stopSpeechWave();
                    }
                }
            }
        });
    }

    private boolean isSpeaking() {
        return speaking;
    }

    @Override
    public void onRoomInfoUpdated(RoomInfoEntity info) {

    }

    @Override
    public void updateRoomInfo(RoomInfoEntity entity, boolean isNot) {
        // For any other room the sex value stays as it was.
        if (entity.getRid() == AppConfig.getUserInfo().getRid()) {
            sex = AppConfig.getUserInfo().getSex();
        }

        // A live room, or one entered as radio live, shows the entity's name and avatar, and empty
        // fields keep what is already shown; otherwise a not-live placeholder and default head are
        // shown.
        if (MicStatusManager.getInstance().getHostStatus().isRadioLiveEnter()
                || MicStatusManager.getInstance().getHostStatus().getStatusEnum() == LiveStatusEnum.LIVE) {

            if (!TextUtils.isEmpty(entity.getNickname())) {
                titleView.setText(entity.getNickname());
            }

            if (!TextUtils.isEmpty(entity.getHeadimage())) {
                ImageLoader.getInstance().loadHeadImage(getContext(), entity.getHeadimage(), headView);
            }
        } else {
            titleView.setText("暂未开播哦");
            headView.setImageResource(R.mipmap.ic_comm_fanqie_default_head);
        }
    }

    @Override
    public void resetRoomType(int type) {

    }

    @Override
    public void onRoomMsgReceived(P2RoomMsgBodyEntity info) {

    }

    @Override
    public void onSystemMsgShown(P2RoomMsgBodyEntity info) {

    }

    @Override
    public void onNoticeMsgShown(P2RoomMsgBodyEntity info) {

    }

    @Override
    public void onGrabHatShown(GrabHatInfoBodyEntity info, View view) {

    }

    @Override
    public void onGrabHatClicked(GrabHatInfoBodyEntity info, View view) {

    }

    @Override
    public void onGiftMsgShown(P2RoomMsgBodyEntity info) {

    }

    @Override
    public void onRoomMsgPositioned(P2RoomMsgBodyEntity info, int result) {

    }

    @Override
    public void onRoomMsgClicked(P2RoomMsgBodyEntity info) {

    }

    /**
     * 直播已结束
     */
    public void showLiveEnded() {
        // Guards against calls made before initViews has bound titleView.
        if (titleView != null) {
            titleView.setText("直播已结束");
        }
    }

    @Override
    public void clearContent() {
        // Clears the shared volume slot whatever listener it holds at this point.
        RoomContentManager.getInstance().removeRoomListener(this);
        RoomContentManager.getInstance().setVolumeListener(null);
    }

    @Override
    public void setMuteState(boolean mute) {

    }

    @Override
    public void refresh() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.debug("---onDetachedFromWindow------");
    }
}
