package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One event of the activity centre. */
public class ActivityCenterEntity extends BaseEntity {
}
