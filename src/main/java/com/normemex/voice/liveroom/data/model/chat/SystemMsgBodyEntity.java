/*
 * Parses a body whose single content string has both a getter and a setter, so code can also build
 * or change it.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class SystemMsgBodyEntity extends BaseMsgBodyEntity {
    private String content;

    public static SystemMsgBodyEntity objectFromData(String str) {
        return fromJson(str, SystemMsgBodyEntity.class);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
