/*
 * Carries one int state, read-only, which is 0 if never filled.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class UseCouponEntity extends BaseEntity {
    private int state;

    public int getState() {
        return state;
    }
}
