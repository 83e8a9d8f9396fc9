/*
 * A bottom-anchored chat action sheet with two option rows and a cancel row. Tapping an option row
 * posts on the LiveBus: CHAT_CLICK_DIRECT with true when that row's flag is set, otherwise
 * CHAT_CLICK_VALUE with the row's stored value. setTexts writes the labels at once, while
 * setClickValues and setActionFlags only store state that is read at click time, so they may be
 * called in any order before the user taps. Cancel is the only row that dismisses the sheet.
 */
package com.normemex.voice.liveroom.ui.chat;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;

public class ChatClick {
    public final static class DoubleClickDialog extends BaseDialogBuilder.DialogBuilder<DoubleClickDialog> implements View.OnClickListener {
        private final TextView topView;
        private final TextView bottomView;
        private final TextView cancelView;
        private String topText;
        private String bottomText;
        private String topValue;
        private String bottomValue;
        private boolean topOpensDirect;
        private boolean bottomOpensDirect;

        public DoubleClickDialog(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            setContentView(R.layout.dialog_live_room_chat_click_double);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            setBackgroundDimAmount(0);
            topView = findViewById(R.id.tv_top);
            bottomView = findViewById(R.id.tv_bottom);
            cancelView = findViewById(R.id.tv_cancel);
            // A single listener serves all three rows, and onClick tells them apart by view id.
            topView.setOnClickListener(this);
            bottomView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }

        /**
         * These values are read only when a row is tapped; a row whose value was never set posts
         * null under CHAT_CLICK_VALUE.
         */
        public void setClickValues(String topValue, String bottomValue) {
            this.topValue = topValue;
            this.bottomValue = bottomValue;
        }

        /**
         * The labels are pushed to the views immediately, unlike the values and flags, which wait
         * for a click.
         */
        public void setTexts(String topText, String bottomText) {
            this.topText = topText;
            this.bottomText = bottomText;
            topView.setText(this.topText);
            bottomView.setText(this.bottomText);
        }

        /**
         * When a row's flag is true, that row's value is ignored and only CHAT_CLICK_DIRECT with
         * true is posted.
         */
        public void setActionFlags(boolean topOpensDirect, boolean bottomOpensDirect) {
            this.topOpensDirect = topOpensDirect;
            this.bottomOpensDirect = bottomOpensDirect;
        }

        @Override
        public void onClick(View v) {
            // The option branches post their event and leave the sheet open; only the cancel
            // branch calls dismiss.
            if (v.getId() == R.id.tv_top) {
                if (topOpensDirect) {
                    LiveBus.get().post(LiveEventKeys.CHAT_CLICK_DIRECT, true);
                } else {
                    LiveBus.get().post(LiveEventKeys.CHAT_CLICK_VALUE, topValue);
                }
            } else if (v.getId() == R.id.tv_bottom) {
                if (bottomOpensDirect) {
                    LiveBus.get().post(LiveEventKeys.CHAT_CLICK_DIRECT, true);
                } else {
                    LiveBus.get().post(LiveEventKeys.CHAT_CLICK_VALUE, bottomValue);
                }
            } else if (v.getId() == R.id.tv_cancel) {
                getDialog().dismiss();
            }
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }
    }
}
