/*
 * Offers two tappable choices and returns the code of the one tapped as an activity result. The
 * back button finishes without setting a result, so the caller sees the default cancelled result.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.normemex.voice.user.R;

/** Picks the sex; returns "sex", "1" man or "2" woman. */
public class UpdateSexActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_update_sex);
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("性别");
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
        findViewById(R.id.tv_man).setOnClickListener(v -> pick("1"));
        findViewById(R.id.tv_woman).setOnClickListener(v -> pick("2"));
    }

    private void pick(String sex) {
        // The result is set before finish so that the caller receives it when this screen closes.
        setResult(RESULT_OK, new Intent().putExtra("sex", sex));
        finish();
    }
}
