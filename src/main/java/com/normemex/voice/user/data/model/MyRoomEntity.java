/*
 * Carries a room's id, poster and title strings on top of BaseEntity, with one getter and setter
 * per field and no other logic.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class MyRoomEntity extends BaseEntity {

    /**
     * rid is kept as a String and, like the poster and title, is null until its setter runs.
     */
    private String rid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**直播大厅展示封面
     * */
    private String phone_hall_poster;
    /**直播间标题
     * */
    private String mobile_live_title;

    public String getPhone_hall_poster() {
        return phone_hall_poster;
    }

    public void setPhone_hall_poster(String phone_hall_poster) {
        this.phone_hall_poster = phone_hall_poster;
    }

    public String getMobile_live_title() {
        return mobile_live_title;
    }

    public void setMobile_live_title(String mobile_live_title) {
        this.mobile_live_title = mobile_live_title;
    }
}
