/*
 * Holds the fields of one comment record on top of BaseEntity, with a getter and setter for every
 * field that read or assign it directly. Nothing is validated, converted or derived. Strings that
 * are never set stay null, and touid and towealth stay 0.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class DynamicCommEntity extends BaseEntity {

    /**
     * uid is a String while touid below is a long, so matching a commenter against a comment
     * target needs an explicit conversion. curtime and addtime are text here, unlike the long
     * curtime in DynamicEntity.
     */
    private String uid,
            curtime,//当前时间
            headimage,//头像
            os;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String nickname;
    private String commentid;
    private String addtime;
    private String tonickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public long getTouid() {
        return touid;
    }

    public void setTouid(long touid) {
        this.touid = touid;
    }

    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }

    public int getTowealth() {
        return towealth;
    }

    public void setTowealth(int towealth) {
        this.towealth = towealth;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows because field
     * order in a class does not affect access.
     */
    private long touid;		//被评论人ID
    private int towealth;
    private String content;		//评论内容
}
