/*
 * Parses a body with an int type and data, a nested RedPackBean.DataBean; both are exposed only
 * through getters.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.normemex.voice.liveroom.data.model.RedPackBean;

public class RedPackMsgEntity extends BaseMsgBodyEntity {
    private int type;
    private RedPackBean.DataBean data;

    public static RedPackMsgEntity objectFromData(String str) {
        return fromJson(str, RedPackMsgEntity.class);
    }

    public int getType() {
        return type;
    }

    public RedPackBean.DataBean getData() {
        return data;
    }
}
