package com.normemex.voice.livehall.ui.vm

import android.app.Application
import com.normemex.voice.arch.mvvm.base.AbsViewModel
import com.normemex.voice.arch.mvvm.event.EventKeyUtil
import com.normemex.voice.livehall.data.HallRepository

/** The rooms of the people the user follows, page by page, posted on [liveBusKey]. */
class MyFollowViewModel(application: Application) : AbsViewModel<HallRepository>(application) {
    val liveBusKey: String = EventKeyUtil.getEventKey()

    fun fetchFollow(type: Int, pageSize: Int, page: Int) = mRepository.loadFollowRooms(type, pageSize, page, liveBusKey)
}
