/*
 * Bubble popup above its anchor with four actions, status, edit, email and delete, each reported
 * as index 0 to 3 to the listener from setClickListener. Before showing it, callers can strip rows
 * with removeEditPermissiomView or removeEmailView, which take rows and their separators out of
 * the inflated layout. Indexes stay fixed whatever is removed, so delete is still 3 when only two
 * rows remain.
 */
package com.sollerio.gtmccloud.message.ui.popView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;
import com.xujiaji.happybubble.BubbleDialog;

public class MorePopupView extends BubbleDialog implements View.OnClickListener {
    private ViewHolder viewHolder;
    /**
     * Kept so the remove methods can take rows out of the inflated root; removeView only acts on
     * its direct children.
     */
    LinearLayout layout;

    public MorePopupView(Context context) {
        super(context);
        calBar(true);
        setTransParentBackground();
        setPosition(Position.TOP);
        @SuppressLint("InflateParams") LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_message_more, null);
        this.layout = layout;
        viewHolder = new ViewHolder(layout);
        addContentView(layout);
        viewHolder.statusLayout.setOnClickListener(this);
        viewHolder.editLayout.setOnClickListener(this);
        viewHolder.emailLayout.setOnClickListener(this);
        viewHolder.deleteLayout.setOnClickListener(this);
    }

    private OnClickCustomButtonListener clickListener;

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Matched against the row layouts' ids, since only the layouts are given this
            // listener.
            if (v.getId() == R.id.status_layout) {
                clickListener.onClick(0);
            } else if (v.getId() == R.id.edit_layout) {
                clickListener.onClick(1);
            } else if (v.getId() == R.id.email_layout) {
                clickListener.onClick(2);
            } else if (v.getId() == R.id.delete_layout) {
                clickListener.onClick(3);
            }
        }
    }

    private static class ViewHolder {
        RelativeLayout statusLayout;
        RelativeLayout editLayout;
        RelativeLayout emailLayout;
        RelativeLayout deleteLayout;
        /**
         * Separators kept so each can go with its row: line2 with edit, line3 with email.
         */
        View line2;
        View line3;

        public ViewHolder(View view) {
            TextView statusView = view.findViewById(R.id.status);
            TextView editView = view.findViewById(R.id.edit);
            TextView emailView = view.findViewById(R.id.email);
            TextView deleteView = view.findViewById(R.id.delete);

            View line1 = view.findViewById(R.id.line1);
            line2 = view.findViewById(R.id.line2);
            line3 = view.findViewById(R.id.line3);

            statusLayout = view.findViewById(R.id.status_layout);
            editLayout = view.findViewById(R.id.edit_layout);
            emailLayout = view.findViewById(R.id.email_layout);
            deleteLayout = view.findViewById(R.id.delete_layout);
        }
    }

    /**
     * 去除按钮视图
     */
    public void removeEditPermissiomView() {
        // Removes both edit and email; a later removeEmailView call changes nothing, as removeView
        // ignores views that are no longer children.
        layout.removeView(viewHolder.editLayout);
        layout.removeView(viewHolder.line2);

        layout.removeView(viewHolder.emailLayout);
        layout.removeView(viewHolder.line3);
    }

    /**
     * 去除邮箱按钮
     */
    public void removeEmailView() {
        // Nothing here adds removed rows back, so a trimmed popup stays trimmed for its lifetime.
        layout.removeView(viewHolder.emailLayout);

        layout.removeView(viewHolder.line3);
    }

    /**
     * 设置按钮监听
     *
     * @param onClickCustomButtonListener 参数
     */
    public void setClickListener(OnClickCustomButtonListener onClickCustomButtonListener) {
        this.clickListener = onClickCustomButtonListener;
    }


    public interface OnClickCustomButtonListener {
        void onClick(int index);
    }

}
