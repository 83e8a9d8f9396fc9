package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The platform charm ranking. */
public class HallBannerGiftIconEntity extends BaseEntity {
}
