/*
 * Builds a full-screen overlay that swallows touches and centers a panel with a close button at
 * its bottom and a scroll view above it. Show adds the overlay to the root of the activity's decor
 * view and Dismiss removes it, so the context must be an Activity. Callers fill the panel by
 * calling setTitleText once and then setItemText, because the first item is anchored below the
 * title view. Closing also cancels the notification with id 1.
 */
package com.sollerio.gtmccloud.dialog;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.overscroll.OverScrollDecoratorHelper;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;

public class NotifyMessageDialog extends RelativeLayout {


    /**
     * Non-static inner class, so it reads the outer itemTextSize when each item is built, after
     * the constructor has set the tablet or phone size.
     */
    public class NotifyItemView extends RelativeLayout{

        public ImageView imageView;
        public TextView textView;

        /**
         * Split evenly, half above and half below the text.
         */
        int verticalPadding = UtilTool.getDP(getContext(),20);

        public NotifyItemView(Context context) {
            super(context);

            setBackgroundResource(R.drawable.archive_message);

            imageView = new ImageView(getContext());
            int imagePadding = UtilTool.getDP(getContext(),4);
            // A generated id is needed so the text view can be placed to its right.
            imageView.setId(View.generateViewId());
            LayoutParams layoutParams = new LayoutParams(UtilTool.getDP(getContext(), 40), UtilTool.getDP(getContext(), 40));
            layoutParams.addRule(CENTER_VERTICAL);
            imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            imageView.setLayoutParams(layoutParams);
            addView(imageView);

            textView = new TextView(getContext());
            textView.setId(View.generateViewId());
            LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textParams.addRule(RIGHT_OF, imageView.getId());
            textParams.addRule(CENTER_VERTICAL);
            if (StaticMethodPack.isPad(getContext())){
                textParams.leftMargin = UtilTool.getDP(getContext(), 16);
            }
            else{
                textParams.leftMargin = UtilTool.getDP(getContext(), 7);
            }
            textView.setLayoutParams(textParams);
            textView.setTextSize(itemTextSize);
            textView.setPadding(0,(verticalPadding / 2),UtilTool.getDP(getContext(), 6),(verticalPadding / 2));
            textView.setTextColor(Color.WHITE);
            textView.setSingleLine(true);
            textView.setFocusable(true);
            // One line only; long text is cut in the middle with an ellipsis.
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            addView(textView);

        }
    }

    /**
     * Holds items in the order they were added; setItemText anchors each new item below the one
     * before it by index.
     */
    ArrayList<NotifyItemView> itemViews = new ArrayList<>();

    /**
     * Phone defaults; the constructor raises them to 26 and 24 on tablets before any title or item
     * is built.
     */
    int titleTextSize = 20;
    int itemTextSize = 16;

    /**
     * Field initializers run after super(context), so getContext is already usable here.
     */
    int padding = UtilTool.getDP(getContext(), 10);

