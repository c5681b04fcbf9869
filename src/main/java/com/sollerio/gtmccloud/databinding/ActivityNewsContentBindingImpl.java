/*
 * Binds the news article screen: mapBindings fills an eleven-slot array from the view id table,
 * and the constructor casts the slots into the view fields. setDate and setTitle each store their
 * string, set their own dirty bit and request a rebind. executeBindings then copies only the
 * strings whose bits are set into the date and title text views, while setId just stores the id.
 */
package com.sollerio.gtmccloud.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.news.StatusView;

/**
 * Binding for activity_news_content: the title and date variables are shown in the title block.
 */
public class ActivityNewsContentBindingImpl extends ActivityNewsContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 10 must line up with the casts in the private constructor; for example,
        // R.id.news_date goes to slot 4 and becomes the newsDate TextView.
        sViewsWithIds.put(R.id.cardview, 0);
        sViewsWithIds.put(R.id.layout_2, 1);
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.news_back, 3);
        sViewsWithIds.put(R.id.news_date, 4);
        sViewsWithIds.put(R.id.news_title, 5);
        sViewsWithIds.put(R.id.recycle_layout, 6);
        sViewsWithIds.put(R.id.recyclerview, 7);
        sViewsWithIds.put(R.id.status, 8);
        sViewsWithIds.put(R.id.title_dated, 9);
        sViewsWithIds.put(R.id.top_layout, 10);
    }

    public ActivityNewsContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityNewsContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[0]
            , (RelativeLayout) bindings[1]
            , (View) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (FrameLayout) bindings[6]
            , (RecyclerView) bindings[7]
            , (StatusView) bindings[8]
            , (LinearLayout) bindings[9]
            , (RelativeLayout) bindings[10]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets every bit the pass tests, so the first pass after construction writes both
                // the date and the title, null values included.
                mDirtyFlags = 0x7L;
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
        // Dispatches by generated variable id; any id other than date, title or id returns false
        // and changes nothing.
        if (BR.date == variableId) {
            setDate((String) variable);
        } else if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.id == variableId) {
            setId((String) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setDate(@Nullable String Date) {
        this.mDate = Date;
        synchronized(this) {
            // Bit 0x1 tells executeBindings that only newsDate needs new text.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners, then schedules the pass that applies the bit.
        notifyPropertyChanged(BR.date);
        super.requestRebind();
    }

    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    /**
     * Stores the id with no dirty bit and no rebind; executeBindings never reads it.
     */
    public void setId(@Nullable String Id) {
        this.mId = Id;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the lock, so a setter that runs during the pass
        // sets its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setTitle alone the copy holds 0x2, so newsDate keeps its text and only
        // newsTitle is rewritten.
        if ((dirtyFlags & 0x1L) != 0) newsDate.setText(mDate);
        if ((dirtyFlags & 0x2L) != 0) newsTitle.setText(mTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
