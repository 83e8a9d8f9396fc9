package com.normemex.voice.common.data.model;

/** An upload token with the file key it may write. */
public class QiniuTokenEntity extends BaseEntity {

    private String token;
    private String key;

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }
}
