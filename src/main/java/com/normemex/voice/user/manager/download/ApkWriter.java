package com.normemex.voice.user.manager.download;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/** Writes a downloaded file (the app update) from the HTTP response to its place. */
public class ApkWriter {

    /** Gets the written file, or null when writing failed. */
    public interface DownloadCallback {
        void onComplete(File file);
    }

    private DownloadCallback callback;

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /** Runs on the download's thread. */
    public void execute(File target, Response response) {
        File result = target;
        try (BufferedSink sink = Okio.buffer(Okio.sink(target))) {
            sink.writeAll(response.body().source());
        } catch (IOException e) {
            result = null;
        }
        if (callback != null) callback.onComplete(result);
    }
}
