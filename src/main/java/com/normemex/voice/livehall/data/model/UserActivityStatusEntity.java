package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The user's activity state. */
public class UserActivityStatusEntity extends BaseEntity {
}
