package com.normemex.voice.common.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.normemex.voice.R;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.UserEntity;

/** Settings kept across launches: the privacy choice, the signed-in user, and the server's address. */
public final class AppCnfSpHelper {

    private static final AppCnfSpHelper INSTANCE = new AppCnfSpHelper();
    private static final String PRIVACY_AGREED = "privacy_agreed";
    private static final String USER = "user";
    /** The API server's base URL, e.g. http://127.0.0.1:8080/ ; the default is the string server_url. */
    public static final String SERVER_URL = "server_url";

    public static AppCnfSpHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppConfig.appContext.getSharedPreferences("app_cnf", Context.MODE_PRIVATE);
    }

    public boolean isPrivacyAgreed() {
        return prefs().getBoolean(PRIVACY_AGREED, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        prefs().edit().putBoolean(PRIVACY_AGREED, agreed).apply();
    }

    public UserEntity getUser() {
        return new Gson().fromJson(prefs().getString(USER, null), UserEntity.class);
    }

    public void setUser(UserEntity user) {
        prefs().edit().putString(USER, user == null ? null : new Gson().toJson(user)).apply();
    }

    public String getServerUrl() {
        return prefs().getString(SERVER_URL, AppConfig.appContext.getString(R.string.server_url));
    }
}
