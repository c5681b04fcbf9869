/*
 * Shows a web page in an AgentWeb WebView under a title bar with back, refresh, history arrows,
 * share, download and an info bottom sheet. onViewCreated builds the web view, then reads the
 * arguments into the data binding, then wires the views. The click handlers read the title, file
 * id, MIME type and message mode from that binding at click time. Downloads run through
 * ProgressDialogFragment, whose callback stores the local path in filePath and sets the binding's
 * download flag. Share reuses that path to send the file through a FileProvider URI, and when the
 * start URL contains "topsdisk" the page is hidden while the elements app and app_pro are emptied.
 */
package com.sollerio.gtmccloud.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.archive.ArchiveSelectDialog;
import com.sollerio.gtmccloud.archive.module.FileDownloadRunnable;
import com.sollerio.gtmccloud.databinding.FragmentAgentwebBinding;
import com.sollerio.gtmccloud.event.ArchiveDownLoadEvent;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.message.ui.dialog.ProgressDialogFragment;
import com.sollerio.gtmccloud.webview.agentweb.AgentFragment;
import com.sollerio.gtmccloud.webview.agentweb.CoolIndicatorLayout;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebViewClient;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;

public class WebAgentFragment extends AgentFragment {
    public BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Last bottom sheet state, set by the sheet callback or by toggleSheetListener. It starts at
     * 0, which equals neither STATE_COLLAPSED nor STATE_EXPANDED, so the first toggle collapses
     * the sheet.
     */
    private int bottomSheetState = 0;
    LoadingPopupView loadingDialog;
    /**
     * Built fresh in share(). The event handler and shareDownloadedFile add extras to this same
     * instance, so they depend on share() having created it first.
     */
    Intent shareIntent;
    /**
     * Local path of the last downloaded file, empty until a download callback or event sets it.
     * share() sends this file once the binding's download flag is true.
     */
    private String filePath = "";

    /**
     * Handed to the AgentWeb builder in onViewCreated, so it receives the callbacks for every page
     * of this fragment.
     */
    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Matches when the loaded URL contains the start URL directly followed by "?success=1"
            // and also contains "register". For a start URL S, loading S + "?success=1" matches if
            // either part holds "register". The activity then closes 1500 ms later.
            if (url.contains(WebAgentFragment.this.getUrl() + "?success=1") && url.contains("register")) {
                new Handler().postDelayed(this::finishActivity, 1500);
            }
            // The loaded URL is tested, and the start URL too, as in onPageStarted, so every page
            // hidden there has its content cleared once more and is shown again after 300 ms.
            if (url.contains("topsdisk") || WebAgentFragment.this.getUrl().contains("topsdisk")) {
                // The script empties the innerHTML of the elements with ids app and app_pro when
                // they exist. The trailing void 0 makes the script yield undefined, so loadUrl
                // does not replace the page with a result value.
                view.loadUrl("javascript:if (typeof(document.getElementById('app')) != 'undefined' && document.getElementById('app') != null){document.getElementById('app').innerHTML = '';} if (typeof(document.getElementById('app_pro')) != 'undefined' && document.getElementById('app_pro') != null){document.getElementById('app_pro').innerHTML = '';} void 0");
                // Undoes the GONE set in onPageStarted 300 ms after the load ends, after the clear
                // script above has been queued.
                new Handler().postDelayed(this::showWebView, 300);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            // Only the start URL is tested, not the URL now loading, so every navigation in a
            // "topsdisk" session hides the view. The same clear script is then queued five times,
            // 100 ms apart from 100 to 500 ms, so the containers are emptied again if they fill in
            // between.
            if (WebAgentFragment.this.getUrl().contains("topsdisk")) {
                mAgentWeb.getWebCreator().getWebView().setVisibility(View.GONE);
                new Handler().postDelayed(() -> clearAppContent100(view), 100);
                new Handler().postDelayed(() -> clearAppContent200(view), 200);
                new Handler().postDelayed(() -> clearAppContent300(view), 300);
                new Handler().postDelayed(() -> clearAppContent400(view), 400);
                new Handler().postDelayed(() -> clearAppContent500(view), 500);
            }
        }

        // The five clearAppContent helpers run the identical script and differ only in the delay
        // at which onPageStarted schedules them.
        private static void clearAppContent100(WebView view) {
            view.loadUrl("javascript:if (typeof(document.getElementById('app')) != 'undefined' && document.getElementById('app') != null){document.getElementById('app').innerHTML = '';} if (typeof(document.getElementById('app_pro')) != 'undefined' && document.getElementById('app_pro') != null){document.getElementById('app_pro').innerHTML = '';} void 0");
        }

