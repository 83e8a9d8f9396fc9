/*
 * The submit button passes the trimmed QQ number and content, in that order, to the view model's
 * sendFeedback. The answer comes back through LiveBus on the model's feedbackEvent key as a
 * BaseResponse, and the screen shows a toast, closing only on code 200.
 */
package com.normemex.voice.user.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.vm.SettingViewModel;

/** 意见反馈: sends what the user writes, with a QQ number to answer on, to the server. */
public class FeedBackActivity extends AbsLifecycleActivity<SettingViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_feedback;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("意见反馈");
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.et_feedback_content);
        EditText qq = findViewById(R.id.et_feedback_qq);
        // The QQ number goes first and the content second; empty fields are sent as empty strings,
        // since nothing here checks them.
        findViewById(R.id.tv_feedback_submit).setOnClickListener(v -> mViewModel.sendFeedback(qq.getText().toString().trim(),
                content.getText().toString().trim()));
    }

    @Override
    protected void dataObserver() {
        LiveBus.get().subscribe(mViewModel.feedbackEvent, BaseResponse.class).observe(this, r -> {
            // Any code other than 200 shows the server's message and keeps the page open, so the
            // user can send again.
            ToastUtils.show(r.getCode() == 200 ? "感谢您的反馈" : r.getMessage());
            if (r.getCode() == 200) finish();
        });
    }
}
