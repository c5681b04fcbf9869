/*
 * Extends the GSY standard player to play a list of alternative sources. setUp stores the list and
 * title, plays the first entry, and shows a bottom-start switch button only when there are several
 * entries. Tapping the button lists the sources and restarts playback on the picked one with
 * caching on. loadCoverImage builds a fresh cover ImageView on each call and lets Glide fill it,
 * optionally recording the request so a list can cancel it per row.
 */
package com.sollerio.gtmccloud.widget.gsy_video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.sollerio.gtmccloud.widget.gsy_video.view.LoadingDialog;
import com.sollerio.gtmccloud.widget.gsy_video.view.SwitchVideoTypeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's video player: plays one of several sources of a video. With more than one source a
 * button names the current one and opens SwitchVideoTypeDialog to pick another, which then plays
 * behind LoadingDialog. The cover is a frame of the video, or the error image.
 */
public class SmartPickVideo extends StandardGSYVideoPlayer {
    /**
     * Replaced by setUp. The switch dialog reads it, and the position it reports indexes this
     * list.
     */
    private List<SwitchVideoModel> sources = new ArrayList<>();
    /**
     * Kept so that a switched source plays under the same title.
     */
    private String title = "";
    private TextView switchButton;

    public SmartPickVideo(Context context) {
        this(context, null);
    }

    public SmartPickVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchButton = new TextView(context);
        switchButton.setTextColor(Color.WHITE);
        switchButton.setPadding(24, 24, 24, 24);
        switchButton.setVisibility(GONE);
        switchButton.setOnClickListener(v -> showSwitchDialog());
        addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    /** Plays the first source; cacheWithPlay and title go on to the player. */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        sources = url;
        this.title = title;
        switchButton.setVisibility(url.size() > 1 ? VISIBLE : GONE);
        switchButton.setText(url.isEmpty() ? "" : url.get(0).getName());
        // Short-circuits on an empty list, returning false without calling the player's setUp.
        // Otherwise it delegates to the inherited single-URL setUp with the first entry's URL.
        return !url.isEmpty() && setUp(url.get(0).getUrl(), cacheWithPlay, title);
    }

    private void showSwitchDialog() {
        SwitchVideoTypeDialog dialog = new SwitchVideoTypeDialog(getContext());
        dialog.initList(sources, position -> {
            LoadingDialog loading = new LoadingDialog(getContext());
            loading.show();
            switchButton.setText(sources.get(position).getName());
            // Switching always turns caching on, whatever was passed to the list setUp, and starts
            // playback at once.
            setUp(sources.get(position).getUrl(), true, title);
            startPlayLogic();
            loading.dismiss();
        });
        dialog.show();
    }

    public void loadCoverImage(String url, int res) {
        loadCoverImage(url, res, 0, null);
    }

    /** The same, keeping the image request under position in targets so a list can clear it. */
    public void loadCoverImage(String url, int res, int position, HashMap<Integer, ArrayList<Target<Drawable>>> targets) {
        ImageView cover = new ImageView(getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(cover);
        // frame(1000000) asks Glide for the video frame at 1,000,000 microseconds. res is shown
        // while loading and on error. The application context keeps the request from being tied to
        // one screen's lifecycle.
        Target<Drawable> target = Glide.with(getContext().getApplicationContext()).load(url)
                .apply(new RequestOptions().frame(1000000).centerCrop().error(res).placeholder(res))
                .into(cover);
        if (targets != null) {
            // One list per row position, created on first use, since a row can hold several
            // covers.
            if (!targets.containsKey(position)) targets.put(position, new ArrayList<>());
            targets.get(position).add(target);
        }
    }
}
