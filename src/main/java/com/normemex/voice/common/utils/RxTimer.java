/*
 * One timer holds at most one countdown: start replaces any running one, and cancel stops it, so a
 * screen should cancel when it closes.
 */
package com.normemex.voice.common.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** Counts down on the main thread: action(count), action(count - 1) … action(1), one a second, the first at once. */
public class RxTimer {

    private Disposable mDisposable;

    public void start(long count, RxTimerListener listener) {
        // Cancelling first keeps an earlier countdown from calling its listener alongside the new
        // one.
        cancel();
        // RxJava's intervalRange ticks off the main thread, hence observeOn; a count of 0 emits
        // nothing, and a negative count throws.
        mDisposable = Observable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> listener.action(count - tick));
    }

    public void cancel() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public abstract static class RxTimerListener {
        public abstract void action(long number);
    }
}
