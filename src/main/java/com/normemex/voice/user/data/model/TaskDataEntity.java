package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The task centre's tasks. */
public class TaskDataEntity extends BaseEntity {
}
