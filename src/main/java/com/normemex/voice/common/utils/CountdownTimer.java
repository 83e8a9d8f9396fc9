package com.normemex.voice.common.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** Calls tick once a second for the given number of seconds, on the main thread. */
public class CountdownTimer {
    private Disposable disposable;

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
