package com.normemex.voice.user.data.model;

/** One row of the settings menu: its name and icon. */
public class MineItemData {
    public String itemName;
    public int itemDrawadleId;
}
