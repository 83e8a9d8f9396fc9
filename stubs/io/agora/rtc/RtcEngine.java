// Stand-in for the Agora RTC SDK (io.agora.rtc.RtcEngine): its native voice engine can't load on the JVM.
// A plain engine with no audio: it joins and leaves channels, switches roles, mutes, and reports the local
// user's volume (0 while muted or not broadcasting), each through the handler as the SDK would.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RtcEngine {

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String channel;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean muted;
    private boolean localAudio = true;
    private int recordingVolume = 100;
    private int volumeInterval;
    private final Runnable report = this::reportVolume;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        channel = channelName;
        main.post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
        return 0;
    }

    public int switchChannel(String token, String channelName) {
        channel = channelName;
        main.post(() -> handler.onJoinChannelSuccess(channelName, 0, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        channel = null;
        volumeInterval = 0;
        main.post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int setClientRole(int newRole) {
        int old = role;
        role = newRole;
        if (channel != null && old != newRole) main.post(() -> handler.onClientRoleChanged(old, newRole));
        return 0;
    }

    public int muteLocalAudioStream(boolean mute) {
        muted = mute;
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        if (localAudio == enabled) return 0;
        localAudio = enabled;
        main.post(() -> handler.onLocalAudioStateChanged(enabled ? 1 : 0, 0));
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return 0;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return 0;
    }

    public int stopAudioMixing() {
        return 0;
    }

    /** Reports the local user's volume every interval ms while in a channel; 0 or less stops it. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval;
        main.removeCallbacks(report);
        if (interval > 0) main.postDelayed(report, interval);
        return 0;
    }

    private void reportVolume() {
        if (volumeInterval <= 0 || channel == null) return;
        IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
        boolean speaking = role == Constants.CLIENT_ROLE_BROADCASTER && localAudio && !muted && recordingVolume > 0;
        local.volume = speaking ? recordingVolume : 0;
        local.vad = speaking ? 1 : 0;
        local.channelId = channel;
        handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{local}, local.volume);
        main.postDelayed(report, volumeInterval);
    }

}
