package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The default topics for a new dynamic. */
public class DefaultTopicEntity extends BaseEntity {
}
