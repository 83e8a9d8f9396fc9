package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A page of mutual followers. */
public class MutualFollowEntity extends BaseEntity {
}
