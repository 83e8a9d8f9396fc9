/*
 * Opens the system gallery picker on first creation, resolves the chosen content URI to a file
 * path through the MediaStore DATA column, and finishes. If no path was resolved, the default
 * canceled result is returned.
 */
package com.normemex.voice.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

/** Picks one image with the system picker; its file path comes back under "img_path". */
public class PhotoPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated, so a rotation does not open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    setResult(RESULT_OK, new Intent().putExtra("img_path", cursor.getString(0)));
                }
            }
        }
        // Runs in every case, including a cancel or a failed query.
        finish();
    }
}
