package com.normemex.voice.user.manager;

/** Result of one upload with the stored file's url (null when it failed). */
public interface UploadUrlCallback {

    void onResult(boolean isSuccess, String url);
}
