/*
 * Binds the PDF viewer screen: mapBindings fills a ten-slot array from the view id table, and the
 * constructor casts each slot into its field. Most setters store their value and call changed,
 * which sets the single dirty bit, notifies property listeners and schedules a rebind; fileId and
 * path are only stored. executeBindings then rewrites every bound view from the current values in
 * one pass rather than one variable at a time.
 */
package com.sollerio.gtmccloud.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.ExpandIconView;
import com.sollerio.gtmccloud.widget.pdf_handler.PDFLayout;

/**
 * Binding for activity_pdf: the title, the description, the share and info buttons (shown when
 * asked), and the download button (shown when there is a URL; "delete" once downloaded).
 */
public class ActivityPdfBindingImpl extends ActivityPdfBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order must match the casts in the private constructor; for example, R.id.pdf_layout
        // goes to slot 6 and becomes pdfLayout.
        sViewsWithIds.put(R.id.back, 0);
        sViewsWithIds.put(R.id.bottom_sheet, 1);
        sViewsWithIds.put(R.id.description_text, 2);
        sViewsWithIds.put(R.id.download, 3);
        sViewsWithIds.put(R.id.expand_icon, 4);
        sViewsWithIds.put(R.id.info, 5);
        sViewsWithIds.put(R.id.pdf_layout, 6);
        sViewsWithIds.put(R.id.pdf_title, 7);
        sViewsWithIds.put(R.id.share, 8);
        sViewsWithIds.put(R.id.top_layout, 9);
    }

    public ActivityPdfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityPdfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[0]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (ExpandIconView) bindings[4]
            , (TextView) bindings[5]
            , (PDFLayout) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[9]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single bit so the first pass applies all current values, including the
                // defaults false, 0 and null.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Matches the generated variable id; unknown ids return false and change nothing.
        if (BR.isShowShare == variableId) {
            // Unboxing a null Boolean or Integer here throws NullPointerException, because the
            // setters take primitives.
            setIsShowShare((Boolean) variable);
        } else if (BR.isShowInfo == variableId) {
            setIsShowInfo((Boolean) variable);
        } else if (BR.isDownload == variableId) {
            setIsDownload((Boolean) variable);
        } else if (BR.fileId == variableId) {
            setFileId((Integer) variable);
        } else if (BR.titleName == variableId) {
            setTitleName((String) variable);
        } else if (BR.infoText == variableId) {
            setInfoText((String) variable);
        } else if (BR.path == variableId) {
            setPath((String) variable);
        } else if (BR.url == variableId) {
            setUrl((String) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setIsShowShare(boolean IsShowShare) {
        this.mIsShowShare = IsShowShare;
        changed(BR.isShowShare);
    }

    public void setIsShowInfo(boolean IsShowInfo) {
        this.mIsShowInfo = IsShowInfo;
        changed(BR.isShowInfo);
    }

    public void setIsDownload(boolean IsDownload) {
        this.mIsDownload = IsDownload;
        changed(BR.isDownload);
    }

    /**
     * Only stores the id: no dirty bit, no notification and no rebind.
     */
    public void setFileId(int FileId) {
        this.mFileId = FileId;
    }

    public void setTitleName(@Nullable String TitleName) {
        this.mTitleName = TitleName;
        changed(BR.titleName);
    }

    public void setInfoText(@Nullable String InfoText) {
        this.mInfoText = InfoText;
        changed(BR.infoText);
    }

    public void setPath(@Nullable String Path) {
        this.mPath = Path;
    }

    public void setUrl(@Nullable String Url) {
        this.mUrl = Url;
        changed(BR.url);
    }

    /**
     * One bit covers all variables, because executeBindings refreshes every view whenever any of
     * them changes.
     */
    private void changed(int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners hear of the change before the scheduled pass runs.
        notifyPropertyChanged(fieldId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Returns early when nothing has changed since the last pass, so views are not
            // rewritten without cause.
            if (mDirtyFlags == 0) return;
            mDirtyFlags = 0;
        }
        pdfTitle.setText(mTitleName);
        descriptionText.setText(mInfoText);
        // GONE rather than INVISIBLE frees the space of a hidden share or info view in the layout.
        share.setVisibility(mIsShowShare ? View.VISIBLE : View.GONE);
        info.setVisibility(mIsShowInfo ? View.VISIBLE : View.GONE);
        // Example: a null url hides the download view whatever mIsDownload says; with a url and
        // mIsDownload true it shows news_delete in the news_downloaded colour, otherwise
        // news_download in news_text_light.
        download.setVisibility(mUrl != null ? View.VISIBLE : View.GONE);
        download.setText(mIsDownload ? R.string.news_delete : R.string.news_download);
        // The colour is looked up through the root view's resources on each pass.
        download.setTextColor(getRoot().getResources().getColor(mIsDownload ? R.color.news_downloaded : R.color.news_text_light));
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
