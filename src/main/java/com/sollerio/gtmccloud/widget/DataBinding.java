/*
 * Data-binding adapters that let layout XML set a view's size and load images with Glide, plus
 * helpers for screen size. All three loadImage overloads use the imageUrl attribute, and the
 * binding compiler picks one by the type of the bound value: a String URL, an int resource id or a
 * Drawable. The id and Drawable forms also apply a shared optional fit-center option.
 */
package com.sollerio.gtmccloud.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class DataBinding {

    @BindingAdapter("bind:layout_height")
    public static void setLayoutHeight(View view, float dimen) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The cast drops the fraction, so 120.7 becomes 120 pixels.
        layoutParams.height = (int) dimen;
        view.setLayoutParams(layoutParams);
    }

    @BindingAdapter({"app:layout_height", "app:layout_width"})
    public static void setLayout(View view, int height, int width) {
        // Negative sizes make the adapter skip the whole call, so MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) can't be set this way; both attributes must be bound together.
        if (view == null || height < 0 || width < 0)
            return;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    @BindingAdapter("app:imageUrl")
    public static void loadImage(ImageView view, String url) {
        // Cross-fades over 500 ms once the image is loaded.
        Glide.with(view.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(view);
    }

    /**
     * Shared by the id and Drawable overloads; the optional form applies fit-center where Glide
     * can transform the resource and skips it rather than failing where it can't.
     */
    private static RequestOptions requestOptions = new RequestOptions()
            .optionalFitCenter()
    ;

    @BindingAdapter("app:imageUrl")
    public static void loadImage(ImageView view, int id) {
        Glide.with(view.getContext())
                .load(id)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(requestOptions)
                .into(view);
    }

    @BindingAdapter("app:imageUrl")
    public static void loadImage(ImageView view, Drawable drawable) {
        Glide.with(view.getContext())
                .load(drawable)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(requestOptions)
                .into(view);
    }

    public static int getScreenWidth() {
        // Uses system resources, so the values describe the whole display and don't depend on any
        // window or activity.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
