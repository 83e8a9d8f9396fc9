package com.normemex.voice.common.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.dialog.ConfirmDialog;
import com.normemex.voice.common.utils.navigation.AppNavigator;

/** Ways into a room that the hall's lists share. */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Offers to go back into the room rid, which the user left without meaning to. */
    public static void showEnterRoomDialog(Context context, String rid) {
        new ConfirmDialog.ConfirmDialogBuilder((FragmentActivity) context)
                .setMessage("是否回到刚才的房间？")
                .setConfirmText("进入")
                .setCancelText("取消")
                .setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        enterRoom((FragmentActivity) context, rid);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }

    /** Enters the room rid, e.g. the room a friend is in. */
    public static void enterRoom(FragmentActivity activity, String rid) {
        AppNavigator.openRoom(Integer.parseInt(rid), 1);
    }
}
