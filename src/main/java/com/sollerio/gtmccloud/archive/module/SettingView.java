/*
 * Builds a settings panel entirely in code and shows it as an overlay. The panel has a title bar
 * with a close label, and below it an over-scrolling ScrollView. That ScrollView holds one
 * RelativeLayout, which stacks white groups of icon, label and Switch rows, each group followed by
 * a gray caption. The constructor first picks pad or phone sizes, then calls the private builder
 * methods in a fixed order, because each builder places its view with RelativeLayout rules that
 * name the generated ids of views stored in fields by earlier builders. Public fields expose the
 * switches, labels, icons and row layouts to code outside the class. Show attaches the panel to
 * the hosting Activity's decor root and Dismiss removes it, so the Context must be an Activity.
 */
package com.sollerio.gtmccloud.archive.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.overscroll.OverScrollDecoratorHelper;
import com.sollerio.gtmccloud.widget.view_tool.Ruler;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

/**
 * Extends RelativeLayout so the title bar, close label, title divider and scroll view can be
 * placed against each other by id; the constructor gives the panel a fixed width and full parent
 * height.
 */
public class SettingView extends RelativeLayout {

    public ImageView arrow_download;
    public ImageView arrow_star;

    /**
     * Field initializers run after super(context) returns, so getContext() already works here;
     * both constructor branches then reassign all six before any builder reads them, so only the
     * branch values shape the layout.
     */
    int int4DP = UtilTool.getDP(getContext(), 4);
    int int48DP = UtilTool.getDP(getContext(), 48);
    int int6DP = UtilTool.getDP(getContext(), 6);
    int int32DP = UtilTool.getDP(getContext(), 32);
    int int72DP = UtilTool.getDP(getContext(), 72);
    int int12DP = UtilTool.getDP(getContext(), 12);

    /**
     * Text sizes in scaled pixels; the pad branch sets these same numbers again, while the phone
     * branch lowers all four, with item and caption sizes also depending on the locale.
     */
    int titleTextSize = 24;
    int closeTextSize = 18;
    int itemTextSize = 20;
    int valueTextSize = 16;

    /**
     * Supplies heights through getH: the title divider's thickness and the top gaps between
     * groups; it must be created before the first builder that calls it.
     */
    private Ruler ruler;

    /**
     * Public so code outside the class can reach the title text; the close label below is public
     * for the same reason.
     */
    public TextView titileBarTextView;

    public TextView closeTextView;

    private View titleLine;

    private ScrollView scrollView;

    /**
     * First group: one row with icon, label and switch for the folder-count setting; the layout
     * stays private while its three children are public.
     */
    private RelativeLayout folderLayout;
    public ImageViewScale image_folderView;
    public TextView text_folderView;
    public Switch switch_folderView;

    private TextView folderValueText;

    /**
     * Second group: one row with icon, label, switch and a full-width divider, followed by its own
     * caption.
     */
    private RelativeLayout marqueeLayout;
    private ImageViewScale marqueeImage;
    private TextView marqueeText;
    public Switch switch_marqueeView;
    private View marqueeLine;

    private TextView marqueeValueText;

    /**
     * Third group: six rows, each with icon, label, switch and divider, where every row is
     * positioned below the previous row's divider.
     */
    private RelativeLayout typesLayout;
    public ImageViewScale image_imageView;
    public TextView text_imageView;
    public Switch switch_imageView;
    private View imageLine;

    public ImageViewScale image_videoView;
    public TextView text_videoView;
    public Switch switch_videoView;
    private View videoLine;

    public ImageViewScale image_pdfView;
    public TextView text_pdfView;
    public Switch switch_pdfView;
    private View pdfLine;

    public ImageViewScale image_fileView;
    public TextView text_fileView;
    public Switch switch_fileView;
    private View fileLine;

    public ImageViewScale image_bookView;
    public TextView text_bookView;
    public Switch switch_bookView;
    private View bookLine;

    public ImageViewScale image_folder2View;
    public TextView text_folder2View;
    public Switch switch_folder2View;
    private View folder2Line;

    /**
     * Caption placed under the six-row group.
     */
    private TextView filterValueText;

    /**
     * Fourth group: a star row and a nested download row, with icons, labels and dividers but no
     * switches, so these rows hold no on/off state of their own.
     */
    public RelativeLayout layout_star;
    public ImageViewScale image_starView;
    public TextView text_starView;
    public View line_starView;

    public RelativeLayout layout_download;
    public ImageViewScale image_downloadView;
    public TextView text_downloadView;
    public View line_downloadView;

    /**
     * Fifth group, grid and list rows; these fields are assigned only when the constructor
     * receives gridView true and stay null otherwise.
     */
    private RelativeLayout modeLayout;
    public ImageViewScale image_mode_gird;
    public TextView text_mode_gird;
    private View modeLine;
    public ImageViewScale image_mode_list;
    public TextView text_mode_list;


