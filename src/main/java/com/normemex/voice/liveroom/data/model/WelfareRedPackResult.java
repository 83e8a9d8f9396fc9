/*
 * Carries one int coin amount, read-only and 0 if never filled.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class WelfareRedPackResult extends BaseEntity {
    private int coin;

    public int getCoin() {
        return coin;
    }
}
