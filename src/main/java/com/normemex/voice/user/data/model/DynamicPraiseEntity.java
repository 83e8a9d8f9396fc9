package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** Reply to praising a dynamic. */
public class DynamicPraiseEntity extends BaseEntity {
}
