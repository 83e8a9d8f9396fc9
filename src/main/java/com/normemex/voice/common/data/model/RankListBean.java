package com.normemex.voice.common.data.model;

/** One entry of a true-love list. */
public class RankListBean extends BaseEntity {
}
