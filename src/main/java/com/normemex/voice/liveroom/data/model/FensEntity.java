/*
 * A parsed row with getters only, so its values arrive only when its fields are filled directly,
 * as a parser does. BeckoningRankEntity and CharmEntity extend it and reuse price for diamonds
 * spent or charm received.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A row of a room's fans list: the user, the diamonds they gave (price) and their badges. */
public class FensEntity extends BaseEntity {
    private String uid;
    private String nickname;
    private String headimage;
    /**
     * price is a string, so it must be parsed before it can be sorted or summed.
     */
    private String price;
    private String avatar_frame;
    private String frame_ratio;
    private int wealth_level;
    private int is_new_user;
    private int is_truelove;
    private int is_guard;
    private int guard_level;
    private int is_manager;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getPrice() {
        return price;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public String getFrame_ratio() {
        return frame_ratio;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public int getIs_truelove() {
        return is_truelove;
    }

    public int getIs_guard() {
        return is_guard;
    }

    public int getGuard_level() {
        return guard_level;
    }

    public int getIs_manager() {
        return is_manager;
    }
}
