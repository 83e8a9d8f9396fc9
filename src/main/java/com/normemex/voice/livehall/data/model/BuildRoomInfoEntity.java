/*
 * Holds the user's own room for the create-room dialog, with a getter and setter for each field
 * except host_nickname, which has only a getter. BuildRoomServerEntity carries one of these as
 * host_room. All values are strings, including the room id.
 */
package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The user's own room as the create-room dialog shows it: status "1" open, "0" closed. */
public class BuildRoomInfoEntity extends BaseEntity {

    private String rid;
    /**
     * Held as a string, so compare it with "1" or "0" using equals, not as a number.
     */
    private String status;
    private String tag;
    private String title;
    private String content;
    /**
     * With no setter, this can be read but not changed from code.
     */
    private String host_nickname;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHost_nickname() {
        return host_nickname;
    }
}
