package com.normemex.voice.liveroom.rtc.engine;

/** The outcome of one role switch asked of AudioEngineManager. */
public interface AudioEventListener {
    default void onUserKicked(int uid, int reason) {
    }

    /** The engine took the new client role (Constants.CLIENT_ROLE_*). */
    default void onMicStateChanged(int role) {
    }

    /** The engine refused the switch (never, with the stand-in engine). */
    default void onFailure(int errorCode) {
    }
}
