/*
 * Holds the PDF viewer screen's views and its eight variables for a data binding. The constructor
 * stores each view once in a public final field. The subclass implements the setters, each of
 * which stores its value in the matching protected field that the getter here reads. The booleans
 * start false, fileId starts at 0 and the strings start null until set.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.widget.ExpandIconView;
import com.sollerio.gtmccloud.widget.pdf_handler.PDFLayout;

/**
 * Binding of layout activity_pdf (written by hand; see ActivityPdfBindingImpl).
 */
public abstract class ActivityPdfBinding extends ViewDataBinding {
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
    public final PDFLayout pdfLayout;
    @NonNull
    public final TextView pdfTitle;
    @NonNull
    public final TextView share;
    @NonNull
    public final LinearLayout topLayout;

    /**
     * These flags drive share and info visibility; the subclass shows each view only when its flag
     * is true.
     */
    protected boolean mIsShowShare;
    protected boolean mIsShowInfo;
    /**
     * When true, the download view reads as delete and uses the downloaded colour.
     */
    protected boolean mIsDownload;
    /**
     * Stored and read back only; the subclass shows it nowhere.
     */
    protected int mFileId;
    @Nullable
    protected String mTitleName;
    @Nullable
    protected String mInfoText;
    /**
     * Stored without a rebind, so changing it alone leaves the screen unchanged.
     */
    @Nullable
    protected String mPath;
    /**
     * A non-null url is what makes the download view visible.
     */
    @Nullable
    protected String mUrl;

    /**
     * Ten views, in the order in which the subclass casts slots 0 to 9 of its bindings array.
     */
    protected ActivityPdfBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView back, LinearLayout bottomSheet, TextView descriptionText, TextView download,
            ExpandIconView expandIcon, TextView info, PDFLayout pdfLayout, TextView pdfTitle, TextView share,
            LinearLayout topLayout) {
        super(bindingComponent, root, localFieldCount);
        this.back = back;
        this.bottomSheet = bottomSheet;
        this.descriptionText = descriptionText;
        this.download = download;
        this.expandIcon = expandIcon;
        this.info = info;
        this.pdfLayout = pdfLayout;
        this.pdfTitle = pdfTitle;
        this.share = share;
        this.topLayout = topLayout;
    }

    /**
     * Every abstract setter below must store its value in the field that its getter returns.
     */
    public abstract void setIsShowShare(boolean isShowShare);

    public boolean getIsShowShare() {
        return mIsShowShare;
    }

    public abstract void setIsShowInfo(boolean isShowInfo);

    public boolean getIsShowInfo() {
        return mIsShowInfo;
    }

    public abstract void setIsDownload(boolean isDownload);

    public boolean getIsDownload() {
        return mIsDownload;
    }

    public abstract void setFileId(int fileId);

    public int getFileId() {
        return mFileId;
    }

    public abstract void setTitleName(@Nullable String titleName);

    @Nullable
    public String getTitleName() {
        return mTitleName;
    }

    public abstract void setInfoText(@Nullable String infoText);

    @Nullable
    public String getInfoText() {
        return mInfoText;
    }

    public abstract void setPath(@Nullable String path);

    @Nullable
    public String getPath() {
        return mPath;
    }

    public abstract void setUrl(@Nullable String url);

    @Nullable
    public String getUrl() {
        return mUrl;
    }
}
