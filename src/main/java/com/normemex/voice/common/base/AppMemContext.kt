package com.normemex.voice.common.base

import com.normemex.voice.common.data.model.UserEntity

/** The hall task list's name for the state kept in [AppConfig]; the task flags are its own. */
object AppMemContext {
    /** The first recommended room. */
    val first_rid: String get() = AppConfig.recommendRid
    val micStatus: Int get() = AppConfig.micStatus
    val currentRid: Int get() = AppConfig.currentRoomId
    val isRadioRoom: Boolean get() = AppConfig.isRadioOpen
    var isFloatViewShown: Boolean
        get() = AppConfig.floatWindowEnabled
        set(value) {
            AppConfig.floatWindowEnabled = value
        }
    var isBroadcasting = false
    var isTaskJump = false
    var isTaskClicked = false

    fun getUserEntiry(): UserEntity? = AppConfig.currentUser()
}
