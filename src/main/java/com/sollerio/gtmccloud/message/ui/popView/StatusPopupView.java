/*
 * Bubble popup above its anchor for picking one of six statuses, each shown as a row with a
 * checkbox. setState marks a status without notifying anyone. A tap on a row or its checkbox
 * clears every box, reports index 0 to 5 to the listener, marks the chosen box and closes the
 * popup 600 ms later. Click indexes follow the same order as setState's values 1 to 6, so state 1
 * (NEW) matches index 0.
 */
package com.sollerio.gtmccloud.message.ui.popView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.ui.view.SmoothCheckBox;
import com.xujiaji.happybubble.BubbleDialog;

public class StatusPopupView extends BubbleDialog implements View.OnClickListener {
    private ViewHolder viewHolder;

    LinearLayout layout;

    public StatusPopupView(Context context) {
        super(context);
        calBar(true);
        setTransParentBackground();
        setPosition(Position.TOP);
        @SuppressLint("InflateParams") LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_message_status, null);
        this.layout = layout;
        viewHolder = new ViewHolder(layout);
        addContentView(layout);

        // Both the row layouts and the checkboxes get this listener, so a tap on a box is handled
        // like a tap on its row.
        viewHolder.newLayout.setOnClickListener(this);
        viewHolder.openLayout.setOnClickListener(this);
        viewHolder.processingLayout.setOnClickListener(this);
        viewHolder.resolvedLayout.setOnClickListener(this);
        viewHolder.holdLayout.setOnClickListener(this);
        viewHolder.resolvedLayout.setOnClickListener(this);
        viewHolder.closeLayout.setOnClickListener(this);

