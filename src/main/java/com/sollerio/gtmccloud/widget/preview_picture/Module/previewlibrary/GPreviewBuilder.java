/*
 * Collects the preview's settings as extras on one Intent aimed at GPreviewActivity, then starts
 * it. Each setter writes its extra and returns the builder so calls can be chained, and start must
 * come last. The keys are package-private so the activity reads the same names.
 */
package com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full-screen picture preview (GPreviewActivity). In message mode each picture also has
 * its attachment id and public URL, so it can be downloaded and shared as a file.
 */
public class GPreviewBuilder {
    /**
     * Extra names shared with GPreviewActivity; changing one here changes what the activity reads.
     */
    static final String KEY_DATA = "imagePaths", KEY_INDEX = "position", KEY_TYPE = "type",
            KEY_SINGLE_FLING = "isSingleFling", KEY_FILE_IDS = "fileIds", KEY_URLS = "urls",
            KEY_MESSAGE_MODE = "isMessageMode";

    public enum IndicatorType {Dot, Number}

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<UserViewInfo> data) {
        // Copies into an ArrayList because putParcelableArrayListExtra takes only that type; data
        // must not be null.
        intent.putParcelableArrayListExtra(KEY_DATA, new ArrayList<>(data));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(KEY_INDEX, index);
        return this;
    }

    /**
     * With a single fling a tap on the picture closes the preview.
     */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(KEY_SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        // Stores the enum's name, which GPreviewActivity compares against Number.name().
        intent.putExtra(KEY_TYPE, type.name());
        return this;
    }

    public GPreviewBuilder setFileIdArray(ArrayList<Integer> fileIds) {
        // Indexed like the data list; GPreviewActivity reads it only in message mode.
        intent.putIntegerArrayListExtra(KEY_FILE_IDS, fileIds);
        return this;
    }

    public GPreviewBuilder setUrlArray(ArrayList<String> urls) {
        // Indexed like the data list; each entry is the download URL for the picture at that
        // index.
        intent.putStringArrayListExtra(KEY_URLS, urls);
        return this;
    }

    public GPreviewBuilder setMessageMode(boolean messageMode) {
        intent.putExtra(KEY_MESSAGE_MODE, messageMode);
        return this;
    }

    public void start() {
        activity.startActivity(intent);
        // Zero animations open the preview without a window transition.
        activity.overridePendingTransition(0, 0);
    }
}
