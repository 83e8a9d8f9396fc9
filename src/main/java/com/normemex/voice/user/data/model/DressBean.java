package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One dress-up item of the shop. */
public class DressBean extends BaseEntity {
}
