package com.normemex.voice.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.opensource.svgaplayer.SVGAImageView;

/** Plays a user's SVGA avatar frame around a head of the given size; the frame is ratio times as large. */
public final class AvatarFrameLoader {
    private AvatarFrameLoader() {
    }

    public static void load(Context context, String url, SVGAImageView view, int headSize, String ratio) {
        ImageUrlUtils.loadSvga(context, url, view, (int) (headSize * (TextUtils.isEmpty(ratio) ? 1f : Float.parseFloat(ratio))));
    }
}
