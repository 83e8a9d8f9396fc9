package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The user's noble ranks. */
public class UserNobleInfoEntity extends BaseEntity {
}
