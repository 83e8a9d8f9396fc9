/*
 * Uploads a device song in two steps. It first asks LiveRoomApi for an upload token based on the
 * file's extension, then passes the file, key and token to QiniuUploader. The listener hears
 * progress 0 at the start, then exactly one result: success with a JSON summary, or failure when
 * the token call, its data or the upload fails. Every callback passes isLocal as true.
 */
package com.normemex.voice.liveroom.ui.music;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.QiniuTokenEntity;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.data.remote.LiveRoomApi;
import com.normemex.voice.user.manager.QiniuUploader;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Uploads a local song: an upload token from the API, then the file to the upload host (QiniuUploader). */
public final class MusicUploader {

    /**
     * A single shared instance created when the class loads, with no per-upload state, so uploads
     * do not share anything through it.
     */
    private static final MusicUploader INSTANCE = new MusicUploader();

    public static MusicUploader getInstance() {
        return INSTANCE;
    }

    public interface UploadListener {
        void onProgress(MusicEntity music, double value);

        /** result: UploadMusicResponseEntity's JSON (duration in seconds, size, stored key, third 0 = own storage). */
        void onSuccess(String result, MusicEntity music, boolean isLocal);

        void onFailure(MusicEntity music, boolean isLocal);
    }

    public void upload(MusicEntity music, UploadListener listener) {
        // The song's url is used as a file path on the device.
        File file = new File(music.getUrl());
        listener.onProgress(music, 0);
        // The extension is the text after the last dot, so "/sdcard/a.mp3" asks for "mp3". With no
        // dot, lastIndexOf gives -1 and the whole path is sent.
        ApiClient.getInstance().create(LiveRoomApi.class).getMusicUploadToken(music.getUrl().substring(music.getUrl().lastIndexOf('.') + 1))
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<QiniuTokenEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<QiniuTokenEntity>> response) {
                        // A non-200 code, missing data or an empty token list all end as a
                        // failure, and nothing is uploaded.
                        if (response.getCode() != 200 || response.getData() == null || response.getData().isEmpty()) {
                            listener.onFailure(music, true);
                            return;
                        }
                        // Only the first token is used; its key is also the stored key reported on
                        // success.
                        QiniuTokenEntity token = response.getData().get(0);
                        QiniuUploader.getInstance().uploadForUrl(file, token.getKey(), token.getToken(), (ok, url) -> {
                            if (!ok) {
                                listener.onFailure(music, true);
                                return;
                            }
                            // The duration is converted from milliseconds to seconds as a float,
                            // so 215000 gives "215.0". The size is the file's length when the
                            // upload finishes, and third is 0. Gson writes the keys in the map's
                            // iteration order, which Map.of does not fix.
                            listener.onSuccess(new Gson().toJson(Map.of("duration", String.valueOf(music.getDuration() / 1000f),
                                    "size", String.valueOf(file.length()), "key", token.getKey(), "third", 0)), music, true);
                        });
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A failed token request is reported exactly like a failed upload.
                        listener.onFailure(music, true);
                    }
                });
    }
}
