/*
 * Collects a phone number for a login flow and passes it to CodeFragment in a SubPageActivity,
 * together with a call id taken from this fragment's arguments. initView wires the views and
 * starts the send-code button dimmed and disabled. The text watcher shows the clear icon for
 * non-empty input and enables the button once the input is exactly 11 characters. requestSmsCode
 * checks the 11-character length again before navigating, so the button's state is not the only
 * guard.
 */
package com.normemex.voice.user.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.user.R;

public class AnotherPhoneFragment extends AbsLifecycleFragment<LoginViewModel> implements View.OnClickListener {

    private EditText phoneInput;
    private TextView sendCodeButton;
    private ImageView backButton, clearPhoneButton;
    private String loginCallId;

    /**
     * Runs on every edit. For example, typing the 11th digit raises the send button's alpha from
     * 0.6 to 1.0 and enables it.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phoneNumber = s.toString();
            if (phoneNumber.length() > 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }
            if (phoneNumber.length() == 11) {
                sendCodeButton.setAlpha(1.0f);
                sendCodeButton.setEnabled(true);
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.user_activity_phone_login;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);

        phoneInput = (EditText) getViewById(R.id.et_phone);
        sendCodeButton = (TextView) getViewById(R.id.btn_send_code);
        backButton = (ImageView) getViewById(R.id.iv_left_back);
        clearPhoneButton = (ImageView) getViewById(R.id.iv_delete_number);
        // Starts dimmed at 0.6 alpha and disabled until the watcher sees exactly 11 characters.
        sendCodeButton.setAlpha(0.6f);
        sendCodeButton.setEnabled(false);

        sendCodeButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    protected void getIntentData(Bundle arguments) {
        super.getIntentData(arguments);
        // Stored only so it can be forwarded under the same "callId" key to CodeFragment.
        loginCallId = arguments.getString("callId");
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_left_back) {
            // Finishes the whole host activity rather than just leaving this fragment.
            getActivity().finish();
            return;
        }

        if (view.getId() == R.id.iv_delete_number) {
            // Clearing the text fires the watcher with an empty string, which hides the clear icon
            // again.
            phoneInput.setText("");
            return;
        }

        if (view.getId() == R.id.btn_send_code) {
            requestSmsCode();
        }
    }

    private void requestSmsCode() {
        String s = phoneInput.getText().toString();


        // Only the character count is checked, not whether the characters are digits. For example,
        // a 10-character entry shows a toast and stays on this page.
        if (s.length() != 11) {
            ToastUtils.show("请输入正确手机号");
            return;
        }

        String phone = s;
        // The entered number goes under "login_phone" and the call id under "callId"; the id is
        // null if the arguments carried none.
        Bundle args = new Bundle();
        args.putString("login_phone", phone);
        args.putString("callId", loginCallId);
        SubPageActivity.startSubPageActivity(getContext(), CodeFragment.class, args);
    }
}
