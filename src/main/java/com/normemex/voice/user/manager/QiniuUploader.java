/*
 * Three public entry points share one private post, which sends the multipart form to the root
 * path of the configured server and turns the outcome, on an OkHttp thread, into a Qiniu
 * ResponseInfo plus the parsed JSON. complete then hands both to the caller's UpCompletionHandler
 * on the main looper. Each entry point reduces that pair through isStored and shapes it for its
 * own callback type.
 */
package com.normemex.voice.user.manager;

import android.os.Handler;
import android.os.Looper;

import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file as Qiniu's form upload does (a multipart POST of token, key and file to the upload host, whose
 * JSON answer has "status": 1 stored, 0 bad parameter, 2 picture rejected, and the file's "url"). The upload host
 * is the app's API server (its address is the app setting). Qiniu's UploadManager is not used because it only takes
 * Qiniu-format tokens (access key:sign:policy) and the server hands out plain ones. Results come on the main thread.
 */
public final class QiniuUploader {

    private static final QiniuUploader INSTANCE = new QiniuUploader();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static QiniuUploader getInstance() {
        return INSTANCE;
    }

    /**
     * onResult always comes before onResponse, both on the main thread and for the same answer.
     */
    public void upload(File file, String key, String token, UploadCallback callback) {
        post(file, key, token, (k, info, response) -> {
            callback.onResult(isStored(info, response));
            callback.onResponse(info, response);
        });
    }

    public void uploadForUrl(File file, String key, String token, UploadUrlCallback callback) {
        post(file, key, token, (k, info, response) -> {
            boolean stored = isStored(info, response);
            // On failure the url is null; when the upload is stored but the answer has no "url",
            // optString gives an empty string instead.
            callback.onResult(stored, stored ? response.optString("url") : null);
        });
    }

    public void uploadForList(File file, String key, String token, ListUploadCallback callback) {
        post(file, key, token, (k, info, response) -> {
            boolean stored = isStored(info, response);
            // A fixed-size list of two strings, [url, third], where a missing field becomes an
            // empty string through optString.
            callback.onResult(stored, stored ? Arrays.asList(response.optString("url"), response.optString("third")) : null);
        });
    }

    /**
     * Both checks must pass: the info must report OK and the JSON status must be 1. Statuses 0 and
     * 2 count as failure, and so does a missing status, because optInt gives 0.
     */
    private static boolean isStored(ResponseInfo info, JSONObject response) {
        return info.isOK() && response.optInt("status") == 1;
    }

    private void post(File file, String key, String token, UpCompletionHandler handler) {
        HttpUrl url = HttpUrl.get(AppCnfSpHelper.getInstance().getServerUrl()).resolve("/");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")))
                .build();
        // Taken before the call is queued so that the duration given to ResponseInfo covers the
        // whole round trip.
        long start = System.currentTimeMillis();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures report a network-error info built from the parsed token,
                // with no JSON.
                complete(ResponseInfo.networkError(ResponseInfo.NetworkError, UpToken.parse(token)), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String error = null;
                JSONObject json = null;
                try {
                    // string() reads the whole body. A non-JSON body carries on with json null and
                    // the parse message as the error, while a read failure is reported like a
                    // connection failure.
                    json = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    error = e.getMessage();
                } catch (IOException e) {
                    complete(ResponseInfo.networkError(ResponseInfo.NetworkError, UpToken.parse(token)), null);
                    return;
                }
                // An HTTP error status replaces any parse message with the status text, while a
                // parsed body is still passed on.
                if (!response.isSuccessful()) error = response.message();
                // The file length is given both as the bytes sent and as the total size.
                complete(ResponseInfo.create(json, response.code(), null, null, null, url.host(), url.encodedPath(),
                        url.host(), url.port(), System.currentTimeMillis() - start, file.length(), error,
                        UpToken.parse(token), file.length()), json);
            }

            private void complete(ResponseInfo info, JSONObject json) {
                // Posting through the main handler makes every handler run on the UI thread,
                // whichever OkHttp thread finished the call.
                mainHandler.post(() -> handler.complete(key, info, json));
            }
        });
    }
}