    public NotifyMessageDialog(Context context) {
        super(context);

        // Consume clicks so they do not reach the views underneath the overlay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        contentLayout = new RelativeLayout(getContext());
        contentLayout.setId(View.generateViewId());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top and bottom margins keep the centered panel clear of the screen edges.
        layoutParams.setMargins(0, UtilTool.getDP(getContext(), 80), 0, UtilTool.getDP(getContext(), 80));
        layoutParams.addRule(CENTER_IN_PARENT);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setBackgroundResource(R.drawable.archive_message_background);
        addView(contentLayout);

        TextView cancelButton = new TextView(getContext());
        cancelButton.setId(View.generateViewId());
        LayoutParams layoutParamsButton = new LayoutParams(UtilTool.getDP(getContext(), 90), LayoutParams.WRAP_CONTENT);
        layoutParamsButton.addRule(CENTER_HORIZONTAL);
        layoutParamsButton.addRule(ALIGN_PARENT_BOTTOM);
        layoutParamsButton.bottomMargin = UtilTool.getDP(getContext(), 3);

        cancelButton.setLayoutParams(layoutParamsButton);
        cancelButton.setText(context.getText(R.string.Text_Setting_close));
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setPadding(0, UtilTool.getDP(getContext(), 4), 0, UtilTool.getDP(getContext(), 4));
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setTextSize(18);
        cancelButton.setBackgroundResource(R.drawable.archive_message);
        contentLayout.addView(cancelButton);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Dismiss();
                NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(1);
            }
        });



        // Item container width: tablets get 450dp in landscape and 350dp in portrait, phones 350dp
        // in landscape and 260dp in portrait.
        if (StaticMethodPack.isPad(getContext())) {
            UtilTool.getDP(getContext(), 30);
            titleTextSize = 26;
            itemTextSize = 24;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dialogWidth = UtilTool.getDP(getContext(), 450);
                UtilTool.getDP(getContext(), 5);
            } else {
                UtilTool.getDP(getContext(), 5);
                dialogWidth = UtilTool.getDP(getContext(), 350);
            }
        } else {
            UtilTool.getDP(getContext(), 20);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dialogWidth = UtilTool.getDP(getContext(), 350);
                UtilTool.getDP(getContext(), 5);
            } else {
                dialogWidth = UtilTool.getDP(getContext(), 260);
                UtilTool.getDP(getContext(), 5);
            }
        }

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setId(View.generateViewId());
        LayoutParams scrollViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The scroll view fills the space above the close button, so long lists scroll while the
        // button stays visible.
        scrollViewParams.addRule(ABOVE, cancelButton.getId());
        scrollViewParams.setMargins(0, UtilTool.getDP(getContext(), 2), 0, UtilTool.getDP(getContext(), 14));
        scrollView.setLayoutParams(scrollViewParams);
        contentLayout.addView(scrollView);

        itemContainer = new RelativeLayout(getContext());
        // dialogWidth was set by the branch above, so that branch must stay before this line.
        LayoutParams itemContainerParams = new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT);
        itemContainerParams.addRule(CENTER_IN_PARENT);
        itemContainer.setLayoutParams(itemContainerParams);
        scrollView.addView(itemContainer);

        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    private RelativeLayout contentLayout;
    int dialogWidth;


    public void Dismiss(){
        ((ViewGroup)((Activity)getContext()).getWindow().getDecorView().getRootView()).removeView(this);
        System.gc();
    }

    public NotifyMessageDialog Show(){
        ((ViewGroup)((Activity)getContext()).getWindow().getDecorView().getRootView()).addView(this);
        // Returns this so the call can be chained with the setters.
        return this;
    }

    public ArrayList<NotifyItemView> getTextViewItems() {
        // Returns the live list, not a copy, so callers can reach each item's image and text
        // views.
        return itemViews;
    }

    TextView titleView;

    RelativeLayout itemContainer;

    /**
     * Each text becomes one item: with three texts, item 0 sits below the title, item 1 below item
     * 0 and item 2 below item 1. setTitleText must run first, or titleView is null when the first
     * item is anchored.
     */
    public void setItemText(String[] texts){
        for(int i =0; i <texts.length;i++){
            NotifyItemView view = new NotifyItemView(getContext());
            view.setId(View.generateViewId());

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Side margins equal padding, and the top and bottom margins are half of it, so
            // adjacent items are one padding apart.
            layoutParams.setMargins(padding, padding / 2, padding, padding / 2);
            if (i != 0){
                layoutParams.addRule(BELOW, itemViews.get(i - 1).getId());
            }
            else{
                layoutParams.addRule(BELOW, titleView.getId());
            }
            view.setLayoutParams(layoutParams);
            view.textView.setText(texts[i]);
            itemContainer.addView(view);
            itemViews.add(view);
        }
    }

    public void setTitleText(String title){
        // Each call adds a new title view, and the items anchor to whichever was created last.
        titleView = new TextView(getContext());
        titleView.setId(View.generateViewId());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // No position rule is set, so the title sits at the top of the item container and the
        // items are placed below it.
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(titleTextSize);
        // Vertical padding is twice the horizontal padding, giving the title more room above and
        // below.
        titleView.setPadding(padding, padding * 2, padding, padding * 2);
        titleView.setMaxLines(2);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        itemContainer.addView(titleView);
    }

}
