package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served by any registry): a VideoView
 * that plays the path or URL given to setUp, with a cover (setThumbImageView) until it plays, a
 * play/pause button, a title and back button on top and a full-screen button. Full screen moves
 * the player over the activity's content; back or the button brings it back. Only one player
 * plays at a time (GSYVideoManager).
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final FrameLayout thumbContainer;
    private final ImageView startButton;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final TextView titleTextView;
    private String url;
    private String playTag = "";
    private int playPosition = -1;
    private boolean started;
    private boolean resumeOnResume;
    private boolean fullscreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private ActionBar hiddenActionBar;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = button(context, android.R.drawable.ic_menu_revert);
        top.addView(backButton, size, size);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = button(context, android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        fullscreenButton = new ImageView(context) {
            // the full-screen button's word on a dark round shape
            @Override
            protected void onDraw(Canvas canvas) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(0x99000000);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
                paint.setColor(Color.WHITE);
                paint.setTextSize(getWidth() / 4f);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("全螢幕", getWidth() / 2f, (getHeight() + paint.getTextSize() * 0.7f) / 2f, paint);
            }
        };
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));

        startButton.setOnClickListener(v -> {
            if (!started) {
                startPlayLogic();
            } else if (videoView.isPlaying()) {
                videoView.pause();
                startButton.setImageResource(android.R.drawable.ic_media_play);
            } else {
                videoView.start();
                startButton.setImageResource(android.R.drawable.ic_media_pause);
            }
        });
        backButton.setOnClickListener(v -> onBackFullscreen());
        fullscreenButton.setOnClickListener(v -> {
            if (fullscreen) {
                onBackFullscreen();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        videoView.setOnCompletionListener(mp -> showCover());
        videoView.setOnErrorListener((mp, what, extra) -> {
            showCover();
            return true;
        });
    }

    private static ImageView button(Context context, int icon) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        button.setScaleType(ImageView.ScaleType.CENTER);
        return button;
    }

    /** The video's path or URL and its title; cacheWithPlay is not used (the video streams). */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    /** The cover shown until the video plays. */
    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        GSYVideoManager.instance().setCurrentPlayer(this);
        started = true;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        thumbContainer.setVisibility(GONE);
        startButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    private void showCover() {
        thumbContainer.setVisibility(VISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    // The stand-in has no touch gestures, gesture dialogs, wifi prompt, screen rotation or
    // transition animation; these settings are taken and change nothing.
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setHideKey(boolean hideKey) {
    }

    public void setDialogProgressColor(int progressColor, int normalColor) {
    }

    public void onVideoPause() {
        resumeOnResume = videoView.isPlaying();
        videoView.pause();
    }

    /**
     * The seek argument is ignored. Playback simply continues from the VideoView's own position,
     * while GSYVideoPlayer seeks back to the saved position before starting again when seek is
     * true.
     */
    public void onVideoResume(boolean seek) {
        if (resumeOnResume) {
            resumeOnResume = false;
            videoView.start();
        }
    }

    /** Stops the video and shows the cover again. */
    public void release() {
        started = false;
        onBackFullscreen();
        videoView.stopPlayback();
        showCover();
    }

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen;
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Moves the player over the activity's content; actionBar and statusBar hide the action bar
     * and the status bar meanwhile.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = getActivity();
        if (fullscreen || activity == null || getParent() == null) {
            return this;
        }
        int position = videoView.getCurrentPosition();
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        hiddenActionBar = actionBar && activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (hiddenActionBar != null) {
            hiddenActionBar.hide();
        }
        fullscreen = true;
        continueAt(position);
        // This stub returns the same player, moved over the content, whereas GSYVideoPlayer
        // creates and returns a separate full-screen player instance. A caller here that
        // configures the returned player is therefore configuring this one.
        return this;
    }

    /** Brings a full-screen player back to its place. */
    public void onBackFullscreen() {
        if (!fullscreen) {
            return;
        }
        int position = videoView.getCurrentPosition();
        fullscreen = false;
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (hiddenActionBar != null) {
            hiddenActionBar.show();
            hiddenActionBar = null;
        }
        continueAt(position);
    }

    /** A move drops the VideoView's surface; playback goes on from where it was. */
    private void continueAt(int position) {
        if (started) {
            videoView.seekTo(position);
            videoView.start();
        }
    }
}