    /**
     * gridView decides whether the final grid/list group is built. Order matters throughout: sizes
     * are chosen before any builder runs, ruler and lineThickness are set before the first margin
     * or divider needs them, and each anchor view is built and stored in its field before the
     * builder that names its id, or that builder would dereference null.
     */
    public SettingView(Context context, boolean gridView) {
        super(context);
        UtilTool.getDP(getContext(), 12);
        UtilTool.getDP(getContext(), 12);

        // Translucent light gray, alpha 230 of 255 over gray 230 in each channel, so the screen
        // beneath shows faintly; the scroll content repeats the same color so the gaps between
        // white groups match the panel.
        this.setBackgroundColor(Color.argb(230, 230, 230, 230));
        RelativeLayout.LayoutParams thisLayout;
        // Pads get a panel 450 wide with larger icon boxes; phones get one 300 wide. For example,
        // on a phone int48DP becomes getDP(32), so every icon box and row label is that tall,
        // while on a pad it is getDP(40). Height is MATCH_PARENT in both cases.
        if (StaticMethodPack.isPad(getContext())) {
            thisLayout = new RelativeLayout.LayoutParams(
                    UtilTool.getDP(getContext(), 450),
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            int48DP = UtilTool.getDP(getContext(), 40);
            int4DP = UtilTool.getDP(getContext(), 12);
            int6DP = UtilTool.getDP(getContext(), 12);
            int32DP = UtilTool.getDP(getContext(), 40);
            // On pads the switches' left and right margins come from getDP(0), while phones use
            // getDP(8), so pad switches sit closer to the row edge.
            int12DP = UtilTool.getDP(getContext(), 0);
            UtilTool.getDP(getContext(), 8);
            UtilTool.getDP(getContext(), 8);
            int72DP = UtilTool.getDP(getContext(), 72);

            titleTextSize = 24;
            closeTextSize = 18;
            itemTextSize = 20;
            valueTextSize = 16;
        } else {
            thisLayout = new RelativeLayout.LayoutParams(
                    UtilTool.getDP(getContext(), 300),
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            int48DP = UtilTool.getDP(getContext(), 32);
            int4DP = UtilTool.getDP(getContext(), 4);
            int6DP = UtilTool.getDP(getContext(), 6);
            int32DP = UtilTool.getDP(getContext(), 34);
            int12DP = UtilTool.getDP(getContext(), 8);
            int72DP = UtilTool.getDP(getContext(), 60);
            UtilTool.getDP(getContext(), 12);
            UtilTool.getDP(getContext(), 12);

            // Locale.getDisplayName names the configuration locale in the default display language
            // and adds the country when one is set, so only a name of exactly English takes the
            // 12/10 sizes; a locale shown as English (United States), for instance, takes the
            // 14/14 branch.
            if (context.getResources().getConfiguration().locale.getDisplayName().equals("English")) {
                itemTextSize = 12;
                valueTextSize = 10;
            } else {
                itemTextSize = 14;
                valueTextSize = 14;
            }
            titleTextSize = 18;
            closeTextSize = 16;
        }

        // These params carry the width chosen above and full height; they are the params the
        // parent receives when Show adds this panel.
        this.setLayoutParams(thisLayout);

        // Must exist before getLineView and the group layouts, which call getH on it for heights
        // and top margins.
        ruler = new Ruler(getContext());

        // Thickness of every divider inside the groups; it is held as a double and each divider
        // builder casts it to int for its height.
        lineThickness = UtilTool.getDP(getContext(), 1);

        // Built first because the title divider, the scroll view and the first group all name its
        // generated id in BELOW rules.
        titileBarTextView = getTitileBarTextView();
        this.addView(titileBarTextView);

        // Has no position rule, so it sits at the panel's top-left over the title bar; being added
        // after the title, it is drawn above it and stays visible and clickable.
        closeTextView = getCloseTextView();
        this.addView(closeTextView);

        // Title divider, placed below the title bar with its own top margin.
        titleLine = getLineView();
        this.addView(titleLine);

        // Fills everything below the title bar; every group, row and caption lives inside it.
        scrollView = getSpringBackScrollView();
        this.addView(scrollView);

        // A ScrollView takes a single direct child, so all groups share this RelativeLayout; its
        // WRAP_CONTENT height lets it grow taller than the viewport so the content can scroll.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        relativeLayout.setBackgroundColor(Color.argb(230, 230, 230, 230));
        scrollView.addView(relativeLayout);

        // Each group layout is added to the container before its own children are built, and its
        // field is set before the next builder needs its id.
        folderLayout = getFolderLayout();
        relativeLayout.addView(folderLayout);

        image_folderView = getImage_folderView();
        folderLayout.addView(image_folderView);

        text_folderView = getText_folderView();
        folderLayout.addView(text_folderView);

        switch_folderView = getSwitch_folderView();
        folderLayout.addView(switch_folderView);

        // The caption is a sibling of the group rather than its child, so it can be placed BELOW
        // folderLayout within the shared container.
        folderValueText = getText_folder_value_View();
        relativeLayout.addView(folderValueText);

        // Anchored below folderLayout rather than below the caption; its larger top margin leaves
        // the space the caption occupies.
        marqueeLayout = getMarqueeLayout();
        relativeLayout.addView(marqueeLayout);

        marqueeImage = getImage_marqueeView();
        marqueeLayout.addView(marqueeImage);

        marqueeText = getText_marqueeView();
        marqueeLayout.addView(marqueeText);

        switch_marqueeView = getSwitch_marqueeView();
        marqueeLayout.addView(switch_marqueeView);

        marqueeLine = getLinemarqueeView();
        marqueeLayout.addView(marqueeLine);

        marqueeValueText = getText_marqueeView_value();
        relativeLayout.addView(marqueeValueText);

        // The six type rows must be built strictly in order: each icon, label and switch is placed
        // BELOW the divider of the row before, so that divider's field has to be set first.
        typesLayout = getTypesLayout();
        relativeLayout.addView(typesLayout);

        image_imageView = getImage_imageView();
        typesLayout.addView(image_imageView);

        text_imageView = getText_imageView();
        typesLayout.addView(text_imageView);

        switch_imageView = getSwitch_imageView();
        typesLayout.addView(switch_imageView);

        imageLine = getLineImageView();
        typesLayout.addView(imageLine);

        image_videoView = getImage_videoView();
        typesLayout.addView(image_videoView);

        text_videoView = getText_videoView();
        typesLayout.addView(text_videoView);

        switch_videoView = getSwitch_videoView();
        typesLayout.addView(switch_videoView);

        videoLine = getLinevideoView();
        typesLayout.addView(videoLine);

        image_pdfView = getImage_pdfView();
        typesLayout.addView(image_pdfView);

        text_pdfView = getText_pdfView();
        typesLayout.addView(text_pdfView);

        switch_pdfView = getSwitch_pdfView();
        typesLayout.addView(switch_pdfView);

        pdfLine = getLinepdfView();
        typesLayout.addView(pdfLine);

        image_fileView = getImage_fileView();
        typesLayout.addView(image_fileView);

        text_fileView = getText_fileView();
        typesLayout.addView(text_fileView);

        switch_fileView = getSwitch_fileView();
        typesLayout.addView(switch_fileView);

        fileLine = getLinefileView();
        typesLayout.addView(fileLine);

        image_bookView = getImage_bookView();
        typesLayout.addView(image_bookView);

        text_bookView = getText_bookView();
        typesLayout.addView(text_bookView);

        switch_bookView = getSwitch_bookView();
        typesLayout.addView(switch_bookView);

        bookLine = getLinebookView();
        typesLayout.addView(bookLine);

        image_folder2View = getImage_folder2View();
        typesLayout.addView(image_folder2View);

        text_folder2View = getText_folder2View();
        typesLayout.addView(text_folder2View);

        switch_folder2View = getSwitch_folder2View();
        typesLayout.addView(switch_folder2View);

        folder2Line = getLinefolder2View();
        typesLayout.addView(folder2Line);

        // Caption for the whole type group, placed below typesLayout and above the star group's
        // gap.
        filterValueText = getText_filter_value();
        relativeLayout.addView(filterValueText);

        // The star group opens the fourth block, anchored below typesLayout.
        layout_star = getLayout_star();
        relativeLayout.addView(layout_star);

        image_starView = getImage_starView();
        layout_star.addView(image_starView);

        text_starView = getText_starView();
        layout_star.addView(text_starView);

        line_starView = getLinestarView();
        layout_star.addView(line_starView);

        // Added to layout_star, not to the shared container, so the star and download rows form
        // one white block; inside layout_star it is placed BELOW line_starView, its sibling there.
        layout_download = getLayout_dowmload();
        layout_star.addView(layout_download);

        image_downloadView = getImage_downloadView();
        layout_download.addView(image_downloadView);

        text_downloadView = getText_downloadView();
        layout_download.addView(text_downloadView);

        line_downloadView = getLinedownloadView();
        layout_download.addView(line_downloadView);

        // Caption below the star block; the view is kept in no field, so nothing can reach it
        // after construction.
        relativeLayout.addView(getText_down_star_value());

        // Without gridView the whole grid/list group is skipped and its five fields stay null, so
        // callers must check before touching them.
        if (gridView) {
            modeLayout = getModeLayout();
            relativeLayout.addView(modeLayout);

            image_mode_gird = getImage_mode_gird();
            modeLayout.addView(image_mode_gird);

            text_mode_gird = getText_mode_gird();
            modeLayout.addView(text_mode_gird);

            modeLine = getLine_mode();
            modeLayout.addView(modeLine);

            image_mode_list = getImage_mode_list();
            modeLayout.addView(image_mode_list);

            text_mode_list = getText_mode_list();
            modeLayout.addView(text_mode_list);
        }

    }

    //标题栏
    private TextView getTitileBarTextView() {
        TextView textView = new TextView(getContext());
        // Every builder gives its view a fresh id from View.generateViewId so that RelativeLayout
        // rules in other builders can refer to it.
        textView.setId(View.generateViewId());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Vertical padding of int6DP gives the bar its height around the text; the close label
        // uses the same padding so the two align.
        textView.setPadding(0, int6DP, 0, int6DP);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(0xFFF5F5F5);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.Text_Setting_setting);
        // Title and close sizes pass COMPLEX_UNIT_SP explicitly; the row labels and captions pass
        // a plain float, which TextView also reads as sp, so all sizes share one unit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        return textView;
    }

    //关闭
    private TextView getCloseTextView() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only a left margin of int4DP moves it off the panel edge: getDP(4) on phones and
        // getDP(12) on pads.
        layoutParams.leftMargin = int4DP;
        textView.setLayoutParams(layoutParams);
        textView.setPadding(0, int6DP, 0, int6DP);
        textView.setText(R.string.Text_Setting_close);
        textView.setTextColor(0xFF649AFB);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, closeTextSize);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //标题分割线
    private View getLineView() {
        View view = new View(getContext());
        view.setId(View.generateViewId());
        // Height is whatever Ruler.getH returns for 0.5, unlike the group dividers, which use
        // lineThickness.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ruler.getH(0.5));
        // The 22 getDP top margin pushes this divider that far below the bottom of the title bar.
        layoutParams.topMargin = UtilTool.getDP(getContext(), 22);
        layoutParams.addRule(RelativeLayout.BELOW, titileBarTextView.getId());
        view.setLayoutParams(layoutParams);
        return view;
    }