        private static void clearAppContent200(WebView view) {
            view.loadUrl("javascript:if (typeof(document.getElementById('app')) != 'undefined' && document.getElementById('app') != null){document.getElementById('app').innerHTML = '';} if (typeof(document.getElementById('app_pro')) != 'undefined' && document.getElementById('app_pro') != null){document.getElementById('app_pro').innerHTML = '';} void 0");
        }

        private static void clearAppContent300(WebView view) {
            view.loadUrl("javascript:if (typeof(document.getElementById('app')) != 'undefined' && document.getElementById('app') != null){document.getElementById('app').innerHTML = '';} if (typeof(document.getElementById('app_pro')) != 'undefined' && document.getElementById('app_pro') != null){document.getElementById('app_pro').innerHTML = '';} void 0");
        }

        private static void clearAppContent400(WebView view) {
            view.loadUrl("javascript:if (typeof(document.getElementById('app')) != 'undefined' && document.getElementById('app') != null){document.getElementById('app').innerHTML = '';} if (typeof(document.getElementById('app_pro')) != 'undefined' && document.getElementById('app_pro') != null){document.getElementById('app_pro').innerHTML = '';} void 0");
        }

        private static void clearAppContent500(WebView view) {
            view.loadUrl("javascript:if (typeof(document.getElementById('app')) != 'undefined' && document.getElementById('app') != null){document.getElementById('app').innerHTML = '';} if (typeof(document.getElementById('app_pro')) != 'undefined' && document.getElementById('app_pro') != null){document.getElementById('app_pro').innerHTML = '';} void 0");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Each error and intercept override only delegates to the AgentWeb superclass and adds
            // no behaviour of its own.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // For a "topsdisk" start URL, returning false lets this WebView load the link itself
            // and skips the superclass's URL handling.
            if (WebAgentFragment.this.getUrl().contains("topsdisk"))
                return false;
            return super.shouldOverrideUrlLoading(view, request);
        }

        // The screen may be gone by the time this runs; then there is nothing left to close.
        private void finishActivity() {
            if (getActivity() != null)
                getActivity().finish();
        }

