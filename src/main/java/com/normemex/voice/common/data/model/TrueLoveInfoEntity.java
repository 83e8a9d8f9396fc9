package com.normemex.voice.common.data.model;

/** A host's true-love (fan club) info. */
public class TrueLoveInfoEntity extends BaseEntity {
}
