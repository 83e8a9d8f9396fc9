/*
 * Parses a single-receiver gift body through Gson: sender and getter are full UserEntity objects,
 * and the nested Gift holds id, name, count, price string and group settings.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.normemex.voice.common.data.model.UserEntity;

import java.io.Serializable;

/** A gift to one user (msgids 8 and 11). */
public class GiftMsgBodyEntity extends BaseMsgBodyEntity {
    private UserEntity sender;
    private UserEntity getter;
    private Gift gift;

    public static GiftMsgBodyEntity objectFromData(String str) {
        return fromJson(str, GiftMsgBodyEntity.class);
    }

    public UserEntity getSender() {
        return sender;
    }

    public UserEntity getGetter() {
        return getter;
    }

    public Gift getGift() {
        return gift;
    }

    public static class Gift implements Serializable {
        private int gid;
        private String giftname;
        private int giftcount;
        /**
         * A string price, so it needs converting before it is summed.
         */
        private String hotprice;
        // group gifts (a streamer of gifts): shown by the streamer count
        private int isGroup;
        private int streamerNum;

        public int getIsGroup() {
            return isGroup;
        }

        public int getStreamerNum() {
            return streamerNum;
        }
    
        public int getGid() {
            return gid;
        }
    
        public String getGiftname() {
            return giftname;
        }
    
        public int getGiftcount() {
            return giftcount;
        }
    
        public String getHotprice() {
            return hotprice;
        }
    }
}
