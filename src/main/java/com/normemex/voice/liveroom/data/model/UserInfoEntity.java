package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.UserEntity;

/** A user as /ucenter/user/getUserInfo answers: the user, with is_follow from the asker. */
public class UserInfoEntity extends UserEntity {
}
