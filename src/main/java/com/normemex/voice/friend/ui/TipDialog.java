/*
 * A builder that only chooses between two messages. Type 3 shows the no-voice message with cancel
 * and a button that starts RecordVoiceActivity. Every other type, including 1 and the default 0,
 * shows the like-failed message with an OK button. show builds the AlertDialog, shows it and
 * returns it. The recorder is started without EXTRA_EVENT, so it reports back on no key.
 */
package com.normemex.voice.friend.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.normemex.voice.friend.R;

/** Find-friends' tips. Type 1: a like did not go through. Type 3: record a voice first (opens the recorder). */
public class TipDialog {
    private TipDialog() {
    }

    public static class Builder {
        private final Activity activity;
        /**
         * 0 until setType is called; only the value 3 is told apart.
         */
        private int type;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.friend_tip_title);
            if (type == 3) {
                builder.setMessage(R.string.friend_tip_no_voice).setNegativeButton(R.string.friend_cancel, null)
                        .setPositiveButton(R.string.friend_go_record, (dialog, which) -> activity.startActivity(new Intent(activity, RecordVoiceActivity.class)));
            } else {
                builder.setMessage(R.string.friend_tip_like_failed).setPositiveButton(R.string.friend_ok, null);
            }
            return builder.show();
        }
    }
}
