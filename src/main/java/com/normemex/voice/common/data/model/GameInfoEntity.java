package com.normemex.voice.common.data.model;

/** A game of the room's game list: its name, icon, page and (蓄力飞镖) countdown. */
public class GameInfoEntity extends BaseEntity {
    private String game_name;
    private String icon_url;
    private String url;
    private String time;

    public String getGame_name() {
        return game_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
