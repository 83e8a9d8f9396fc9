/*
 * Holds the uid and nickname that OnLineMatchingActivity passes to AppNavigator.navigateToUser to
 * open the matched user.
 */
package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The user an online match found. */
public class MatchResultEntity extends BaseEntity {

    private String uid;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
