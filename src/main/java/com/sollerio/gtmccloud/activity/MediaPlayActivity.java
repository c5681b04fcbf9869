/*
 * Plays a single video through a GSY SmartPickVideo player, with one source and a title chosen
 * from the intent extras, and forwards the activity's pause, resume and destroy to the shared
 * GSYVideoManager.
 */
package com.sollerio.gtmccloud.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;
import com.sollerio.gtmccloud.widget.gsy_video.SwitchVideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one video full screen: "FilePath" (a local copy or the URL), else "url". The title is
 * "FileName", or the file name of the path when that is empty. The player's back button closes
 * the screen.
 */
public class MediaPlayActivity extends BaseActivity {
    private SmartPickVideo player;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_play);
        String path = getIntent().getStringExtra("FilePath");
        // An empty "FilePath" also falls back to "url".
        if (path == null || path.isEmpty()) path = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("FileName");
        // Example: a path ending in "/media/clip.mp4" gives the title "clip.mp4".
        if ((title == null || title.isEmpty()) && path != null) title = Uri.parse(path).getLastPathSegment();
        player = findViewById(R.id.video_player);
        List<SwitchVideoModel> sources = new ArrayList<>();
        sources.add(new SwitchVideoModel(title, path));
        // The player gets a list holding only this one source.
        player.setUp(sources, true, title);
        player.getFullscreenButton().setVisibility(View.GONE);
        player.getBackButton().setOnClickListener(v -> finish());
        // Playback starts as soon as the screen opens.
        player.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing goes through the shared manager, which handles whatever video it is currently
        // playing.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All videos are released so none keeps playing after the screen closes.
        GSYVideoManager.releaseAllVideos();
    }
}
