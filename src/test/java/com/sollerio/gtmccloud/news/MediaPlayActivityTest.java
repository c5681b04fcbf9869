package com.sollerio.gtmccloud.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.MediaPlayActivity;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** D3: the video player screen plays what its callers hand it, under its title. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActivityTest {

    /** A message's video comment: "url" and "FilePath" carry the URL, "FileName" is empty. */
    @Test
    public void playsTheGivenVideoUnderItsFileName() {
        String url = "http://127.0.0.1:1/files/message/clip.mp4";
        Intent intent = new Intent().putExtra("url", url).putExtra("FilePath", url).putExtra("FileName", "")
                .putExtra("isShare", true).putExtra("isDescription", false);
        ActivityController<MediaPlayActivity> controller = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup();
        SmartPickVideo player = controller.get().findViewById(R.id.video_player);
        assertEquals("clip.mp4", player.getTitleTextView().getText().toString());
        VideoView video = findVideo(player);
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertTrue(shadowOf(video).getCurrentVideoState() == org.robolectric.shadows.ShadowVideoView.START);

        player.getBackButton().performClick();
        assertTrue(controller.get().isFinishing());
    }

    private static VideoView findVideo(SmartPickVideo player) {
        for (int i = 0; i < player.getChildCount(); i++)
            if (player.getChildAt(i) instanceof VideoView) return (VideoView) player.getChildAt(i);
        throw new AssertionError("no VideoView");
    }
}
