package com.normemex.voice.common.network.callback;

/** The answer of a request for callers that take it in a callback rather than on the LiveBus. */
public interface ApiCallback<T> {

    void onSuccess(T data);

    void onError(String msg);
}
