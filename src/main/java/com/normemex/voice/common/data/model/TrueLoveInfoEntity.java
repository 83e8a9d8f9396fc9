package com.normemex.voice.common.data.model;

/** A host's true-love (fan club) info: the host, how many fans it has, and the asking user's intimacy with the host. */
public class TrueLoveInfoEntity extends BaseEntity {
    private String nickname;
    private int fans_count;
    private long intimacy;

    public String getNickname() {
        return nickname;
    }

    public int getFans_count() {
        return fans_count;
    }

    public long getIntimacy() {
        return intimacy;
    }
}
