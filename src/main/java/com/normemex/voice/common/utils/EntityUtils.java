package com.normemex.voice.common.utils;

import com.normemex.voice.livehall.data.model.HomeRoomEntity;

/** A hall room in the form the room navigators take. */
public final class EntityUtils {
    private EntityUtils() {
    }

    public static String convert(HomeRoomEntity room) {
        return JsonUtils.toJson(room);
    }
}
