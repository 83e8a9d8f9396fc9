/*
 * Handles the two buttons of the leave-room prompt that TaskListCustomView.judgeFloatView shows.
 * Confirm only closes the prompt. Cancel closes it, clears the float-view flag, leaves the current
 * room, hides the float view and asks for rid's lock status.
 */
package com.normemex.voice.livehall.ui.widget

import com.normemex.voice.common.base.AppMemContext
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.dialog.MessageDialog
import com.normemex.voice.common.utils.router.PaymentNavigator
import com.normemex.voice.livehall.ui.vm.HallEventUtil

class JudgeFloatListener(private val rid:String) : MessageDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog) {
        dialog.dismiss()
    }

    override fun onCancel(dialog: BaseDialog) {
        dialog.dismiss()
        AppMemContext.isFloatViewShown = false
        PaymentNavigator.exitCurrentRoom()
        PaymentNavigator.hideFloatView()
        PaymentNavigator.checkRoomLock(rid, HallEventUtil.EVENT_ROOM_LOCK_STATUS)
    }
}
