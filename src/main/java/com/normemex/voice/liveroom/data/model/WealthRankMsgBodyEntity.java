package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;

import java.util.List;

/** The room's rich list (chat socket msgid 140). */
public class WealthRankMsgBodyEntity extends BaseMsgBodyEntity {
    private List<UserEntity> ct_sg_rank;

    public static WealthRankMsgBodyEntity objectFromData(String str) {
        return fromJson(str, WealthRankMsgBodyEntity.class);
    }

    public List<UserEntity> getCt_sg_rank() {
        return ct_sg_rank;
    }
}
