// Stand-in for AgentWeb's WebCreator (served by no registry).
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
