package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's AbsAgentWebSettings (not served by any registry): the WebView's
 * settings, with AgentWeb's defaults applied by AgentWeb.ready().
 */
public class AbsAgentWebSettings {
    private WebSettings webSettings;

    public static AbsAgentWebSettings getInstance() {
        return new AbsAgentWebSettings();
    }

    void bind(WebView webView) {
        webSettings = webView.getSettings();
    }

    void applyDefaults() {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }
}
