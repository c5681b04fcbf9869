package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils (not served by any registry): while the player
 * is full screen, the activity turns with the device between portrait and landscape.
 */
public class OrientationUtils {

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        // The listener is held by no field, so a caller cannot stop it. It turns itself off only
        // when an orientation event arrives after the activity is finishing, while
        // GSYVideoPlayer's OrientationUtils offers releaseListener to stop it.
        new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (activity.isFinishing()) {
                    disable();
                    return;
                }
                if (degrees == ORIENTATION_UNKNOWN || !player.isIfCurrentIsFullscreen()) {
                    return;
                }
                boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }.enable();
    }
}
