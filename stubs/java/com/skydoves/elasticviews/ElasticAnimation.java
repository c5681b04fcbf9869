package com.skydoves.elasticviews;

import android.view.View;

/**
 * Stand-in for ElasticViews' ElasticAnimation (not served by any registry): the view shrinks to
 * the given scale and springs back over the duration, then the finish listener runs.
 */
public class ElasticAnimation {
    private final View view;
    private float scaleX = 0.9f;
    private float scaleY = 0.9f;
    private int duration = 400;
    private OnFinishListener listener;

    public ElasticAnimation(View view) {
        this.view = view;
    }

    public ElasticAnimation setScaleX(float scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    public ElasticAnimation setScaleY(float scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    public ElasticAnimation setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ElasticAnimation setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
        return this;
    }

    public void doAction() {
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration / 2).withEndAction(() ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(duration / 2).withEndAction(() -> {
                    if (listener != null) {
                        listener.onFinished();
                    }
                }));
    }

    public interface OnFinishListener {
        void onFinished();
    }
}
