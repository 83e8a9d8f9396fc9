/*
 * Runs music uploads in the background and counts how many are still open. Each start intent
 * carries a Parcelable music item, which goes to MusicUploader with one shared listener and raises
 * uploadCount by one. The listener saves the item's upload state through MusicDatabaseManager and
 * posts UPDATE_MUSIC on LiveBus. After a local upload succeeds it submits the returned metadata
 * through applyRecommendMusic. Each final outcome lowers the count, and the service stops itself
 * when the count reaches zero or below.
 */
package com.normemex.voice.liveroom.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.HttpRequest;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.network.callback.ApiCallback;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.liveroom.data.remote.LiveRoomApi;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.data.model.UploadMusicResponseEntity;
import com.normemex.voice.liveroom.ui.music.MusicDatabaseManager;
import com.normemex.voice.liveroom.ui.music.MusicEvents;
import com.normemex.voice.liveroom.ui.music.MusicUploader;

/**
 * 后台处理音乐上传
 */
public class UploadMusicService extends Service {

    private static final String TAG = "UploadMusicService";
    public static final String UPLOAD_MUSIC = "com.normemex.voice.liveroom.service.UploadMusicService";

    @Override
    public void onCreate() {
        super.onCreate();
        // One listener per service instance, shared by every upload started here; the states it
        // sets are 1 uploading, 2 uploaded and 3 failed.
        uploadMusicListener = new MusicUploader.UploadListener() {
            @Override
            public void onProgress(MusicEntity music, double value) {
                //上传进度
                music.setUploadState(1); // 上传中
                // value is multiplied by 100 and truncated by the int cast, e.g. 0.457 gives 45.
                music.setUploadProgress((int) (value * 100));
                MusicDatabaseManager.getInstance(UploadMusicService.this).save(music);
                LiveBus.getDefault().postEvent(MusicEvents.UPDATE_MUSIC, music);
            }

            @Override
            public void onSuccess(String result, MusicEntity music, boolean isLocal) {
                // Only local uploads are followed up; when isLocal is false this callback changes
                // nothing, including uploadCount.
                if (isLocal) {
                    UploadMusicResponseEntity responseEntity = new Gson().fromJson(result, UploadMusicResponseEntity.class);
                    music.setUploadState(2); // 已上传
                    MusicDatabaseManager.getInstance(UploadMusicService.this).save(music);
                    LiveBus.getDefault().postEvent(MusicEvents.UPDATE_MUSIC, music);
                    // The duration string is parsed as a float and sent truncated to a whole
                    // number, e.g. "183.7" is sent as "183"; parseFloat throws on null or
                    // non-numeric text.
                    Float f1 = Float.parseFloat(responseEntity.getDuration());
                    //上传成功后提交音乐信息
                    HttpRequest.request(
                            ApiClient.getInstance().create(LiveRoomApi.class).applyRecommendMusic(music.getArtist(), music.getTitle(),
                                    String.valueOf(f1.longValue()), responseEntity.getSize(), responseEntity.getKey(), responseEntity.getThird(), music.getMusicType()),
                            BaseResponse.class,
                            new ApiCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse data) {
                                    ToastUtils.show(music.getTitle() + "上传成功");
                                    music.setUploadState(2);
                                    MusicDatabaseManager.getInstance(UploadMusicService.this).save(music);
                                    // The count drops only once the metadata request finishes, so
                                    // the service stays up until the server answers.
                                    uploadCount--;
                                    if (uploadCount <= 0) {
                                        stopSelf();
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    ToastUtils.show(error);
                                    // A rejected submit marks the item failed but, unlike
                                    // onProgress, posts no UPDATE_MUSIC event.
                                    music.setUploadState(3); // 上传失败
                                    MusicDatabaseManager.getInstance(UploadMusicService.this).save(music);
                                    uploadCount--;
                                    if (uploadCount <= 0) {
                                        stopSelf();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onFailure(MusicEntity music, boolean isLocal) {
                ToastUtils.show("上传失败");
                music.setUploadState(3);
                LiveBus.getDefault().postEvent(MusicEvents.UPDATE_MUSIC, music);
                MusicDatabaseManager.getInstance(UploadMusicService.this).save(music);
                uploadCount--;
                if (uploadCount <= 0) {
                    stopSelf();
                }
            }
        };
    }

    /**
     * Uploads started in onStartCommand minus those finished; stopSelf runs when it falls to zero
     * or below.
     */
    private int uploadCount = 0;

    private MusicUploader.UploadListener uploadMusicListener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped, so no upload starts and the count is unchanged.
        if (intent != null) {
            MusicEntity music = intent.getParcelableExtra("music");
            MusicUploader.getInstance().upload(music, uploadMusicListener);
            uploadCount++;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "UploadMusicService destroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
