/*
 * Builds a looping AnimationDrawable from drawables looked up at runtime by the prefix plus a
 * 1-based index, each frame shown for frameMillis.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

/** Frame animations from drawables named prefix1 .. prefixN. */
public final class FrameAnimations {
    private FrameAnimations() {
    }

    public static AnimationDrawable create(String prefix, int count, int frameMillis, Context context) {
        AnimationDrawable animation = new AnimationDrawable();
        for (int i = 1; i <= count; i++) {
            // For example, prefix "wave_" with count 3 looks up wave_1, wave_2 and wave_3. A
            // missing name gives id 0, which getDrawable rejects with an exception.
            int id = context.getResources().getIdentifier(prefix + i, "drawable", context.getPackageName());
            animation.addFrame(context.getResources().getDrawable(id, null), frameMillis);
        }
        animation.setOneShot(false);
        return animation;
    }
}
