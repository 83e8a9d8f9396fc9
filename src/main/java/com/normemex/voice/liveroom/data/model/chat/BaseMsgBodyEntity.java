package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

import java.io.Serializable;

/** The body of a chat socket frame; each msgid has its subclass (ChatMsgDeserializer). */
public class BaseMsgBodyEntity implements Serializable {

    private static final Gson GSON = new Gson();

    protected static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
