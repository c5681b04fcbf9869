package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;

/**
 * Stand-in for AgentWeb's DefaultWebClient (not served by any registry): the end of the client
 * chain. Web pages load in the WebView; a link for another app (tel:, mailto:, intent:, ...)
 * opens that app, after asking when the ASK way is set; a link no app can open is swallowed when
 * unknown URLs are intercepted.
 */
public class DefaultWebClient extends WebViewClient {
    public enum OpenOtherPageWays {
        /** Ask the user before another app opens a link. */
        ASK
    }

    private final Activity activity;
    private final boolean interceptUnknownUrl;
    private final OpenOtherPageWays openOtherPageWays;

    DefaultWebClient(Activity activity, boolean interceptUnknownUrl, OpenOtherPageWays openOtherPageWays) {
        this.activity = activity;
        this.interceptUnknownUrl = interceptUnknownUrl;
        this.openOtherPageWays = openOtherPageWays;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return route(request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return route(url);
    }

    private boolean route(String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.matches("(?i)https?|file|about|data|javascript|blob")) {
            return false;
        }
        Intent intent;
        try {
            intent = scheme.equalsIgnoreCase("intent") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return interceptUnknownUrl;
        }
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return interceptUnknownUrl;
        }
        if (openOtherPageWays == OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setMessage("要開啟其他應用程式來處理此連結嗎？")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> open(intent))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            open(intent);
        }
        return true;
    }

    private void open(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // The app went away between the check and the tap.
        }
    }
}
