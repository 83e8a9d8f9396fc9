/*
 * A parsed hour-rank result with getters only: the rank as an int, the score gap as a string and a
 * URL string.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class HourRankInfo extends BaseEntity {
    private int rank;
    private String socre_gaps;
    private String rank_url;

    public int getRank() {
        return rank;
    }

    public String getSocre_gaps() {
        return socre_gaps;
    }

    public String getRank_url() {
        return rank_url;
    }
}
