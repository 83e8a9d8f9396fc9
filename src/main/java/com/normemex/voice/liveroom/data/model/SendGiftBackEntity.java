/*
 * Carries three ints, gid, have and remaintime, read-only and 0 if never filled.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class SendGiftBackEntity extends BaseEntity {
    private int gid;
    private int have;
    private int remaintime;

    public int getGid() {
        return gid;
    }

    public int getHave() {
        return have;
    }

    public int getRemaintime() {
        return remaintime;
    }
}
