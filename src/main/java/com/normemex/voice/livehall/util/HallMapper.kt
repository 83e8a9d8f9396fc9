package com.normemex.voice.livehall.util

import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HomeIndexEntity
import com.normemex.voice.livehall.data.model.HomeRoomEntity

/** The party list's rows: a title row before the recommended rooms (the followed ones are in the list's header). */
object HallMapper {
    fun mapRoomList(entity: HomeIndexEntity): MutableList<HomeRoomEntity> {
        val rows = mutableListOf<HomeRoomEntity>()
        entity.recommendRoom?.takeIf { it.isNotEmpty() }?.let {
            rows.add(HomeRoomEntity("热门推荐", R.drawable.hall_ic_title_recommend))
            rows.addAll(it)
        }
        return rows
    }
}
