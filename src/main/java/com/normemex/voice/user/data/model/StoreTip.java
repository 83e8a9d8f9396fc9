package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The dress-up shop's front page. */
public class StoreTip extends BaseEntity {
}
