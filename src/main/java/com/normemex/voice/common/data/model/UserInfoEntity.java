package com.normemex.voice.common.data.model;

/** The user centre info of a user. */
public class UserInfoEntity extends BaseEntity {
}
