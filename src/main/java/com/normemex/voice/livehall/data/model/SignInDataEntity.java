package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The week's sign-in state. */
public class SignInDataEntity extends BaseEntity {
}
