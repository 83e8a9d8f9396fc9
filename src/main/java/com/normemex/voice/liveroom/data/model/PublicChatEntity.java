/*
 * Carries a single public-notice string, read-only and null if never filled.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class PublicChatEntity extends BaseEntity {
    private String pub_notice;

    public String getPub_notice() {
        return pub_notice;
    }
}
