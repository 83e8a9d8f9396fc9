package com.normemex.voice.common.image.loader;

import com.huantansheng.easyphotos.engine.ImageEngine;

/** The image engine EasyPhotos' album draws its pictures with. */
public final class AlbumImageEngine implements ImageEngine {

    private static final AlbumImageEngine INSTANCE = new AlbumImageEngine();

    public static AlbumImageEngine getInstance() {
        return INSTANCE;
    }
}
