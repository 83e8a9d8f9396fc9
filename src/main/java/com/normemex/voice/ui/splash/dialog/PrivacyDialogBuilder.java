/*
 * Builds the privacy dialog and wires its agree and disagree views to the listener given at
 * construction. Each call to create makes a new Dialog.
 */
package com.normemex.voice.ui.splash.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.normemex.voice.R;

/** The privacy statement shown on first launch, with agree and disagree; it can't be dismissed otherwise. */
public class PrivacyDialogBuilder {

    public static final int DISAGREE_BUTTON = 1;

    private final Activity mActivity;
    private final PrivacyDialogListener mListener;

    public PrivacyDialogBuilder(Activity activity, PrivacyDialogListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public Dialog create() {
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_privacy);
        // Back presses and outside taps can't close it, and the click handlers don't dismiss it
        // either.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tv_agree).setOnClickListener(v -> mListener.onAgree());
        dialog.findViewById(R.id.tv_disagree).setOnClickListener(v -> mListener.onDisagree(DISAGREE_BUTTON));
        return dialog;
    }
}
