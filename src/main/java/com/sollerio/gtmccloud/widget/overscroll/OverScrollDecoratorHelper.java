/*
 * Each overload sets OVER_SCROLL_ALWAYS on the view, so the platform edge effect shows even when
 * the content is too short to scroll.
 */
package com.sollerio.gtmccloud.widget.overscroll;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets lists and scroll views show the over-scroll effect at their ends, whatever their content.
 */
public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        // This replaces the platform default, OVER_SCROLL_IF_CONTENT_SCROLLS.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public static void setUpOverScroll(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public static void setUpOverScroll(HorizontalScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
