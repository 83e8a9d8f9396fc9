/*
 * Keeps at most one loading dialog in a static field: show() closes any current one before
 * building and showing the new one, and dismiss() closes it and clears the field.
 */
package com.normemex.voice.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normemex.voice.R;

/** The one progress dialog of the app: a spinner with a line of text, shown over the given screen. */
public final class LoadingDialog {

    /**
     * Shared across screens; null before the first show and after each dismiss.
     */
    private static Dialog sDialog;

    private LoadingDialog() {
    }

    public static void show(Context context, String message) {
        show(context, message, R.color.common_loading_bg);
    }

    /** colorRes: the colour behind the spinner. */
    public static void show(Context context, String message, int colorRes) {
        // Closing the old dialog first means two calls to show() leave only the second one on
        // screen.
        dismiss();
        sDialog = new Dialog(context, R.style.CommonDialog);
        sDialog.setContentView(R.layout.common_dialog_loading);
        // Back and outside taps cannot close it, so every show() needs a matching dismiss().
        sDialog.setCancelable(false);
        sDialog.findViewById(R.id.ll_loading).setBackgroundColor(ContextCompat.getColor(context, colorRes));
        TextView text = sDialog.findViewById(R.id.tv_loading_message);
        text.setText(message);
        // A null or empty message hides the text and leaves only the spinner.
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }
}
