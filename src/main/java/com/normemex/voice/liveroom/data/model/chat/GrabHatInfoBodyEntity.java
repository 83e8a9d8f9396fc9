/*
 * Holds one flat record of a room game's state, built from JSON by objectFromData through the base
 * class's fromJson. Beside type, gameStatus, the scores and the result strings, it carries three
 * groups of the same six values, prefixed max, upMax and downMax: a uid, mic number, hat level and
 * grade, nickname and head image. The max group can only be read, while the up and down groups
 * expose only their uid for reading and take every value through setters.
 */
package com.normemex.voice.liveroom.data.model.chat;

/** The state of a room game (heart game, team PK, grab-the-hat), pushed as msgids 117 and 119. */
public class GrabHatInfoBodyEntity extends BaseMsgBodyEntity {
    /**
     * type and gameStatus are plain ints with no constants or checks here; any meaning lies with
     * the code that reads them.
     */
    private int type;
    private int gameStatus;
    /**
     * heartResult, clownInfo and mvpInfo are kept as raw strings; nothing in this class parses
     * their contents.
     */
    private String heartResult;
    /**
     * updatePkTime has only its is-style getter, so code can read it but never set it; as a Java
     * boolean it reads false until something assigns it.
     */
    private boolean updatePkTime;
    /**
     * overTime is the only long in the record; every other number here is an int.
     */
    private long overTime;
    private int pkResult;
    private String clownInfo;
    private String mvpInfo;
    private int blueScore;
    private int redScore;
    private int maxMicNum;
    /**
     * The max group has getters and no setters, so code outside parsing cannot change it.
     */
    private int maxUid;
    private int maxHatLevel;
    private int maxHatGrade;
    private String maxNickname;
    private String maxHeadimage;
    /**
     * The upMax group mirrors the max group field for field, but only upMaxUid has a getter; the
     * other five are written through setters and never read in this class.
     */
    private int upMaxUid;
    private int upMaxMicNum;
    private int upMaxHatLevel;
    private int upMaxHatGrade;
    private String upMaxNickname;
    private String upMaxHeadImage;
    /**
     * The downMax group has the same shape and the same single getter, for downMaxUid.
     */
    private int downMaxUid;
    private int downMaxMicNum;
    private int downMaxHatLevel;
    private int downMaxHatGrade;
    private String downMaxNickname;
    private String downMaxHeadImage;
    /**
     * These three snake_case fields have setters only; nothing here reads them.
     */
    private String material_url;
    private String material_icon_url;
    private String twp_odd_time;

    public static GrabHatInfoBodyEntity objectFromData(String str) {
        return fromJson(str, GrabHatInfoBodyEntity.class);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public String getHeartResult() {
        return heartResult;
    }

    public void setHeartResult(String heartResult) {
        this.heartResult = heartResult;
    }

    public boolean isUpdatePkTime() {
        return updatePkTime;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public int getPkResult() {
        return pkResult;
    }

    public void setPkResult(int pkResult) {
        this.pkResult = pkResult;
    }

    public String getClownInfo() {
        return clownInfo;
    }

    public void setClownInfo(String clownInfo) {
        this.clownInfo = clownInfo;
    }

    public String getMvpInfo() {
        return mvpInfo;
    }

    public void setMvpInfo(String mvpInfo) {
        this.mvpInfo = mvpInfo;
    }

    public int getBlueScore() {
        return blueScore;
    }

    public void setBlueScore(int blueScore) {
        this.blueScore = blueScore;
    }

    public int getRedScore() {
        return redScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public int getMaxMicNum() {
        return maxMicNum;
    }

    public int getMaxUid() {
        return maxUid;
    }

    public int getMaxHatLevel() {
        return maxHatLevel;
    }

    public int getMaxHatGrade() {
        return maxHatGrade;
    }

    public String getMaxNickname() {
        return maxNickname;
    }

    public String getMaxHeadimage() {
        return maxHeadimage;
    }

    public int getUpMaxUid() {
        return upMaxUid;
    }

    public void setUpMaxUid(int upMaxUid) {
        this.upMaxUid = upMaxUid;
    }

    public void setUpMaxMicNum(int upMaxMicNum) {
        this.upMaxMicNum = upMaxMicNum;
    }

    public void setUpMaxHatLevel(int upMaxHatLevel) {
        this.upMaxHatLevel = upMaxHatLevel;
    }

    public void setUpMaxHatGrade(int upMaxHatGrade) {
        this.upMaxHatGrade = upMaxHatGrade;
    }

    public void setUpMaxNickname(String upMaxNickname) {
        this.upMaxNickname = upMaxNickname;
    }

    public void setUpMaxHeadImage(String upMaxHeadImage) {
        this.upMaxHeadImage = upMaxHeadImage;
    }

    public int getDownMaxUid() {
        return downMaxUid;
    }

    public void setDownMaxUid(int downMaxUid) {
        this.downMaxUid = downMaxUid;
    }

    public void setDownMaxMicNum(int downMaxMicNum) {
        this.downMaxMicNum = downMaxMicNum;
    }

    public void setDownMaxHatLevel(int downMaxHatLevel) {
        this.downMaxHatLevel = downMaxHatLevel;
    }

    public void setDownMaxHatGrade(int downMaxHatGrade) {
        this.downMaxHatGrade = downMaxHatGrade;
    }

    public void setDownMaxNickname(String downMaxNickname) {
        this.downMaxNickname = downMaxNickname;
    }

    public void setDownMaxHeadImage(String downMaxHeadImage) {
        this.downMaxHeadImage = downMaxHeadImage;
    }

    public void setMaterial_url(String material_url) {
        this.material_url = material_url;
    }

    public void setMaterial_icon_url(String material_icon_url) {
        this.material_icon_url = material_icon_url;
    }

    public void setTwp_odd_time(String twp_odd_time) {
        this.twp_odd_time = twp_odd_time;
    }

    /**
     * topic and draw_nickname are declared after the methods and have getters but no setters.
     */
    private String topic;
    private String draw_nickname;

    public String getTopic() {
        return topic;
    }

    public String getDraw_nickname() {
        return draw_nickname;
    }
}
