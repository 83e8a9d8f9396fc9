package com.normemex.voice.common.data.model;

/** The account balance the server reports. */
public class BalanceData extends BaseEntity {
}
