/*
 * Callbacks the room registers through AudioEngineManager.addListener; the manager relays engine
 * events to every registered listener, in the order they were added.
 */
package com.normemex.voice.liveroom.rtc.engine;

import io.agora.rtc.IRtcEngineEventHandler;

/** The voice engine's events, as the room hears them from AudioEngineManager. */
public interface RoomEngineListener {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserMuteAudio(int uid, boolean muted);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onClientRoleChanged(int oldRole, int newRole);

    /**
     * enable is true for any nonzero local audio state the engine reports.
     */
    void onLocalAudioStateChanged(boolean enable);

    void onEngineError(int err);

    void onEventReceived(int event, Object... data);
}
