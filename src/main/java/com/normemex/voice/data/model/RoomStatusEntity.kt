package com.normemex.voice.data.model

// 房间状态: status 1 = the room is open, else uid is the owner to show instead
class RoomStatusEntity(var status: Int = 0, var uid: String = "")
