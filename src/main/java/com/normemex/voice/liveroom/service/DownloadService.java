package com.normemex.voice.liveroom.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Downloads the room's resources into the cache (action ...DownloadService.giftlist: the gift list and its
 * icons, mgift<gid>). The icons live on the fixed resource host the code names, which is not part of this build
 * (the gift panel loads its list from the server itself), so there is nothing to download and the service stops
 * at once.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
