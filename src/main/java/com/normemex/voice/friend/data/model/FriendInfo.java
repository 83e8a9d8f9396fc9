package com.normemex.voice.friend.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The user's own card (who they are, their voice), which a like carries into the chat it opens. */
public class FriendInfo extends BaseEntity {

    private String uid;
    private String nickname;
    private String headimage;
    private String sound_url;
    private int duration;
}
