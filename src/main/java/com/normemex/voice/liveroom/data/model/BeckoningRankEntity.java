package com.normemex.voice.liveroom.data.model;

/** A row of the heart game's rich list: the user and the diamonds they spent in the room, as price. */
public class BeckoningRankEntity extends FensEntity {
}
