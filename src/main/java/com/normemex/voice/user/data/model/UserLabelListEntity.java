package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One label of a user. */
public class UserLabelListEntity extends BaseEntity {
}
