package com.normemex.voice.common.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** Timers on the main thread: a countdown that ticks each second, or one call after a delay. */
public class CountdownTimer {
    private Disposable disposable;

    public interface RxTimerListener {
        void action(long number);
    }

    /** Ticks seconds, seconds-1, ..., 1, one a second, the first at once. */
    public void start(long seconds, RxTimerListener listener) {
        cancel();
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS).take(seconds).map(i -> seconds - i)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(listener::action);
    }

    /** Calls the listener once, after millis. */
    public void schedule(long millis, RxTimerListener listener) {
        cancel();
        disposable = Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(listener::action);
    }

    /** Calls tick once a second for the given number of seconds (the first after a second). */
    public void start(int seconds, Runnable tick) {
        cancel();
        if (seconds <= 0) return;
        disposable = Flowable.intervalRange(1, seconds, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(t -> tick.run());
    }

    public void cancel() {
        if (disposable != null) disposable.dispose();
    }
}
