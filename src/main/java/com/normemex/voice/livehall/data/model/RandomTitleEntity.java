package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A random room title for a tag. */
public class RandomTitleEntity extends BaseEntity {

    private String title;

    public String getTitle() {
        return title;
    }
}
