package com.normemex.voice.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    private static WeakReference<Activity> page = new WeakReference<>(null);

    /** Marks the activity whose list has settled; card changes count from then on (see isEnabled). */
    public static void prepare(Activity activity) {
        page = new WeakReference<>(activity);
    }

    /** True once a page was prepared and while it is not finishing. */
    public static boolean isEnabled() {
        Activity activity = page.get();
        return activity != null && !activity.isFinishing();
    }

    // room ranks

    /** A badge: the label written in white over the drawable background, as tall as 16dp. */
    public static Bitmap createLabelBitmap(Context context, int backgroundRes, String label) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(11 * density);
        int height = (int) (16 * density);
        Bitmap bitmap = Bitmap.createBitmap((int) (paint.measureText(label) + 8 * density), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = ContextCompat.getDrawable(context, backgroundRes);
        background.setBounds(0, 0, bitmap.getWidth(), height);
        background.draw(canvas);
        canvas.drawText(label, 4 * density, height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }
}
