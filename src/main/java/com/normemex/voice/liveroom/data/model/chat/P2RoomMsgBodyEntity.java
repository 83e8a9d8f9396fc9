/*
 * Parses a body of user and seat values through the base fromJson; every field is private with a
 * getter and none has a setter, so code cannot change the values once they are parsed.
 */
package com.normemex.voice.liveroom.data.model.chat;

/** A seat change told to the whole room (msgids 102 to 112). */
public class P2RoomMsgBodyEntity extends BaseMsgBodyEntity {
    /**
     * uid and micSite are Strings, so code comparing them with int ids must convert them first.
     */
    private String uid;
    private String micSite;
    private int isMute;
    private String nickname;
    private String headimage;
    /**
     * hotprice is a long, wider than the int counters beside it.
     */
    private long hotprice;
    private String sex;
    private String avatarframe;
    private String frame_ratio;
    /**
     * stealth, is_manager and is_new_user are ints returned exactly as they arrive; this class
     * does no flag checks on them.
     */
    private int stealth;
    private int noble_id;
    private String credit;
    private int credit_level;
    private String wealth;
    private int wealth_level;
    private int is_manager;
    private int is_new_user;

    public static P2RoomMsgBodyEntity objectFromData(String str) {
        return fromJson(str, P2RoomMsgBodyEntity.class);
    }

    public String getUid() {
        return uid;
    }

    public String getMicSite() {
        return micSite;
    }

    public int getIsMute() {
        return isMute;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public long getHotprice() {
        return hotprice;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatarframe() {
        return avatarframe;
    }

    public String getFrame_ratio() {
        return frame_ratio;
    }

    public int getStealth() {
        return stealth;
    }

    public int getNoble_id() {
        return noble_id;
    }

    public String getCredit() {
        return credit;
    }

    public int getCredit_level() {
        return credit_level;
    }

    public String getWealth() {
        return wealth;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    // seats: the room's apply count after this change; 1 on a seat / 2 left the queue (manager dialog)
    private int applyNum;
    /**
     * state starts at 1 from its initializer, so an instance built with new, before any value is
     * assigned, reads 1 rather than Java's default 0.
     */
    private int state = 1;

    public int getApplyNum() {
        return applyNum;
    }

    public int getState() {
        return state;
    }
}
