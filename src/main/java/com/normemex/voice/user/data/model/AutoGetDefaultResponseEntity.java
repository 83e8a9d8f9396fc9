/*
 * Holds one auto-reply setting read from a server answer. Every field, type and status included,
 * is a String with a getter only, and nothing in the class assigns them.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** An auto reply: type "1" for a follow, "2" for a gift; status "1" on. */
public class AutoGetDefaultResponseEntity extends BaseEntity {

    private String type;
    private String response_text;
    private String response_image;
    private String response_third;
    private String status;

    public String getType() {
        return type;
    }

    public String getResponse_text() {
        return response_text;
    }

    public String getResponse_image() {
        return response_image;
    }

    public String getResponse_third() {
        return response_third;
    }

    public String getStatus() {
        return status;
    }
}
