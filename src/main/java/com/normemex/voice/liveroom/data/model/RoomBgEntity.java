/*
 * Holds a list of room backgrounds, each with an int id, title, image fields and a mutable select
 * flag that is false unless set. Unlike MyUserRoomBgEntity, each entry carries img_extend directly
 * rather than through a nested backInfo.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** The free room backgrounds (getBackImg?type=0). */
public class RoomBgEntity extends BaseEntity {
    private List<ListBean> list;

    /**
     * Returns the list itself, or null if never filled, so callers that change it change this
     * object's data.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends BaseEntity {
        private int id;
        private String title;
        private String img_extend;
        private String backimg;
        private boolean select;

        public String getBackimg() {
            return backimg;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_extend() {
            return img_extend;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
