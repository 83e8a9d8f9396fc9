package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The newest app version the server offers. */
public class AppInfoEntity extends BaseEntity {
}
