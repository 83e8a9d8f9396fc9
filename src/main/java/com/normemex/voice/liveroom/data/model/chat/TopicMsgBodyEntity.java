/*
 * Parses a body whose one field, title, is read through getTitle and has no setter.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class TopicMsgBodyEntity extends BaseMsgBodyEntity {
    private String title;

    public static TopicMsgBodyEntity objectFromData(String str) {
        return fromJson(str, TopicMsgBodyEntity.class);
    }

    public String getTitle() {
        return title;
    }
}
