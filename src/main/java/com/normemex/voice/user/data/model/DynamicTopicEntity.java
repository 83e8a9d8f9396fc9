package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One topic of a dynamic. */
public class DynamicTopicEntity extends BaseEntity {
}
