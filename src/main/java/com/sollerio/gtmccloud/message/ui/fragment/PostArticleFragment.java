/*
 * Lets the user write a post on a page: subject, text and files, then go on to choosing who may
 * see it. Editor holds the views and the list of picked file paths. Its picker starts the camera
 * or a content chooser through the host fragment, and the host must pass onActivityResult on to
 * the Editor, which copies or records the file and redraws the pager. Next hands the subject, text
 * and paths to PostArticleSelectFragment.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.FileViewPagerAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.base.BaseSwipeBackFragment;
import com.sollerio.gtmccloud.message.ui.popView.PostPopupView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The post editor as a page (phones): subject, text and files; next goes on to choosing who may
 * see the post (PostArticleSelectFragment).
 */
public class PostArticleFragment extends BaseSwipeBackFragment {
    private Editor editor;

    /**
     * subject is the text the subject starts with.
     */
    public static PostArticleFragment newInstance(String subject) {
        PostArticleFragment fragment = new PostArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_post, container, false);
        editor = new Editor(this, view);
        editor.subject.setText(getArguments().getString("subject"));
        view.findViewById(R.id.bt_back).setOnClickListener(v -> _mActivity.onBackPressed());
        view.findViewById(R.id.tv_next).setOnClickListener(v -> start(PostArticleSelectFragment.newInstance(
                editor.subject.getText().toString(), editor.content.getText().toString(), editor.paths)));
        return attachToSwipeBack(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the Editor only through this forward, because its pickers start from the
        // host fragment.
        editor.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The editor's views and files, shared with the tablet dialog (PostPageDialogFragment). Picked
     * files are copied into the app's cache, so the upload reads plain paths.
     */
    public static class Editor {
        /**
         * The same codes are checked in onActivityResult, so the host must not use them for other
         * requests.
         */
        static final int REQUEST_FILE = 500, REQUEST_CAMERA = 501;
        /**
         * Indexed by the picker entry. Entry 2 is the camera and returns before setType, so its
         * null is never used.
         */
        private static final String[] PICK_TYPES = {"image/*", "application/*", null, "video/*", "*/*"};
        final Fragment host;
        final Activity activity;
        public final EditText subject;
        public final EditText content;
        final ViewPager pager;
        /**
         * Paths of local copies in the cache, in the order they were picked; the pager shows them
         * in this order.
         */
        public final ArrayList<String> paths = new ArrayList<>();
        /**
         * Kept in a field because the camera's result does not carry the path of the file it
         * wrote.
         */
        private File cameraFile;

        public Editor(Fragment host, View view) {
            this.host = host;
            this.activity = host.requireActivity();
            subject = view.findViewById(R.id.ed_subject);
            content = view.findViewById(R.id.ed_content);
            pager = view.findViewById(R.id.view_pager);
            view.findViewById(R.id.tv_add_file).setOnClickListener(this::showPicker);
        }

        private void showPicker(View anchor) {
            PostPopupView popup = (PostPopupView) new PostPopupView(activity).setClickedView(anchor);
            popup.setClickListener(index -> {
                popup.dismiss();
                pick(index);
            });
            popup.show();
        }

        /**
         * 0 picture, 1 document, 2 camera, 3 video, 4 any file.
         */
        private void pick(int index) {
            if (index == 2) {
                // The photo goes into the upload folder under a name made from the current time,
                // so each shot gets a new file.
                cameraFile = new File(uploadDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The FileProvider authority here is the package name, so a provider with that
                // authority has to be declared for getUriForFile to work.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName(), cameraFile));
                // The camera app needs the write grant to save into the app's file.
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                host.startActivityForResult(camera, REQUEST_CAMERA);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(PICK_TYPES[index]);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            host.startActivityForResult(intent, REQUEST_FILE);
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK) return;
            // A cancelled result adds nothing. A camera result counts only if the file exists and
            // is not empty.
            if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.length() > 0) {
                paths.add(cameraFile.getPath());
            } else if (requestCode == REQUEST_FILE && data != null && data.getData() != null) {
                String path = copy(data.getData());
                if (path != null) paths.add(path);
            }
            // The pager is redrawn even when nothing was added.
            showFiles();
        }

        private File uploadDir() {
            File dir = new File(activity.getCacheDir(), "message_upload");
            // The result of mkdirs is not checked; an existing folder is fine.
            dir.mkdirs();
            return dir;
        }

        private String copy(Uri uri) {
            String name = uri.getLastPathSegment();
            // The name shown by the provider is preferred to the URI's last segment.
            try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) name = cursor.getString(0);
            } catch (RuntimeException e) {
                // a plain file: keep its own name
            }
            // each pick in a folder of its own, so the upload keeps the file's own name
            File dir = new File(uploadDir(), String.valueOf(System.currentTimeMillis()));
            dir.mkdirs();
            // getName keeps only the last part of the name, so the copy stays inside dir:
            // "a/b.pdf" becomes "b.pdf", and a null name becomes "file".
            File target = new File(dir, new File(name == null ? "file" : name).getName());
            try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return target.getPath();
            } catch (IOException | RuntimeException e) {
                // On any failure null is returned and the caller adds nothing.
                return null;
            }
        }

        /**
         * The picked files in the pager, each with a button to take it out again.
         */
        void showFiles() {
            // The list is rebuilt from paths each time, so the pager always matches it.
            List<FilesItem> files = new ArrayList<>();
            for (String path : paths) {
                FilesItem file = new FilesItem();
                String mime = URLConnection.guessContentTypeFromName(path);
                file.setPublicUrl(path);
                // The type is guessed from the extension: "x.png" gives image/png, and an unknown
                // one such as "x.abc" falls back to a generic binary type.
                file.setMimeType(mime == null ? "application/octet-stream" : mime);
                file.setOriginalName(new File(path).getName());
                files.add(file);
            }
            FileViewPagerAdapter adapter = new FileViewPagerAdapter(activity, files, true);
            adapter.setDeleteView(true);
            adapter.setDeleteListener((position, url) -> {
                // position indexes both the pager and paths, because files was built from paths in
                // the same order.
                paths.remove(position);
                showFiles();
            });
            pager.setAdapter(adapter);
            pager.setVisibility(paths.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
