package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The noble score protection of a rank. */
public class ScoreProtectEntity extends BaseEntity {
}
