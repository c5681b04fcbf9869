/*
 * Exposes the web fragment's views and the state that drives them. Getters read the protected
 * fields directly. The abstract setters belong to the subclass, which decides whether a change
 * schedules a rebind. Of the stored values, only the title, the info text and three flags reach
 * views; file id, MIME type and message mode are only kept for callers to read back.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.sollerio.gtmccloud.widget.ExpandIconView;

/**
 * Binding of layout fragment_agentweb (written by hand; see FragmentAgentwebBindingImpl).
 */
public abstract class FragmentAgentwebBinding extends ViewDataBinding {
    @NonNull
    public final TextView arrowLeft;
    @NonNull
    public final TextView arrowRight;
    @NonNull
    public final TextView back;
    @NonNull
    public final LinearLayout bottomSheet;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView download;
    @NonNull
    public final ExpandIconView expandIcon;
    @NonNull
    public final TextView info;
    @NonNull
    public final TextView refresh;
    @NonNull
    public final TextView share;
    @NonNull
    public final AppBarLayout topLayout;
    @NonNull
    public final TextView webTitle;

    /**
     * Null until setTitleName is called; the subclass writes it into webTitle.
     */
    @Nullable
    protected String mTitleName;
    protected boolean mIsShowShare;
    protected boolean mIsFileMode;
    protected boolean mIsMessageMode;
    protected boolean mIsDownload;
    /**
     * Starts as the empty string, so before setInfoText is called the subclass's visibility test
     * sees empty text and hides the info view.
     */
    @Nullable
    protected String mInfoText = "";
    /**
     * No view reads this value; it is only kept for getFileId.
     */
    protected int mFileId;
    @Nullable
    protected String mFileMime;

    /**
     * The twelve views are stored in the order given. Eight parameters are TextViews, so only the
     * subclass's cast order keeps each of those fields on the right view.
     */
    protected FragmentAgentwebBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView arrowLeft, TextView arrowRight, TextView back, LinearLayout bottomSheet,
            TextView descriptionText, TextView download, ExpandIconView expandIcon, TextView info,
            TextView refresh, TextView share, AppBarLayout topLayout, TextView webTitle) {
        super(bindingComponent, root, localFieldCount);
        this.arrowLeft = arrowLeft;
        this.arrowRight = arrowRight;
        this.back = back;
        this.bottomSheet = bottomSheet;
        this.descriptionText = descriptionText;
        this.download = download;
        this.expandIcon = expandIcon;
        this.info = info;
        this.refresh = refresh;
        this.share = share;
        this.topLayout = topLayout;
        this.webTitle = webTitle;
    }

    public abstract void setTitleName(@Nullable String titleName);

    @Nullable
    public String getTitleName() {
        return mTitleName;
    }

    public abstract void setIsShowShare(boolean isShowShare);

    public boolean getIsShowShare() {
        return mIsShowShare;
    }

    /**
     * The subclass's implementation notifies BR._all rather than a single property id.
     */
    public abstract void setIsFileMode(boolean isFileMode);

    public boolean getIsFileMode() {
        return mIsFileMode;
    }

    public abstract void setIsMessageMode(boolean isMessageMode);

    public boolean getIsMessageMode() {
        return mIsMessageMode;
    }

    public abstract void setIsDownload(boolean isDownload);

    public boolean getIsDownload() {
        return mIsDownload;
    }

    public abstract void setInfoText(@Nullable String infoText);

    @Nullable
    public String getInfoText() {
        return mInfoText;
    }

    public abstract void setFileId(int fileId);

    public int getFileId() {
        return mFileId;
    }

    public abstract void setFileMime(@Nullable String fileMime);

    @Nullable
    public String getFileMime() {
        return mFileMime;
    }
}
