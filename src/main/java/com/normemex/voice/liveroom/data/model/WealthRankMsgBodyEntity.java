/*
 * Parses a message body through the shared Gson in BaseMsgBodyEntity into a list of gift-rank
 * entries; the list is null when the ct_sg_rank key is absent.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.GiftRankEntity;
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;

import java.util.List;

/** The room's rich list (chat socket msgid 140). */
public class WealthRankMsgBodyEntity extends BaseMsgBodyEntity {
    private List<GiftRankEntity> ct_sg_rank;

    public static WealthRankMsgBodyEntity objectFromData(String str) {
        return fromJson(str, WealthRankMsgBodyEntity.class);
    }

    public List<GiftRankEntity> getCt_sg_rank() {
        return ct_sg_rank;
    }
}
