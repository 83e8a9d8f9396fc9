/*
 * Shows an alert with one of two fixed tip messages, chosen by the truth flag given at
 * construction, with a single OK button.
 */
package com.normemex.voice.liveroom.ui.redpack.dialog;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.liveroom.R;

/** Tells what a true-love or a welfare red pack is (from the gift panel's red-pack banner). */
public class RedPackDialog {
    private final FragmentActivity activity;
    private final boolean truth;
    private AlertDialog dialog;

    public RedPackDialog(FragmentActivity activity, boolean truth) {
        this.activity = activity;
        this.truth = truth;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    /**
     * Each call builds a new dialog and replaces the stored one, so getDialog returns null before
     * the first show and the latest dialog after it; the OK button has no listener, so it only
     * dismisses.
     */
    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(truth ? R.string.gift_truth_red_pack_tip : R.string.gift_welfare_red_pack_tip)
                .setPositiveButton(R.string.gift_ok, null).create();
        dialog.show();
    }
}
