/*
 * Sets or clears the beckoning flag on the seats whose uid matches; the caller must redraw the
 * seats itself.
 */
package com.normemex.voice.liveroom.ui.beckoning;

import android.text.TextUtils;

import com.normemex.voice.liveroom.data.model.OnlineMicEntity;

import java.util.List;

/** Marks the seat of the grab-the-hat game's leader (chat socket msgid 117). */
public final class BeckoningHelper {
    private BeckoningHelper() {
    }

    public static void addBeckoning(String uid, List<OnlineMicEntity> mics) {
        mark(uid, mics, true);
    }

    public static void removeBeckoning(String uid, List<OnlineMicEntity> mics) {
        mark(uid, mics, false);
    }

    private static void mark(String uid, List<OnlineMicEntity> mics, boolean on) {
        for (OnlineMicEntity mic : mics) {
            // Every matching seat changes, not only the first, and TextUtils.equals counts two
            // nulls as equal, so a null uid marks each seat with a null uid.
            if (TextUtils.equals(uid, mic.getUid())) mic.setBeckoning(on);
        }
    }
}
