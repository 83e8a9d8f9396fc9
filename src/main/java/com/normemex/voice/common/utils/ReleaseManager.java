package com.normemex.voice.common.utils;

/** Frees what a page leaves behind when it closes: the voice clip it was playing. */
public final class ReleaseManager {

    private static final ReleaseManager INSTANCE = new ReleaseManager();

    public static ReleaseManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        AudioPlayer.getInstance().stop();
    }
}
