/*
 * Holds an order's id and its pay-info string, read through getters. The class itself never
 * assigns either field.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** An order to pay. */
public class OrderData extends BaseEntity {
    private String orderid;
    private String payinfo;

    public String getOrderid() {
        return orderid;
    }

    public String getPayinfo() {
        return payinfo;
    }
}
