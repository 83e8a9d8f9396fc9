package com.normemex.voice.common.data.model;

/** The customer-service contact the app shows. */
public class CustomerServiceEntity extends BaseEntity {

    private String qq;
    private String wechat;
    private String phone;
}
