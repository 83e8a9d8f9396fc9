/*
 * Maps a frame head's msgid and uid from JSON with a fresh Gson per call, and prints both in
 * toString.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

import java.io.Serializable;

/** A frame's head: the message id, and the sending user. */
public class MsgHeadEntiry implements Serializable {
    private int msgid;
    private int uid;

    public static MsgHeadEntiry objectFromData(String str) {
        // Gson leaves a missing key at 0 and throws JsonSyntaxException on malformed JSON; a null
        // string yields null.
        return new Gson().fromJson(str, MsgHeadEntiry.class);
    }

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public int getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "{msgid=" + msgid + ", uid=" + uid + "}";
    }
}
