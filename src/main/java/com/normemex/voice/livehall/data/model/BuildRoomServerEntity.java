package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** What the create-room dialog offers: tags, whether the user may build, the user's room. */
public class BuildRoomServerEntity extends BaseEntity {
}
