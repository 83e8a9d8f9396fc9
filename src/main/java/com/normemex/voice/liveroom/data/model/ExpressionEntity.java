package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A chat expression (emoji); a game expression (dice and the like) has a type and a result. */
public class ExpressionEntity extends BaseEntity {
    private int type;
    private int result;

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    private int id;
    private String source_url;

    public int getId() {
        return id;
    }

    public String getSource_url() {
        return source_url;
    }
}
