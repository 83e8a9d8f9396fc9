package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** Reply to following a user. */
public class FollowState extends BaseEntity {
}
