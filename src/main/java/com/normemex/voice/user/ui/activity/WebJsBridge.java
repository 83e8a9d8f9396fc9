/*
 * Exposes Java methods to scripts in a web page: WebViewActivity registers an instance on its
 * WebView under the name android, and only methods marked JavascriptInterface, here hello, can be
 * called from the page.
 */
package com.normemex.voice.user.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.normemex.voice.common.utils.ToastUtils;

public class WebJsBridge {
    private final AgentWeb agentWeb;
    private final Activity activity;
    private final JsCallback callback;

    public WebJsBridge(AgentWeb agentWeb, Activity activity, JsCallback jsCallback) {
        this.agentWeb = agentWeb;
        this.activity = activity;
        callback = jsCallback;
    }

    /**
     * 打招呼，非空时提示传入的内容
     */
    @JavascriptInterface
    public void hello(String msg) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }


    public interface JsCallback {
        void test(String msg);
    }
}
