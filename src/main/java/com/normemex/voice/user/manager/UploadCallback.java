package com.normemex.voice.user.manager;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Result of one upload: whether it was stored, then the upload host's answer (its "status": 1 stored). */
public interface UploadCallback {

    void onResult(boolean isSuccess);

    void onResponse(ResponseInfo info, JSONObject response);
}
