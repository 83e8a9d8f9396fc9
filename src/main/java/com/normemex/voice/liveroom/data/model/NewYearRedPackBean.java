package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The new-year red pack a chat message carries (no part of the app reads its fields). */
public class NewYearRedPackBean extends BaseEntity {
}
