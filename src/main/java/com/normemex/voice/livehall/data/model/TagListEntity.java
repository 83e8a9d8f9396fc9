package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A room theme the create-room dialog offers; select is the dialog's own choice. */
public class TagListEntity extends BaseEntity {

    private String tag;
    private String name;
    private String tag_img;
    private transient boolean select;

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getTag_img() {
        return tag_img;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
