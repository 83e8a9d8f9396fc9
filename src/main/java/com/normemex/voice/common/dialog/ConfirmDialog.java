/*
 * Builds the confirm dialog on the shared message layout: the builder's constructor finds the four
 * text views and wires both buttons, the setters fill the texts, and each setter returns the
 * builder so calls chain. Both buttons follow the same order: dismiss first when auto-dismiss is
 * on, then call the listener if one is set.
 */
package com.normemex.voice.common.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.R;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;

/** A title, a message and two buttons: confirm and cancel. */
public final class ConfirmDialog {

    /**
     * Only a namespace for the listener and the builder; it is never instantiated.
     */
    private ConfirmDialog() {
    }

    public interface ConfirmListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    /** With auto-dismiss on (the default) a button closes the dialog before the listener hears of it. */
    public static class ConfirmDialogBuilder extends BaseDialogBuilder.DialogBuilder<ConfirmDialogBuilder> {
        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mConfirmView;
        private final TextView mCancelView;
        private ConfirmListener mListener;
        /**
         * Read at click time, so setAutoDismiss takes effect whenever it is called before the user
         * taps.
         */
        private boolean mAutoDismiss = true;

        public ConfirmDialogBuilder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.common_dialog_message);
            mTitleView = findViewById(R.id.tv_dialog_title);
            mMessageView = findViewById(R.id.tv_dialog_message);
            mConfirmView = findViewById(R.id.tv_dialog_confirm);
            mCancelView = findViewById(R.id.tv_dialog_cancel);
            // The listener runs after dismiss(), so it gets a dialog that is already closing; with
            // auto-dismiss off the listener must close it itself, or the dialog stays up.
            mConfirmView.setOnClickListener(v -> {
                if (mAutoDismiss) dismiss();
                if (mListener != null) mListener.onConfirm(getDialog());
            });
            mCancelView.setOnClickListener(v -> {
                if (mAutoDismiss) dismiss();
                if (mListener != null) mListener.onCancel(getDialog());
            });
        }

        public ConfirmDialogBuilder setTitle(CharSequence title) {
            mTitleView.setText(title);
            // A null or empty title hides the view, so setTitle("") leaves no blank title row; any
            // other text makes it visible again.
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * Unlike setTitle, an empty message keeps its view visible and blank.
         */
        public ConfirmDialogBuilder setMessage(CharSequence message) {
            mMessageView.setText(message);
            return this;
        }

        public ConfirmDialogBuilder setConfirmText(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public ConfirmDialogBuilder setCancelText(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        /**
         * These six setters and setContent are other names for setConfirmText, setCancelText and
         * setMessage, forwarding unchanged.
         */
        public ConfirmDialogBuilder setConfirm(CharSequence text) { return setConfirmText(text); }

        public ConfirmDialogBuilder setCancel(CharSequence text) { return setCancelText(text); }

        public ConfirmDialogBuilder setPositiveButton(CharSequence text) { return setConfirmText(text); }

        public ConfirmDialogBuilder setNegativeButton(CharSequence text) { return setCancelText(text); }

        public ConfirmDialogBuilder setPositiveText(CharSequence text) { return setConfirmText(text); }

        public ConfirmDialogBuilder setNegativeText(CharSequence text) { return setCancelText(text); }

        public ConfirmDialogBuilder setContent(CharSequence message) { return setMessage(message); }

        public ConfirmDialogBuilder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        /**
         * A null listener is allowed: the buttons then only dismiss, or do nothing at all with
         * auto-dismiss off.
         */
        public ConfirmDialogBuilder setListener(ConfirmListener listener) {
            mListener = listener;
            return this;
        }
    }
}
