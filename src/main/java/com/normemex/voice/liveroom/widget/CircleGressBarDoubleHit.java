/*
 * Draws a ring whose arc shrinks from the given value to zero at 30 ms per unit, and calls the
 * callback when the animated value reaches zero.
 */
package com.normemex.voice.liveroom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The ring around the combo button: set to 100 it runs down in 3 s, then reports finished. */
public class CircleGressBarDoubleHit extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private ValueAnimator animator;
    private ProgressCallBack callBack;

    public CircleGressBarDoubleHit(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFFF5A8C);
    }

    public void setProgressCallBack(ProgressCallBack callBack) {
        this.callBack = callBack;
    }

    public void setProgress(float value) {
        reset();
        // The duration is the value times 30 ms: 50 gives 1.5 s.
        animator = ValueAnimator.ofFloat(value, 0f).setDuration((long) (value * 30));
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
            // Checked on each frame; the last frame of a finished run has value 0 and fires
            // onFinish.
            if (progress == 0f && callBack != null) callBack.onFinish();
        });
        animator.start();
    }

    public void reset() {
        if (animator != null) animator.cancel();
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by 6, the stroke width, the arc starts at the top and sweeps 360 * progress / 100
        // degrees clockwise: 50 draws half a ring.
        canvas.drawArc(6, 6, getWidth() - 6, getHeight() - 6, -90, 360 * progress / 100, false, paint);
    }

    public interface ProgressCallBack {
        void onFinish();
    }
}
