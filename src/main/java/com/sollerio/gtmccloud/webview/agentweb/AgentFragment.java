/*
 * Subclasses build mAgentWeb and mBinding in initViews and may override the two middleware
 * getters. This base ties the web view to the fragment lifecycle. Once mAgentWeb exists, onStart
 * sets a download listener that shows a progress dialog and, when the file turns out to be a PDF,
 * starts the viewer activity named by ActivityTag with the download's details. Every lifecycle
 * hook checks mAgentWeb for null, so a subclass that has not built it yet is left alone.
 */
package com.sollerio.gtmccloud.webview.agentweb;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.sollerio.gtmccloud.databinding.FragmentAgentwebBinding;
import com.sollerio.gtmccloud.message.ui.dialog.ProgressDialogFragment;
import com.sollerio.gtmccloud.widget.ActivityTag;

/**
 * Base of the in-app browser fragment: the page URL is the "url" argument; the page pauses,
 * resumes and ends with the fragment; a download link on the page goes through the download
 * dialog, and a downloaded PDF opens in the PDF viewer.
 */
public abstract class AgentFragment extends Fragment {
    protected AgentWeb mAgentWeb;
    protected FragmentAgentwebBinding mBinding;
    /** Pages get the permissions they ask for. */
    protected PermissionInterceptor mPermissionInterceptor = (url, permissions, action) -> false;

    public String getUrl() {
        // Missing arguments and a missing key both give an empty string, never null.
        String url = getArguments() == null ? null : getArguments().getString("url");
        return url == null ? "" : url;
    }

    protected MiddlewareWebChromeBase getMiddlewareWebChrome() {
        return new MiddlewareWebChromeBase();
    }

    protected MiddlewareWebClientBase getMiddlewareWebClient() {
        return new MiddlewareWebClientBase();
    }

    protected abstract void initViews(android.view.View view);

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, so the listener is attached even if the web view was built after an
        // earlier start.
        if (mAgentWeb != null)
            mAgentWeb.getWebCreator().getWebView().setDownloadListener(this::onDownloadLink);
    }

    private void onDownloadLink(String url, String userAgent, String contentDisposition, String mime, long length) {
        // The file id and message mode come from the binding, so mBinding must be set before any
        // download begins.
        ProgressDialogFragment dialog = new ProgressDialogFragment(url, mBinding.getFileId(), mime, mBinding.getIsMessageMode());
        dialog.show(getParentFragmentManager().beginTransaction(), "progress_dialog");
        // Guessed now from the URL, Content-Disposition and MIME type, and used once the download
        // ends.
        String name = URLUtil.guessFileName(url, contentDisposition, mime);
        dialog.setCallBackListener(path -> {
            // A null path ends here without opening anything; otherwise the file counts as a PDF
            // if its path ends in .pdf in any case or the server sent application/pdf.
            if (path == null || !(path.toLowerCase().endsWith(".pdf") || "application/pdf".equals(mime))) return;
            Intent intent = new Intent();
            intent.putExtra("pdfpath", path);
            // Drops a trailing .pdf in any case: "Report.PDF" becomes "Report".
            intent.putExtra("pdfname", name.replaceAll("(?i)\\.pdf$", ""));
            intent.putExtra("url", url);
            intent.putExtra("isDownload", true);
            intent.putExtra("isShare", mBinding.getIsShowShare());
            intent.putExtra("isMessageMode", mBinding.getIsMessageMode());
            intent.putExtra("download_file_id", mBinding.getFileId());
            try {
                // The viewer class is looked up by name; if it is not found the trace is printed
                // and nothing opens.
                intent.setClass(requireContext(), Class.forName(ActivityTag.PdfActivityName));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAgentWeb != null) mAgentWeb.getWebCreator().getWebView().onResume();
    }

    @Override
    public void onPause() {
        // The web view is paused before the fragment's own onPause runs, and destroyed in
        // onDestroyView before super.
        if (mAgentWeb != null) mAgentWeb.getWebCreator().getWebView().onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) mAgentWeb.getWebCreator().getWebView().destroy();
        super.onDestroyView();
    }
}
