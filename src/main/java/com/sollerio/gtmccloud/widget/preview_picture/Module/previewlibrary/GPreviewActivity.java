/*
 * Shows a list of UserViewInfo pictures full screen in a ViewPager, reading everything from the
 * extras GPreviewBuilder puts in its Intent. onCreate fills the fields once. The adapter loads
 * each page's picture with Glide, and every page change goes through showPage, which updates the
 * page counter and shows the share button only for pictures that allow sharing. A tap on share
 * passes the current page to share. In message mode, share first looks for an already stored copy
 * in the message file table and otherwise downloads the picture through ProgressDialogFragment;
 * every path ends in shareFile.
 */
package com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.message.ui.dialog.ProgressDialogFragment;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures opened by GPreviewBuilder, swiped left and right. A picture that may be
 * shared is, in message mode, downloaded first (once) and shared as a file.
 */
public class GPreviewActivity extends AppCompatActivity {
    /**
     * Pages in order; never null after onCreate, so getCount and showPage can use it directly.
     */
    private ArrayList<UserViewInfo> data;
    /**
     * Attachment ids matched to data by index; read only in message mode, and may be null or
     * shorter than data.
     */
    private ArrayList<Integer> fileIds;
    /**
     * Download URLs matched to data by index, used only when no stored copy of the attachment
     * exists on disk.
     */
    private ArrayList<String> urls;
    private boolean messageMode;
    private ViewPager pager;
    private TextView pageText;
    private View shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_picture);
        Intent intent = getIntent();
        data = intent.getParcelableArrayListExtra(GPreviewBuilder.KEY_DATA);
        // With no data extra the pager shows zero pages instead of failing in getCount.
        if (data == null) data = new ArrayList<>();
        fileIds = intent.getIntegerArrayListExtra(GPreviewBuilder.KEY_FILE_IDS);
        urls = intent.getStringArrayListExtra(GPreviewBuilder.KEY_URLS);
        messageMode = intent.getBooleanExtra(GPreviewBuilder.KEY_MESSAGE_MODE, false);
        boolean singleFling = intent.getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false);
        // Any type other than Number, including no type at all, leaves the counter text empty.
        boolean numbered = GPreviewBuilder.IndicatorType.Number.name().equals(intent.getStringExtra(GPreviewBuilder.KEY_TYPE));
        pager = findViewById(R.id.view_pager);
        pageText = findViewById(R.id.tv_page);
        shareButton = findViewById(R.id.tv_share);
        findViewById(R.id.bt_back).setOnClickListener(v -> finish());
        shareButton.setOnClickListener(v -> share(pager.getCurrentItem()));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(GPreviewActivity.this);
                Glide.with(GPreviewActivity.this).load(data.get(position).getUrl()).into(imageView);
                // With singleFling the picture itself works as a close button.
                if (singleFling) imageView.setOnClickListener(v -> finish());
                // The same view is added to the container and returned as the page key, which is
                // what isViewFromObject compares and destroyItem removes.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position, numbered);
            }
        });
        // Clamps the requested index into 0..size-1. For example, index 7 with 3 pictures gives 2,
        // and -1 gives 0. With no pictures the min gives -1 and the max brings it back to 0.
        int index = Math.max(0, Math.min(intent.getIntExtra(GPreviewBuilder.KEY_INDEX, 0), data.size() - 1));
        // false skips the scroll animation. showPage is then called directly, so the counter and
        // share button are right for the first page even when no page change is reported.
        pager.setCurrentItem(index, false);
        showPage(index, numbered);
    }

    private void showPage(int position, boolean numbered) {
        // The counter is one-based, e.g. position 0 of 4 reads "1/4".
        pageText.setText(numbered && !data.isEmpty() ? (position + 1) + "/" + data.size() : "");
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        shareButton.setVisibility(!data.isEmpty() && data.get(position).isAllowShare() ? View.VISIBLE : View.INVISIBLE);
    }

    private void share(int position) {
        // Outside message mode, or without an id for this page, the picture's own path or URL is
        // shared as it stands.
        if (!messageMode || fileIds == null || urls == null || position >= fileIds.size()) {
            shareFile(data.get(position).getUrl());
            return;
        }
        int fileId = fileIds.get(position);
        // Looks up at most one stored row for this attachment id.
        List<Table_Message_File> local = DBManager.getInstance(getApplicationContext()).getMessageFileDao().queryBuilder()
                .where(Table_Message_FileDao.Properties.FileId.eq(fileId)).limit(1).list();
        // A stored row counts only if its file still exists on disk; otherwise the picture is
        // downloaded again.
        if (local.size() > 0 && new File(local.get(0).getPath()).isFile()) {
            shareFile(local.get(0).getPath());
            return;
        }
        String mime = URLConnection.guessContentTypeFromName(urls.get(position));
        ProgressDialogFragment download = new ProgressDialogFragment(urls.get(position), fileId, mime == null ? "image/*" : mime, true);
        // Whatever path the dialog reports back goes on to shareFile.
        download.setCallBackListener(this::shareFile);
        download.show(getSupportFragmentManager(), "progress_dialog");
    }

    private void shareFile(String path) {
        Intent send = new Intent(Intent.ACTION_SEND);
        File file = new File(path);
        // A real file is shared as a content URI from the FileProvider whose authority is the
        // package name, with read permission granted to the receiver. Anything else, such as a
        // remote URL, is sent as plain text.
        if (file.isFile()) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName(), file);
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, path);
        }
        startActivity(Intent.createChooser(send, getString(R.string.message_share)));
    }
}
