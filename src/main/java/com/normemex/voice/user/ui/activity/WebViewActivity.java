/*
 * Shows a web page in an AgentWeb view inside the layout's content container, taking the URL and
 * toolbar title from the intent extras that open() sets. After the page starts loading, it turns
 * off password saving, registers WebJsBridge for page scripts and disables WebView debugging, and
 * the AgentWeb is destroyed along with the activity.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.advertise.AdvertiseViewModel;

/**
 * 通用webview界面
 *
 */
public class WebViewActivity extends AbsLifecycleActivity<AdvertiseViewModel> implements WebJsBridge.JsCallback {
    private AgentWeb mAgentWeb;
    private ViewGroup mParentView;

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_webview;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mParentView = findViewById(R.id.ll_web_content);
        initToolBar();

        String url = getIntent().getStringExtra("url");
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mParentView, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .go(url);


        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setSavePassword(false);
        // Page scripts reach the bridge as window.android; this activity is passed both as the
        // host and as the bridge's JsCallback.
        mAgentWeb.getWebCreator().getWebView().addJavascriptInterface(new WebJsBridge(mAgentWeb, this, this), "android");
        //关闭web页的调试功能
        WebView.setWebContentsDebuggingEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAgentWeb.destroy();
    }

    @Override
    protected void initToolBar() {
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
    }


    /**
     * The extra keys must match the ones initViews and initToolBar read.
     */
    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void test(String msg) {

    }
}
