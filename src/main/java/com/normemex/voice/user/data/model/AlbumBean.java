package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One photo of a user's album: id 0 is the "add" slot, -1 a photo not uploaded yet. */
public class AlbumBean extends BaseEntity {

    private String thumb_url;
    private String url;
    private int id;
    private boolean select;

    public AlbumBean(String thumb_url, String url, int id, boolean select) {
        this.thumb_url = thumb_url;
        this.url = url;
        this.id = id;
        this.select = select;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
