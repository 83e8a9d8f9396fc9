/*
 * Holds one online user for the home tab's list: profile text, the room they are in and a list of
 * labels. All fields are only read here, through getters. Most values are strings as sent,
 * including age and online_time, and nothing is parsed or checked in this class.
 */
package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** A user online now, for the home tab's list; in_room 1 with rid when the user is in a room. */
public class RoomOnLineEntity extends BaseEntity {

    private String uid;
    private String nickname;
    private String headimage;
    private String sex;
    /**
     * A string, so any arithmetic or sorting by age must convert it first.
     */
    private String age;
    private String constellation;
    private String city;
    private String online_time;
    private String signature;
    private int in_room;
    /**
     * An int here, while HomeRoomEntity and HotRoomEntity hold rid as a String, so convert it
     * before passing it to APIs that take a string rid.
     */
    private int rid;
    private List<Label> label_list;

    public static class Label {
        private String label_name;

        public String getLabel_name() {
            return label_name;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getCity() {
        return city;
    }

    public String getOnline_time() {
        return online_time;
    }

    public String getSignature() {
        return signature;
    }

    public int getIn_room() {
        return in_room;
    }

    public int getRid() {
        return rid;
    }

    public List<Label> getLabel_list() {
        return label_list;
    }
}
