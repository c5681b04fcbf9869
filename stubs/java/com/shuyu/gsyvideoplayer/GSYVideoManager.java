package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (not served by any registry): one video plays at
 * a time; the manager knows that player, pauses and resumes it with the activity, releases it,
 * and takes it out of full screen.
 */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private StandardGSYVideoPlayer current;

    private GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Called by a player that starts; the one playing before is released. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (current != null && current != player) {
            releaseAllVideos();
        }
        current = player;
    }

    /** The list position of the playing video (set with setPlayPosition), or -1. */
    public int getPlayPosition() {
        return current == null ? -1 : current.getPlayPosition();
    }

    /** The tag of the playing video (set with setPlayTag), or "". */
    public String getPlayTag() {
        return current == null ? "" : current.getPlayTag();
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = INSTANCE.current;
        INSTANCE.current = null;
        if (player != null) {
            player.release();
        }
    }

    public static void onPause() {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoPause();
        }
    }

    /** Resumes what onPause paused; seek is whether to go back to where it stopped. */
    public static void onResume(boolean seek) {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoResume(seek);
        }
    }

    public static boolean isFullState(Activity activity) {
        StandardGSYVideoPlayer player = INSTANCE.current;
        return player != null && player.isIfCurrentIsFullscreen() && player.getActivity() == activity;
    }

    /** Leaves full screen if the playing video is full screen in that activity; tells whether it was. */
    public static boolean backFromWindowFull(Context context) {
        if (context instanceof Activity && isFullState((Activity) context)) {
            INSTANCE.current.onBackFullscreen();
            return true;
        }
        return false;
    }
}