        viewHolder.newCheckBox.setOnClickListener(this);
        viewHolder.openCheckBox.setOnClickListener(this);
        viewHolder.processingCheckBox.setOnClickListener(this);
        viewHolder.resolvedCheckBox.setOnClickListener(this);
        viewHolder.holdCheckBox.setOnClickListener(this);
        viewHolder.closeCheckBox.setOnClickListener(this);
    }

    /**
     * Read on every tap; until it is set, taps are ignored.
     */
    private OnClickCustomButtonListener clickListener;

    /**
     * Wrapped in a method so it can be posted to the Handler in onClick as a method reference.
     */
    private void dismissSelf() {
        dismiss();
    }

    @Override
    public void onClick(View v) {

        // Without a listener nothing happens at all: boxes keep their marks and the popup stays
        // open.
        if (clickListener != null) {
            // Every box is cleared first so that exactly one is marked afterwards, even if
            // setState had marked another; the second argument is false here and true when the
            // chosen box is set.
            viewHolder.newCheckBox.setChecked(false, false);
            viewHolder.openCheckBox.setChecked(false, false);
            viewHolder.processingCheckBox.setChecked(false, false);
            viewHolder.resolvedCheckBox.setChecked(false, false);
            viewHolder.holdCheckBox.setChecked(false, false);
            viewHolder.closeCheckBox.setChecked(false, false);

            // Each status answers to two ids, its row and its checkbox; the listener is told
            // before the box is marked.
            if (v.getId() == R.id.new_layout || v.getId() == R.id.new_checkbox) {
                clickListener.onClick(0);
                viewHolder.newCheckBox.setChecked(true, true);
            } else if (v.getId() == R.id.open_layout || v.getId() == R.id.open_checkbox) {
                clickListener.onClick(1);
                viewHolder.openCheckBox.setChecked(true, true);
            } else if (v.getId() == R.id.processing_layout || v.getId() == R.id.processing_checkbox) {
                clickListener.onClick(2);
                viewHolder.processingCheckBox.setChecked(true, true);

            } else if (v.getId() == R.id.resolved_layout || v.getId() == R.id.resolved_checkbox) {
                clickListener.onClick(3);
                viewHolder.resolvedCheckBox.setChecked(true, true);

            } else if (v.getId() == R.id.hold_layout || v.getId() == R.id.hold_checkbox) {
                clickListener.onClick(4);
                viewHolder.holdCheckBox.setChecked(true, true);

            } else if (v.getId() == R.id.close_layout || v.getId() == R.id.close_checkbox) {
                // Example: with state 3 set, tapping the close row clears the processing box,
                // sends 5 and marks the close box.
                clickListener.onClick(5);
                viewHolder.closeCheckBox.setChecked(true, true);
            }

            // The delay keeps the new mark on screen before closing; the Handler uses the thread
            // running onClick, which for view clicks is the UI thread.
            new Handler().postDelayed(this::dismissSelf, 600);
        }
    }

    private static class ViewHolder {
        RelativeLayout newLayout;
        RelativeLayout openLayout;
        RelativeLayout processingLayout;
        RelativeLayout resolvedLayout;
        RelativeLayout holdLayout;
        RelativeLayout closeLayout;

        /**
         * onClick is the only place that unmarks these boxes; setState only ever marks one.
         */
        SmoothCheckBox newCheckBox;
        SmoothCheckBox openCheckBox;
        SmoothCheckBox processingCheckBox;
        SmoothCheckBox resolvedCheckBox;
        SmoothCheckBox holdCheckBox;
        SmoothCheckBox closeCheckBox;

        public ViewHolder(View view) {

            // text
            TextView newView = view.findViewById(R.id.new_);
            TextView openView = view.findViewById(R.id.open);
            TextView processingView = view.findViewById(R.id.processing);
            TextView resolvedView = view.findViewById(R.id.resolved);
            TextView holdView = view.findViewById(R.id.hold);
            TextView closeView = view.findViewById(R.id.close);

            // line
            View line1 = view.findViewById(R.id.line1);
            View line2 = view.findViewById(R.id.line2);
            View line3 = view.findViewById(R.id.line3);
            View line4 = view.findViewById(R.id.line4);
            View line5 = view.findViewById(R.id.line5);

            // layout
            newLayout = view.findViewById(R.id.new_layout);
            openLayout = view.findViewById(R.id.open_layout);
            processingLayout = view.findViewById(R.id.processing_layout);
            resolvedLayout = view.findViewById(R.id.resolved_layout);
            holdLayout = view.findViewById(R.id.hold_layout);
            closeLayout = view.findViewById(R.id.close_layout);

            // checkbox
            newCheckBox = view.findViewById(R.id.new_checkbox);
            openCheckBox = view.findViewById(R.id.open_checkbox);
            processingCheckBox = view.findViewById(R.id.processing_checkbox);
            resolvedCheckBox = view.findViewById(R.id.resolved_checkbox);
            holdCheckBox = view.findViewById(R.id.hold_checkbox);
            closeCheckBox = view.findViewById(R.id.close_checkbox);
        }
    }


    /**
     * 设置按钮监听
     *
     * @param onClickCustomButtonListener 参数
     */
    public void setClickListener(OnClickCustomButtonListener onClickCustomButtonListener) {
        this.clickListener = onClickCustomButtonListener;
    }

    /**
     * 设置状态，
     *
     * @param state int 状态 1 NEW, 2 OPEN, 3 PROCESSING, 4 RESOLVED, 5 HOLD, 6 CLOSE
     */
    public void setState(int state) {
        // Marks one box without clearing the others or telling the listener; values outside 1 to 6
        // change nothing, and two calls leave two boxes marked until the next tap clears them.
        if (state == 1) {
            viewHolder.newCheckBox.setChecked(true, true);
        } else if (state == 2) {
            viewHolder.openCheckBox.setChecked(true, true);
        } else if (state == 3) {
            viewHolder.processingCheckBox.setChecked(true, true);
        } else if (state == 4) {
            viewHolder.resolvedCheckBox.setChecked(true, true);
        } else if (state == 5) {
            viewHolder.holdCheckBox.setChecked(true, true);
        } else if (state == 6) {
            viewHolder.closeCheckBox.setChecked(true, true);
        }
    }

    public interface OnClickCustomButtonListener {
        /**
         * Receives 0 to 5 in row order: new, open, processing, resolved, hold, close.
         */
        void onClick(int index);
    }

}
