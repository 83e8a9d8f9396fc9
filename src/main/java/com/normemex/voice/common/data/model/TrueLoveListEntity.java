package com.normemex.voice.common.data.model;

/** A page of a host's true-love fans. */
public class TrueLoveListEntity extends BaseEntity {
}
