/*
 * Asks the user API for upload tokens, then hands each file with its token's key and token to
 * QiniuUploader and reports each outcome through UploadCallback. The single-file form passes the
 * caller's type; the batch form asks with type 0 and pairs the i-th token with the i-th file. A
 * bad answer or a failed request reports false without uploading, and the callback gets only
 * success and index.
 */
package com.normemex.voice.common.utils.upload;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.QiniuTokenEntity;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.user.data.api.UserApi;
import com.normemex.voice.user.manager.QiniuUploader;

import java.io.File;
import java.util.List;

/** Uploads a file: an upload token of the given type from the API, then the file to the upload host. */
public final class FileUploader {

    private static final FileUploader INSTANCE = new FileUploader();

    public static FileUploader getInstance() {
        return INSTANCE;
    }

    /** type as the token API takes it (1 avatar, 2 notice, 3 broadcast cover); index is the file's place (0). */
    public void upload(String path, int type, UploadCallback callback) {
        // The suffix is whatever follows the last dot, so "/sdcard/a.jpg" gives "jpg"; a path with
        // no dot gives the whole path, since lastIndexOf returns -1.
        String suffix = path.substring(path.lastIndexOf('.') + 1);
        ApiClient.getInstance().create(UserApi.class).getImageUploadToken(suffix, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<QiniuTokenEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<QiniuTokenEntity>> response) {
                        // A code other than 200 or an empty token list ends the upload with false
                        // before the file is touched.
                        if (response.getCode() != 200 || response.getData() == null || response.getData().isEmpty()) {
                            callback.uploadResult(false, 0);
                            return;
                        }
                        QiniuTokenEntity token = response.getData().get(0);
                        // Only the first token is used; the uploader's URL is dropped and the
                        // index stays 0.
                        QiniuUploader.getInstance().uploadForUrl(new File(path), token.getKey(), token.getToken(),
                                (ok, url) -> callback.uploadResult(ok, 0));
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        callback.uploadResult(false, 0);
                    }
                });
    }

    public interface UploadCallback {
        void uploadResult(boolean ok, int index);
    }

    /** Uploads several files (their names and suffixes comma-separated, in the files' order); the callback runs once per file with its index. */
    public void upload(String names, String suffixes, List<String> files, UploadCallback callback) {
        // One request covers the whole batch, with suffixes passed through as given.
        ApiClient.getInstance().create(UserApi.class).getImageUploadToken(suffixes, 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<QiniuTokenEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<QiniuTokenEntity>> response) {
                        for (int i = 0; i < files.size(); i++) {
                            // A fresh local on each pass lets the lambda capture this file's
                            // index, which the changing loop variable cannot be.
                            int index = i;
                            // If the answer holds fewer tokens than files, e.g. 2 tokens for 3
                            // files, file 2 reports false while files 0 and 1 upload; a bad code
                            // fails every file.
                            if (response.getCode() != 200 || response.getData() == null || response.getData().size() <= i) {
                                callback.uploadResult(false, index);
                                continue;
                            }
                            QiniuTokenEntity token = response.getData().get(i);
                            QiniuUploader.getInstance().uploadForUrl(new File(files.get(i)), token.getKey(), token.getToken(),
                                    (ok, url) -> callback.uploadResult(ok, index));
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A failed request reports false once for each file, from index 0 upward.
                        for (int i = 0; i < files.size(); i++) {
                            callback.uploadResult(false, i);
                        }
                    }
                });
    }
}
