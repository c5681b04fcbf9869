/*
 * Makes one view draggable by finger while still passing taps and long presses to the listeners
 * given to the constructor. The three handlers share a state field. Touch down sets 0, and any
 * move beyond one pixel sets 1 and shifts the view. A click sets 2 and a long click sets 3. State
 * 1 blocks both click callbacks. The touch listener returns false so the view's own click
 * detection still runs.
 */
package com.sollerio.gtmccloud.widget.catalog.notes_view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class DragViewUtil {
    /**
     * Callbacks for the start of every touch and for the end of a gesture that actually moved the
     * view.
     */
    public interface DrayListener {
        void onTouchDown(View view);
        void onDrayFinish(View view);
    }

    private DrayListener listener;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private float downX, downY;

    private int state = 0;

    public DragViewUtil(View dragView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        dragView.setOnTouchListener(touchListener);
        dragView.setOnClickListener(clickHandler);
        dragView.setOnLongClickListener(longClickHandler);
    }

    public void setDrayListener(DrayListener l) {
        this.listener = l;
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(listener != null) {
                        listener.onTouchDown(view);
                    }
                    state = 0;
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a gesture that moved the view reports a finished drag.
                    if(state == 1 && listener != null) {
                        listener.onDrayFinish(view);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // After a long click the state is 3, so the rest of that gesture no longer
                    // drags.
                    if(state == 0 || state == 1) {
                        // getX is relative to the view and the view follows the finger, so this is
                        // the step since the last move. Down at x 20 and a move to 25 give dX 5;
                        // the view shifts 5 and the finger is at 20 in view coordinates again.
                        float dX = motionEvent.getX() - downX;
                        float dY = motionEvent.getY() - downY;
                        if (Math.abs(dX) > 1 || Math.abs(dY) > 1) {
                            state = 1;
                            view.layout((int) (view.getLeft() + dX),
                                    (int) (view.getTop() + dY),
                                    (int) (view.getRight() + dX),
                                    (int) (view.getBottom() + dY));
                        }
                    }
                    break;
            }

            return false;
        }
    };

    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The platform may still report a click when a drag ends inside the view; state 1
            // swallows it.
            if(state != 1 && clickListener != null) {
                state = 2;
                clickListener.onClick(view);
            }

        }
    };

    private View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if(state != 1 && longClickListener != null) {
                state = 3;
                return longClickListener.onLongClick(view);
            }
            return false;
        }
    };
}
