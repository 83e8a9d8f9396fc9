package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The opening line sent to matched users. */
public class PrologueBean extends BaseEntity {

    private String prologue;

    public String getPrologue() {
        return prologue;
    }
}
