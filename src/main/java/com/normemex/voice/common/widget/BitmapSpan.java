package com.normemex.voice.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/** A bitmap (a level or medal icon) inside a line of text, on the text's baseline. */
public class BitmapSpan extends ImageSpan {

    public BitmapSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
