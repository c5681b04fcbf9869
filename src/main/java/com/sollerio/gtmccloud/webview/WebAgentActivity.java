/*
 * Hosts WebAgentFragment in its container, and passes the launch intent's extras on as the
 * fragment's arguments.
 */
package com.sollerio.gtmccloud.webview;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.BaseActivity;

/**
 * The in-app browser screen (ActivityTag.WebActivityName): WebAgentFragment with this screen's
 * extras as its arguments.
 */
public class WebAgentActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_agent);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding another would stack two.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.web_agent_container, WebAgentFragment.getInstance(getIntent().getExtras()))
                    .commit();
    }
}
