package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One video of a dynamic. */
public class DynamicVideoEntity extends BaseEntity {
}
