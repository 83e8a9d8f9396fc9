package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A page of dress-up items of one kind. */
public class DressCategory extends BaseEntity {
}
