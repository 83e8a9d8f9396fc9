/*
 * Clips the image's normal drawing to the largest circle centred in the view, then strokes a ring
 * over it after the clip is lifted.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.normemex.voice.common.utils.DensityUtils;

/** An image cut to a circle, with a ring around it (transparent until setBorderColor). */
public class CircularImageView extends AppCompatImageView {

    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(DensityUtils.dp2px(context, 2));
        mBorder.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) {
        mBorder.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The reset is needed because addCircle appends; without it every frame would add one more
        // circle to the path.
        mClip.reset();
        mClip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        // Pulling the radius in by half the stroke keeps the whole ring inside the disc: a radius
        // of 40 with a 6 px stroke gives a ring from 34 to 40.
        canvas.drawCircle(cx, cy, radius - mBorder.getStrokeWidth() / 2, mBorder);
    }
}
