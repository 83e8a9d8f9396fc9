package com.normemex.voice.ui.splash;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.statistics.EventTracker;

/** The splash's data: the app config, start ads, customer service, the app version and the session. */
public class SplashViewModel extends AbsViewModel<SplashRepository> {

    public SplashViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadConfig() {
        mRepository.load(mRepository.api().getAppConf(), CommonEventKeys.APP_CONF);
    }

    public void loadAdList() {
        mRepository.load(mRepository.api().getStartAd(), CommonEventKeys.AD_LIST);
    }

    public void loadCustomerService() {
        mRepository.loadCustomerService(CommonEventKeys.CUSTOMER_SERVICE);
    }

    /** Nothing to load at start: a room's status is asked for when an ad leads to it (enterRoom). */
    public void loadRoomStatus() {
    }

    public void loadVersion() {
        mRepository.load(mRepository.api().getAppVersion("official", "1"), CommonEventKeys.APP_VERSION);
    }

    public void enterRoom(int rid) {
        mRepository.load(mRepository.api().getRoomStatus(rid), CommonEventKeys.ROOM_STATUS);
    }

    public void markSplashDone() {
        EventTracker.trackEvent("splash_done");
    }

    public boolean hasSession() {
        return !TextUtils.isEmpty(AppConfig.getToken());
    }

    public void refreshSession() {
        mRepository.refreshUser();
    }
}
