package com.normemex.voice.common.data.model;

public class RoomManageInfoEntity extends BaseEntity {
}
