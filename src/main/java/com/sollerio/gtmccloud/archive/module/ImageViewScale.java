/*
 * Wraps one ImageView in a RelativeLayout so an icon can sit, centred and scaled to fit, over a
 * background drawable chosen by a type string. The XML constructor only adds the image. The code
 * constructor also pads it and sets both image and background, and setView later swaps both, using
 * one and a half times the stored padding. setPadding(int) changes only the stored value, so it
 * affects later setView calls and not the padding already applied.
 */
package com.sollerio.gtmccloud.archive.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

public class ImageViewScale extends RelativeLayout {
    ImageView imageView;
    /**
     * Starts as 10 raw pixels, which the code constructor uses as-is; setPadding replaces it with
     * the result of UtilTool.getDP.
     */
    private int padding = 10;

    /**
     * Used when inflated from XML: the image fills the layout, with no padding, image or
     * background set.
     */
    public ImageViewScale(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);
    }

    /**
     * The type must not be null, since switching on a null String throws NullPointerException; a
     * type with no matching case leaves the default background.
     */
    public ImageViewScale(Context context, int resId, String type) {
        super(context);
        imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);
        switch (type) {
            case "office":
                setBackgroundResource(R.drawable.archive_office_icon);
                break;
            // Both folder types use the folder-count drawable in this constructor, whereas setView
            // gives "folder" its own drawable.
            case "folder_count":
                setBackgroundResource(R.drawable.archive_folder_count);
                break;
            case "folder":
                setBackgroundResource(R.drawable.archive_folder_count);
                break;
            case "pdf":
                setBackgroundResource(R.drawable.archive_pdf_icon);
                break;
            case "book":
                setBackgroundResource(R.drawable.archive_book_icon);
                break;
            case "grid":
                setBackgroundResource(R.drawable.archive_grid_icon);
                break;
            case "list":
                setBackgroundResource(R.drawable.archive_list_icon);
                break;
            case "star":
                setBackgroundResource(R.drawable.archive_star_icon);
                break;
            case "image":
                setBackgroundResource(R.drawable.archive_image_icon);
                break;
            case "video":
                setBackgroundResource(R.drawable.archive_video_icon);
                break;
            case "marquee":
                setBackgroundResource(R.drawable.archive_marquee_icon);
                break;
            case "download":
                setBackgroundResource(R.drawable.archive_download_icon);
                break;

        }


    }

    /**
     * Overloads View.setPadding with a single argument but only stores the converted value,
     * without applying any padding to the view.
     */
    public void setPadding(int padding) {
        this.padding = UtilTool.getDP(getContext(), padding);
    }

    public void setView(int Id, String type) {
        // One and a half times the stored padding, using integer division, e.g. 10 gives 15 and 11
        // gives 16.
        int padding = 3 * this.padding / 2;
        imageView.setImageResource(Id);
        imageView.setPadding(padding, padding, padding, padding);
        // Accepts more types than the constructor, such as word, ppt and execl. A type with no
        // matching case keeps the previous background, while the image and padding still change.
        switch (type) {
            case "pdf":
                setBackgroundResource(R.drawable.archive_pdf_icon);
                break;
            case "word":
                setBackgroundResource(R.drawable.archive_folder_icon);
                break;
            case "ppt":
                setBackgroundResource(R.drawable.archive_ppt_icon);
                break;
            case "book":
                setBackgroundResource(R.drawable.archive_book_icon);
                break;
            case "grid":
                setBackgroundResource(R.drawable.archive_grid_icon);
                break;
            case "list":
                setBackgroundResource(R.drawable.archive_list_icon);
                break;
            case "star":
                setBackgroundResource(R.drawable.archive_star_icon);
                break;
            case "folder":
                setBackgroundResource(R.drawable.archive_folder_icon);
                break;
            case "folder_count":
                setBackgroundResource(R.drawable.archive_folder_count);
                break;
            case "execl":
                setBackgroundResource(R.drawable.archive_execl_icon);
                break;
            case "image":
                setBackgroundResource(R.drawable.archive_image_icon);
                break;
            case "office":
                setBackgroundResource(R.drawable.archive_office_icon);
                break;
            case "video":
                setBackgroundResource(R.drawable.archive_video_icon);
                break;
            case "marquee":
                setBackgroundResource(R.drawable.archive_marquee_icon);
                break;
            case "download":
                setBackgroundResource(R.drawable.archive_download_icon);
                break;
        }
    }
}
