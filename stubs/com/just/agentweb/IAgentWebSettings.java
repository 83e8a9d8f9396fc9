// Stand-in for AgentWeb's IAgentWebSettings (served by no registry).
package com.just.agentweb;

import android.webkit.WebSettings;

public interface IAgentWebSettings<T extends WebSettings> {
    T getWebSettings();
}