        // Runs on the main looper, because the Handler was created in a WebView callback on the UI
        // thread.
        private void showWebView() {
            mAgentWeb.getWebCreator().getWebView().setVisibility(View.VISIBLE);
        }
    };

    /**
     * Closes the whole activity instead of stepping back in web history; the arrow buttons handle
     * history.
     */
    private void onBackClick(View v) {
        getActivity().finish();
    }

    /**
     * Needs a non-null arguments bundle, but getInstance sets one only when it is given a non-null
     * bundle. The MIME type comes from the key "mine", and message mode defaults to true. A
     * nonzero topLayoutColor is used as a background resource id, while 0 keeps the layout's own
     * background.
     */
    private void initArguments() {
        Table_File file = getArguments().getParcelable("table_file");
        mBinding.setTitleName(getArguments().getString("title", ""));
        mBinding.setIsShowShare(getArguments().getBoolean("isShare", false));
        mBinding.setInfoText(getArguments().getString("description", ""));
        mBinding.setFileId(getArguments().getInt("download_file_id"));
        mBinding.setIsFileMode(getArguments().getBoolean("isFileMode"));
        mBinding.setFileMime(getArguments().getString("mine"));
        mBinding.setIsMessageMode(getArguments().getBoolean("isMessageMode", true));
        if (getArguments().getInt("topLayoutColor") != 0)
            mBinding.topLayout.setBackgroundResource(getArguments().getInt("topLayoutColor"));
    }

    private void onShareClick(View v) {
        share(mBinding.getTitleName());
    }

    /**
     * Each arrow does nothing at its end of the history. Back goes through AgentWeb, and forward
     * calls the WebView directly.
     */
    private void onArrowLeftClick(View v) {
        if (mAgentWeb.getWebCreator().getWebView().canGoBack())
            mAgentWeb.back();
    }

    private void onArrowRightClick(View v) {
        if (mAgentWeb.getWebCreator().getWebView().canGoForward())
            mAgentWeb.getWebCreator().getWebView().goForward();
    }

    /**
     * Toggles the download. When the flag is set, it looks up at most one stored message-file row
     * with this file id, deletes its file and the row, then clears the flag. If no row matches,
     * only the flag is cleared.
     */
    private void onDownloadClick(View v) {
        if (mBinding.getIsDownload()) {

            AbstractDao<Table_Message_File, Long> dao = DBManager.getInstance(getActivity().getApplicationContext()).getMessageFileDao();
            List<Table_Message_File> messages = dao.queryBuilder().limit(1)
                    .where(Table_Message_FileDao.Properties.FileId.eq(mBinding.getFileId())).list();
            if (messages.size() > 0) {
                String path = messages.get(0).getPath();
                new File(path).delete();
                dao.deleteInTx(messages);
            }
            mBinding.setIsDownload(false);
        } else {
            // Any dialog already tagged progress_dialog is removed in the same transaction that
            // shows the new one, so only one stays attached.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("progress_dialog");
            if (prev != null) {
                ft.remove(prev);
            }

            ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment(getUrl(), mBinding.getFileId(), mBinding.getFileMime(), mBinding.getIsMessageMode());
            progressDialogFragment.show(ft, "progress_dialog");
            // This callback only records the path. Unlike the share route, it opens no share
            // sheet.
            progressDialogFragment.setCallBackListener(path -> setDownloadPath(path));
        }
    }

    public static WebAgentFragment getInstance(Bundle args) {
        WebAgentFragment webAgentFragment = new WebAgentFragment();
        if (args != null)
            webAgentFragment.setArguments(args);
        return webAgentFragment;
    }

    @Override
    protected void initViews(View view) {
        mBinding.back.setOnClickListener(v -> onBackClick(v));
        mBinding.refresh.setOnClickListener(v -> onRefreshClick(v));
        mBinding.share.setOnClickListener(v -> onShareClick(v));
        mBinding.info.setOnClickListener(toggleSheetListener);
        mBinding.arrowLeft.setOnClickListener(v -> onArrowLeftClick(v));
        mBinding.arrowRight.setOnClickListener(v -> onArrowRightClick(v));
        mBinding.download.setOnClickListener(v -> onDownloadClick(v));

        mBottomSheetBehavior = BottomSheetBehavior.from(mBinding.bottomSheet);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                bottomSheetState = newState;
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // A NaN offset is skipped by comparing its string form. Otherwise the fraction is
                // |offset - 1|: an expanded sheet (offset 1) gives 0, and a collapsed sheet
                // (offset 0) gives 1, which matches the initial setFraction(1).
                if (!(slideOffset + "").equals("NaN")) {
                    mBinding.expandIcon.setFraction(Math.abs(slideOffset - 1), true);
                }
            }
        });
        if (!mBinding.getInfoText().equals("")) {
            mBottomSheetBehavior.setPeekHeight(UtilTool.dp2px(getContext(), 40));
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetState = BottomSheetBehavior.STATE_COLLAPSED;
        } else
            mBottomSheetBehavior.setPeekHeight(0);
        mBinding.expandIcon.setOnClickListener(toggleSheetListener);
        mBinding.expandIcon.setAnimationDuration(400);
        mBinding.expandIcon.setFraction(1, false);
    }

    public AppBarLayout getTopLayout() {
        return mBinding.topLayout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every handler and initViews use this binding. It is inflated without attaching, and the
        // fragment manager adds the returned root.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_agentweb, container, false);
        return mBinding.getRoot();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread despite the method name. Only events of type 201
     * are handled, and only while loadingDialog shows a download of this screen; an archive
     * download of another screen that ends meanwhile is not this page's file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ArchiveDownLoadEvent event) {
        // On a finished download it dismisses the popup, sets the download flag and stores the
        // path. It reports RESULT_OK with the activity's own intent and shares the file.
        // getUriForFile uses the package name as authority, so a FileProvider with that authority
        // covering the path must be declared, or the call throws.
        if (event.getType() == FileDownloadRunnable.FileDownload_ENDED && loadingDialog != null) {
            loadingDialog.dismiss();
            mBinding.setIsDownload(true);
            filePath = event.getFile_path();
            getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName(), new File(filePath));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, mBinding.getTitleName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType(mBinding.getFileMime());
            startActivity(shareIntent);
        }
    }

    @Override
    public void onStart() {
        // Registered before super.onStart and unregistered after super.onStop, so events are
        // received only between start and stop and are missed while stopped.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The root view must be a CoordinatorLayout because of the cast. The web view is inserted
        // at index 0 with ScrollingViewBehavior, so it lays out below the AppBarLayout top bar.
        CoolIndicatorLayout coolIndicatorLayout = new CoolIndicatorLayout(getActivity());
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());

        // go(getUrl()) starts the load before initArguments fills the binding; the click handlers
        // read the binding only when clicked.
        mAgentWeb = AgentWeb.with(getActivity())//传入Activity
                .setAgentWebParent((CoordinatorLayout) view, 0, layoutParams)//传入AgentWeb 的父控件
                .setCustomIndicator(coolIndicatorLayout)
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())//设置 IAgentWebSettings
                .setWebViewClient(webViewClient)
                .setPermissionInterceptor(mPermissionInterceptor) //权限拦截
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //DefaultWebClient 安全策略
                .useMiddlewareWebChrome(getMiddlewareWebChrome())
                .useMiddlewareWebClient(getMiddlewareWebClient())
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .createAgentWeb()//创建AgentWeb
                .ready()//设置 WebSettings
                .go(getUrl());//WebView载入该url地址的页面并显示
        // These calls come after ready(), so they override the settings AbsAgentWebSettings
        // applied.
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);//显示放大缩小 controler
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webSettings.setUseWideViewPort(false); //是否启用 WebView 布局 (web page adapt screen size)
        webSettings.setLoadWithOverviewMode(false);//是否使用预览模式加载界面

        initArguments();
        initViews(view);

    }

    /**
     * Collapsed goes to expanded and expanded goes to collapsed. Any other recorded value goes to
     * collapsed, including the initial 0 and the dragging, settling and hidden states.
     */
    private View.OnClickListener toggleSheetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetState = BottomSheetBehavior.STATE_EXPANDED;
            } else if (bottomSheetState == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetState = BottomSheetBehavior.STATE_COLLAPSED;
            } else {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetState = BottomSheetBehavior.STATE_COLLAPSED;
            }
        }
    };

    /**
     * The path and the download flag are recorded before the null and empty checks, so those
     * inputs mark the download but open nothing. This route wraps the intent in a chooser titled
     * "Share", while the other routes start it directly.
     */
    private void shareDownloadedFile(String path) {
        filePath = path;
        mBinding.setIsDownload(true);
        if (path == null)
            return;
        if (path.equals(""))
            return;
        Log.d("path1", path);
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), new File(path));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mBinding.getTitleName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(mBinding.getFileMime());
        getContext().startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    private void onRefreshClick(View v) {
        mAgentWeb.getWebCreator().getWebView().reload();
    }

    /**
     * Every call starts a new ACTION_SEND intent. Before a download, the dialog's chosen option
     * continues in onShareOptionSelected. After one, the stored filePath is sent with the
     * binding's title and MIME type.
     */
    private void share(String title) {
        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        if (!mBinding.getIsDownload()) {
            Log.d("url1", getUrl());
            new ArchiveSelectDialog(getActivity(), false, true, true, option -> onShareOptionSelected(title, option)).show();

        } else {
            Log.d("url2", getUrl());
            Log.d("path2", filePath);
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName(), new File(filePath));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, mBinding.getTitleName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType(mBinding.getFileMime());
            startActivity(shareIntent);
        }
    }

    /**
     * Download-button callback: it keeps the path for a later share and flips the button's state.
     */
    private void setDownloadPath(String path) {
        filePath = path;
        mBinding.setIsDownload(true);
    }

    /**
     * Option 0 shares the page URL as text. Any other option downloads with the binding's MIME
     * type, then shares the file.
     */
    private void onShareOptionSelected(String title, int option) {
        // The text share sets its own type and carries the URL in EXTRA_TEXT, so it needs no
        // download.
        if (option == 0) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getUrl());
            shareIntent.setType("application/text");
            startActivity(shareIntent);
        } else {
            // Casts the context to WebAgentActivity, so this branch requires that activity as
            // host. The dialog setup matches onDownloadClick, but the callback here shares the
            // file once it arrives.
            FragmentTransaction ft = ((WebAgentActivity) getContext()).getSupportFragmentManager().beginTransaction();
            Fragment prev = ((WebAgentActivity) getContext()).getSupportFragmentManager().findFragmentByTag("progress_dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment(getUrl(), mBinding.getFileId(), mBinding.getFileMime(), mBinding.getIsMessageMode());
            progressDialogFragment.show(ft, "progress_dialog");
            progressDialogFragment.setCallBackListener(path -> shareDownloadedFile(path));
        }
    }
}
