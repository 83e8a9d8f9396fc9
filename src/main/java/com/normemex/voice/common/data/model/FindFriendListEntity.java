/*
 * Holds a user's id, name, head image and sex together with their voice, readable only through
 * getters.
 */
package com.normemex.voice.common.data.model;

/** A voice card of find-friends: the user and their voice. */
public class FindFriendListEntity extends BaseEntity {

    private String uid;
    private String nickname;
    private String headimage;
    private String sex;
    /**
     * Null when no voice object was set, so check it before reading its url or duration.
     */
    private UserInfoVoiceEntity user_sound;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getSex() {
        return sex;
    }

    public UserInfoVoiceEntity getUser_sound() {
        return user_sound;
    }
}
