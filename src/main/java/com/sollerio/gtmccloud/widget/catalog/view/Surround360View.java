/*
 * Shows a turntable-style image that displays one frame of imagePaths at a time. A handler task
 * advances one frame per second and wraps around. A horizontal drag steps frames back or forward
 * in proportion to distance, and a tap opens a full-screen preview of the current frame. Touching
 * stops the task, lifting the finger or a cancel restarts it, and losing window focus or detaching
 * stops it. setImagePaths must run before the first tick or touch.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewBuilder;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class Surround360View extends AppCompatImageView implements View.OnTouchListener {

    /**
     * Null until setImagePaths is called. The task and the touch handler both index into it.
     */
    private Object[] imagePaths;
    /**
     * Kept within 0 to length - 1 by the modulo steps below.
     */
    private int frameIndex = 0;
    /**
     * Drag distance is measured from here. It moves only when a frame step happens, so small moves
     * add up until they pass the threshold.
     */
    private float lastTouchX = 0;
    /**
     * Drag distance for one frame, set in setImagePaths.
     */
    private float pixelsPerFrame;
    private Handler handler = new Handler();
    private Runnable autoRotateTask = new Runnable() {
        @Override
        public void run() {
            frameIndex += 1;
            // Example with 8 frames: index 7 becomes 8, then 0.
            frameIndex %= imagePaths.length;
            loadCurrentFrame();
            handler.postDelayed(this, 1000); // 1000毫秒后再次触发旋转
        }
    };
    /**
     * Touch-down point, used on release to tell a tap from a drag.
     */
    float downX;
    float downY;

    /**
     * Only this constructor starts rotation. A view inflated through the two-argument constructor
     * first rotates when it gains window focus.
     */
    public Surround360View(Context context) {
        super(context, null);
        setOnTouchListener(this);
        // 启动自动轮播任务
        handler.post(autoRotateTask);
    }

    public Surround360View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }


    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler and task stay, for the view may be attached again.
        handler.removeCallbacks(autoRotateTask);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX=event.getX();
                downY=event.getY();
                lastTouchX = event.getX();
                handler.removeCallbacks(autoRotateTask); // 停止自动轮播
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - lastTouchX;
                // Example with 8 frames and pixelsPerFrame 25: a 60 px drag to the right gives 60
                // / 25 = 2.4, and the compound assignment truncates (int)(0 - 2.4) to -2. The
                // while loop then makes that 6. Dragging right steps back, dragging left steps
                // forward.
                if (Math.abs(deltaX) > pixelsPerFrame) {
                    // 向左或向右滑动，切换到下一个或上一个帧
                    frameIndex -= deltaX / pixelsPerFrame;
                    while (frameIndex < 0) {
                        frameIndex += imagePaths.length;
                    }
                    // Handles a forward step past the last frame.
                    frameIndex %= imagePaths.length;
                    loadCurrentFrame();
                    lastTouchX = event.getX();
                }
                break;

            case MotionEvent.ACTION_UP:
                int moveX = (int) (event.getX() - downX);
                int moveY = (int) (event.getY() - downY);
                // Under 10 px of movement on both axes counts as a tap and opens the preview
                // instead of resuming rotation.
                if (Math.abs(moveX) < 10 && Math.abs(moveY) < 10) {

                    List<UserViewInfo> data = new ArrayList<>();
                    Rect bounds = new Rect();
                    // Same 52 dp upward shift of the bounds as in HorizontalAutoScrollView. The
                    // Point is overwritten by the call.
                    v.getGlobalVisibleRect(bounds, new Point(0, -UtilTool.dp2px(getContext(), 52)));
                    bounds.offset(0, -UtilTool.dp2px(getContext(), 52));
                    data.add(new UserViewInfo(bounds, imagePaths[frameIndex].toString(), "", false, false, ""));
                    GPreviewBuilder.from((Activity) getContext())
                            .setData(data)
                            .setCurrentIndex(0)
                            .setSingleFling(true)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                    // Rotation is not reposted after a tap. It restarts through a window focus
                    // change.
                    return true;
                }
                // Posted without a delay, so the next frame shows at once.
                handler.post(autoRotateTask); // 恢复自动轮播
                break;

            // A parent that takes the gesture ends it too: rotation resumes, with no preview.
            case MotionEvent.ACTION_CANCEL:
                handler.post(autoRotateTask);
                break;
        }

        // Every event is consumed, so the view's own onTouchEvent never receives it.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Replaces the run the constructor started, so only one copy of the task is queued.
        if (hasWindowFocus) {
            // in place of the run the constructor started, so only one runs
            handler.removeCallbacks(autoRotateTask);
            handler.postDelayed(autoRotateTask, 300);
        } else {
            handler.removeCallbacks(autoRotateTask);
        }
    }

    public void setImagePaths(Object[] paths) {
        imagePaths = paths;
        // Integer arithmetic: 8 frames give 1024 / 40 = 25. An empty array divides by zero and
        // throws, and more than 204 frames give 0.
        pixelsPerFrame = 1024 / (imagePaths.length * 5);
    }

    @SuppressLint("CheckResult")
    private void loadCurrentFrame() {
        // Loads the current frame into this view through Glide, tied to the view's lifecycle.
        Glide.with(this)
                .load(imagePaths[frameIndex])
                .into(this);
    }

    /**
     * Has no effect. The size comes from layout constraints.
     */
    public void setSize(int width, int height) {
    }

}
