package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One voice clip of a dynamic. */
public class DynamicVoiceEntity extends BaseEntity {
}
