package com.normemex.voice.liveroom.data.model;

/** A true-love red pack to send: to whom, in which room. */
public class TruthRedPackArg {
    public String dstuid;
    public int rid;
}
