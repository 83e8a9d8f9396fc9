/*
 * Passes task-list loads and reward claims through to the repository; the list comes back on this
 * instance's key, and each claim's answer comes back on a key its caller picks.
 */
package com.normemex.voice.livehall.ui.vm

import android.app.Application
import com.normemex.voice.arch.mvvm.base.AbsViewModel
import com.normemex.voice.arch.mvvm.event.EventKeyUtil
import com.normemex.voice.livehall.data.HallRepository

/** The task centre's tasks (posted on [taskListKey]) and reward claims. */
class TaskListViewModel(application: Application) : AbsViewModel<HallRepository>(application) {
    val taskListKey: String = EventKeyUtil.getEventKey()

    fun refreshData() = mRepository.loadTaskList(taskListKey)

    fun getTaskReward(taskId: String, eventKey: String) = mRepository.receiveTaskReward(taskId, eventKey)
}
