/*
 * Parses a background change through Gson; back_id is an int here, though MyUserRoomBgEntity keeps
 * its back_id as a string.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class ChangeBgMsgBody extends BaseMsgBodyEntity {
    private int back_id;
    private String img_extend;

    public static ChangeBgMsgBody objectFromData(String str) {
        return fromJson(str, ChangeBgMsgBody.class);
    }

    public int getBack_id() {
        return back_id;
    }

    public String getImg_extend() {
        return img_extend;
    }
}
