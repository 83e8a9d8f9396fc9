/*
 * Shows a centered confirm/cancel dialog with a title and either a message text or an edit box.
 * setMessage reads the edit, highlight and highlight-text settings at the moment it runs, so
 * setEdit, setHighlight and setHighlighText must be called before it. create rejects a dialog
 * whose message text is empty. A button click first auto-dismisses if that is enabled, then calls
 * whichever listeners are set.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.utils.ThrottleUtils;
import com.normemex.voice.liveroom.R;

public final class MessageTipsDialog {

    public interface OnListener {
        /**
         * Used for the plain form; the confirm button and the cancel button each call one method.
         */
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public interface OnEditListener {
        /**
         * Confirm also receives the edit box text at the moment of the click.
         */
        void onConfirm(BaseDialog dialog, String s);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder
            extends BaseDialogBuilder.DialogBuilder<Builder>
            implements View.OnClickListener {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;
        private final EditText mEtContent;

        /**
         * When true, a button click dismisses before any listener runs.
         */
        private boolean mAutoDismiss = true;
        private boolean mHighlight = false;
        private boolean mIsEdit = false;
        private String mHighlightText;
        private OnListener mListener;
        private OnEditListener mEdListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_message_tips);
            setAnimStyle(BaseDialog.AnimStyle.CENTER);

            mTitleView = findViewById(R.id.tv_message_title);
            mMessageView = findViewById(R.id.tv_message_message);
            mCancelView = findViewById(R.id.tv_message_cancel);
            mLineView = findViewById(R.id.v_message_line);
            mConfirmView = findViewById(R.id.tv_message_confirm);
            mEtContent = findViewById(R.id.et_content);

            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
        }

        public Builder setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            // In edit mode the message view is hidden but still given the text below, so the
            // empty-message check in create still passes.
            if (mIsEdit) {
                mMessageView.setVisibility(View.GONE);
                mEtContent.setVisibility(View.VISIBLE);
            } else {
                mMessageView.setVisibility(View.VISIBLE);
                mEtContent.setVisibility(View.GONE);
            }
            // Highlighting needs both the flag and non-empty highlight text. Otherwise the text is
            // set plainly.
            if (mHighlight && !TextUtils.isEmpty(mHighlightText)) {
                mMessageView.setText(ThrottleUtils.getHighlightText(getContext(), text.toString(), mHighlightText, R.color.fanqie_primary_color));
            } else {
                mMessageView.setText(text);
            }

            return this;
        }

        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public Builder setHighlighText(String highlightText) {
            mHighlightText = highlightText;
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            // The divider is hidden when the cancel text is null or empty. Example: setCancel("")
            // leaves an empty cancel label with no line beside it.
            mLineView.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setHighlight(boolean dismiss) {
            mHighlight = dismiss;
            return this;
        }

        public Builder setEdit(boolean dismiss) {
            mIsEdit = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setEdListener(OnEditListener listener) {
            mEdListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            // 内容绝对不能为空
            if ("".equals(mMessageView.getText().toString())) {
                // The check runs at create time, so a builder whose setMessage was never called,
                // or was called with empty text, throws here.
                throw new IllegalArgumentException("Dialog message not null");
            }

            return super.create();
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                // With auto-dismiss on, listeners receive a dialog that is already dismissed.
                // setAutoDismiss(false) leaves closing to the listener, for example after it
                // validates the edit text.
                dismiss();
            }

            if (mListener != null) {
                if (v.getId() == R.id.tv_message_confirm) {
                    mListener.onConfirm(getDialog());
                } else if (v.getId() == R.id.tv_message_cancel) {
                    mListener.onCancel(getDialog());
                }
            }

            // Both listeners may be set, and then both run, the plain one first.
            if (mEdListener != null) {
                if (v.getId() == R.id.tv_message_confirm) {
                    mEdListener.onConfirm(getDialog(), mEtContent.getText().toString());
                } else if (v.getId() == R.id.tv_message_cancel) {
                    mEdListener.onCancel(getDialog());
                }
            }
        }
    }
}
