package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** What the create-room dialog offers: tags, whether the user may build (allow_add 1), the user's room. */
public class BuildRoomServerEntity extends BaseEntity {

    private List<TagListEntity> tag_list;
    private int allow_add;
    private BuildRoomInfoEntity host_room;

    public List<TagListEntity> getTag_list() {
        return tag_list;
    }

    public int getAllow_add() {
        return allow_add;
    }

    public BuildRoomInfoEntity getHost_room() {
        return host_room;
    }
}
