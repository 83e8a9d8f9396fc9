package com.normemex.voice.liveroom.ui.headview;

import io.agora.rtc.IRtcEngineEventHandler;

/** Hears the voice engine's volume reports for the header (the host speaking). */
public interface ILiveRoomHeadViewListener {
    void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers);
}
