/*
 * Wraps one RedPackBean.DataBean under info; it is null if never filled.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class RedPackDetail extends BaseEntity {
    private RedPackBean.DataBean info;

    public RedPackBean.DataBean getInfo() {
        return info;
    }
}
