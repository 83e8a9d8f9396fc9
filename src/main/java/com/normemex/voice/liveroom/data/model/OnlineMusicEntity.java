/*
 * Song record with getters only and no constructor, so its fields can be filled only by
 * reflection, such as a JSON parser; an unfilled field stays 0 or null.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A song of the room's music list on the server. */
public class OnlineMusicEntity extends BaseEntity {

    private int id;
    private String music_name;
    private String music_singer;
    private String music_url;
    private int duration;

    public int getId() {
        return id;
    }

    public String getMusic_name() {
        return music_name;
    }

    public String getMusic_singer() {
        return music_singer;
    }

    public String getMusic_url() {
        return music_url;
    }

    public int getDuration() {
        return duration;
    }
}
