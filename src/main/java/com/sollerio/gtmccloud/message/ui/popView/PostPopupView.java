/*
 * Bubble popup above its anchor listing five options, photo, doc, camera, video and file, reported
 * to the listener as index 0 to 4. On Android 11 and later the constructor hides the doc row and
 * its separator and detaches its listener. Index 1 is then never reported, while the other options
 * keep their numbers, e.g. camera stays 2.
 */
package com.sollerio.gtmccloud.message.ui.popView;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;
import com.xujiaji.happybubble.BubbleDialog;

public class PostPopupView extends BubbleDialog implements View.OnClickListener {
    private ViewHolder viewHolder;

    public PostPopupView(Context context) {
        super(context);
        calBar(true);
        setTransParentBackground();
        setPosition(Position.TOP);
        // Inflated with no parent, so the root's layout attributes are dropped and addContentView
        // places it.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_message_post, null);
        viewHolder = new ViewHolder(view);
        addContentView(view);
        viewHolder.photoView.setOnClickListener(this);
        viewHolder.docView.setOnClickListener(this);
        viewHolder.cameraView.setOnClickListener(this);
        viewHolder.videoView.setOnClickListener(this);
        viewHolder.fileView.setOnClickListener(this);

        // Android 11及以上隐藏doc选项
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            viewHolder.docView.setVisibility(View.GONE);
            // Detaching the listener as well as hiding the row keeps onClick from ever seeing the
            // doc id on these versions.
            viewHolder.docView.setOnClickListener(null);
            viewHolder.docLineView.setVisibility(View.GONE);
        }
    }

    private OnClickCustomButtonListener clickListener;

    @Override
    public void onClick(View v) {
        // Without a listener set, taps are ignored and the popup stays open; it never dismisses
        // itself.
        if (clickListener != null) {
            if (v.getId() == R.id.photo) {
                clickListener.onClick(0);
            } else if (v.getId() == R.id.doc) {
                clickListener.onClick(1);
            } else if (v.getId() == R.id.camera) {
                clickListener.onClick(2);
            } else if (v.getId() == R.id.video) {
                clickListener.onClick(3);

            } else if (v.getId() == R.id.file) {
                clickListener.onClick(4);
            }
        }
    }

    private static class ViewHolder {
        TextView photoView;
        TextView docView;
        /**
         * The separator beside the doc row, looked up so it can be hidden together with it.
         */
        View docLineView;
        TextView cameraView;
        TextView videoView;
        TextView fileView;

        public ViewHolder(View view) {
            photoView = view.findViewById(R.id.photo);
            docView = view.findViewById(R.id.doc);
            docLineView = view.findViewById(R.id.doc_line);
            cameraView = view.findViewById(R.id.camera);
            videoView = view.findViewById(R.id.video);
            fileView = view.findViewById(R.id.file);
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


    public interface OnClickCustomButtonListener {
        void onClick(int index);
    }

}
