package com.normemex.voice.friend.common;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normemex.voice.friend.data.model.FriendInfo;

public final class FriendInfoUtils {
    private FriendInfoUtils() {
    }

    /** The chat's opening parameters: the user's own card and the sex of the one they liked, as JSON. */
    public static String buildParams(FriendInfo info, Integer sex) {
        JsonObject json = new Gson().toJsonTree(info).getAsJsonObject();
        json.addProperty("sex", sex);
        return json.toString();
    }
}
