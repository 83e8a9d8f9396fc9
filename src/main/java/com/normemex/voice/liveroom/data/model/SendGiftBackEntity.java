package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class SendGiftBackEntity extends BaseEntity {
}
