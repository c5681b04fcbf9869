package me.yokeyword.fragmentation_swipeback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Stand-in for Fragmentation's SwipeBackFragment (not served by any registry): a drag from the
 * left edge moves the fragment's view with the finger, and released past a third of the width it
 * goes back as a back press does.
 */
public class SwipeBackFragment extends SupportFragment {

    /** Wraps the fragment's view so that it can be swiped back; return the result from onCreateView. */
    protected View attachToSwipeBack(View view) {
        SwipeBackLayout layout = new SwipeBackLayout(view.getContext());
        layout.addView(view);
        return layout;
    }

    private class SwipeBackLayout extends FrameLayout {
        private final float edge = 24 * getResources().getDisplayMetrics().density;
        private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        private float downX;
        private float downY;
        private boolean tracking;

        SwipeBackLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                tracking = downX < edge;
                return false;
            }
            float dx = ev.getX() - downX;
            return tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                    && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!tracking || getChildCount() == 0) {
                return false;
            }
            View child = getChildAt(0);
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    child.setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                        // Past the threshold the view snaps back and the back press runs at once;
                        // in Fragmentation the view slides off first, and the fragment below shows
                        // during the drag, while here it stays hidden.
                        child.setTranslationX(0);
                        _mActivity.onBackPressed();
                    } else {
                        child.animate().translationX(0).setDuration(150);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
