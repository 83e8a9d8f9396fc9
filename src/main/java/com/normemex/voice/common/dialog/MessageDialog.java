package com.normemex.voice.common.dialog;

import androidx.fragment.app.FragmentActivity;

/** The confirm dialog under the names the hall, the profile and the gift screens use for it. */
public final class MessageDialog {

    private MessageDialog() {
    }

    public interface OnListener extends ConfirmDialog.ConfirmListener {
    }

    public interface MessageDialogListener extends ConfirmDialog.ConfirmListener {
    }

    public static class MessageDialogBuilder extends ConfirmDialog.ConfirmDialogBuilder {
        public MessageDialogBuilder(FragmentActivity activity) {
            super(activity);
        }
    }

    public static class ConfirmDialogBuilder extends ConfirmDialog.ConfirmDialogBuilder {
        public ConfirmDialogBuilder(FragmentActivity activity) {
            super(activity);
        }
    }
}
