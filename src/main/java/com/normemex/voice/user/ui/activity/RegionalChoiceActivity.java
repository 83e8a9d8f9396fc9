/*
 * Shows the region names from the user_regions string array in a plain list and hands the tapped
 * row back to the caller as an activity result. The click handler uses the same array as the
 * adapter, so the tapped position indexes straight into it.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.normemex.voice.user.R;

/** Picks a city from the list ("省 市" rows); returns "province" and "city". */
public class RegionalChoiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_region);
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("选择城市");
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
        String[] regions = getResources().getStringArray(R.array.user_regions);
        ListView list = findViewById(R.id.lv_region);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, regions));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The row is split on single spaces. For example, "A B" gives province "A" and city
            // "B", and any pieces after the second are ignored.
            String[] region = regions[position].split(" ");
            setResult(RESULT_OK, new Intent().putExtra("province", region[0]).putExtra("city", region[1]));
            finish();
        });
    }
}
