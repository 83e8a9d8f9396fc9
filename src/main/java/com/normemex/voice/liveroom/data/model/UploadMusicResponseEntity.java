package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** What a song's upload gives back (MusicUploader): its length in seconds, size in bytes, stored key, and storage (third). */
public class UploadMusicResponseEntity extends BaseEntity {

    private String duration;
    private String size;
    private String key;
    private int third;

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getKey() {
        return key;
    }

    public int getThird() {
        return third;
    }
}
