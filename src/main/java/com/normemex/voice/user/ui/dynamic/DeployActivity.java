/*
 * Reuses the single-text edit layout as a compose screen. Save passes the trimmed text to the view
 * model along with this screen's event key. The reply comes back on that key through LiveBus: true
 * shows success and closes the screen, while false shows failure and keeps the text for another
 * try.
 */
package com.normemex.voice.user.ui.dynamic;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.user.R;

/** Posts a text dynamic. */
public class DeployActivity extends AbsLifecycleActivity<SquareViewModel> {

    /**
     * This is the key passed to deploy and the one observed in dataObserver, which ties the reply
     * to this screen's request.
     */
    private final String deployEvent = IdGenerator.generate("deploy");

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_update_info;
    }

    @Override
    protected void initToolBar() {
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("发布动态");
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            String content = ((EditText) findViewById(R.id.et_content)).getText().toString().trim();
            // Empty or whitespace-only text sends nothing and shows no message.
            if (!TextUtils.isEmpty(content)) mViewModel.deploy(content, deployEvent);
        });
    }

    @Override
    protected void dataObserver() {
        LiveBus.get().with(deployEvent, Boolean.class).observe(this, ok -> {
            ToastUtils.show(ok ? "发布成功" : "发布失败");
            if (ok) finish();
        });
    }
}
