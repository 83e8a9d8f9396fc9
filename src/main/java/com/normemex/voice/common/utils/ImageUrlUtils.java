package com.normemex.voice.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/** Image URLs with a resize operation for the image host, e.g. "?imageView2/0/h/" and the size. */
public final class ImageUrlUtils {
    private ImageUrlUtils() {
    }

    /** Appends op and the larger of the two sizes; a URL that is empty or already has a query stays as it is. */
    public static String buildUrl(String url, int width, int height, String op) {
        if (TextUtils.isEmpty(url) || url.contains("?")) return url;
        return url + op + Math.max(width, height);
    }

    /** Plays the SVGA animation of the app's assets in view. */
    public static void loadSvga(String asset, SVGAImageView view) {
        SVGAParser.Companion.shareParser().decodeFromAssets(asset, playIn(view));
    }

    /** Plays the SVGA animation at url in view, sized size x size px. */
    public static void loadSvga(Context context, String url, SVGAImageView view, int size) {
        view.getLayoutParams().width = view.getLayoutParams().height = size;
        SVGAParser parser = SVGAParser.Companion.shareParser();
        parser.init(context);
        try {
            parser.decodeFromURL(new URL(url), playIn(view));
        } catch (MalformedURLException e) {
            LogUtils.error("bad svga url " + url);
        }
    }

    private static SVGAParser.ParseCompletion playIn(SVGAImageView view) {
        return new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                view.setImageDrawable(new SVGADrawable(videoItem));
                view.startAnimation();
            }

            @Override
            public void onError() {
            }
        };
    }

    public static android.graphics.Bitmap scaleBitmap(android.graphics.Bitmap bitmap, float scale) {
        return android.graphics.Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
