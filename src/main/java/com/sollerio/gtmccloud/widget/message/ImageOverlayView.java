/*
 * Overlay for an image viewer with a top bar of back, share and info buttons, a title, a page
 * label and a bottom sheet that holds a description. The constructors only inflate the layout and
 * look up the views. Callers set allowShare and allowDescription and then call setView, which lays
 * out the bar from those flags and wires the sheet's touch listener, state callback and
 * info-button toggle. sheetState is shared by those three handlers and decides which of them acts.
 * The two share methods launch a system chooser with either a text intent or an image intent.
 */
package com.sollerio.gtmccloud.widget.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.ExpandIconView;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

public class ImageOverlayView extends RelativeLayout {
    private TextView pageView;
    private TextView titleView;
    private TextView descriptionView;
    private String shareText;

    public ImageView backView;
    public ImageView btnShare;
    public ImageView btnInfo;

    /**
     * Read only in setView, where it sets the share button's visibility and decides whether the
     * info button and the title anchor to it.
     */
    private boolean allowShare = false;

    /**
     * Read only in setView, where it shows or hides the info button and opens the sheet at a 500dp
     * peek, or hides it at peek 0.
     */
    private boolean allowDescription = false;

    // 0 means the sheet was expanded via the info button
    private int sheetState = 0;

    public View bottomSheet;
    /**
     * BottomSheetBehavior.from throws unless bottomSheet's layout params carry a
     * BottomSheetBehavior, so the layout must declare one on that view.
     */
    public BottomSheetBehavior mBottomSheetBehavior;

    private ExpandIconView expandIcon;

    public ImageOverlayView(Context context) {
        super(context);
        initViews();
    }

    public ImageOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImageOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Changes only the peek height to 40dp and leaves the state alone, so a collapsed sheet shows
     * just a thin strip.
     */
    public void closeSheetBehavior() {
        mBottomSheetBehavior.setPeekHeight(UtilTool.dp2px(getContext(), 40.0F));
    }

