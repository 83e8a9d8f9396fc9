package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One topic of the dynamics. */
public class TopicDetailEntity extends BaseEntity {
}
