package com.normemex.voice.common.network.rx;

import com.normemex.voice.common.utils.LogUtils;

import java.io.IOException;

import io.reactivex.subscribers.DisposableSubscriber;
import retrofit2.HttpException;

/**
 * Receives one API answer. onSuccess gets the whole envelope (callers check its code); a failed request
 * comes to onFailure with a message and the HTTP code (-1 when the server could not be reached, after
 * onNoNetWork).
 */
public abstract class ApiObserver<T> extends DisposableSubscriber<T> {

    public abstract void onSuccess(T t);

    public void onFailure(String msg, int code) {
        LogUtils.d("ApiObserver", "failure " + code + ": " + msg);
    }

    protected void onNoNetWork() {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onFailure(e.getMessage(), ((HttpException) e).code());
        } else if (e instanceof IOException) {
            onNoNetWork();
            onFailure("网络连接失败", -1);
        } else {
            onFailure(String.valueOf(e.getMessage()), -1);
        }
    }

    @Override
    public void onComplete() {
    }
}