    /**
     * Here, collapsed means peeking 500dp tall, which shows much of the description without a full
     * expand.
     */
    public void openSheetBehavior() {
        mBottomSheetBehavior.setPeekHeight(UtilTool.dp2px(getContext(), 500.0F));
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * The chooser is started from getContext(), so the view should sit in an activity context.
     */
    public void sendShareIntent(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        getContext().startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * The body comes from the stored shareText and not from an argument, so setShareText must run
     * first or EXTRA_TEXT is null. The read-URI flag lets the receiving app open a content URI.
     */
    public void sendShareIntent(String uri, String subject) {
        Uri imageUri = Uri.parse(uri);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/*");
        getContext().startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    public void setAllowDescription(boolean allowDescription) {
        this.allowDescription = allowDescription;
    }

    public void setAllowShare(boolean allowShare) {
        this.allowShare = allowShare;
    }

    public void setPage(String page) {
        pageView.setText(page);
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTvDescription(String description) {
        descriptionView.setText(description);
    }

    /**
     * Each allow flag is read only here, so both setters must run before this call for the layout
     * to reflect them.
     */
    public void setView() {
        int size = 40;
        final int margin = 6;
        // Each button becomes a 40dp square with 10dp padding and a 6dp right margin, all
        // converted through UtilTool.getDP.
        int padding = UtilTool.getDP(getContext(), 10);
        LayoutParams backLayoutParams = new LayoutParams(UtilTool.getDP(getContext(), size), UtilTool.getDP(getContext(), size));
        backLayoutParams.addRule(CENTER_VERTICAL);
        backLayoutParams.rightMargin = UtilTool.getDP(getContext(), margin);
        backView.setLayoutParams(backLayoutParams);
        backView.setPadding(padding, padding, padding, padding);

        LayoutParams shareLayoutParams = new LayoutParams(UtilTool.getDP(getContext(), size), UtilTool.getDP(getContext(), size));
        shareLayoutParams.addRule(CENTER_VERTICAL);
        shareLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        shareLayoutParams.rightMargin = UtilTool.getDP(getContext(), margin);
        btnShare.setLayoutParams(shareLayoutParams);
        btnShare.setPadding(padding, padding, padding, padding);
        if (allowShare) {
            btnShare.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the button's 40dp slot, so a view placed LEFT_OF it stays offset by
            // that width.
            btnShare.setVisibility(View.INVISIBLE);
        }
        LayoutParams infoLayoutParams = new LayoutParams(UtilTool.getDP(getContext(), size), UtilTool.getDP(getContext(), size));
        infoLayoutParams.addRule(CENTER_VERTICAL);
        // With sharing on, the info button sits just left of the share button; otherwise it takes
        // the right edge itself.
        if (allowShare) {
            infoLayoutParams.addRule(LEFT_OF, btnShare.getId());
        } else {
            infoLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        }
        infoLayoutParams.rightMargin = UtilTool.getDP(getContext(), margin);
        btnInfo.setLayoutParams(infoLayoutParams);
        btnInfo.setPadding(padding, padding, padding, padding);

        if (allowDescription) {
            btnInfo.setVisibility(View.VISIBLE);

        } else {
            btnInfo.setVisibility(View.INVISIBLE);
        }

        btnInfo.setOnClickListener(this::toggleSheet);

        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RIGHT_OF, backView.getId());
        // The title spans from the back button to the next button on the right. With description
        // off, it stops at the share button even when that button is invisible.
        if (allowDescription) {
            titleLayoutParams.addRule(LEFT_OF, btnInfo.getId());
        } else {
            titleLayoutParams.addRule(LEFT_OF, btnShare.getId());

        }
        titleLayoutParams.addRule(CENTER_VERTICAL);


        titleView.setLayoutParams(titleLayoutParams);
        titleView.setMaxLines(1);
        titleView.setTextSize(18);
        // Long titles are cut in the middle with an ellipsis, so both the start and the end stay
        // visible.
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);


        pageView.setMaxLines(1);
        pageView.setTextSize(18);
        pageView.setTextColor(Color.WHITE);
        // Swipe-down hiding works only while sheetState is 0, the state the info toggle sets on
        // expand. getY is in raw pixels relative to the sheet: down at 100 and up at 150 gives 50
        // > 40, so the peek drops to 0 and the state is marked collapsed; up at 130 gives 30, so
        // nothing happens. Returning true claims every event this listener sees while active.
        bottomSheet.setOnTouchListener(new OnTouchListener() {
            float startY = 0;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (sheetState != 0)
                    return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startY = event.getY();

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getY() - startY > 40) {
                        mBottomSheetBehavior.setPeekHeight(0);
                        sheetState = BottomSheetBehavior.STATE_COLLAPSED;

                    }
                }
                return true;
            }
        });

        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {

                // Overwrites sheetState with the behavior's real state, so after any drag the
                // toggle and the touch listener see that state instead of 0.
                sheetState = newState;

                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Any arrival at collapsed drops the peek to the 40dp strip.
                    closeSheetBehavior();
                }

            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {

                Log.e("slideOffset", slideOffset + "");
                // slideOffset runs from 0 when collapsed to 1 when expanded, so |offset - 1| gives
                // 1 when collapsed, 0 when expanded and 0.5 halfway.
                expandIcon.setFraction(Math.abs(slideOffset - 1), true);
            }
        });
        // With a description, the sheet starts collapsed at a 500dp peek; without one, its peek is
        // 0.
        if (allowDescription) {
            openSheetBehavior();
        } else {
            mBottomSheetBehavior.setPeekHeight(0);
        }

        // Fraction 1 matches a collapsed sheet under the onSlide mapping and is set without
        // animation.
        expandIcon.setFraction(1f, false);

    }


    /**
     * Runs from every constructor before any setter can be used. pageView starts INVISIBLE, and
     * setPage changes only its text.
     */
    private void initViews() {
        View v = inflate(getContext(), R.layout.view_image_overlay, this);
        pageView = v.findViewById(R.id.tvPage);
        pageView.setVisibility(View.INVISIBLE);
        titleView = v.findViewById(R.id.tvTitle);
        backView = v.findViewById(R.id.btnBack);
        btnShare = v.findViewById(R.id.btnShare);
        btnInfo = v.findViewById(R.id.btnInfo);
        bottomSheet = findViewById(R.id.bottom_sheet);
        descriptionView = v.findViewById(R.id.tvDescription);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        expandIcon = v.findViewById(R.id.expand_icon);
    }

    /**
     * 0 never collides with the BottomSheetBehavior state constants, which start at 1. From
     * collapsed the sheet expands and is marked 0; from any other state it collapses with the
     * small peek and is marked collapsed.
     */
    private void toggleSheet(View view) {
        if (sheetState == BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            sheetState = 0;
        } else if (sheetState == BottomSheetBehavior.STATE_EXPANDED) {
            closeSheetBehavior();
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            sheetState = BottomSheetBehavior.STATE_COLLAPSED;
        } else {
            closeSheetBehavior();
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            sheetState = BottomSheetBehavior.STATE_COLLAPSED;
        }
    }
}
