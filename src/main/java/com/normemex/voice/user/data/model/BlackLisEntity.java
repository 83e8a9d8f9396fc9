package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One user on the block list. */
public class BlackLisEntity extends BaseEntity {
}
