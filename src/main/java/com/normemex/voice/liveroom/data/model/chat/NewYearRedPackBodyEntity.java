/*
 * Parses a chat message body from JSON with Gson into this type, whose private data field carries
 * the red-pack payload returned by getData.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.blankj.utilcode.util.GsonUtils;
import com.normemex.voice.liveroom.data.model.NewYearRedPackBean;

public class NewYearRedPackBodyEntity extends BaseMsgBodyEntity {

    private NewYearRedPackBean data;

    public static NewYearRedPackBodyEntity objectFromData(String str) {
        return GsonUtils.fromJson(str, NewYearRedPackBodyEntity.class);
    }

    public NewYearRedPackBean getData() {
        return data;
    }
}
