/*
 * Fills one text field with the caller's "content" extra and picks the title from the integer
 * "type" extra. Save returns the trimmed text, while the back button finishes without returning
 * any value.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.normemex.voice.user.R;

/** Edits one text ("type" 1 nickname, 2 signature, 102 prologue) starting from "content"; returns it as "value". */
public class UpdateUserInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_update_info);
        // A missing "type" defaults to 1. Any value other than 1 or 2, such as 102, falls through
        // to the last title.
        int type = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText(type == 1 ? "修改昵称" : type == 2 ? "修改签名" : "开场白");
        EditText content = findViewById(R.id.et_content);
        content.setText(getIntent().getStringExtra("content"));
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            // Because of the trim, whitespace-only input comes back as an empty string.
            setResult(RESULT_OK, new Intent().putExtra("value", content.getText().toString().trim()));
            finish();
        });
    }
}
