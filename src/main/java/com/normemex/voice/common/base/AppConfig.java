package com.normemex.voice.common.base;

import android.app.Application;
import android.content.Context;

import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;

/**
 * The app's global state: the context, the privacy choice, switches read by the lifecycle callbacks, and the
 * signed-in user with the session token (kept in preferences by AppCnfSpHelper).
 */
public class AppConfig {

    public static Context appContext;
    public static Application application;

    /** Set once the user agreed to the privacy statement; restored from preferences at start. */
    public static boolean isPrivacyAgreed;
    public static String userAgent = "voice-android";
    /** The distribution channel the server is told of. */
    public static String channel = "official";
    public static boolean needsPaymentInit;
    public static boolean floatWindowEnabled;

    private static UserEntity user;

    public static UserEntity currentUser() {
        return user;
    }

    /** Keeps the signed-in user (with its token) in memory and in preferences; null signs out. */
    public static void setUserEntity(UserEntity userEntity) {
        user = userEntity;
        AppCnfSpHelper.getInstance().setUser(userEntity);
    }

    /** The kind of picture the album's upload tokens are asked for (1 would make it the avatar). */
    public static int getUploadType() {
        return 0;
    }

    public static String getToken() {
        return user == null ? null : user.getToken();
    }
}
