/*
 * Parses a gift body through Gson with one sender and a group of receivers. Getter holds one
 * combined nickname string and two maps keyed by uid, seat and head image, while Gift describes
 * the gift and its per-receiver count. is_all is a separate flag beside the maps.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.normemex.voice.common.data.model.UserEntity;

import java.io.Serializable;

/** A gift to several users or to every seat (msgid 131). */
public class GiftMoreMsgBodyEntity extends BaseMsgBodyEntity {
    private boolean is_all;
    private UserEntity sender;
    private Getter getter;
    private Gift gift;

    public static GiftMoreMsgBodyEntity objectFromData(String str) {
        return fromJson(str, GiftMoreMsgBodyEntity.class);
    }

    public boolean isIs_all() {
        return is_all;
    }

    public UserEntity getSender() {
        return sender;
    }

    public Getter getGetter() {
        return getter;
    }

    public Gift getGift() {
        return gift;
    }

    public static class Getter implements Serializable {
        /**
         * One combined nickname string for all receivers, kept apart from the per-uid maps.
         */
        private String allNickName;
        /** Each getter's seat (-1 off the seats) and head image, by uid. */
        private java.util.Map<String, Integer> micnum;
        /**
         * Keyed by the same uids as micnum, but nothing here ties the two maps, so a uid may
         * appear in one only.
         */
        private java.util.Map<String, String> headimage;

        public java.util.Map<String, Integer> getMicnum() {
            return micnum;
        }

        public java.util.Map<String, String> getHeadimage() {
            return headimage;
        }
    
        public String getAllNickName() {
            return allNickName;
        }
    }

    public static class Gift implements Serializable {
        private int gid;
        private String giftname;
        /**
         * A string here, unlike OnlineMicEntity's long hotprice, so it needs converting before any
         * arithmetic.
         */
        private String hotprice;
        private int oneUserGetGiftCount;
        /**
         * The field and its getter both use the name isGroupGift, so the JSON key must be
         * isGroupGift for Gson to fill it.
         */
        private boolean isGroupGift;
        private int singleStreamNum;

        public boolean isGroupGift() {
            return isGroupGift;
        }

        public int getSingleStreamNum() {
            return singleStreamNum;
        }
    
        public int getGid() {
            return gid;
        }
    
        public String getGiftname() {
            return giftname;
        }
    
        public String getHotprice() {
            return hotprice;
        }
    
        public int getOneUserGetGiftCount() {
            return oneUserGetGiftCount;
        }
    }
}
