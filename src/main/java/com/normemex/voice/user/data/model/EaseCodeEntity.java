package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** Whether sign-in needs the captcha. */
public class EaseCodeEntity extends BaseEntity {
}
