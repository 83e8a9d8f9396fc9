/*
 * Lets the user report someone. The target id arrives in the Intent, and the typed reason and QQ
 * are read when submit is tapped. The request goes through RoomViewModel.reportUser, and its
 * answer comes back on a LiveBus key, which drives a toast and decides whether the screen closes.
 */
package com.normemex.voice.liveroom.ui.headview.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.RoomViewModel;

/** Reports a user: a reason and a contact QQ go to the server (type 1, a user). */
public class ReportActivity extends AbsLifecycleActivity<RoomViewModel> {

    /**
     * The extra key shared by newInstance and the submit handler.
     */
    private static final String KEY_TARGET = "target_id";

    public static Intent newInstance(Context context, String targetId) {
        return new Intent(context, ReportActivity.class).putExtra(KEY_TARGET, targetId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        EditText reason = findViewById(R.id.et_report_reason);
        EditText qq = findViewById(R.id.et_report_qq);
        // The first argument 1 is passed as the report type. The target comes from the Intent
        // extra, and the QQ and reason are read from the fields at tap time, just as they were
        // typed.
        findViewById(R.id.tv_report_submit).setOnClickListener(v -> mViewModel.reportUser(1,
                getIntent().getStringExtra(KEY_TARGET), qq.getText().toString(), "", reason.getText().toString()));
    }

    @Override
    protected void dataObserver() {
        // A null answer shows report_failed, code 200 shows report_done and closes the screen, and
        // any other code shows the server's message and leaves the form open for another try.
        LiveBus.get().subscribe("/ucenter/reportBlack/reportUser", BaseResponse.class).observe(this, answer -> {
            ToastUtils.show(answer == null ? getString(R.string.report_failed) : answer.getCode() == 200 ? getString(R.string.report_done) : answer.getMessage());
            if (answer != null && answer.getCode() == 200) finish();
        });
    }
}
