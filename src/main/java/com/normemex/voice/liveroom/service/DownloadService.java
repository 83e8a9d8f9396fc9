/*
 * Started with an optional isReload extra, the service asks the server for the gift list of the
 * current room's type. For each gift it downloads the icon into the cache dir as mgift<gid>,
 * either when the icon is missing or when a reload is asked for. It stops itself once the list has
 * been walked or the request fails. fetch is static and writes a file only from a successful
 * response.
 */
package com.normemex.voice.liveroom.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.common.utils.FileUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.remote.LiveRoomApi;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.user.manager.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Downloads the room's resources into the cache (action ...DownloadService.giftlist: the gift list and its
 * icons, mgift<gid>), from the resource host (the setting AppCnfSpHelper.RES_URL); isReload fetches icons
 * already cached again.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as no reload.
        boolean reload = intent != null && intent.getBooleanExtra("isReload", false);
        // With no room known yet, the list of room type 1 is requested.
        RoomInfoEntity room = MicStatusManager.getInstance().getHostStatus().getmRoomInfo();
        ApiClient.getInstance().create(LiveRoomApi.class).getGiftList(room == null ? 1 : room.getRoom_type())
                .compose(RxSchedulers.applySchedulers()).subscribe(answer -> {
                    // A null data list is treated as empty, so the service still stops.
                    for (List<GiftEntity> tab : answer.getData() == null ? List.<List<GiftEntity>>of() : answer.getData()) {
                        for (GiftEntity gift : tab) {
                            File icon = new File(FileUtils.getCacheDir(this), "mgift" + gift.getGid());
                            // Example: gid 12 maps to the cache file mgift12, fetched from the
                            // resource host plus resource/mobile/image/gift/mgift12.png.
                            if (reload || !icon.exists()) fetch("resource/mobile/image/gift/mgift" + gift.getGid() + ".png", icon);
                        }
                    }
                    // stopSelf(startId) stops the service only if no later start command has
                    // arrived.
                    stopSelf(startId);
                }, error -> stopSelf(startId));
        // If the process is killed, the service is not recreated until the next start.
        return START_NOT_STICKY;
    }

    /** Fetches path from the resource host into the file; a file the host has not is left out. */
    public static void fetch(String path, File into) {
        FileDownloader.getInstance().download(AppCnfSpHelper.getInstance().getResUrl() + path, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i("DownloadService", path + ": " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response also releases its body and connection on every path.
                try (Response answer = response) {
                    // A non-2xx answer leaves any existing file untouched.
                    if (!answer.isSuccessful()) return;
                    into.getParentFile().mkdirs();
                    // The whole body is read before the file is opened, so a failed read does not
                    // truncate a cached icon.
                    byte[] body = answer.body().bytes();
                    try (OutputStream out = new FileOutputStream(into)) {
                        out.write(body);
                    }
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service only works through start commands; binding returns no binder.
        return null;
    }
}
