/*
 * Groups the red-pack data type as a nested static class; the outer class itself declares no
 * fields. DataBean is used on its own elsewhere, as RedPackDetail's info field shows.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class RedPackBean extends BaseEntity {
    /** A room red pack: red_status 1 counts down down_time seconds, 0 and 2 can be grabbed. */
    public static class DataBean extends BaseEntity {
        private String red_id;
        private int rid;
        private int userCount;
        private String src_nickname;
        private int red_status;
        /**
         * A long, so a countdown value outside the int range still fits instead of failing to
         * parse.
         */
        private long down_time;

        public String getRed_id() {
            return red_id;
        }

        public int getRid() {
            return rid;
        }

        public int getUserCount() {
            return userCount;
        }

        public String getSrc_nickname() {
            return src_nickname;
        }

        public int getRed_status() {
            return red_status;
        }

        public long getDown_time() {
            return down_time;
        }
    }
}
