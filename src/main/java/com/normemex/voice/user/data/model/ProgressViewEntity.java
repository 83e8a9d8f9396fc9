package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The progress shown in a task row. */
public class ProgressViewEntity extends BaseEntity {
}
