package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A room's live state. */
public class BroadcastStartEntity extends BaseEntity {
}
