package com.just.agentweb;

import android.Manifest;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's MiddlewareWebChromeBase (not served by any registry): the WebView's
 * chrome client. Its base behaviour drives the loading indicator and grants a page the
 * permissions it asks for unless the permission interceptor refuses them.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {
    BaseIndicatorView indicator;
    PermissionInterceptor permissionInterceptor;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (indicator == null) {
            return;
        }
        if (newProgress < 100) {
            indicator.show();
            indicator.setProgress(newProgress);
        } else {
            indicator.setProgress(100);
            indicator.hide();
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (refused(request.getOrigin().toString(), request.getResources(), "onPermissionRequest")) {
            request.deny();
        } else {
            request.grant(request.getResources());
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Location is granted without asking for the Android runtime permission, which AgentWeb
        // requests first; passing false means the answer is not retained.
        boolean allow = !refused(origin, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, "Location");
        callback.invoke(origin, allow, false);
    }

    private boolean refused(String url, String[] permissions, String action) {
        return permissionInterceptor != null && permissionInterceptor.intercept(url, permissions, action);
    }
}
