/*
 * A parsed queue in which list holds one ListBean per applicant, with identity, seat, credit,
 * wealth and flag fields. Only uid, nickname, head image and stealth can be read back through
 * getters here; every field has a setter, so a row can also be built by hand.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The queue of users who applied for a seat. */
public class ApplyMicEntity extends BaseEntity {
    /**
     * One applicant; it extends BaseEntity as well, so it parses like the outer entity.
     */
    public static class ListBean extends BaseEntity {
        private String uid;
        private String nickname;
        private String headimage;
        private String sex;
        private String micNum;
        private String credit;
        private int credit_level;
        private String wealth;
        private int wealth_level;
        private int is_manager;
        private int is_new_user;
        private int stealth;
        /**
         * Being transient, this flag is not part of the object's serialised form, so it only
         * changes through setMy.
         */
        private transient boolean my;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimage() {
            return headimage;
        }

        public int getStealth() {
            return stealth;
        }

        public void setMy(boolean my) {
            this.my = my;
        }
    
        public void setUid(String uid) {
            this.uid = uid;
        }
    
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    
        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }
    
        public void setSex(String sex) {
            this.sex = sex;
        }
    
        public void setMicNum(String micNum) {
            this.micNum = micNum;
        }
    
        public void setCredit(String credit) {
            this.credit = credit;
        }
    
        public void setCredit_level(int credit_level) {
            this.credit_level = credit_level;
        }
    
        public void setWealth(String wealth) {
            this.wealth = wealth;
        }
    
        public void setWealth_level(int wealth_level) {
            this.wealth_level = wealth_level;
        }
    
        public void setIs_manager(int is_manager) {
            this.is_manager = is_manager;
        }
    
        public void setIs_new_user(int is_new_user) {
            this.is_new_user = is_new_user;
        }
    
        public void setStealth(int stealth) {
            this.stealth = stealth;
        }
    }

    /**
     * Has no initial value, so it stays null unless parsing fills it; check it before iterating.
     */
    private java.util.List<ListBean> list;

    public java.util.List<ListBean> getList() {
        return list;
    }
}