    //可回弹的滚动栏
    private ScrollView getSpringBackScrollView() {
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ScrollView.LayoutParams.MATCH_PARENT,
                ScrollView.LayoutParams.MATCH_PARENT);
        // Starting below the title bar and filling the rest, the scroll view keeps the title fixed
        // while the groups scroll beneath it.
        layoutParams.addRule(RelativeLayout.BELOW, titileBarTextView.getId());
        scrollView.setLayoutParams(layoutParams);
        // Passes the ScrollView to OverScrollDecoratorHelper.setUpOverScroll before returning it;
        // this is the only scrolling setup in the class.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        return scrollView;
    }

    //---------------------------------------1--------------------------------------
    //组1外框
    private RelativeLayout getFolderLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, titileBarTextView.getId());
        // A Ruler height of 4.0 separates the first group from the top of the scroll content;
        // later groups use 8.0, because their gap must also hold the caption of the group above.
        layoutParams.topMargin = ruler.getH(4.0);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    //图片按钮1
    private ImageViewScale getImage_folderView() {
        // ImageViewScale is built from a drawable and a string key; this row uses key
        // folder_count, while the later folder row reuses the same drawable with key folder.
        ImageViewScale imageView = new ImageViewScale(getContext(), R.drawable.archive_folder2, "folder_count");
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int48DP, int48DP);
        // Twice int6DP left and right, int6DP top and bottom; the padding is half of int6DP on
        // each side by integer division, so an odd value drops its remainder, for example 13 gives
        // 6.
        layoutParams.setMargins(int6DP * 2, int6DP, int6DP * 2, int6DP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(int6DP / 2, int6DP / 2, int6DP / 2, int6DP / 2);
        return imageView;
    }

    //文字按钮1
    private TextView getText_folderView() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                int48DP);
        // The label is as tall as the icon box and has the same vertical margins, so its centred
        // text lines up with the icon.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_folderView.getId());
        layoutParams.setMargins(0, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_folder_count);
        // Uses itemTextSize, which on phones depends on the locale check in the constructor.
        textView.setTextSize(itemTextSize);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //开关
    private Switch getSwitch_folderView() {
        Switch switch1 = new Switch(getContext());
        switch1.setId(View.generateViewId());
        // Each switch is int72DP wide and int32DP tall, both taken from the branch chosen in the
        // constructor.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int72DP,
                int32DP);
        // Vertical margins of int4DP and horizontal margins of int12DP; ALIGN_PARENT_RIGHT pins
        // the switch to the row's right edge whatever the label width.
        layoutParams.setMargins(int12DP, int4DP, int12DP, int4DP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switch1.setLayoutParams(layoutParams);
        // Starts checked and enabled; nothing in this class changes the state afterwards, so these
        // are the values any reader of the public field sees first.
        switch1.setChecked(true);
        switch1.isChecked();
        switch1.setEnabled(true);
        return switch1;
    }

    //文字说明1
    private TextView getText_folder_value_View() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                UtilTool.getDP(getContext(), 24));
        // Sits under folderLayout, inside the gap created by the next group's top margin.
        layoutParams.addRule(RelativeLayout.BELOW, folderLayout.getId());
        // Indented by int6DP on the left only; the right margin is zero.
        layoutParams.setMargins(int6DP, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_folder_sum);
        textView.setTextSize(valueTextSize);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //---------------------------------------2--------------------------------------
    //组2外框
    private RelativeLayout getMarqueeLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, folderLayout.getId());
        // A larger 8.0 Ruler gap than the first group's 4.0, so the caption above fits between the
        // two white blocks.
        layoutParams.topMargin = ruler.getH(8.0);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    //图片按钮1
    private ImageViewScale getImage_marqueeView() {
        // Icon for the marquee row, with the archive_row drawable and key marquee.
        ImageViewScale imageView = new ImageViewScale(getContext(), R.drawable.archive_row, "marquee");
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int48DP,
                int48DP);
        layoutParams.setMargins(int6DP * 2, int6DP, int6DP * 2, int6DP);
        imageView.setPadding(int6DP / 2, int6DP / 2, int6DP / 2, int6DP / 2);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    //文字按钮1
    private TextView getText_marqueeView() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                int48DP);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, marqueeImage.getId());
        textView.setLayoutParams(layoutParams);
        // setMargins is called after the params were handed to the TextView; the view keeps this
        // same params object, so the margins still apply at layout.
        layoutParams.setMargins(0, int6DP, 0, int6DP);
        textView.setText(R.string.Text_Setting_marquee);
        textView.setTextSize(itemTextSize);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //开关
    private Switch getSwitch_marqueeView() {
        Switch switch1 = new Switch(getContext());
        switch1.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int72DP,
                int32DP);
        layoutParams.setMargins(int12DP, int4DP, int12DP, int4DP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switch1.setLayoutParams(layoutParams);
        switch1.setChecked(true);
        switch1.isChecked();
        switch1.setEnabled(true);
        return switch1;
    }

    //分割线
    private View getLinemarqueeView() {
        View view = new View(getContext());
        view.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) lineThickness);
        // Spans the full row width under the icon; the dividers in the type and star groups
        // instead start RIGHT_OF their icon.
        layoutParams.addRule(RelativeLayout.BELOW, marqueeImage.getId());
        // Gray 0xCC in every channel with alpha 0xCC, the color shared by all group dividers.
        view.setBackgroundColor(0xCCCCCCCC);
        view.setLayoutParams(layoutParams);
        return view;
    }

    //文字说明1
    private TextView getText_marqueeView_value() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                UtilTool.getDP(getContext(), 24));
        layoutParams.addRule(RelativeLayout.BELOW, marqueeLayout.getId());
        layoutParams.setMargins(int6DP, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_marquee_long);
        textView.setTextSize(valueTextSize);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //---------------------------------------3--------------------------------------
    //组3外框
    private RelativeLayout getTypesLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored below marqueeLayout, so the marquee caption fills this group's 8.0 top gap.
        layoutParams.addRule(RelativeLayout.BELOW, marqueeLayout.getId());
        layoutParams.topMargin = ruler.getH(8.0);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    //图片按钮1
    private ImageViewScale getImage_imageView() {
        // First type row, image, with the archive_image drawable and key image; it has no BELOW
        // rule because it is the top row of typesLayout.
        ImageViewScale imageView = new ImageViewScale(getContext(), R.drawable.archive_image, "image");
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int48DP, int48DP);
        layoutParams.setMargins(int6DP * 2, int6DP, int6DP * 2, int6DP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(int6DP / 2, int6DP / 2, int6DP / 2, int6DP / 2);
        return imageView;
    }

    //文字按钮1
    private TextView getText_imageView() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                int48DP);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_imageView.getId());
        layoutParams.setMargins(0, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_image);
        textView.setTextSize(itemTextSize);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //开关
    private Switch getSwitch_imageView() {
        Switch switch1 = new Switch(getContext());
        switch1.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int72DP,
                int32DP);
        layoutParams.setMargins(int12DP, int4DP, int12DP, int4DP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switch1.setLayoutParams(layoutParams);
        // Like every switch in the class, created checked; outside code reads or changes it
        // through switch_imageView.
        switch1.setChecked(true);
        switch1.isChecked();
        switch1.setEnabled(true);
        return switch1;
    }

    //分割线
    double lineThickness;

    /**
     * Row divider: BELOW puts it under the icon and RIGHT_OF starts it after the icon, so it runs
     * from the label column to the right edge.
     */
    private View getLineImageView() {
        View view = new View(getContext());
        view.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) lineThickness);
        layoutParams.addRule(RelativeLayout.BELOW, image_imageView.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_imageView.getId());
        view.setBackgroundColor(0xCCCCCCCC);
        view.setLayoutParams(layoutParams);
        return view;
    }

    //图片按钮1
    private ImageViewScale getImage_videoView() {
        // Video row icon, key video, placed under the image row's divider.
        ImageViewScale imageView = new ImageViewScale(getContext(), R.drawable.archive_video, "video");
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int48DP, int48DP);
        layoutParams.setMargins(int6DP * 2, int6DP, int6DP * 2, int6DP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(int6DP / 2, int6DP / 2, int6DP / 2, int6DP / 2);
        // The BELOW rule is added after setLayoutParams; since the view holds this same params
        // object, the rule takes effect at the next layout pass.
        layoutParams.addRule(RelativeLayout.BELOW, imageLine.getId());
        return imageView;
    }

    //文字按钮1
    private TextView getText_videoView() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                int48DP);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_videoView.getId());
        // Every view in a type row repeats the same BELOW anchor, so icon, label and switch line
        // up on one row.
        layoutParams.addRule(RelativeLayout.BELOW, imageLine.getId());
        layoutParams.setMargins(0, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_video);
        textView.setTextSize(itemTextSize);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //开关
    private Switch getSwitch_videoView() {
        Switch switch1 = new Switch(getContext());
        switch1.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int72DP,
                int32DP);
        layoutParams.setMargins(int12DP, int4DP, int12DP, int4DP);
        // Placing the switch BELOW imageLine as well keeps it on the video row; without that rule
        // it would sit at the top of typesLayout.
        layoutParams.addRule(RelativeLayout.BELOW, imageLine.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switch1.setLayoutParams(layoutParams);
        switch1.setChecked(true);
        switch1.setEnabled(true);
        return switch1;
    }

    //分割线
    private View getLinevideoView() {
        View view = new View(getContext());
        view.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) lineThickness);
        layoutParams.addRule(RelativeLayout.BELOW, image_videoView.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_videoView.getId());
        view.setBackgroundColor(0xCCCCCCCC);
        view.setLayoutParams(layoutParams);
        return view;
    }

    //图片按钮1
    private ImageViewScale getImage_pdfView() {
        // Pdf row icon, key pdf, placed below videoLine.
        ImageViewScale imageView = new ImageViewScale(getContext(), R.drawable.archive_pdf, "pdf");
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int48DP, int48DP);
        layoutParams.setMargins(int6DP * 2, int6DP, int6DP * 2, int6DP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(int6DP / 2, int6DP / 2, int6DP / 2, int6DP / 2);
        layoutParams.addRule(RelativeLayout.BELOW, videoLine.getId());
        return imageView;
    }

    //文字按钮1
    private TextView getText_pdfView() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                int48DP);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_pdfView.getId());
        layoutParams.addRule(RelativeLayout.BELOW, videoLine.getId());
        layoutParams.setMargins(0, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_pdf);
        textView.setTextSize(itemTextSize);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //开关
    private Switch getSwitch_pdfView() {
        Switch switch1 = new Switch(getContext());
        switch1.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int72DP,
                int32DP);
        layoutParams.setMargins(int12DP, int4DP, int12DP, int4DP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, videoLine.getId());
        switch1.setLayoutParams(layoutParams);
        switch1.setChecked(true);
        switch1.isChecked();
        switch1.setEnabled(true);
        return switch1;
    }

    //分割线
    private View getLinepdfView() {
        View view = new View(getContext());
        view.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) lineThickness);
        layoutParams.addRule(RelativeLayout.BELOW, image_pdfView.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_videoView.getId());
        view.setBackgroundColor(0xCCCCCCCC);
        view.setLayoutParams(layoutParams);
        return view;
    }

    //图片按钮1
    private ImageViewScale getImage_fileView() {
        // Uses the archive_word drawable with key office, while its label is the Text_Setting_word
        // string.
        ImageViewScale imageView = new ImageViewScale(getContext(), R.drawable.archive_word, "office");
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int48DP, int48DP);
        layoutParams.setMargins(int6DP * 2, int6DP, int6DP * 2, int6DP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(int6DP / 2, int6DP / 2, int6DP / 2, int6DP / 2);
        layoutParams.addRule(RelativeLayout.BELOW, pdfLine.getId());
        return imageView;
    }

    //文字按钮1
    private TextView getText_fileView() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                int48DP);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_fileView.getId());
        layoutParams.addRule(RelativeLayout.BELOW, pdfLine.getId());
        layoutParams.setMargins(0, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_word);
        textView.setTextSize(itemTextSize);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //开关
    private Switch getSwitch_fileView() {
        Switch switch1 = new Switch(getContext());
        switch1.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int72DP,
                int32DP);
        layoutParams.setMargins(int12DP, int4DP, int12DP, int4DP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, pdfLine.getId());
        switch1.setLayoutParams(layoutParams);
        // Unlike the image, video and pdf switches, this one and the two after it skip setEnabled;
        // a new Switch is enabled by default, so all six start in the same state.
        switch1.setChecked(true);
        switch1.isChecked();
        return switch1;
    }

    //分割线
    private View getLinefileView() {
        View view = new View(getContext());
        view.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) lineThickness);
        layoutParams.addRule(RelativeLayout.BELOW, image_fileView.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_fileView.getId());
        view.setBackgroundColor(0xCCCCCCCC);
        view.setLayoutParams(layoutParams);
        return view;
    }

    //图片按钮1
    private ImageViewScale getImage_bookView() {
        // Book row icon, key book, placed below fileLine.
        ImageViewScale imageView = new ImageViewScale(getContext(), R.drawable.archive_book, "book");
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int48DP, int48DP);
        layoutParams.setMargins(int6DP * 2, int6DP, int6DP * 2, int6DP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(int6DP / 2, int6DP / 2, int6DP / 2, int6DP / 2);
        layoutParams.addRule(RelativeLayout.BELOW, fileLine.getId());
        return imageView;
    }

    //文字按钮1
    private TextView getText_bookView() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                int48DP);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_bookView.getId());
        layoutParams.addRule(RelativeLayout.BELOW, fileLine.getId());
        layoutParams.setMargins(0, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_book);
        textView.setTextSize(itemTextSize);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //开关
    private Switch getSwitch_bookView() {
        Switch switch1 = new Switch(getContext());
        switch1.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int72DP,
                int32DP);
        layoutParams.setMargins(int12DP, int4DP, int12DP, int4DP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, fileLine.getId());
        switch1.setLayoutParams(layoutParams);
        switch1.setChecked(true);
        switch1.isChecked();
        return switch1;
    }

    //分割线
    private View getLinebookView() {
        View view = new View(getContext());
        view.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) lineThickness);
        layoutParams.addRule(RelativeLayout.BELOW, image_bookView.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_bookView.getId());
        view.setBackgroundColor(0xCCCCCCCC);
        view.setLayoutParams(layoutParams);
        return view;
    }

    //图片按钮1
    private ImageViewScale getImage_folder2View() {
        // Reuses the archive_folder2 drawable from the first group but with key folder, placed
        // below bookLine.
        ImageViewScale imageView = new ImageViewScale(getContext(), R.drawable.archive_folder2, "folder");
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int48DP, int48DP);
        layoutParams.setMargins(int6DP * 2, int6DP, int6DP * 2, int6DP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(int6DP / 2, int6DP / 2, int6DP / 2, int6DP / 2);
        layoutParams.addRule(RelativeLayout.BELOW, bookLine.getId());
        return imageView;
    }

    //文字按钮1
    private TextView getText_folder2View() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                int48DP);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_folder2View.getId());
        layoutParams.addRule(RelativeLayout.BELOW, bookLine.getId());
        layoutParams.setMargins(0, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_folder);
        textView.setTextSize(itemTextSize);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //开关
    private Switch getSwitch_folder2View() {
        Switch switch1 = new Switch(getContext());
        switch1.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int72DP,
                int32DP);
        layoutParams.setMargins(int12DP, int4DP, int12DP, int4DP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, bookLine.getId());
        switch1.setLayoutParams(layoutParams);
        switch1.setChecked(true);
        switch1.isChecked();
        return switch1;
    }

    //分割线
    private View getLinefolder2View() {
        View view = new View(getContext());
        view.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) lineThickness);
        // No RIGHT_OF rule, so this last type divider spans the full row width and closes the
        // group.
        layoutParams.addRule(RelativeLayout.BELOW, image_folder2View.getId());
        view.setBackgroundColor(0xCCCCCCCC);
        view.setLayoutParams(layoutParams);
        return view;
    }

    //文字说明3
    private TextView getText_filter_value() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                UtilTool.getDP(getContext(), 24));
        // Sits under typesLayout, filling the gap left by the star group's top margin.
        layoutParams.addRule(RelativeLayout.BELOW, typesLayout.getId());
        layoutParams.setMargins(int6DP, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_not_open_folder);
        textView.setTextSize(valueTextSize);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //---------------------------------------4--------------------------------------
    private RelativeLayout getLayout_star() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored below typesLayout with an 8.0 Ruler gap that holds the filter caption.
        layoutParams.addRule(RelativeLayout.BELOW, typesLayout.getId());
        layoutParams.topMargin = ruler.getH(8.0);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    //图片按钮1
    private ImageViewScale getImage_starView() {
        // Star row icon, key star; as the first child of layout_star it has no BELOW rule.
        ImageViewScale imageView = new ImageViewScale(getContext(), R.drawable.archive_star, "star");
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int48DP, int48DP);
        layoutParams.setMargins(int6DP * 2, int6DP, int6DP * 2, int6DP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(int6DP / 2, int6DP / 2, int6DP / 2, int6DP / 2);
        return imageView;
    }

    //文字按钮1
    private TextView getText_starView() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                int48DP);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_starView.getId());
        layoutParams.setMargins(0, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_star);
        textView.setTextSize(itemTextSize);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //分割线
    private View getLinestarView() {
        View view = new View(getContext());
        view.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) lineThickness);
        // Like the type dividers, this one starts after the star icon, marking the star row off
        // from the download row.
        layoutParams.addRule(RelativeLayout.BELOW, image_starView.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_starView.getId());
        view.setBackgroundColor(0xCCCCCCCC);
        view.setLayoutParams(layoutParams);
        return view;
    }

    //图片按钮1
    private ImageViewScale getImage_downloadView() {
        // Download row icon with the archive_download_setting drawable and key download.
        ImageViewScale imageView = new ImageViewScale(getContext(), R.drawable.archive_download_setting, "download");
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int48DP, int48DP);
        layoutParams.setMargins(int6DP * 2, int6DP, int6DP * 2, int6DP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(int6DP / 2, int6DP / 2, int6DP / 2, int6DP / 2);
        layoutParams.addRule(RelativeLayout.BELOW, line_starView.getId());
        return imageView;
    }

    //文字按钮1
    private TextView getText_downloadView() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                int48DP);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_downloadView.getId());
        layoutParams.addRule(RelativeLayout.BELOW, line_starView.getId());
        layoutParams.setMargins(0, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_downloag);
        textView.setTextSize(itemTextSize);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //布局
    private RelativeLayout getLayout_dowmload() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placing the download layout under the star divider makes it follow the star row inside
        // the same white block.
        layoutParams.addRule(RelativeLayout.BELOW, line_starView.getId());
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    //分割线
    private View getLinedownloadView() {
        View view = new View(getContext());
        view.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) lineThickness);
        // No RIGHT_OF rule, so this last divider spans the full width at the bottom of the
        // download row.
        layoutParams.addRule(RelativeLayout.BELOW, image_downloadView.getId());
        view.setBackgroundColor(0xCCCCCCCC);
        view.setLayoutParams(layoutParams);
        return view;
    }

    //说明
    private TextView getText_down_star_value() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                UtilTool.getDP(getContext(), 24));
        // Anchored under layout_star, which wraps both the star and download rows, so the caption
        // follows the whole block.
        layoutParams.addRule(RelativeLayout.BELOW, layout_star.getId());
        layoutParams.setMargins(int6DP, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_download_star_value);
        textView.setTextSize(valueTextSize);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    //---------------------------------------5--------------------------------------
    //组5外框
    private RelativeLayout getModeLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored below layout_star, its 8.0 Ruler gap holding the download/star caption.
        layoutParams.addRule(RelativeLayout.BELOW, layout_star.getId());
        layoutParams.topMargin = ruler.getH(8.0);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    //图片按钮1
    private ImageViewScale getImage_mode_gird() {
        // Grid row icon, key grid; this row and the list row below have no switches.
        ImageViewScale imageView = new ImageViewScale(getContext(), R.drawable.archive_grid, "grid");
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int48DP, int48DP);
        layoutParams.setMargins(int6DP * 2, int6DP, int6DP * 2, int6DP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(int6DP / 2, int6DP / 2, int6DP / 2, int6DP / 2);
        return imageView;
    }

    //文字按钮1
    private TextView getText_mode_gird() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        // MATCH_PARENT width with CENTER_VERTICAL gravity left-aligns the text across the rest of
        // the row, unlike the centred wrap-content labels in the other groups.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                int48DP);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_mode_gird.getId());
        layoutParams.setMargins(0, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_grid);
        textView.setTextSize(itemTextSize);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    //图片按钮1
    private ImageViewScale getImage_mode_list() {
        ImageViewScale imageView = new ImageViewScale(getContext(), R.drawable.archive_list, "list");
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                int48DP, int48DP);
        layoutParams.setMargins(int6DP * 2, int6DP, int6DP * 2, int6DP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(int6DP / 2, int6DP / 2, int6DP / 2, int6DP / 2);
        // The list row sits below modeLine, so getLine_mode must run before this builder, as the
        // constructor ensures.
        layoutParams.addRule(RelativeLayout.BELOW, modeLine.getId());
        return imageView;
    }

    //文字按钮1
    private TextView getText_mode_list() {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                int48DP);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_mode_list.getId());
        layoutParams.addRule(RelativeLayout.BELOW, modeLine.getId());
        layoutParams.setMargins(0, int6DP, 0, int6DP);
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.Text_Setting_list);
        textView.setTextSize(itemTextSize);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    //分割线
    private View getLine_mode() {
        View view = new View(getContext());
        view.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) lineThickness);
        // Divider between the grid and list rows, starting after the grid icon.
        layoutParams.addRule(RelativeLayout.BELOW, image_mode_gird.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, image_mode_gird.getId());
        view.setBackgroundColor(0xCCCCCCCC);
        view.setLayoutParams(layoutParams);
        return view;
    }


    /**
     * Casts the Context to Activity, so a non-Activity Context throws ClassCastException; adds the
     * panel to the decor view's root and returns this for chaining. Calling it again before
     * Dismiss makes addView throw, because the panel already has a parent.
     */
    public SettingView Show() {
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView().getRootView()).addView(this);
        return this;
    }

    /**
     * Removes the panel from the same root Show used; if the panel is not a child there,
     * removeView leaves the root unchanged. System.gc only asks the runtime to run a collection.
     */
    public void Dismiss() {
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView().getRootView()).removeView(this);
        System.gc();
    }

}
