package com.normemex.voice.liveroom.ui.roomcontent;

import io.agora.rtc.IRtcEngineEventHandler;

/** Hears the voice engine's volume reports (who speaks) for the seats. */
public interface RoomContentListener {
    void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers);
}
