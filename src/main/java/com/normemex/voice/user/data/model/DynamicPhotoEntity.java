package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One photo of a dynamic. */
public class DynamicPhotoEntity extends BaseEntity {
}
