package com.normemex.voice.common.image.loader;

import com.huantansheng.easyphotos.engine.ImageEngine;

/** The image engine EasyPhotos' album screen loads its thumbnails with. */
public final class PhotoImageEngine implements ImageEngine {

    private static final PhotoImageEngine INSTANCE = new PhotoImageEngine();

    public static PhotoImageEngine getInstance() {
        return INSTANCE;
    }
}
