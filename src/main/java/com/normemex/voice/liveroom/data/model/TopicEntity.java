/*
 * Holds a topic's title and content strings, both read-only and null if never filled.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class TopicEntity extends BaseEntity {
    private String topic_title;
    private String topic_content;

    public String getTopic_title() {
        return topic_title;
    }

    public String getTopic_content() {
        return topic_content;
    }
}
