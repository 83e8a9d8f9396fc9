package com.normemex.voice.common.data.model;

/** Reply to buying a true-love (fan club) membership. */
public class BuyTrueLoveEntity extends BaseEntity {
}
