package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The dress-up items the user wears. */
public class MineDressedBean extends BaseEntity {
}
