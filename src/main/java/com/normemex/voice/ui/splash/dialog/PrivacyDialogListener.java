package com.normemex.voice.ui.splash.dialog;

public interface PrivacyDialogListener {
    void onAgree();

    /** type: which way the user declined (PrivacyDialogBuilder.DISAGREE_BUTTON). */
    void onDisagree(int type);
}
