package com.normemex.voice.liveroom.data.model.chat;

import java.io.Serializable;

/** One room chat socket frame: its head (msgid, sender) and its body, whose class the msgid picks. */
public class ChatMsgEntity implements Serializable {
    public MsgHeadEntiry msghead;
    public BaseMsgBodyEntity msgbody;
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public MsgHeadEntiry getMsghead() {
        return msghead;
    }

    @Override
    public String toString() {
        return "ChatMsgEntity{msghead=" + msghead + ", msgbody=" + msgbody + ", time=" + time + "}";
    }

    /** The gift icon the seat view's gift ticker resolved, for the gift list. */
    private transient android.graphics.Bitmap bitmap;

    public void setBitmap(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
