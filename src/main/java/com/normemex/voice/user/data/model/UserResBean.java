package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A user's dress-up resources. */
public class UserResBean extends BaseEntity {

    /** One resource: its picture or SVGA animation, and its name. */
    public static class ResBean extends BaseEntity {

        private String img_url;
        private String name;

        public String getImg_url() {
            return img_url;
        }

        public String getName() {
            return name;
        }
    }
}
