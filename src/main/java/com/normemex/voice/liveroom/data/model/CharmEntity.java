package com.normemex.voice.liveroom.data.model;

/** A row of a charm list: the user and the charm (diamonds' worth of gifts) they received, as price. */
public class CharmEntity extends FensEntity {
}
