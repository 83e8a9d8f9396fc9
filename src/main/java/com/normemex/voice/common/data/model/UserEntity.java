package com.normemex.voice.common.data.model;

/** The signed-in user as the server returns it; token is the session. */
public class UserEntity extends BaseEntity {

    private String uid;
    private String token;
    private String nickname;
    private String headimage;
    /** 0 while the new user has not completed the profile. */
    private int is_perfect;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getIs_perfect() {
        return is_perfect;
    }

    public void setIs_perfect(int is_perfect) {
        this.is_perfect = is_perfect;
    }
}
