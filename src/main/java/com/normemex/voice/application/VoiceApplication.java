package com.normemex.voice.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;

/**
 * The app: registers the lifecycle callbacks and restores what the last run stored (the privacy choice and
 * the signed-in user). Everything that needs the user's consent waits for AppInitializer.initApp.
 */
public class VoiceApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.appContext = this;
        AppConfig.application = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(new TomatoLifecycleCallbacks());
        AppConfig.isPrivacyAgreed = AppCnfSpHelper.getInstance().isPrivacyAgreed();
        AppConfig.setUserEntity(AppCnfSpHelper.getInstance().getUser());
        if (AppConfig.isPrivacyAgreed) {
            AppInitializer.initUserAgent(AppConfig.userAgent);
        }
    }
}
