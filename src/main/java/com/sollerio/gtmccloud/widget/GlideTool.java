/*
 * Instance wrappers around Glide, one per kind of source, that tie each request to the given
 * context's lifecycle and load straight into the view.
 */
package com.sollerio.gtmccloud.widget;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/** Loads an image (web address, file Uri or drawable resource) into an ImageView with Glide. */
public class GlideTool {

    public void Glide(Context context, ImageView imageView, String url) {
        com.bumptech.glide.Glide.with(context).load(url).into(imageView);
    }

    public void Glide(Context context, ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(context).load(uri).into(imageView);
    }

    public void Glide(Context context, ImageView imageView, int resId) {
        com.bumptech.glide.Glide.with(context).load(resId).into(imageView);
    }

    public void Glide(Context context, ImageView imageView, Uri uri, RequestOptions options) {
        // The options are applied before into, so they shape this one request only.
        com.bumptech.glide.Glide.with(context).load(uri).apply(options).into(imageView);
    }
}
