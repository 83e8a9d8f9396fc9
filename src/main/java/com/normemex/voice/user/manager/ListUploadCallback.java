package com.normemex.voice.user.manager;

import java.util.List;

/** Result of one upload as [url, third] from the upload host's answer (null when it failed). */
public interface ListUploadCallback {

    void onResult(boolean isSuccess, List list);
}
