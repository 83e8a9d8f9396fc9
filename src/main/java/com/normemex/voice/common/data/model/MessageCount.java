package com.normemex.voice.common.data.model;

/** Reply to sending an SMS code. */
public class MessageCount extends BaseEntity {
}
