/*
 * Parsed seat state with getters only: seat and lock lists, the user's identity code, the number
 * of pending applications and a mute value.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** The room's seats (9: the host's, then 1 to 8) and the locks of seats 1 to 8. */
public class MicListEntity extends BaseEntity {
    /**
     * Both lists have no initial value and stay null unless parsing fills them.
     */
    private List<OnlineMicEntity> miclist;
    private List<MicLockStatusEntity> locklist;
    private int user_iden;

    public int getUser_iden() {
        return user_iden;
    }

    public List<OnlineMicEntity> getMiclist() {
        return miclist;
    }

    public List<MicLockStatusEntity> getLocklist() {
        return locklist;
    }

    private int applyNum;
    private int user_mute;

    public int getApplyNum() {
        return applyNum;
    }

    public int getUser_mute() {
        return user_mute;
    }
}
