/*
 * Wraps one process-wide Agora RtcEngine: init creates it once and fans its callbacks out to the
 * registered RoomEngineListeners. The room joins or switches a channel, then setAudioRole applies
 * the mic choice kept in micEnabled, which switchRole or setMicEnabled set, so a choice made
 * before the engine exists or before the join still takes effect. switchRole also parks a one-shot
 * AudioEventListener that the next role-change callback fires and clears. The channel, role, mic
 * and volume calls dereference the engine, so init must run first.
 */
package com.normemex.voice.liveroom.rtc.engine;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/** The room's voice engine (Agora): one per process; the room joins its channel (the rid) and speaks on a mic. */
public final class AudioEngineManager {

    private static final AudioEngineManager INSTANCE = new AudioEngineManager();
    private static final int VOLUME_INTERVAL_MS = 500;

    /**
     * Copy-on-write list: each callback loops over a snapshot, so listeners may be added or
     * removed from any thread, even while an event is being dispatched.
     */
    private final List<RoomEngineListener> listeners = new CopyOnWriteArrayList<>();
    private RtcEngine engine;
    private boolean micEnabled;
    /**
     * One-shot listener for the outcome of the latest switchRole; it is read on the engine's
     * callback thread, hence volatile.
     */
    private volatile AudioEventListener roleListener;

    public static AudioEngineManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // A second init keeps the first engine and its handler; the engine gets the application
        // context, so it does not hold on to the calling activity.
        if (engine != null) return;
        engine = RtcEngine.create(context.getApplicationContext(), "", new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                for (RoomEngineListener l : listeners) l.onJoinChannelSuccess(channel, uid, elapsed);
            }

            @Override
            public void onLeaveChannel(RtcStats stats) {
                for (RoomEngineListener l : listeners) l.onLeaveChannel(stats);
            }

            @Override
            public void onClientRoleChanged(int oldRole, int newRole) {
                for (RoomEngineListener l : listeners) l.onClientRoleChanged(oldRole, newRole);
                // Compare-and-clear under the same lock switchRole writes with: if a newer
                // listener was stored after this read, it stays for the next role change, while
                // the older one still receives this result.
                AudioEventListener pending = roleListener;
                synchronized (AudioEngineManager.this) {
                    if (roleListener == pending) roleListener = null;
                }
                if (pending != null) pending.onMicStateChanged(newRole);
            }

            @Override
            public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
                for (RoomEngineListener l : listeners) l.onAudioVolumeIndication(speakers, totalVolume);
            }

            @Override
            public void onLocalAudioStateChanged(int state, int error) {
                // Any nonzero local audio state is reported as enabled and zero as disabled.
                for (RoomEngineListener l : listeners) l.onLocalAudioStateChanged(state != 0);
            }

            @Override
            public void onError(int err) {
                for (RoomEngineListener l : listeners) l.onEngineError(err);
            }
        });
    }

    public void addListener(RoomEngineListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(RoomEngineListener listener) {
        listeners.remove(listener);
    }

    public RtcEngine getRtcEngine() {
        return engine;
    }

    public void joinChannel(String token, String channel, int uid) {
        engine.joinChannel(token, channel, "", uid);
    }

    public void switchChannel(String token, String channel) {
        engine.switchChannel(token, channel);
    }

    /** Joined: speak (broadcaster) if the mic was enabled for this channel, else listen; report volumes. */
    public void setAudioRole(int uid) {
        // Example: switchRole(true) made before the join sets micEnabled, and this call after the
        // join then makes the user a broadcaster.
        engine.setClientRole(micEnabled ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
        // Volume reports every 500 ms, with smoothing 3 and voice activity detection on.
        engine.enableAudioVolumeIndication(VOLUME_INTERVAL_MS, 3, true);
    }

    public void switchRole(boolean broadcaster, AudioEventListener listener) {
        synchronized (this) {
            roleListener = listener;
        }
        // Stored even when there is no engine, so setAudioRole applies it after the next join.
        micEnabled = broadcaster;
        // Before the room service made the engine, the choice waits for the join (setAudioRole).
        if (engine != null) engine.setClientRole(broadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
    }

    public void setMicEnabled(boolean enabled) {
        micEnabled = enabled;
        // The stored flag also decides the role setAudioRole picks at the next join.
        engine.enableLocalAudio(enabled);
    }

    public void setMicMuted(boolean muted) {
        engine.muteLocalAudioStream(muted);
    }

    public void stopVolumeIndication() {
        // An interval of 0 turns Agora's volume reports off.
        engine.enableAudioVolumeIndication(0, 3, true);
    }

    /** Forgets the last channel's mic choice, before the next join. */
    public void resetChannel() {
        micEnabled = false;
        roleListener = null;
    }

    public void resetRole() {
        engine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
    }

    public void leaveRtcChannel() {
        engine.leaveChannel();
    }

    public void stopAudio() {
        engine.stopAudioMixing();
    }

    /** Nothing is pushed to a CDN by this engine. */
    public void stopPushStream() {
    }

    public void clearState() {
        resetChannel();
        // Besides forgetting the mic choice, this makes the next channel start with the local
        // stream unmuted.
        engine.muteLocalAudioStream(false);
    }
}
