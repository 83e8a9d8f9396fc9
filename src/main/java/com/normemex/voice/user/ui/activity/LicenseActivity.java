/*
 * The static open starts this screen from any context. The page itself only sets its title and a
 * back button that finishes it.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.user.R;

/** 许可证: the licences of the open-source libraries the app is built with. */
public class LicenseActivity extends BaseActivity {

    public static void open(Context context) {
        // No extras are passed, because the screen reads none.
        context.startActivity(new Intent(context, LicenseActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_license;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("许可证");
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
    }
}
