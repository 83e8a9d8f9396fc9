/*
 * Holds the background list. Each ListBean carries parsed fields (id, title, type, jump_url,
 * img_extend, priceList) that have getters only. It also carries is_has, open, goBuy, select and a
 * selected time position, which have setters, so one object holds both the server data and the
 * screen's selection state.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** The selected room backgrounds (getBackImg?type=1): priced ones (type "3"), activity ones ("1"), page ones ("4"). */
public class EssenceSelectRoomEntity extends BaseEntity {
    /**
     * Has no initial value, so it stays null until parsing fills it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends BaseEntity {
        private int id;
        private String title;
        /**
         * type is a string, so compare it with equals against "3", "1" or "4", not as a number.
         */
        private String type;
        private String jump_url;
        private String img_extend;
        private boolean is_has;
        private List<PriceListEntity> priceList;
        private boolean open;
        private boolean goBuy;
        private boolean select;
        /**
         * Defaults to 0 until setmSelectTimePosition is called.
         */
        private int mSelectTimePosition;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getImg_extend() {
            return img_extend;
        }

        public boolean isIs_has() {
            return is_has;
        }

        public void setIs_has(boolean is_has) {
            this.is_has = is_has;
        }

        public List<PriceListEntity> getPriceList() {
            return priceList;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public boolean isGoBuy() {
            return goBuy;
        }

        public void setGoBuy(boolean goBuy) {
            this.goBuy = goBuy;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getmSelectTimePosition() {
            return mSelectTimePosition;
        }

        public void setmSelectTimePosition(int mSelectTimePosition) {
            this.mSelectTimePosition = mSelectTimePosition;
        }
    }
}
