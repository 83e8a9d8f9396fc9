/*
 * Carries a blocked user's uid and nickname, exposed only through getters. Nothing in the class
 * assigns them.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One user on the block list. */
public class BlackLisEntity extends BaseEntity {

    private String uid;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
