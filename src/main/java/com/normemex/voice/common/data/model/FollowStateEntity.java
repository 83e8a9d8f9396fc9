package com.normemex.voice.common.data.model;

public class FollowStateEntity extends BaseEntity {
    private int isFollow;

    public int getIsFollow() {
        return isFollow;
    }
}
