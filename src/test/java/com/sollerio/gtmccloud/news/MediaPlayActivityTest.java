/*
 * Checks that a stored video block in a news article leads to the player. The test goes offline so
 * NewsContentActivity shows what is in the news-content table, and inserts one mp4 block for
 * article 8. It taps the inline player's full-screen button, then opens the intent that tap
 * started and checks the player's title, VideoView URI and state. Screens.closeAll tears down
 * every opened activity after the test.
 */
package com.sollerio.gtmccloud.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_News_Content;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.MediaPlayActivity;
import com.sollerio.gtmccloud.activity.NewsContentActivity;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** A video block's full-screen button opens the player with the video's title and URL. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void aNewsVideoOpensThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:1/files/news/clip.mp4";
        // offline, the article shows its stored blocks
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Table_News_Content video = new Table_News_Content();
        // parent_id 8 matches the id passed to NewsContentActivityTest.open below, which ties this
        // block to that article.
        video.setParent_id(8);
        video.setContent_id(801);
        video.setSort(1);
        video.setType("file");
        video.setExtension("mp4");
        video.setFile_url(url);
        DBManager.getInstance(app).getNewsContentDao().insert(video);
        NewsContentActivity article = NewsContentActivityTest.open("8", "影片", "2024/06/01", "null");
        RecyclerView blocks = article.findViewById(R.id.recyclerview);
        // Idling the main looper lets the RecyclerView bind its first holder before
        // findViewHolderForAdapterPosition reads it.
        shadowOf(article.getMainLooper()).idle();
        SmartPickVideo inline = blocks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_player);
        inline.getFullscreenButton().performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), intent.getComponent().getClassName());
        MediaPlayActivity screen = Screens.open(MediaPlayActivity.class, intent);
        SmartPickVideo player = screen.findViewById(R.id.video_player);
        // The title shown is the file name at the end of the URL, clip.mp4.
        assertEquals("clip.mp4", player.getTitleTextView().getText().toString());
        VideoView view = findVideo(player);
        assertEquals(url, shadowOf(view).getVideoURIString());
        // ShadowVideoView records the playback state, and START shows playback was requested as
        // soon as the player opened.
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());

        // The back button must finish the player screen itself.
        player.getBackButton().performClick();
        assertTrue(screen.isFinishing());
    }

    private static VideoView findVideo(SmartPickVideo player) {
        // The VideoView is nested somewhere inside SmartPickVideo, so the whole subtree is
        // searched depth-first.
        return (VideoView) Screens.find(player, v -> v instanceof VideoView);
    }
}
