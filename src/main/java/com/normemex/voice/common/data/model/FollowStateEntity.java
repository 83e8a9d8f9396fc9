package com.normemex.voice.common.data.model;

public class FollowStateEntity extends BaseEntity {
}
