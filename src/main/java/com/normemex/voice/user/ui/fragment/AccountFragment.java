/*
 * Prefills the phone field from the stored user and wires two buttons to the settings view model.
 * One asks for a code, and the other submits the phone, the code and the password typed twice.
 * Replies come back on the view model's two LiveBus keys: code 200 counts as success, and anything
 * else shows the server's message.
 */
package com.normemex.voice.user.ui.fragment;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.vm.SettingViewModel;

/** 账号与安全: sets the login password of the account's phone, with a code the server texts to it. */
public class AccountFragment extends AbsLifecycleFragment<SettingViewModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.user_fragment_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) getViewById(R.id.tv_fqbar_title)).setText("账号与安全");
        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finishActivity());
        ((EditText) getViewById(R.id.et_phone)).setText(AppConfig.getUser().getPhone());
        // The field is read at tap time, so if the user edited the phone number, the edited value
        // is used rather than the prefilled one.
        getViewById(R.id.tv_send_code).setOnClickListener(v -> mViewModel.sendPasswordCode(text(R.id.et_phone)));
        getViewById(R.id.tv_submit).setOnClickListener(v -> mViewModel.resetPassword(text(R.id.et_phone),
                text(R.id.et_code), text(R.id.et_password), text(R.id.et_password_again)));
    }

    /**
     * Returns the trimmed text of the EditText with the given id.
     */
    private String text(int id) {
        return ((EditText) getViewById(id)).getText().toString().trim();
    }

    @Override
    protected void dataObserver() {
        LiveBus.get().subscribe(mViewModel.passwordCodeEvent, BaseResponse.class).observe(this,
                r -> ToastUtils.show(r.getCode() == 200 ? "验证码已发送" : r.getMessage()));
        LiveBus.get().subscribe(mViewModel.passwordEvent, BaseResponse.class).observe(this, r -> {
            ToastUtils.show(r.getCode() == 200 ? "密码设置成功" : r.getMessage());
            // Only a successful password change closes the host activity. A failure leaves the
            // fields filled for another try.
            if (r.getCode() == 200) finishActivity();
        });
    }
}
