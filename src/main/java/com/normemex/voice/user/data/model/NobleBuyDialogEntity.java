package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** Prices of a noble rank. */
public class NobleBuyDialogEntity extends BaseEntity {
}
