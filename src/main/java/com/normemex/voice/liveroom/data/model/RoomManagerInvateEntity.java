/*
 * Holds a list of people as uid, nickname and head image strings; entries have getters only, so
 * they stay as filled, and the list is null if never filled.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** The friends (mutual follows) the user can invite into the room. */
public class RoomManagerInvateEntity extends BaseEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends BaseEntity {
        private String uid;
        private String nickname;
        private String headimage;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimage() {
            return headimage;
        }
    }
}
