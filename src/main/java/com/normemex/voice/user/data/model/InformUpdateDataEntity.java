/*
 * Bundles an update about one post through getter and setter pairs: a user id, a post id, the
 * follow state, a list position, a flag and a reply count. Unlike the neighbouring models, it does
 * not extend BaseEntity.
 */
package com.normemex.voice.user.data.model;

public class InformUpdateDataEntity {
    private String uid;//用户id
    private String dynamicId;//动态id
    private int isFollow;//是否关注
    /**
     * pos is stored unchecked and defaults to 0, which is also a valid first index, so an unset
     * pos cannot be told apart from the first item.
     */
    private int pos;//  item position
    private boolean flag;
    private int replynum;

    public int getReplynum() {
        return replynum;
    }

    public void setReplynum(int replynum) {
        this.replynum = replynum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
