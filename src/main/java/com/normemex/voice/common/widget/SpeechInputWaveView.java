/*
 * A looping 1.5 s linear animation drives a progress from 0 to 1, and each frame onDraw paints
 * three filled circles a third of a cycle apart, each growing from the centre and fading as it
 * grows. startAnim and stopAnim control the loop, and nothing is drawn while it is stopped.
 */
package com.normemex.voice.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** Rings spreading out from the centre while someone speaks. */
public class SpeechInputWaveView extends View {

    private static final int RINGS = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mProgress;

    public SpeechInputWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void startAnim() {
        if (!mAnimator.isRunning()) mAnimator.start();
    }

    public void stopAnim() {
        mAnimator.cancel();
        mProgress = 0;
        invalidate();
    }

    public boolean isAnimRunning() {
        return mAnimator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returning here is what lets stopAnim's invalidate clear the rings.
        if (!mAnimator.isRunning()) return;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int alpha = Color.alpha(mPaint.getColor());
        for (int i = 0; i < RINGS; i++) {
            // Progress 0.8 gives ring 1 the fraction (0.8+0.333)%1, about 0.13: small and nearly
            // opaque, while ring 0 at 0.8 is large and faint.
            float fraction = (mProgress + (float) i / RINGS) % 1f;
            mPaint.setAlpha((int) (alpha * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, mPaint);
            // Restoring keeps the paint's own alpha, which the next frame reads as its base;
            // otherwise the fade would compound.
            mPaint.setAlpha(alpha);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is cancelled here to stop its updates once the view
        // is gone.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
