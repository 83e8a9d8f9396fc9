// Stand-in for SVGAPlayer's SVGAParser (served by no registry): parses nothing and completes every decode with an empty video.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SVGAParser {
    public static final Companion Companion = new Companion();
    private static final SVGAParser shared = new SVGAParser();

    public static final class Companion {
        public SVGAParser shareParser() {
            return shared;
        }
    }

    public void init(Context context) {
    }

    /**
     * Reads nothing and never calls onError; SVGAParser parses the file into frames first.
     */
    public void decodeFromAssets(String name, ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(new SVGAVideoEntity()));
    }

    public void decodeFromURL(java.net.URL url, ParseCompletion callback) {
        decodeFromAssets(url.toString(), callback);
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
