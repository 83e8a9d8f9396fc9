/*
 * Holds a list of owned room backgrounds, each pairing a string back_id and an end time with a
 * nested background description from EssenceSelectRoomEntity. Each entry has a mutable select
 * flag, false unless set, so callers can mark one entry, and getImg_extend reads the image through
 * that nested description.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** The room backgrounds the user bought (getUserBackImg). */
public class MyUserRoomBgEntity extends BaseEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends BaseEntity {
        private String back_id;
        private String endtime;
        private EssenceSelectRoomEntity.ListBean backInfo;
        private boolean select;

        public String getBack_id() {
            return back_id;
        }

        /**
         * Returns null rather than throwing when no backInfo was filled, so callers must
         * null-check the image value itself.
         */
        public String getImg_extend() {
            return backInfo == null ? null : backInfo.getImg_extend();
        }

        public String getEndtime() {
            return endtime;
        }

        public EssenceSelectRoomEntity.ListBean getBackInfo() {
            return backInfo;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
