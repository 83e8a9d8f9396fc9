package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A page of followed users or fans. */
public class FollowListBean extends BaseEntity {
}
