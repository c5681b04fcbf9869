/*
 * Bubble popup above its anchor offering copy and delete; a tap on either becomes index 0 or 1 and
 * goes to the listener from setClickListener. With no listener set, taps do nothing, and the popup
 * never closes itself, so the caller has to dismiss it.
 */
package com.sollerio.gtmccloud.message.ui.popView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;
import com.xujiaji.happybubble.BubbleDialog;

public class CommentLongClickPopupView extends BubbleDialog implements View.OnClickListener {
    private ViewHolder viewHolder;
    LinearLayout layout;

    public CommentLongClickPopupView(Context context) {
        super(context);
        calBar(true);
        setTransParentBackground();
        setPosition(Position.TOP);
        // Inflated with no parent, so the root's layout attributes are not applied; addContentView
        // supplies the container.
        @SuppressLint("InflateParams") LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_message_comment_longclick, null);
        this.layout = layout;
        viewHolder = new ViewHolder(layout);
        addContentView(layout);
        viewHolder.copyView.setOnClickListener(this);
        viewHolder.deleteView.setOnClickListener(this);
    }

    private OnClickCustomButtonListener clickListener;

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Indexes are fixed by view id, copy 0 and delete 1; taps on any other id are ignored.
            if (v.getId() == R.id.copy) {
                clickListener.onClick(0);
            } else if (v.getId() == R.id.delete) {
                clickListener.onClick(1);
            }
        }
    }

    private static class ViewHolder {
        TextView copyView;
        TextView deleteView;

        public ViewHolder(View view) {
            copyView = view.findViewById(R.id.copy);
            deleteView = view.findViewById(R.id.delete);
        }
    }

    /**
     * 设置按钮监听
     *
     * @param onClickCustomButtonListener 参数
     */
    public void setClickListener(OnClickCustomButtonListener onClickCustomButtonListener) {
        // onClick reads this field on every tap, so it can be set or replaced at any time after
        // construction.
        this.clickListener = onClickCustomButtonListener;
    }


    public interface OnClickCustomButtonListener {
        void onClick(int index);
    }

}
