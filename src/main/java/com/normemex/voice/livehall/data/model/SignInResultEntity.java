package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The reward of a sign-in. */
public class SignInResultEntity extends BaseEntity {
}
