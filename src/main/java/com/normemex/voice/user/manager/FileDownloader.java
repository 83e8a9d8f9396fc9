package com.normemex.voice.user.manager;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Downloads a file over HTTP; the callback gets the response to read it from. */
public final class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();
    private final OkHttpClient client = new OkHttpClient();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
