/*
 * Requests a code for the phone number from its arguments as soon as the view is set up, and again
 * on each resend tap. The sign-in button waits for six typed characters. Both server replies
 * arrive on the view model's LiveBus keys. A non-200 code shows the server's message, while a 200
 * sign-in saves the returned user and then navigates according to its is_perfect flag.
 */
package com.normemex.voice.user.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.callback.SimpleTextWatcher;
import com.normemex.voice.common.data.local.AccountManager;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.user.R;

/**
 * Sign-in step 2: sends an SMS code to login_phone and signs in with the code typed. A new user
 * (is_perfect 0) goes on to complete the profile, a returning one to the main screen.
 */
public class CodeFragment extends AbsLifecycleFragment<LoginViewModel> {

    private String phone;

    @Override
    public int getLayoutResId() {
        return R.layout.user_fragment_code;
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        phone = bundle.getString("login_phone");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        TextView phoneView = getViewById(R.id.tv_code_phone);
        phoneView.setText(getString(R.string.login_code_sent, phone));
        EditText codeInput = getViewById(R.id.et_code);
        TextView login = getViewById(R.id.btn_login);
        codeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, so any six characters enable the button and five or
                // seven disable it. Before the first edit, the button keeps whatever state the
                // layout gives it.
                login.setEnabled(s.length() == 6);
            }
        });
        login.setOnClickListener(v -> mViewModel.login(phone, codeInput.getText().toString()));
        getViewById(R.id.tv_resend).setOnClickListener(v -> mViewModel.sendLoginCode(phone));
        getViewById(R.id.iv_left_back).setOnClickListener(v -> finishActivity());
        // Sending at setup means that opening this screen by itself triggers the first code.
        mViewModel.sendLoginCode(phone);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().subscribe(mViewModel.sendCodeEvent, BaseResponse.class).observe(this, response -> {
            if (response.getCode() != 200) ToastUtils.show(response.getMessage());
        });
        LiveBus.getInstance().subscribe(mViewModel.loginEvent, BaseResponse.class).observe(this, response -> {
            if (response.getCode() != 200) {
                ToastUtils.show(response.getMessage());
                return;
            }
            UserEntity user = (UserEntity) response.getData();
            // The user is stored before either destination opens, so whichever screen comes next
            // finds the account already saved.
            AccountManager.getInstance().saveUser(user);
            // Only 0 leads to the profile editor. Any other value, not just 1, opens the main tab
            // at index 0.
            if (user.getIs_perfect() == 0) {
                AppNavigator.openEditUser();
            } else {
                AppNavigator.openMainTab(0);
            }
        });
    }
}
