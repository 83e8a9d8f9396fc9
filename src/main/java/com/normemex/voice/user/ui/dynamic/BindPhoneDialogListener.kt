/*
 * Routes the bind-phone prompt's two buttons: confirming opens the bind-phone screen with no
 * result callback, and cancelling only dismisses the dialog.
 */
package com.normemex.voice.user.ui.dynamic

import com.billy.cc.core.component.IComponentCallback
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.dialog.MessageDialog
import com.normemex.voice.common.utils.navigation.AppNavigator

class BindPhoneDialogListener : MessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog) {
        AppNavigator.openBindPhone(null as IComponentCallback?)
    }

    override fun onCancel(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
