/*
 * Builds a single WebView in code as the whole content view, titled and loaded from the "title"
 * and "url" extras that open puts on the intent.
 */
package com.normemex.voice.user.ui.advertise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** A web page (levels, ads) under its title. */
public class AdvertiseActivity extends AppCompatActivity {

    public static void open(Context context, String url, String title) {
        context.startActivity(new Intent(context, AdvertiseActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView web = new WebView(this);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // outside browser.
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
