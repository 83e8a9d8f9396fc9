package com.normemex.voice.common.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads images into views (Glide). */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void display(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
