/*
 * Shows a full-screen WebView with JavaScript enabled and loads the intent's url extra; of the
 * three extras, only url is read here.
 */
package com.normemex.voice.liveroom.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** A web page over the room (extras: url, show_type, roomId). */
public class LiveRoomH5ContainerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
