/*
 * Builds, without a layout file, a dialog with a spinner and a message side by side; the caller
 * decides whether back can cancel it and shows it.
 */
package com.normemex.voice.user.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A waiting dialog with a message. */
public final class LoadingDialogs {
    private LoadingDialogs() {
    }

    public static Dialog create(Context context, String message, boolean cancelable) {
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 20 dp to pixels; for example, at density 2 this gives 40 px on every side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        // Left padding only, which puts the same gap between the spinner and the text.
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
