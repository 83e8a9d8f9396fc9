package com.normemex.voice.floatwindow;

import android.app.Activity;

/**
 * The small window that keeps a minimized room on top of other screens. No room can be minimized until the
 * room screen is in the build, so there is nothing to show yet.
 */
public final class FloatWindowManager {

    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
    }

    public void hide() {
    }
}
