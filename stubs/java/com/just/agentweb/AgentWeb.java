package com.just.agentweb;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in for AgentWeb (not served by any registry): builds a real WebView with its loading
 * indicator into the given parent, chains the clients (middleware, the app's client, then the
 * routing of links for other apps) and loads the URL.
 */
public class AgentWeb {
    private final WebView webView;
    private final AbsAgentWebSettings settings;
    private final WebCreator webCreator;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb(AgentBuilder builder) {
        webView = new WebView(builder.activity);
        webCreator = new WebCreator(webView);
        FrameLayout frame = new FrameLayout(builder.activity);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.indicator != null) {
            frame.addView(builder.indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        builder.parent.addView(frame, builder.index, builder.layoutParams);
        settings = builder.settings != null ? builder.settings : AbsAgentWebSettings.getInstance();
        settings.bind(webView);

        WebViewClient head = new DefaultWebClient(builder.activity, builder.interceptUnknownUrl,
                builder.openOtherPageWays);
        for (WebViewClient client : new WebViewClient[]{builder.webViewClient, builder.middlewareWebClient}) {
            if (client != null) {
                client.next = head;
                head = client;
            }
        }
        webView.setWebViewClient(head);
        MiddlewareWebChromeBase chrome = builder.middlewareWebChrome != null
                ? builder.middlewareWebChrome : new MiddlewareWebChromeBase();
        chrome.indicator = builder.indicator;
        chrome.permissionInterceptor = builder.permissionInterceptor;
        webView.setWebChromeClient(chrome);
    }

    /** Applies the default web settings. */
    public AgentWeb ready() {
        settings.applyDefaults();
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
        return this;
    }

    public AbsAgentWebSettings getAgentWebSettings() {
        return settings;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public enum SecurityType {
        STRICT_CHECK
    }

    public static final class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private BaseIndicatorView indicator;
        private AbsAgentWebSettings settings;
        private WebViewClient webViewClient;
        private PermissionInterceptor permissionInterceptor;
        private MiddlewareWebChromeBase middlewareWebChrome;
        private MiddlewareWebClientBase middlewareWebClient;
        private boolean interceptUnknownUrl;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder setCustomIndicator(BaseIndicatorView indicator) {
            this.indicator = indicator;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(AbsAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            this.permissionInterceptor = permissionInterceptor;
            return this;
        }

        /** The stand-in adds no JavaScript interfaces, so no security type has anything to check. */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase chrome) {
            middlewareWebChrome = chrome;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase client) {
            middlewareWebClient = client;
            return this;
        }

        /** Links that no app can open are swallowed instead of loading in the WebView. */
        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        /**
         * Returns the AgentWeb itself, while AgentWeb's createAgentWeb returns a PreAgentWeb whose
         * ready and go lead to the AgentWeb.
         */
        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
