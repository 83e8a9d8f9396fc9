package com.normemex.voice.common.utils;

import android.text.TextUtils;

/** Image URLs with a resize operation for the image host, e.g. "?imageView2/0/h/" and the size. */
public final class ImageUrlUtils {
    private ImageUrlUtils() {
    }

    /** Appends op and the larger of the two sizes; a URL that is empty or already has a query stays as it is. */
    public static String buildUrl(String url, int width, int height, String op) {
        if (TextUtils.isEmpty(url) || url.contains("?")) return url;
        return url + op + Math.max(width, height);
    }
}
