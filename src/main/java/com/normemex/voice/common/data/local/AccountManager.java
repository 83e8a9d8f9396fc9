/*
 * A stateless singleton that forwards to AppConfig: saveUser stores the user, getUid reads the
 * stored user's uid, and clear stores null, which signs out.
 */
package com.normemex.voice.common.data.local;

import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.UserEntity;

/** The signed-in account, kept by AppConfig (in memory and in preferences). */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void saveUser(UserEntity user) {
        AppConfig.setUserEntity(user);
    }

    /**
     * Returns null when no user is stored, for example after clear(), so callers must handle a
     * null uid.
     */
    public String getUid() {
        UserEntity user = AppConfig.currentUser();
        return user == null ? null : user.getUid();
    }

    /** Signs out. */
    public void clear() {
        AppConfig.setUserEntity(null);
    }
}
