/*
 * Builds an AlertDialog from room_live_gift_custom_amount and passes a positive whole amount typed
 * into it to the listener. Each show creates and stores a new dialog, so getDialog returns null
 * before the first show and the latest dialog after.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.liveroom.R;

/** Asks for a gift amount of one's own ("其他数量"). */
public class CustomAmountDialog {
    public static class Builder {
        private final FragmentActivity activity;
        private OnAmountSelectedListener listener;
        private AlertDialog dialog;

        public Builder(FragmentActivity activity, Object theme) {
            this.activity = activity;
        }

        public Builder setOnAmountSelectedListener(OnAmountSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertDialog getDialog() {
            return dialog;
        }

        public void show() {
            View view = View.inflate(activity, R.layout.room_live_gift_custom_amount, null);
            EditText input = view.findViewById(R.id.et_amount);
            dialog = new AlertDialog.Builder(activity).setView(view).create();
            view.findViewById(R.id.tv_amount_ok).setOnClickListener(v -> {
                String text = input.getText().toString().trim();
                // Empty or non-positive input is ignored and the dialog stays open; for example "
                // 12 " trims to 12 and is passed on, while "0" is dropped.
                if (TextUtils.isEmpty(text) || Integer.parseInt(text) <= 0) return;
                // The listener is called without closing the dialog; the caller can close it
                // through getDialog.
                if (listener != null) listener.onAmountSelected(Integer.parseInt(text));
            });
            dialog.show();
        }

        public interface OnAmountSelectedListener {
            void onAmountSelected(int amount);
        }
    }
}
