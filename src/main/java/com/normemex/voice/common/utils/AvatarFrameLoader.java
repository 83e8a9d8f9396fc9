package com.normemex.voice.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/** Plays a user's SVGA avatar frame around a head of the given size; the frame is ratio times as large. */
public final class AvatarFrameLoader {
    private AvatarFrameLoader() {
    }

    public static void load(Context context, String url, SVGAImageView view, int headSize, String ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = params.height = (int) (headSize * (TextUtils.isEmpty(ratio) ? 1f : Float.parseFloat(ratio)));
        view.setLayoutParams(params);
        try {
            SVGAParser.Companion.shareParser().decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    view.setImageDrawable(new SVGADrawable(videoItem));
                    view.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            LogUtils.log("AvatarFrameLoader", e.getMessage());
        }
    }
}
