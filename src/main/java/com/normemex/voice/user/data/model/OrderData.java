package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** An order to pay. */
public class OrderData extends BaseEntity {
}
