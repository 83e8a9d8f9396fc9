package com.normemex.voice.common.utils.im;

import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.LogUtils;

/** The private-message client: signs the current user in to the IM service and keeps its settings. */
public final class ImClient {

    private static final ImClient INSTANCE = new ImClient();

    private final ImConfig imConfig = new ImConfig();
    private String connectedUid;

    public static ImClient getInstance() {
        return INSTANCE;
    }

    public ImConfig getImConfig() {
        return imConfig;
    }

    public void setOaId(String oaId) {
        imConfig.oaId = oaId;
    }

    /** Signs in as the current user, if there is one. */
    public void connect() {
        connectedUid = AppConfig.currentUser() == null ? null : AppConfig.currentUser().getUid();
        LogUtils.d("ImClient", "connected as " + connectedUid);
    }

    private ChatFragment.UserRef peer;

    /** The user the next chat screen opens with. */
    public void setPeer(ChatFragment.UserRef user) {
        peer = user;
    }

    public ChatFragment.UserRef takePeer() {
        ChatFragment.UserRef user = peer;
        peer = null;
        return user;
    }

    public static class ImConfig {
        public String oaId = "";
    }
}
