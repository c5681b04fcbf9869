/*
 * Sets up the message board screen: it applies the title extra and starts UploadDataService. On a
 * first start it loads HomeFragment as the root, opened on a given thread when "thread_id" is
 * present. Upload progress and success events arrive on the app-wide EventBus and are forwarded to
 * this activity's scoped bus, so only this activity's fragments receive them.
 */
package com.sollerio.gtmccloud.message;

import android.content.Intent;
import android.os.Bundle;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.BaseActivity;
import com.sollerio.gtmccloud.message.event.PostDataSuccessEvent;
import com.sollerio.gtmccloud.message.event.UploadFileProcessEvent;
import com.sollerio.gtmccloud.message.ui.fragment.HomeFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * The message board: hosts the thread list (HomeFragment) and the pages started from it. Opened
 * from a home button (extras "lang" and "title") or from a push with "thread_id", which opens
 * that thread on top of the list. Starts the upload service that posts new threads.
 */
public class MessageServiceActivity extends BaseActivity {
    /**
     * Background of the board's title bar.
     */
    public int title_res = R.drawable.message_title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_service);
        // Without a "title" extra the activity keeps its default title.
        if (getIntent().getStringExtra("title") != null) setTitle(getIntent().getStringExtra("title"));
        // Running before anything can be posted, so that no UploadFileEvent goes unheard.
        startService(new Intent(this, UploadDataService.class));
        // When the activity is recreated its restored fragments are kept, so the root is loaded
        // only on a first start and never a second time over them.
        if (savedInstanceState == null) {
            String threadId = getIntent().getStringExtra("thread_id");
            loadRootFragment(R.id.fl_container, threadId == null ? HomeFragment.newInstance() : HomeFragment.newInstance(threadId));
        }
    }

    /**
     * Upload progress comes on the app's EventBus (registered by BaseActivity while started); the
     * list listens on this activity's own bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(UploadFileProcessEvent event) {
        // Posted from the upload thread, delivered here on the main thread and forwarded
        // unchanged.
        EventBusActivityScope.getDefault(this).post(event);
    }

    /**
     * Posted by UploadTask once the server accepts a thread; forwarding it lets the list reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PostDataSuccessEvent event) {
        EventBusActivityScope.getDefault(this).post(event);
    }
}
