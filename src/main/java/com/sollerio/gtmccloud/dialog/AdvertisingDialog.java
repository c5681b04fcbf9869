/*
 * Shows a web page in a centered popup with two buttons: close dismisses it, and share offers the
 * URL as plain text through a chooser. onCreate finds the views, loads the page and then wires the
 * buttons. Any URL containing ".pdf" is routed through an embedded online document viewer, since
 * WebView does not render PDF itself.
 */
package com.sollerio.gtmccloud.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.ui.view.StateButton;
import com.lxj.xpopup.core.CenterPopupView;

public class AdvertisingDialog extends CenterPopupView {

    private Context context;
    private String url;

    WebView webView;
    StateButton cancelButton;
    StateButton shareButton;

    public AdvertisingDialog(@NonNull Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_advertising;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        webView = findViewById(R.id.webView);
        cancelButton = findViewById(R.id.cancel);
        shareButton = findViewById(R.id.share);

        loadWebPage();

        cancelButton.setOnClickListener(this::onCancelClick);
        shareButton.setOnClickListener(this::onShareClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onShareClick(View view){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    private void loadWebPage(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (url.contains(".pdf")){
            webView.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + url);
        } else {
            webView.loadUrl(url);
        }
        // Replaces the client set above once the first load has started. This client strips the
        // first element with role toolbar after each finished page and decides where followed
        // links open.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no original URL yet the link loads inside this view; otherwise it is handed
                // to any app that handles ACTION_VIEW, and a failure to start one is swallowed.
                if (view.getOriginalUrl() == null){
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {}
                }
                // Both branches return false, so the WebView also goes on loading the URL itself.
                return false;
            }
        });
    }
}
