/*
 * Shows one news article, either as a web page or as a list of content blocks. When the "url"
 * extra holds a page address, a WebView is built in code and added to the layout. Otherwise the
 * content comes from the server through NewsContentParser when online, or from the stored content
 * rows for the article id when offline. Both data paths end in initView, which sizes the card and
 * list to the screen and attaches a NewsContentAdapter over contentList. GSYVideoManager playback
 * follows the activity lifecycle.
 */
package com.sollerio.gtmccloud.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_News_Content;
import com.sollerio.gtmccloud.Database.Table_News_ContentDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.adapter.NewsContentAdapter;
import com.sollerio.gtmccloud.api.Bean.NewsContentApi.ContentItem;
import com.sollerio.gtmccloud.api.Bean.NewsContentApi.NewsContentBean;
import com.sollerio.gtmccloud.api.Parser.NewsContentParser;
import com.sollerio.gtmccloud.databinding.ActivityNewsContentBinding;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.view_tool.Ruler;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.jaeger.library.StatusBarUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NewsContentActivity extends BaseActivity {
    private ActivityNewsContentBinding binding;
    /**
     * Content blocks shown by the adapter, filled either from the parser bean or from the
     * database. It must be set before initView runs.
     */
    private List<Table_News_Content> contentList;
    private NewsContentAdapter adapter;
    /**
     * Width in pixels of the card and the content list, computed in initView by device and
     * orientation and also passed to the adapter.
     */
    private int contentWidth;
    private WebView webView;
    /**
     * Page address from the "url" extra; null or the text "null" means there is no page.
     */
    private String url;


    private void onBackClicked(View view){
        finish();
    }
    /**
     * Builds the WebView below the divider, filling the rest of the parent, then loads url.
     * JavaScript must be on because onPageFinished injects a script. The second client set below
     * replaces the first before page callbacks arrive, so only its behaviour applies.
     */
    private void setupWebView(){
        webView = new WebView(this);
        webView.setId(View.generateViewId());
        RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        wlp.addRule(RelativeLayout.BELOW, binding.line.getId());
        webView.setLayoutParams(wlp);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Other webView settings
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webView.setWebViewClient(new WebViewClient());

        // PDF files are shown through the Google Drive viewer
        if (url.contains(".pdf")){
            // Uri.encode escapes the PDF address so that it stays a single query parameter value.
            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url));
        }else{
            webView.loadUrl(url);
        }

        // Calls setDisplayZoomControls(false) again, this time through reflection.
        setZoomControlGoneX(webSettings, new Object[]{false});

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, a script removes the first element whose role is
                // "toolbar". If none exists, querySelector returns null, the script throws inside
                // the page, and nothing is removed.
                webView.loadUrl("javascript:(function() { " +
                        "document.querySelector('[role=\"toolbar\"]').remove();})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While the WebView has no original URL, links load inside it. After that, every
                // link goes to ACTION_VIEW, and a failure to start it is ignored. Returning true
                // marks the navigation as handled here.
                if ( view.getOriginalUrl() == null){
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch ( Exception e){

                    }

                }
                return true;
            }
        });
        // After finishing the settings, add it to the layout.
        binding.layout2.addView(webView);
    }



    /**
     * Called by the status view's retry button; it shows loading again before refetching.
     */
    private void onRetryClicked(){
        binding.status.showLoading();
        getData();

    }

    /**
     * The parser is built from binding.getId() as a string, and its callbacks switch the status
     * view among retry, empty and content. On success, each ContentItem is copied into an
     * in-memory Table_News_Content without a parent id. contentList is then replaced, and initView
     * rebuilds the list.
     */
    private void getData(){
        NewsContentParser parser = new NewsContentParser(""+binding.getId());
        parser.setCallBackListener(new NewsContentParser.OnCallBackListener() {
            @Override
            public void onDisconnect() {
                binding.status.showRetry();
            }

            @Override
            public void onEmptyData() {
                Log.e("onEmptyData","onEmptyData");
                binding.status.showEmpty(getResources().getString(R.string.Title_empty_data));
            }

            @Override
            public void onSuccess(NewsContentBean bean) {
                binding.status.showContent();
                contentList = new ArrayList<>();

                // These replace the date and title from the intent extras with the server values.
                binding.setDate(bean.getDate());
                binding.setTitle(bean.getName());

                for (ContentItem item :bean.getContent()){
                    Table_News_Content content = new Table_News_Content();
                    content.setContent(item.getContent());
                    content.setContent_id(item.getContentId());
                    content.setExtension(item.getExtension());
                    content.setFile_url(item.getFileUrl());
                    content.setSort(item.getSort());
                    content.setType(item.getType());
                    contentList.add(content);
                }
                initView();
            }
        });
    }
    /**
     * Ruler widths: tablets use 64 in landscape and 74 in portrait, phones 80 and 95. The card
     * sits under the top bar and the list under the divider, both centred with 8dp margins on
     * every side. A new adapter is created on each call, so a retry replaces the previous one.
     */
    private void initView(){
        int margin8 = UtilTool.getDP(this,8);
        Ruler ruler = new Ruler(this);
        if (StaticMethodPack.isPad(this)){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                contentWidth = ruler.getW(64);// news content width
            else
                contentWidth = ruler.getW(74);
            margin8 = UtilTool.getDP(NewsContentActivity.this, 8);

        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                contentWidth = ruler.getW(80);
            else
                contentWidth = ruler.getW(95);
        }

        RelativeLayout.LayoutParams llp_box = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        llp_box.addRule(RelativeLayout.BELOW, binding.topLayout.getId());
        llp_box.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llp_box.setMargins(margin8, margin8, margin8, margin8);
        binding.cardview.setLayoutParams(llp_box);
        RelativeLayout.LayoutParams llp_main = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        llp_main.addRule(RelativeLayout.BELOW, binding.line.getId());
        llp_main.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if (StaticMethodPack.isPad(this))
            llp_main.setMargins(margin8, margin8, margin8, margin8);
        else llp_main.setMargins(margin8, margin8, margin8, margin8);

        binding.recycleLayout.setLayoutParams(llp_main);
        adapter = new NewsContentAdapter(this,contentList,contentWidth);
        binding.recyclerview.setAdapter(adapter);
    }

    @Override
    public void onBackPressedSupport() {
        // When MainActivity.isAlive is false, the activity named by
        // ActivityTag.WelcomeActivityName is looked up by class name and started before this one
        // closes; a missing class is only logged. Both branches end with the default back
        // handling.
        if (!MainActivity.isAlive ){
            Intent intent = new Intent();
            try {
                intent.setClass(NewsContentActivity.this, Class.forName(ActivityTag.WelcomeActivityName));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            super.onBackPressedSupport();
        } else{
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news_content);

        // The id extra arrives as a string built from news_id. The offline query reads it back
        // through binding.getId().
        binding.setVariable(BR.date, getIntent().getStringExtra("date"));
        binding.setVariable(BR.title, getIntent().getStringExtra("title"));
        binding.setVariable(BR.id, getIntent().getStringExtra("id"));
        url = getIntent().getStringExtra("url");
        binding.newsBack.setOnClickListener(this::onBackClicked);

        if (url== null || url.equals("null")){ // no web page: load the content from the server or the database.
            // Online, the retry listener is attached and loading is shown before the request.
            // Offline, the stored rows whose parent_id equals the article id are listed in sort
            // order, with no loading state.
            if (StaticMethodPack.isNetworkConnecting(this)){
                binding.status.setOnRetryClickListener(this::onRetryClicked);
                binding.status.showLoading();
                getData();
            } else {
                // get data from database.
                contentList = DBManager.getInstance(this.getApplicationContext())
                        .getNewsContentDao()
                        .queryBuilder()
                        .where(Table_News_ContentDao.Properties.Parent_id.eq(binding.getId()))
                        .orderAsc(Table_News_ContentDao.Properties.Sort)
                        .list();
                initView();
            }
        }else {
            setupWebView();
        }
    }

    /**
     * GSYVideoManager follows the lifecycle: players pause in onPause, resume in onResume, and are
     * all released in onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    public void setStatusBarColor(int color) {
        StatusBarUtil.setColor(this,color);
    }

    public void setTitleDatedBackGroundColor(int color) {
        binding.titleDated.setBackgroundColor(color);
    }

    public void setTopLayoutColor(int color) {
        binding.topLayout.setBackgroundResource(color);
    }

    /**
     * Finds the first public method named setDisplayZoomControls on the runtime class of settings
     * and invokes it with false. Any exception is printed, and the method returns.
     */
    public void setZoomControlGoneX(WebSettings settings, Object[] setValue) {
        Class<? extends WebSettings> cls = settings.getClass();
        try {
            Class[] paramTypes = new Class[setValue.length];
            for (int i=0 ; i<setValue.length ; i++) {
                paramTypes[i] = setValue[i].getClass();
            }
            Method[] methods = cls.getMethods();
            for (int j = 0; j < methods.length; j++) {
                if (methods[j].getName().equals("setDisplayZoomControls")) {
                    try {
                        methods[j].invoke(settings, false);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
