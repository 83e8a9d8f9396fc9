package com.normemex.voice.user.ui.activity;

import android.os.Bundle;

/**
 * The anchor and guild H5 pages (title in "ad_title"). The face check that the application pages ask for
 * ("needFaceDetection") is a device service with no SDK in this build, so the page is shown as it is.
 */
public class FaceDetectionWebActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getIntent().getStringExtra("ad_title"));
        super.onCreate(savedInstanceState);
    }
}
