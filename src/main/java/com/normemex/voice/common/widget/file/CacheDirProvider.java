package com.normemex.voice.common.widget.file;

import com.normemex.voice.common.base.AppConfig;

import java.io.File;

/** Where the app keeps its own image files (crops waiting for upload). */
public final class CacheDirProvider {

    private CacheDirProvider() {
    }

    /** The "image" folder of the app's cache, made if missing. */
    public static File getImageDir() {
        File dir = new File(AppConfig.appContext.getCacheDir(), "image");
        dir.mkdirs();
        return dir;
    }
}
