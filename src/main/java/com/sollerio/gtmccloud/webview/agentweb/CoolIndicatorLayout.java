/*
 * Shows page-load progress as a coloured child view whose width is recomputed on every layout from
 * the last percentage given.
 */
package com.sollerio.gtmccloud.webview.agentweb;

import android.app.Activity;
import android.view.View;

import com.just.agentweb.BaseIndicatorView;
import com.sollerio.gtmccloud.R;

/**
 * The browser's loading indicator: a 3dp bar along the top that grows with the page's progress.
 */
public class CoolIndicatorLayout extends BaseIndicatorView {
    private final View bar;
    private int progress;

    public CoolIndicatorLayout(Activity activity) {
        super(activity);
        bar = new View(activity);
        bar.setBackgroundColor(getResources().getColor(R.color.news_downloaded));
        // Starts with zero width; its height is 3dp in pixels, truncated, so at density 2.75 it is
        // 8 px.
        addView(bar, new LayoutParams(0, (int) (3 * getResources().getDisplayMetrics().density)));
        setMinimumHeight((int) (3 * getResources().getDisplayMetrics().density));
    }

    @Override
    public void setProgress(int newProgress) {
        progress = newProgress;
        // Only asks for a new layout; onLayout does the sizing.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Multiplying before dividing keeps integer precision: 1080 px wide at 45 gives 486.
        bar.getLayoutParams().width = (right - left) * progress / 100;
        super.onLayout(changed, left, top, right, bottom);
    }
}
