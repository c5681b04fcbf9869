/*
 * Shows a horizontal strip of images, each one divisionNum-th of the visible width. The strip
 * advances one image every scrollIntervalMs with a 500 ms animation and wraps back to the start.
 * Callers set size, paths and division count before attaching, because the content is built once
 * on the first attach. A touch stops the timer, and lifting the finger resumes it. Window focus
 * and detaching also start or stop it. Tapping an image opens a full-screen preview that starts
 * from the image's on-screen bounds.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.sollerio.gtmccloud.widget.overscroll.OverScrollDecoratorHelper;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewBuilder;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAutoScrollView extends HorizontalScrollView {

    /**
     * A one-slot placeholder until setImagePaths replaces it.
     */
    private Object[] imagePaths = new Object[1];
    /**
     * Also the divisor for each image's width, so it must not be 0.
     */
    private int divisionNum = 3; // 默认分段数为3
    private int totalWidth;
    private int itemHeight;
    private LinearLayout contentLayout;
    private Handler handler = new Handler();
    /**
     * Index of the leftmost visible image. The timer advances it, and updateCurrentIndex
     * recomputes it after manual scrolls.
     */
    int currentIndex = 0;
    int scrollIntervalMs = 2000;
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Example: totalWidth 900, divisionNum 3, five images. Segments are 300 px and the
            // last start index is 5 - 3 = 2, so the index cycles 0, 1, 2, 0 with scrollX 300, 600,
            // 0. With no more images than divisionNum the index stays at 0.
            int segmentWidth = totalWidth / divisionNum;
            if(currentIndex>= imagePaths.length - divisionNum){
               currentIndex=0;
            }else
               currentIndex+=1;
            ObjectAnimator animation = ObjectAnimator.ofInt(HorizontalAutoScrollView.this, "scrollX", segmentWidth *currentIndex);
            animation.setDuration(500); // 设置动画过渡的持续时间为500毫秒
            animation.start();
            // The task reschedules itself, so only removeCallbacks stops it.
            handler.postDelayed(this, scrollIntervalMs);
        }
    };

    private void updateCurrentIndex() {
        int scrollX = getScrollX();
        // Integer division: a scroll of 450 with 300 px segments gives index 1, so the next tick
        // moves on from where a drag left off.
        currentIndex = scrollX / (totalWidth / divisionNum);
    }


    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Content is built on the first attach, so setSize, setImagePaths and setDivision_num must
        // come before the view is added.
        if (contentLayout == null) buildContent();
        setHorizontalScrollBarEnabled(false); // 禁用水平滚动条
        setFocusable(false);
        // Fires for any scroll in the view tree, including the timer's own animation frames.
        getViewTreeObserver().addOnScrollChangedListener(() ->{
            updateCurrentIndex();
        });
        // First tick comes 500 ms after attaching.
        handler.postDelayed(autoScrollTask, 500);
    }


    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler and task stay, for the view may be attached again.
        handler.removeCallbacks(autoScrollTask);
    }


    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){

            case MotionEvent.ACTION_DOWN:

                setHorizontalScrollBarEnabled(true); // 启用水平滚动条
                handler.removeCallbacks(autoScrollTask);

                break;


            // Auto scrolling resumes half an interval after the finger lifts, or a parent takes
            // the gesture. Example: 1000 ms with the default 2000. A drag that began on an image
            // never stopped it, so it is taken off first and runs once.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setHorizontalScrollBarEnabled(false); // 禁用水平滚动条
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, scrollIntervalMs/2);
                break;
        }

        Log.e("getPointerCount", ev.getPointerCount()+"");
        // The superclass still handles the drag and fling.
        return super.onTouchEvent(ev);
    }


    /**
     * Regaining focus restarts scrolling after 300 ms, in place of the run that attaching started.
     * Losing focus stops it.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 300);
        } else {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * Neither constructor builds content. buildContent runs on attach.
     */
    public HorizontalAutoScrollView(Context context) {
        super(context, null);
    }

    public HorizontalAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addImageViews() {
        for (Object path : imagePaths) {
            ImageView imageView = new ImageView(getContext());
            int id = generateViewId();
            imageView.setId(id);
            // Each image is totalWidth / divisionNum wide, for example 900 / 3 = 300, and
            // itemHeight tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth / divisionNum, itemHeight);
            imageView.setLayoutParams(params);
            contentLayout.addView(imageView);
            loadImage(imageView, path);
            // Each image previews its own path.
            imageView.setOnClickListener((v)-> showPreview(path,v));
        }
    }

    public void setDivision_num(int division_num) {
        this.divisionNum = division_num;
    }

    private void buildContent() {
        // Adds an over-scroll effect at both ends of the strip.
        OverScrollDecoratorHelper.setUpOverScroll(this);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setId(generateViewId());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, itemHeight);
        contentLayout.setLayoutParams(params);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置布局为水平线性布局
        addView(contentLayout);
        addImageViews();

    }

    private void showPreview(Object path, View v) {

        int offsetY = UtilTool.dp2px(getContext(), 52);

        List<UserViewInfo> data = new ArrayList<>();
        Rect bounds = new Rect();
        // The Point only receives the view's offset and is then unused. The 52 dp upward shift
        // comes from the offset call on the next line.
        v.getGlobalVisibleRect(bounds, new Point(0, -offsetY));
        bounds.offset(0, -offsetY);
        data.add(new UserViewInfo(bounds, path.toString(), "", false, false,""));
        // The context must be an Activity, or this cast throws.
        GPreviewBuilder.from((Activity) getContext())
                .setData(data)
                .setCurrentIndex(0)
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
    }

    /**
     * Must be called before the view is attached. Later calls do not rebuild the strip.
     */
    public void setImagePaths(Object[] paths) {
        imagePaths = paths;
    }

    public  void setSize(int width,int height){
        totalWidth=width;
        itemHeight=height;
    }

    private void loadImage(ImageView imageView, Object imagePath) {

            // A Glide load tied to this view's lifecycle. The path object is passed through as
            // given.
            Glide.with(this)
                    .load(imagePath)
                    .into(imageView);

    }
}
