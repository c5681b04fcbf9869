/*
 * Builds every ViewPager page in code, one page for each attached file. A video page gets a
 * player, which plays the stored local copy from the message-file table if there is one and the
 * public URL if not. Other pages get an image view that Glide fills for images, or a large colored
 * label naming the document kind. Every page also gets an "n/total" counter and a delete button,
 * which is hidden unless setDeleteView(true) was called before the page was built. Taps reach the
 * open or delete listener, and the video fullscreen button starts the player activity named in
 * ActivityTag instead.
 */
package com.sollerio.gtmccloud.message.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;
import com.sollerio.gtmccloud.widget.gsy_video.SwitchVideoModel;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FileViewPagerAdapter extends PagerAdapter {

    public static final String TAG = "FileViewPagerAdapter";
    /**
     * Read by index on every page; getCount is its size.
     */
    List<FilesItem> files;
    /**
     * When true, openFile leaves out the download extras.
     */
    boolean readOnly=false;
    private Activity activity;

    /**
     * Set only by the four-argument constructor; the other constructors leave it null and
     * currentPosition at 0. Both are only handed to the video cover loader.
     */
    HashMap<Integer,ArrayList<Target<Drawable>>> targetsCache;
    int currentPosition;

    public FileViewPagerAdapter(Activity activity, List<FilesItem> files,    HashMap<Integer,ArrayList<Target<Drawable>>> targetsCache, int currentPosition) {
        this.activity = activity;
        this.files = files;
        this.targetsCache = targetsCache;
        this.currentPosition = currentPosition;
    }

    public FileViewPagerAdapter(Activity activity, List<FilesItem> files) {
        this.activity = activity;
        this.files = files;
    }

    public FileViewPagerAdapter(Activity activity, List<FilesItem> files, boolean readOnly) {
        this.activity = activity;
        this.files = files;
        this.readOnly = readOnly;
    }

    public interface OnOpenListener {
        void OnOpen(int position, FilesItem file);
    }

    public interface OnDeleteListener {
        void OnDelete(int position, String url);
    }

    private OnOpenListener openListener;
    private OnDeleteListener deleteListener;

    /**
     * Read when a page is built, so a change takes effect on pages built afterwards, such as those
     * rebuilt after notifyDataSetChanged.
     */
    private boolean deleteViewVisible = false;

    public void setDeleteView(boolean visible) {
        this.deleteViewVisible = visible;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @NonNull
    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without being attached; it is added to the container at the end, once all its
        // children are in place.
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_message_pager, container, false);

        String publicUrl = files.get(position).getPublicUrl();
        String mime = files.get(position).getMimeType();

        ImageView iv;
        TextView type;
        TextView count;
        ImageView iv_delete;

        // Either the MIME type or a substring of the URL marks a video: a file with MIME
        // "application/octet-stream" whose URL ends in ".mov" still gets a player.
        if (mime.contains("video") || publicUrl.contains(".mp4") || publicUrl.contains(".mov") || publicUrl.contains(".3pg") || publicUrl.contains(".rmvb")) {
            // Finds at most one stored row whose FileId matches this file's id. If one is found,
            // its local path is played; if not, the public URL is played.
            List<Table_Message_File> res = DBManager.getInstance(activity.getApplicationContext())
                    .getMessageFileDao().queryBuilder()
                    .limit(1)
                    .where(Table_Message_FileDao.Properties.FileId.eq(files.get(position).getId()))
                    .list();
            String publicPath;
            if (res.size() > 0) {
                publicPath = res.get(0).getPath();
            } else {
                publicPath = files.get(position).getPublicUrl();
            }
            SmartPickVideo gsyVideoPlayer = createVideoView(view);

            // This ImageView is never added to the page; it only gives the image step below a
            // target.
            iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (iv.getParent() != null) {
                ViewGroup parent = (ViewGroup) iv.getParent();
                parent.removeView(iv);
            }
            List<SwitchVideoModel> urls = new LinkedList<>();
            // The player gets a single source with an empty name.
            urls.add(new SwitchVideoModel("", publicPath));

            gsyVideoPlayer.setUp(urls, true, "");

            gsyVideoPlayer.setIsTouchWiget(false);
            gsyVideoPlayer.setNeedShowWifiTip(false);
            gsyVideoPlayer.setRotateViewAuto(true);
            gsyVideoPlayer.setShowFullAnimation(false);
            gsyVideoPlayer.setPlayTag(TAG);
            gsyVideoPlayer.setPlayPosition(position);

            // The fullscreen button opens the separate player activity with the local path and the
            // URL, instead of the player's own full screen.
            gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
                openFile(position, publicPath, publicUrl, v);
            });
            gsyVideoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
            gsyVideoPlayer.getBackButton().setVisibility(View.INVISIBLE);

            // The cover comes from the public URL, with an error drawable; currentPosition and
            // targetsCache are passed along as they were set in the constructor.
            gsyVideoPlayer.loadCoverImage(publicUrl, R.drawable.video_error_normal,currentPosition,targetsCache);
            // Video pages have no kind label; the label code below only uses type when the URL
            // contains a PDF, Word, PowerPoint or Excel extension.
            type = null;
            count = createCountView(view);
            iv_delete = createDeleteButton(view);

        } else {

            // A rounded container holds the full-size image and the centered label; the counter
            // and the delete button go on the page root instead.
            RelativeLayout relativeLayout=createContainerLayout(view);

            iv = createImageView(relativeLayout);

            type = createTypeLabel(relativeLayout);

            count = createCountView(view);
            iv_delete = createDeleteButton(view);

            // A tap on an image or document page only notifies the open listener; openFile is used
            // for video pages alone.
            iv.setOnClickListener(v -> notifyOpen(position, v));
        }
        // One file or none hides the counter; otherwise it is 1-based, so position 2 of 5 files
        // shows "3/5".
        if (files.size() <= 1) {
            count.setVisibility(View.INVISIBLE);
        } else {
            count.setText((position + 1) + "/" + files.size());
        }

        // The button is created INVISIBLE; this only ever shows it, and never hides it again.
        if (deleteViewVisible) {
            iv_delete.setVisibility(View.VISIBLE);
        }

        iv_delete.setOnClickListener(v -> {
            notifyDelete(position, v);
        });
        RequestOptions optionsRequest = new RequestOptions();
        // The result of optionalCenterCrop is assigned back, and it is these options that the
        // image load applies.
        optionsRequest = optionsRequest.optionalCenterCrop();

        RequestOptions options = new RequestOptions();
        options.centerInside();

        // A MIME substring decides, as with "image/png" or "image/jpeg". Glide loads the public
        // URL into iv with a cross-fade.
        if (mime.contains("image") || mime.contains("jpg") || mime.contains("jpeg") || mime.contains("png") || mime.contains("gif")) {
            Glide.with(activity).load(publicUrl).apply(optionsRequest).transition(DrawableTransitionOptions.withCrossFade()).into(iv);
        } else {

            // Checked in order, first match wins; ".docx" also contains ".doc", so it is labelled
            // WORD either way. A URL matching none of these leaves the label empty.
            if (publicUrl.contains(".pdf")) {
                type.setTextColor(0xffd64123);
                type.setText("PDF");
            } else if (publicUrl.contains(".doc") || publicUrl.contains(".docx") || publicUrl.contains(".dot") || publicUrl.contains(".dotx")) {
                type.setTextColor(0xff3471cd);
                type.setText("WORD");
            } else if (publicUrl.contains(".ppt") || publicUrl.contains(".pptx")) {
                type.setTextColor(0xfffe7819);
                type.setText("PPT");
            } else if (publicUrl.contains(".xls") || publicUrl.contains(".xlsx")) {
                type.setTextColor(0xff1e7146);
                type.setText("EXECL");
            }
        }
        // The page view itself is returned as the key, which is what isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    /**
     * Counter at the top right, with 8dp margins and 10dp by 4dp padding on the folder-stroke
     * background.
     */
    private TextView createCountView(ViewGroup root) {
        TextView count = new TextView(activity);
        count.setId(View.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(UtilTool.getDP(activity, 8), UtilTool.getDP(activity, 8), UtilTool.getDP(activity, 8), UtilTool.getDP(activity, 8));

        count.setPadding(UtilTool.getDP(activity, 10), UtilTool.getDP(activity, 4), UtilTool.getDP(activity, 10), UtilTool.getDP(activity, 4));
        count.setBackground(activity.getResources().getDrawable(R.drawable.archive_item_folder_stroke));
        count.setTextColor(activity.getResources().getColor(R.color.md_white_1000));
        count.setLayoutParams(params);
        root.addView(count);
        return count;
    }

    /**
     * A 32dp square at the bottom that starts INVISIBLE, so it only shows when instantiateItem
     * makes it visible.
     */
    private ImageView createDeleteButton(ViewGroup root) {
        ImageView delete = new ImageView(activity);
        delete.setId(View.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UtilTool.getDP(activity, 32), UtilTool.getDP(activity, 32));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(UtilTool.getDP(activity, 4), UtilTool.getDP(activity, 4), UtilTool.getDP(activity, 4), UtilTool.getDP(activity, 4));

        delete.setPadding(UtilTool.getDP(activity, 4), UtilTool.getDP(activity, 4), UtilTool.getDP(activity, 4), UtilTool.getDP(activity, 4));
        delete.setLayoutParams(params);
        delete.setBackground(activity.getResources().getDrawable(R.drawable.archive_item_folder_stroke));
        delete.setImageResource(R.drawable.btn_delet_n);
        delete.setVisibility(View.INVISIBLE);
        root.addView(delete);
        return delete;
    }

    private ImageView createImageView(RelativeLayout root) {
        ImageView iv = new ImageView(activity);
        iv.setId(View.generateViewId());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        root.addView(iv);
        return iv;
    }

    private RelativeLayout createContainerLayout(ViewGroup root) {
        RelativeLayout container = new RelativeLayout(activity);
        container.setId(View.generateViewId());
        container.setBackgroundResource(R.drawable.radius_message_file);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        root.addView(container);
        return container;
    }

    /**
     * Centered, with text size 40 in scaled pixels, the unit setTextSize(float) uses; it is filled
     * in later with the document kind.
     */
    private TextView createTypeLabel(RelativeLayout root) {
        TextView type = new TextView(activity);
        type.setId(View.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        type.setLayoutParams(params);
        type.setTextSize(40);
        root.addView(type);
        return type;
    }

    /**
     * The video layout is inflated without a parent, added to the page root, and its player is
     * found by the video_player id.
     */
    private SmartPickVideo createVideoView(ViewGroup root) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_message_content_video, null);
        root.addView(view);
        return view.findViewById(R.id.video_player);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (view == object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Each page's title is the file's original name.
        return files.get(position).getOriginalName();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so counters, delete visibility and list changes all show up.
        return POSITION_NONE;
    }

    private void notifyOpen(int position, View v) {
        if (openListener != null) {
            openListener.OnOpen(position, files.get(position));
        }
    }

    private void openFile(int position, String publicPath, String publicUrl, View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", files.get(position).getPublicUrl());
        bundle.putString("FilePath", publicPath);
        bundle.putString("FileName", "");
        intent.putExtra("isShare", true);
        intent.putExtra("isDescription", false);
        if (!readOnly) {
            intent.putExtra("isDownload", !publicUrl.startsWith("http"));
            intent.putExtra("download_file_id", files.get(position).getId());
            intent.putExtra("url", files.get(position).getPublicUrl());
        }
        try {
            intent.setClass(activity, Class.forName(ActivityTag.PlayActivityName));
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the file's public URL, not the file itself; with no listener set, this does nothing.
     */
    private void notifyDelete(int position, View v) {
        if (deleteListener != null) {
            deleteListener.OnDelete(position, files.get(position).getPublicUrl());
        }
    }

    public void setOpenListener(OnOpenListener openListener) {
        this.openListener = openListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
