package com.normemex.voice.liveroom.ui.roomlive;

/** The answer of one RoomLiveManager call: its data, or null when the server refused it. */
public interface DataCallback {
    void onResult(Object o);
}
