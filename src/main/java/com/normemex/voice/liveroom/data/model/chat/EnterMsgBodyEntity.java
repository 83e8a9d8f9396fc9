/*
 * Parses an entry body in which the user sits two levels deep, under userinfo then user, so a
 * missing level yields null at that step.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.normemex.voice.common.data.model.UserEntity;

import java.io.Serializable;

/** Someone entered the room (msgid 1001). */
public class EnterMsgBodyEntity extends BaseMsgBodyEntity {
    private UserInfo userinfo;

    public static EnterMsgBodyEntity objectFromData(String str) {
        return fromJson(str, EnterMsgBodyEntity.class);
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public static class UserInfo implements Serializable {
        private UserEntity user;
    
        public UserEntity getUser() {
            return user;
        }
    }
}
