package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A chat expression (emoji): its id, and for a game expression (dice and the like) its type and result. */
public class ExpressionEntity extends BaseEntity {
    private String id;
    private int type;
    private int result;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

}
