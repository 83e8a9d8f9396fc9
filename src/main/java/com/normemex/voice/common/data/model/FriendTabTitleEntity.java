package com.normemex.voice.common.data.model;

/** A tab of the party hall. */
public class FriendTabTitleEntity extends BaseEntity {

    private final String tab_name;

    public FriendTabTitleEntity(String tab_name) {
        this.tab_name = tab_name;
    }

    public String getTab_name() {
        return tab_name;
    }
}
