package com.normemex.voice.common.utils.listener;

/** A page that handles the back key itself; true when it did. */
public interface BackPressHandler {
    boolean onBackPressed();
}
