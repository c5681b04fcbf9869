package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Stand-in for HappyBubble's BubbleDialog (not served by any registry): a small floating dialog
 * that shows its content in a white bubble next to the clicked view, on the side asked for (or
 * the side with room), and closes on a touch outside if asked.
 */
public class BubbleDialog extends Dialog {
    public enum Position { LEFT, TOP, RIGHT, BOTTOM }

    private final FrameLayout bubble;
    private View clickedView;
    private Position position = Position.TOP;
    private Auto auto;
    private boolean calBar;

    public BubbleDialog(Context context) {
        super(context, android.R.style.Theme_Panel);
        float density = context.getResources().getDisplayMetrics().density;
        bubble = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        background.setStroke((int) density, Color.LTGRAY);
        // The bubble is a plain rounded white box with no arrow pointing at the clicked view,
        // unlike HappyBubble's default BubbleLayout, which draws one.
        bubble.setBackground(background);
        int pad = (int) (4 * density);
        bubble.setPadding(pad, pad, pad, pad);
        setContentView(bubble);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.3f);
        setCanceledOnTouchOutside(true);
    }

    /** Whether the status bar is counted out of the window's coordinates (it shows above the activity). */
    public BubbleDialog calBar(boolean cal) {
        calBar = cal;
        return this;
    }

    /** No dimming behind the bubble. */
    public BubbleDialog setTransParentBackground() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    public BubbleDialog setPosition(Position position) {
        this.position = position;
        return this;
    }

    public BubbleDialog addContentView(View view) {
        bubble.removeAllViews();
        bubble.addView(view);
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    public BubbleDialog autoPosition(Auto auto) {
        this.auto = auto;
        return this;
    }

    /** Whether touches outside go through to the screen below, and whether they close the bubble. */
    public BubbleDialog setThroughEvent(boolean isThroughEvent, boolean cancelable) {
        if (isThroughEvent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void show() {
        place();
        super.show();
    }

    private void place() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        bubble.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        int w = bubble.getMeasuredWidth();
        int h = bubble.getMeasuredHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (clickedView == null) {
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
            return;
        }
        int[] location = new int[2];
        clickedView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + clickedView.getWidth();
        int bottom = top + clickedView.getHeight();
        Position side = position;
        if (auto == Auto.UP_AND_DOWN) {
            int below = dm.heightPixels - bottom;
            side = below >= h || below >= top ? Position.BOTTOM : Position.TOP;
        }
        int x = (left + right - w) / 2;
        int y = (top + bottom - h) / 2;
        switch (side) {
            case TOP:
                y = top - h;
                break;
            case BOTTOM:
                y = bottom;
                break;
            case LEFT:
                x = left - w;
                break;
            default:
                x = right;
                break;
        }
        if (calBar) {
            int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            y -= id == 0 ? 0 : getContext().getResources().getDimensionPixelSize(id);
        }
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = Math.max(0, Math.min(x, dm.widthPixels - w));
        lp.y = Math.max(0, Math.min(y, dm.heightPixels - h));
        getWindow().setAttributes(lp);
    }
}
