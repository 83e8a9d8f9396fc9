/*
 * Mutable holder of a room id with its tag, topic title and topic content; each field has a plain
 * getter and setter, so a page can read the values and write changes back to the same object.
 */
package com.normemex.voice.common.data.model;

/** What the room-management page starts from: the room and its theme and topic. */
public class RoomManageInfoEntity extends BaseEntity {

    /**
     * An int, so an unset rid reads 0 rather than null.
     */
    private int rid;
    private String tag;
    private String topic_title;
    private String topic_content;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }
}
