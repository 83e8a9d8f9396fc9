/*
 * Reuses the confirm layout as a one-field form: the constructor sets the title, hides the
 * message, shows the text field and wires both buttons to the listener.
 */
package com.normemex.voice.common.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.R;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;

/** Asks for a room password. The dialog stays open on confirm: the caller closes it when the answer comes. */
public final class InputDialog {

    private InputDialog() {
    }

    public interface InputDialogListener {
        void onConfirm(BaseDialog dialog, String content);

        void onCancel(BaseDialog dialog);
    }

    public static class InputDialogBuilder extends BaseDialogBuilder.DialogBuilder<InputDialogBuilder> {
        private InputDialogListener mListener;

        public InputDialogBuilder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.common_dialog_message);
            TextView title = findViewById(R.id.tv_dialog_title);
            title.setText(R.string.common_dialog_input_title);
            title.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_dialog_message).setVisibility(View.GONE);
            EditText input = findViewById(R.id.et_dialog_input);
            input.setVisibility(View.VISIBLE);
            // Reads the field's text at tap time and passes it along with the dialog; an empty
            // field arrives as "", never null, and nothing here dismisses, so the listener must
            // close the dialog when done.
            findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
                if (mListener != null) mListener.onConfirm(getDialog(), input.getText().toString());
            });
            // Cancel does not close the dialog either; the listener decides.
            findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> {
                if (mListener != null) mListener.onCancel(getDialog());
            });
        }

        /**
         * Without a listener neither button does anything.
         */
        public InputDialogBuilder setListener(InputDialogListener listener) {
            mListener = listener;
            return this;
        }
    }
}
