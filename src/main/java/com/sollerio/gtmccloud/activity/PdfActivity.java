/*
 * Shows a PDF whose path, title, description and flags come from the launching Intent, and lets
 * the user share it, download it or remove the download. onCreate copies the extras into
 * data-binding variables before initView reads them, then hands the bound path to the PDF layout.
 * The bound path and isDownload flag are shared state: a finished download replaces the path with
 * the local file and sets the flag, and removing the download restores the original pdfpath extra
 * and clears the flag. Sharing branches on whether the path is a web URL. A remote document is
 * shared as a link or downloaded first, and a local one as a link or as a renamed copy exposed
 * through FileProvider.
 */
package com.sollerio.gtmccloud.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.archive.ArchiveSelectDialog;
import com.sollerio.gtmccloud.archive.ArchiveSelectShareDialog;
import com.sollerio.gtmccloud.databinding.ActivityPdfBinding;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.message.ui.dialog.ProgressDialogFragment;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class PdfActivity extends BaseActivity {
    /**
     * Created in initView from the bottom sheet view, so it is null until initView has run.
     */
    public BottomSheetBehavior mBottomSheetBehavior;
    boolean isMessageMode;
    ActivityPdfBinding binding;
    /**
     * Last known sheet state, kept in step with the behavior by the sheet callback and by the
     * click listener; it starts at 0, which the listener treats like any state other than expanded
     * or collapsed.
     */
    private int sheetState = 0;
    /**
     * Toggles the info sheet: collapsed opens it and expanded closes it. Any other value,
     * including the initial 0 and dragging or settling, collapses it. The info button and the
     * expand icon both use this listener.
     */
    private View.OnClickListener expandClickListener = view -> {
        if (sheetState == BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            sheetState = BottomSheetBehavior.STATE_EXPANDED;
        } else if (sheetState == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            sheetState = BottomSheetBehavior.STATE_COLLAPSED;
        } else {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            sheetState = BottomSheetBehavior.STATE_COLLAPSED;
        }
    };

    private void initView() {
        binding.back.setOnClickListener(this::onBackClick);
        binding.share.setOnClickListener(this::onShareClick);
        binding.info.setOnClickListener(expandClickListener);
        binding.download.setOnClickListener(this::onDownloadClick);

        binding.expandIcon.setOnClickListener(expandClickListener);
        // Fraction 1 is the collapsed look, matching onSlide, where offset 0 gives |0 - 1| = 1 and
        // a fully open sheet (offset 1) gives 0.
        binding.expandIcon.setAnimationDuration(400);
        binding.expandIcon.setFraction(1, false);

        mBottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                sheetState = newState;
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
                // A NaN offset is skipped so it never reaches the icon; the string form is
                // compared because NaN is not equal to itself.
                if (!(slideOffset + "").equals("NaN"))
                    binding.expandIcon.setFraction(Math.abs(slideOffset - 1), true);
            }
        });

        // Relies on isShowInfo having been bound in onCreate before this runs. With a 40dp peek
        // the sheet header stays visible while collapsed; with a peek of 0 nothing of the sheet
        // shows.
        if (binding.getIsShowInfo()) {
            mBottomSheetBehavior.setPeekHeight(UtilTool.dp2px(this, 40));
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            sheetState = BottomSheetBehavior.STATE_COLLAPSED;
        } else {
            mBottomSheetBehavior.setPeekHeight(0);
        }
    }

    private void onBackClick(View v) {
        finish();
        // Applied after finish so the closing uses the slide-right animation instead of the
        // default one.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf);
        // The entering slide-left animation pairs with the trans_right animations used on the way
        // out.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // These must be bound before initView, which reads isShowInfo, and before the layout loads
        // the path. Missing booleans default to false, a missing file id to 0 and missing strings
        // to null.
        binding.setVariable(BR.isShowShare, getIntent().getBooleanExtra("isShare", false));
        binding.setVariable(BR.isShowInfo, getIntent().getBooleanExtra("isDescription", false));
        binding.setVariable(BR.isDownload, getIntent().getBooleanExtra("isDownload", false));
        binding.setVariable(BR.fileId, getIntent().getIntExtra("download_file_id", 0));
        binding.setVariable(BR.titleName, getIntent().getStringExtra("pdfname"));
        binding.setVariable(BR.infoText, getIntent().getStringExtra("description"));
        binding.setVariable(BR.path, getIntent().getStringExtra("pdfpath"));
        binding.setVariable(BR.url, getIntent().getStringExtra("url"));
        isMessageMode = getIntent().getBooleanExtra("isMessageMode", false);

        initView();
        // Loads the document from the bound path, which may be a web URL or a local file path.
        binding.pdfLayout.into(binding.getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.pdfLayout.getPdfView().destroyDrawingCache();
    }

    private void onShareClick(View v) {
        sendShareIntent(binding.getPath());
    }


    public void sendShareIntent(String path) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        // A path that matches the web URL pattern is treated as a remote document; anything else
        // is treated as a local file that can be copied and shared.
        if (Patterns.WEB_URL.matcher(path).matches()) {
            new ArchiveSelectDialog(PdfActivity.this, false, true, true, choice -> handleShareChoice(shareIntent, path, choice)).show();
        } else {
            new ArchiveSelectShareDialog(PdfActivity.this, choice -> shareByType(shareIntent, path, choice)).show();
        }

    }

    public void setStatusBarColor(int color) {
        StatusBarUtil.setColor(this, color);
    }

    public void setTopLayoutColor(int color) {
        binding.topLayout.setBackgroundResource(color);
    }

    private void onDownloadClick(View v) {
        // If the document is not downloaded yet, the download starts in a progress dialog;
        // otherwise this click removes the stored download.
        if (!binding.getIsDownload()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Any earlier dialog under the same tag is removed in the same transaction, so only
            // one progress dialog is shown.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("progress_dialog");
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment(binding.getUrl(), binding.getFileId(), "png", isMessageMode);
            progressDialogFragment.show(fragmentTransaction, "progress_dialog");
            // On completion, onFileDownloaded switches the view to the local file and marks it
            // downloaded.
            progressDialogFragment.setCallBackListener(this::onFileDownloaded);
        } else {
            AbstractDao<Table_Message_File, Long> dao = DBManager.getInstance(getApplicationContext()).getMessageFileDao();

            // Looks up at most one stored file row for this file id.
            List<Table_Message_File> list = dao.queryBuilder()
                    .limit(1)
                    .where(Table_Message_FileDao.Properties.FileId.eq(binding.getFileId()))
                    .list();

            // The file on disk is deleted before its row. With no row nothing is deleted, but the
            // view still reverts below.
            if (list.size() > 0) {
                String path = list.get(0).getPath();
                new File(path).delete();
                dao.deleteInTx(list);
            }

            // Reverts to the path from the launching Intent and clears the flag, so the next click
            // downloads again.
            binding.setPath(getIntent().getStringExtra("pdfpath"));
            binding.setVariable(BR.isDownload, false);
        }
    }

    private void onFileDownloaded(String path) {
        binding.setPath(path);
        binding.setVariable(BR.isDownload, true);
    }

    private void handleShareChoice(Intent shareIntent, String path, int choice) {
        // Choice 0 sends the path itself as text; any other choice downloads the PDF first and
        // then shares it as a file.
        if (choice == 0) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, path);
            shareIntent.setType("application/pdf");
            startActivity(shareIntent);
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("progress_dialog");
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            // Here the bound path is the download source, while onDownloadClick uses the bound
            // url, and the requested format is pdf.
            ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment(binding.getPath(), binding.getFileId(), "pdf", isMessageMode);
            progressDialogFragment.show(fragmentTransaction, "progress_dialog");
            progressDialogFragment.setCallBackListener(file_path -> shareFileStream(shareIntent, file_path));
        }
    }

    private void shareFileStream(Intent shareIntent, String file_path) {
        // A download made for sharing also counts as the downloaded copy, so the download button
        // then offers removal.
        binding.setPath(file_path);
        binding.setVariable(BR.isDownload, true);
        // The copy is named after the pdfname extra and placed in the downloaded file's directory.
        // FileProvider uses the package name as its authority, so that directory has to be covered
        // by the provider's configured paths.
        Uri shareUrl = FileProvider.getUriForFile(this, getPackageName(), copyFileToShareDir(file_path, getIntent().getStringExtra("pdfname"), ".pdf"));
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUrl);
        shareIntent.setType("application/pdf");
        startActivity(shareIntent);
    }

    private void shareByType(Intent shareIntent, String path, String choice) {
        // A "link" choice shares the bound url as text rather than the local path, and "file"
        // shares a renamed copy of the local file. Any other choice sends nothing.
        if (choice.equals("link")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, binding.getUrl());
            shareIntent.setType("application/pdf");
            startActivity(shareIntent);
        } else if (choice.equals("file")) {
            Uri shareUrl = FileProvider.getUriForFile(this, getPackageName(), copyFileToShareDir(path, getIntent().getStringExtra("pdfname"), ".pdf"));
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUrl);
            shareIntent.setType("application/pdf");
            startActivity(shareIntent);
        }
    }

    /**
     * The copy goes into the source file's own directory. For example, "/a/b/x.tmp" with "Doc" and
     * ".pdf" gives "/a/b/Doc.pdf". An existing file of that name is overwritten, unless it is the
     * source itself, which is returned as it is. On IOException the stack trace is printed and the
     * destination File is still returned.
     */
    private File copyFileToShareDir(String sourcePath, String name, String fileFormat) {
        // Everything before the last '/' is kept as the directory. A leading '/' survives as an
        // empty first part, and a path with no '/' yields just the new name, relative to the
        // working directory.
        String[] path = sourcePath.split("/");
        StringBuilder newPath = new StringBuilder();
        for (int i = 0; i < path.length - 1; i++) {
            newPath.append(path[i]).append("/");
        }
        newPath.append(name).append(fileFormat);
        File des = new File(newPath.toString());
        // Opened for writing, the source itself would be emptied before it is read.
        if (des.getAbsolutePath().equals(new File(sourcePath).getAbsolutePath())) {
            return des;
        }

        // Both streams are closed however the copy ends.
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(des)) {
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return des;
    }
}
