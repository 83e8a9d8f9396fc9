package com.normemex.voice.common.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** Runs an action on the main thread at a fixed period until cancelled. */
public class CountDownUtil {

    private Disposable disposable;

    /** action(1), action(2) … one every millis, the first after millis. */
    public void interval(long millis, CountDownCallback callback) {
        cancel();
        disposable = Observable.interval(millis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> callback.action(tick + 1));
    }

    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public interface CountDownCallback {
        void action(long s);
    }
}
