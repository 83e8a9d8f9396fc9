/*
 * Parses a body with one int chat_type, the same type RoomInfoEntity accepts in setChat_type.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class ChangeRoomChatBodyEntity extends BaseMsgBodyEntity {
    private int chat_type;

    public static ChangeRoomChatBodyEntity objectFromData(String str) {
        return fromJson(str, ChangeRoomChatBodyEntity.class);
    }

    public int getChat_type() {
        return chat_type;
    }
}
