package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The publisher of a dynamic. */
public class DynamicInfoEntity extends BaseEntity {
}
