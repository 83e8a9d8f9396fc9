package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** Dress-up items the user got lately. */
public class NewDressBean extends BaseEntity {
}
