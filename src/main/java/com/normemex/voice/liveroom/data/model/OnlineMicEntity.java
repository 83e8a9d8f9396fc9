/*
 * Mutable record for one seat, holding the seated user's display data, mute and speaking state,
 * heat, and an emoji effect shown on the seat. Every field has a setter, so a seat can be built or
 * updated in place rather than only parsed. getPosition turns the string seat number into an int
 * each time it is called.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One seat of the room and who sits on it. */
public class OnlineMicEntity extends BaseEntity {
    private int id;
    /**
     * Kept as a string, but getPosition parses it, so it must hold a base-10 integer such as "3".
     */
    private String micNum;
    private String uid;
    private String nickname;
    private String headimage;
    private String sex;
    private String avatarframe;
    private String frame_ratio;
    private int stealth;
    private int noble_id;
    private int isMute;
    /**
     * A long, so a heat value above 2147483647 still fits where an int would not.
     */
    private long hotprice;
    private boolean speak;
    private boolean matchStatus;
    private boolean beckoning;
    private int type;
    private int result;

    public void setId(int id) {
        this.id = id;
    }

    public void setMicNum(String micNum) {
        this.micNum = micNum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAvatarframe(String avatarframe) {
        this.avatarframe = avatarframe;
    }

    public void setFrame_ratio(String frame_ratio) {
        this.frame_ratio = frame_ratio;
    }

    public void setStealth(int stealth) {
        this.stealth = stealth;
    }

    public void setNoble_id(int noble_id) {
        this.noble_id = noble_id;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public void setHotprice(long hotprice) {
        this.hotprice = hotprice;
    }

    public void setSpeak(boolean speak) {
        this.speak = speak;
    }

    public void setMatchStatus(boolean matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setBeckoning(boolean beckoning) {
        this.beckoning = beckoning;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    /**
     * Declared after the getters; the field keeps the name isSelect while its accessors drop the
     * prefix as isSelect() and setSelect().
     */
    private boolean isSelect;

    public String getMicNum() {
        return micNum;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getStealth() {
        return stealth;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /** The seat number, host first. */
    public int getPosition() {
        // Parses micNum on every call: "0" gives 0 and "5" gives 5, while a null or non-numeric
        // micNum throws NumberFormatException.
        return Integer.parseInt(micNum);
    }

    // an emoji shown on the seat (SpeakMsgBodyEntity): its animation, result and whether it is to start
    private String source_url;
    private boolean start;

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    /**
     * type and result are declared with the seat fields above but are set here beside the emoji
     * fields source_url and start.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isSpeak() {
        return speak;
    }
}
