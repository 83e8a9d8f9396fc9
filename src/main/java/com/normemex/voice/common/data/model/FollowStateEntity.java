/*
 * Holds a follow flag, isFollow, for the user named by uid; read-only.
 */
package com.normemex.voice.common.data.model;

public class FollowStateEntity extends BaseEntity {
    private int isFollow;
    /** Whose follow state this is. */
    private String uid;

    public int getIsFollow() {
        return isFollow;
    }

    public String getUid() {
        return uid;
    }
}
