package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The dress-up items a user shows. */
public class UserDressInfo extends BaseEntity {
}
