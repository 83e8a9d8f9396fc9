/*
 * Turns a built-room entity into a HomeRoomEntity that is marked as a built room and carries a
 * numeric game id taken from the entity's tag. It also checks the current user from AppConfig for
 * the anchor and family flags. Two helpers pull display names out of category and tab entities.
 */
package com.normemex.voice.livehall.util

import com.normemex.voice.common.base.AppConfig
import com.normemex.voice.common.data.model.FriendTabTitleEntity
import com.normemex.voice.common.data.model.RoomCategoryTitle
import com.normemex.voice.livehall.data.model.BuildRoomInfoEntity
import com.normemex.voice.livehall.data.model.HomeRoomEntity

object HallUtil {
    /**
     * 转换 BuildRoomInfoEntity
     */
    @JvmStatic
    fun toHomeRoomEntity(entity: BuildRoomInfoEntity): HomeRoomEntity {
        val homeRoom = HomeRoomEntity()
        homeRoom.setBuildRoom(true)
        // Only the rid, the status and the game id from the tag are copied; the other fields keep
        // HomeRoomEntity's defaults.
        homeRoom.setGameId(getGameId(entity.getTag()))
        homeRoom.setRid(entity.getRid())
        homeRoom.setStatus(entity.getStatus())
        return homeRoom
    }

    /**
     * 返回 gameId 0：啥游戏都不是 1：heartgame 2：teamgame
     */
    private fun getGameId(tagType: String): Int {
        // The comparison is exact and case-sensitive, so any other tag, including different
        // capitalisation, maps to 0.
        if ("heartgame" == tagType) {
            return 1
        } else if ("teamgame" == tagType) {
            return 2
        }
        return 0
    }

    /**
     * 是否为主播
     */
    @JvmStatic
    val isIsAnchor: Boolean
        get() {
            val user = AppConfig.getUserEntity()
            // With no user stored it returns false instead of failing; isFamilyMember below does
            // the same through the safe call.
            return user != null && user.getIs_anchor() == 1
        }

    /**
     * 是否为家族成员
     */
    @JvmStatic
    fun isFamilyMember() = AppConfig.getUserEntity()?.getIs_family() == 1

    /**
     * The array keeps the order and size of the input list, and an empty list gives an empty
     * array.
     */
    fun getTitle(entities: List<RoomCategoryTitle>): Array<String?> {
        return entities.map { it.getClass_name() }.toTypedArray()
    }

    fun getTitleTab(entities: List<FriendTabTitleEntity>): Array<String?> {
        return entities.map { it.getTab_name() }.toTypedArray()
    }
}
