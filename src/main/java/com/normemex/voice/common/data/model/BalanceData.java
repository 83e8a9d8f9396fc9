package com.normemex.voice.common.data.model;

/** The account balance the server reports; gain is what the paid order brought. */
public class BalanceData extends BaseEntity {
    private String money;
    private String tokencoin;
    private long gain;

    public String getMoney() {
        return money;
    }

    public String getTokencoin() {
        return tokencoin;
    }

    public long getGain() {
        return gain;
    }
}
