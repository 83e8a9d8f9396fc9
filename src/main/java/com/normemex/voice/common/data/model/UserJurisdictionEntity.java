package com.normemex.voice.common.data.model;

/** A row of the profile page's "more" menu: its label and icon, whether it is the block row in the blocked state, and whether it is the unfollow row. */
public class UserJurisdictionEntity {
    private String name;
    private final int icon;
    private boolean isBlack;
    private final boolean isFollow;

    public UserJurisdictionEntity(String name, int icon, boolean isBlack, boolean isFollow) {
        this.name = name;
        this.icon = icon;
        this.isBlack = isBlack;
        this.isFollow = isFollow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public void setBlack(boolean black) {
        isBlack = black;
    }
}
