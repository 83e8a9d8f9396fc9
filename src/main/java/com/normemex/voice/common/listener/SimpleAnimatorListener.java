/*
 * Implements all four Animator.AnimatorListener callbacks as empty methods, so a subclass
 * overrides only what it needs, such as onAnimationEnd, and the other events are ignored.
 */
package com.normemex.voice.common.listener;

import android.animation.Animator;

/** An animator listener whose callbacks do nothing unless overridden. */
public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
