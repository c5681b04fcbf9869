/*
 * Keeps a view's height equal to the bottom edge of the window's visible frame, so content stays
 * within what is visible when something like the soft keyboard shrinks that frame. The constructor
 * registers a global-layout listener on the view. On every layout pass the listener re-measures
 * the visible frame, and only when the value changed does it write the new height into the view's
 * layout params and request another layout.
 */
package com.sollerio.gtmccloud.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {

    private View contentView;
    private ViewGroup.LayoutParams frameLayoutParams;
    /**
     * Last height applied, starting at 0, so the first pass with a non-zero frame always applies
     * its value.
     */
    private int usableHeightPrevious;

    public AndroidBug5497Workaround(View contentView) {
        if (contentView != null) {
            this.contentView = contentView;
            this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            possiblyResizeChildOfContent();
                        }
                    });
            // Set after the listener is added; this is fine because global-layout callbacks run on
            // a later layout pass, not during registration.
            this.frameLayoutParams = this.contentView.getLayoutParams();
        }
    }

    /**
     * The instance isn't stored here; the listener held by the view tree observer keeps it alive.
     */
    public static void assistActivity (View content) {
        new AndroidBug5497Workaround(content);
    }

    private int computeUsableHeight () {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Uses the bottom edge rather than the frame height, so the area above the frame's top
        // counts too: a frame with top 72 and bottom 1200 gives 1200, not 1128.
        return r.bottom;
    }

    private void possiblyResizeChildOfContent () {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;

            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
