/*
 * Write-only holder: setters fill the room id, poster, topic title, room type and head image, and
 * no getters exist, so the values are only read when the whole object is turned into the message
 * text; an unset rid or room_type stays 0.
 */
package com.normemex.voice.common.data.model.custom;

/** The room invite sent to a friend as a private message (JSON). */
public class InvateMsgEntity {
    private int rid;
    private String phone_hall_poster;
    private String topic_title;
    private int room_type;
    private String headimage;

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setPhone_hall_poster(String phone_hall_poster) {
        this.phone_hall_poster = phone_hall_poster;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }
}
