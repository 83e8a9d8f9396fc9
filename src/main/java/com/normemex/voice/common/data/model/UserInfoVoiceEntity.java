package com.normemex.voice.common.data.model;

/** A user's voice introduction: where it is and how many seconds it lasts. */
public class UserInfoVoiceEntity extends BaseEntity {

    private String sound_url;
    private int duration;

    public String getSound_url() {
        return sound_url;
    }

    public int getDuration() {
        return duration;
    }
}
