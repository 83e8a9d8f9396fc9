package com.normemex.voice.livehall.ui.vm

import android.app.Application
import com.normemex.voice.arch.mvvm.base.AbsViewModel
import com.normemex.voice.arch.mvvm.event.EventKeyUtil
import com.normemex.voice.common.base.AppConfig
import com.normemex.voice.livehall.data.HallRepository

/**
 * The hall's lists, lock checks and matches. Its keys are its own (one view model per screen), so two tabs
 * never hear each other's answers; a key taking a type is one channel per room type or tab.
 */
class HallViewModel(application: Application) : AbsViewModel<HallRepository>(application) {
    private val key = EventKeyUtil.getEventKey()
    val friendListKey = "$key:friends"
    val homeIndexKey = "$key:follow"
    val roomListKey = "$key:class"
    val roomClassKey = "$key:classes"
    val hotRoomKey = "$key:hot"
    val matchKey = "$key:match"
    val hostRoomsKey = "$key:hosted"

    fun getIndexKey(type: Int) = "$key:index$type"
    fun getMoreRoomsKey(type: Int) = "$key:more$type"
    fun lockStatusKey(type: Int) = "$key:lock$type"
    fun getLockStatusKey(type: Int) = lockStatusKey(type)
    fun passwordResultKey(type: Int) = "$key:pass$type"
    fun getPasswordResultKey(type: Int) = passwordResultKey(type)

    fun loadFriendList(page: Int, sex: Int) = mRepository.loadOnlineList(page, sex, friendListKey)
    fun loadIndexData(roomType: Int) = mRepository.loadHomeIndex(roomType, getIndexKey(roomType))
    fun loadMoreRooms(roomType: Int, pageSize: Int, page: Int) =
        mRepository.loadRecommendRooms(roomType, pageSize, page, getMoreRoomsKey(roomType))
    fun loadHomeIndex(type: Int, pageSize: Int, page: Int) = mRepository.loadFollowRooms(type, pageSize, page, homeIndexKey)
    fun loadRoomList(page: Int, pageSize: Int, roomClass: Int) = mRepository.loadClassRooms(page, pageSize, roomClass, roomListKey)
    fun loadRoomClasses() = mRepository.loadRoomClasses(roomClassKey)
    fun loadHotRoom(heartbeat: Boolean) = mRepository.loadHotRoom(heartbeat, hotRoomKey)
    fun match(sex: Int) = mRepository.match(sex.toString(), matchKey)

    fun checkRoomLock(type: Int, rid: String?) = mRepository.checkLock(rid, lockStatusKey(type))
    fun getLockStatus(type: Int, rid: String?) = checkRoomLock(type, rid)
    fun enterLockedRoom(type: Int, rid: String?, pass: String) = mRepository.verifyLock(rid, pass, passwordResultKey(type))
    fun checkRoomPassword(type: Int, rid: String?, pass: String) = enterLockedRoom(type, rid, pass)

    // the create-room dialog and the rooms the user hosts
    fun loadHostRooms() = mRepository.loadHostRooms(hostRoomsKey)
    fun requestBuildRoomInfo() = mRepository.loadBuildRoomInfo(HallEventKeys.BUILD_ROOM_INFO)
    fun requestRandomTitle(tag: String?) = mRepository.loadRandomTitle(tag, HallEventKeys.RANDOM_TITLE)
    fun buildRoom(tag: String?, title: String?) = mRepository.openLive(tag, title, HallEventKeys.SET_ROOM_INFO)
    fun checkRoomLock(eventKey: String, type: Int, rid: String?) = mRepository.checkLock(rid, eventKey)
    fun verifyRoomPassword(eventKey: String, type: Int, rid: String?, pass: String) = mRepository.verifyLock(rid, pass, eventKey)

    /** What leaving the current room means for the user's place in it (none when just listening). */
    fun getLeaveRoomTip(): String? = when {
        AppConfig.micStatus == 0 -> null
        AppConfig.isRadioOpen -> "确认关闭电台吗？"
        AppConfig.micStatus == 1 -> "退出后将断开连麦，是否退出房间?"
        AppConfig.micStatus == 2 -> "将断开连麦并于3分钟后关闭直播间，是否退出？"
        else -> ""
    }

    fun getSwitchRoomTip() = getLeaveRoomTip()

    /** A room left unexpectedly is offered again only while the user is in no room. */
    fun shouldReEnterRoom() = AppConfig.currentRoomId == 0

    fun clearReEnterRoom() {
        AppConfig.reEnterRoomJson = null
    }
}
