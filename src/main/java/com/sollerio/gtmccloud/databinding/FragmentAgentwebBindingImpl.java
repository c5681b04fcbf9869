/*
 * Keeps the web fragment's header, description and download button in step with its state. Setters
 * for bound values store the value and call changed, which sets the single dirty bit, notifies
 * observers and schedules a rebind. executeBindings then rewrites every bound view from the
 * current fields at once, so one flag serves all values.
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

import com.google.android.material.appbar.AppBarLayout;
import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.ExpandIconView;

/**
 * Binding for fragment_agentweb: the title, the description, the share button (when asked), the
 * info button (when there is a description) and the download button (in file mode; "delete" once
 * downloaded).
 */
public class FragmentAgentwebBindingImpl extends FragmentAgentwebBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // This index order must match the casts in the private constructor and the parent's
        // parameter order. A mismatch would throw ClassCastException or put a view in the wrong
        // field.
        sViewsWithIds.put(R.id.arrow_left, 0);
        sViewsWithIds.put(R.id.arrow_right, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.bottom_sheet, 3);
        sViewsWithIds.put(R.id.description_text, 4);
        sViewsWithIds.put(R.id.download, 5);
        sViewsWithIds.put(R.id.expand_icon, 6);
        sViewsWithIds.put(R.id.info, 7);
        sViewsWithIds.put(R.id.refresh, 8);
        sViewsWithIds.put(R.id.share, 9);
        sViewsWithIds.put(R.id.top_layout, 10);
        sViewsWithIds.put(R.id.web_title, 11);
    }

    public FragmentAgentwebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the bindings array size: one slot per entry in sViewsWithIds, indices 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentAgentwebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (ExpandIconView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (AppBarLayout) bindings[10]
            , (TextView) bindings[11]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Handles five ids. isFileMode, isMessageMode and fileMime fall through to false, so they
        // can only be set through their setters. The Boolean and Integer casts are unboxed, so a
        // null value for those ids throws NullPointerException.
        if (BR.titleName == variableId) {
            setTitleName((String) variable);
        } else if (BR.isShowShare == variableId) {
            setIsShowShare((Boolean) variable);
        } else if (BR.isDownload == variableId) {
            setIsDownload((Boolean) variable);
        } else if (BR.infoText == variableId) {
            setInfoText((String) variable);
        } else if (BR.fileId == variableId) {
            setFileId((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setTitleName(@Nullable String TitleName) {
        this.mTitleName = TitleName;
        changed(BR.titleName);
    }

    public void setIsShowShare(boolean IsShowShare) {
        this.mIsShowShare = IsShowShare;
        changed(BR.isShowShare);
    }

    public void setIsFileMode(boolean IsFileMode) {
        this.mIsFileMode = IsFileMode;
        // Passes BR._all, so observers hear that every property changed instead of one id.
        changed(BR._all);
    }

    public void setIsMessageMode(boolean IsMessageMode) {
        // Only stored: no view reads it, so no rebind is requested.
        this.mIsMessageMode = IsMessageMode;
    }

    public void setIsDownload(boolean IsDownload) {
        this.mIsDownload = IsDownload;
        changed(BR.isDownload);
    }

    public void setInfoText(@Nullable String InfoText) {
        this.mInfoText = InfoText;
        changed(BR.infoText);
    }

    public void setFileId(int FileId) {
        // Like mIsMessageMode, the value is kept for getFileId without scheduling a rebind.
        this.mFileId = FileId;
    }

    public void setFileMime(@Nullable String FileMime) {
        this.mFileMime = FileMime;
    }

    /**
     * The bit is set under the lock before requestRebind, so the scheduled pass finds work instead
     * of returning early.
     */
    private void changed(int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
            // A pass with nothing dirty returns at once, so repeated rebind requests add no view
            // updates.
            if (mDirtyFlags == 0) return;
            mDirtyFlags = 0;
        }
        webTitle.setText(mTitleName);
        descriptionText.setText(mInfoText);
        share.setVisibility(mIsShowShare ? View.VISIBLE : View.GONE);
        // A null or empty infoText gives GONE, and any other text such as "a" gives VISIBLE.
        // descriptionText receives the text either way.
        info.setVisibility(mInfoText != null && !mInfoText.isEmpty() ? View.VISIBLE : View.GONE);
        download.setVisibility(mIsFileMode ? View.VISIBLE : View.GONE);
        // Label and color both follow mIsDownload: true shows the delete string in the downloaded
        // color, false shows the download string in the light text color. Visibility depends on
        // mIsFileMode alone.
        download.setText(mIsDownload ? R.string.news_delete : R.string.news_download);
        download.setTextColor(getRoot().getResources().getColor(mIsDownload ? R.color.news_downloaded : R.color.news_text_light));
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
