package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One manager of the user's room. */
public class RoomManagerEntity extends BaseEntity {
}
