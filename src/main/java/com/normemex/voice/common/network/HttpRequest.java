/*
 * Enqueues a Retrofit call that returns a raw body, parses the body with Gson into the caller's
 * class, and posts the outcome to the ApiCallback through a main-looper Handler. A result counts
 * as an envelope when it is a BaseResponse instance. Transport failures, read errors and parse
 * errors all reach onError through onFailure's fixed message.
 */
package com.normemex.voice.common.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.callback.ApiCallback;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Runs a raw call and answers on the main thread with its body parsed as cls; an envelope whose code is not 200 is an error. */
public final class HttpRequest {

    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread,
     * whichever thread Retrofit answers on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpRequest() {
    }

    public static <T> void request(Call<ResponseBody> call, Class<T> cls, ApiCallback<T> callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Try-with-resources closes the body once string() has read it; a non-2xx response
                // has a null body here, so it ends in onError with the HTTP status message.
                try (ResponseBody body = response.body()) {
                    T data = body == null ? null : new Gson().fromJson(body.string(), cls);
                    if (data == null || data instanceof BaseResponse && ((BaseResponse<?>) data).getCode() != 200) {
                        String msg = data == null ? response.message() : ((BaseResponse<?>) data).getMessage();
                        MAIN.post(() -> callback.onError(msg));
                    } else {
                        MAIN.post(() -> callback.onSuccess(data));
                    }
                } catch (IOException | RuntimeException e) {
                    // A failed read, or malformed JSON (Gson throws a RuntimeException), goes to
                    // the same onError path as a transport failure.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                MAIN.post(() -> callback.onError("网络连接失败"));
            }
        });
    }
}
