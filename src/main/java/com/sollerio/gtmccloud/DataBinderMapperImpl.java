/*
 * Maps an inflated layout's id to the binding class for that layout, and builds the binding on the
 * root view it is given. Only single-root lookups by layout id are served. The multi-view lookup,
 * the tag lookup and the id-to-name lookup all return an empty answer, and no further mappers are
 * reported. The androidx mapper of the same name registers one instance of this class, so every
 * binding the app asks for comes through getDataBinder.
 */
package com.sollerio.gtmccloud;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.databinding.ArchiveDialogSelectBindingImpl;
import com.sollerio.gtmccloud.databinding.ArchiveDialogSelectItemBindingImpl;
import com.sollerio.gtmccloud.databinding.ArchiveDialogShareSelectBindingImpl;
import com.sollerio.gtmccloud.databinding.ActivityMainBindingImpl;
import com.sollerio.gtmccloud.databinding.ActivityPrivatePolicyBindingImpl;
import com.sollerio.gtmccloud.databinding.ActivityNewsBindingImpl;
import com.sollerio.gtmccloud.databinding.ActivityNewsContentBindingImpl;
import com.sollerio.gtmccloud.databinding.ActivityPdfBindingImpl;
import com.sollerio.gtmccloud.databinding.FragmentAgentwebBindingImpl;
import com.sollerio.gtmccloud.databinding.CatalogPopLayoutBindingImpl;
import com.sollerio.gtmccloud.databinding.FragmentCatalogListviwBindingImpl;
import com.sollerio.gtmccloud.databinding.FragmentCatalogRecycleviewBindingImpl;
import com.sollerio.gtmccloud.databinding.ActivityWelcomeBindingImpl;
import com.sollerio.gtmccloud.databinding.DialogHomeProgressBindingImpl;
import com.sollerio.gtmccloud.databinding.DialogProgressBindingImpl;
import com.sollerio.gtmccloud.databinding.ProgressbarHorizontalBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * Written by hand: layout id to binding, as the data-binding compiler would generate it. The
 * layouts are plain layouts, so bindings are found by layout id alone.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Compares layoutId with each known layout in turn and returns a new binding for the first
     * match. Resource ids are distinct, so the order only decides how many comparisons run.
     * Example: an id equal to R.layout.activity_news fails nine checks, matches the tenth and
     * builds an ActivityNewsBindingImpl on view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.dialog_progress) return new DialogProgressBindingImpl(component, view);
        if (layoutId == R.layout.progressbar_horizontal) return new ProgressbarHorizontalBindingImpl(component, view);
        if (layoutId == R.layout.archive_dialog_select) return new ArchiveDialogSelectBindingImpl(component, view);
        if (layoutId == R.layout.archive_dialog_select_item) return new ArchiveDialogSelectItemBindingImpl(component, view);
        if (layoutId == R.layout.archive_dialog_share_select) return new ArchiveDialogShareSelectBindingImpl(component, view);
        if (layoutId == R.layout.activity_main) return new ActivityMainBindingImpl(component, view);
        if (layoutId == R.layout.activity_welcome) return new ActivityWelcomeBindingImpl(component, view);
        if (layoutId == R.layout.dialog_home_progress) return new DialogHomeProgressBindingImpl(component, view);
        if (layoutId == R.layout.activity_private_policy) return new ActivityPrivatePolicyBindingImpl(component, view);
        if (layoutId == R.layout.activity_news) return new ActivityNewsBindingImpl(component, view);
        if (layoutId == R.layout.activity_news_content) return new ActivityNewsContentBindingImpl(component, view);
        if (layoutId == R.layout.activity_pdf) return new ActivityPdfBindingImpl(component, view);
        if (layoutId == R.layout.fragment_agentweb) return new FragmentAgentwebBindingImpl(component, view);
        if (layoutId == R.layout.catalog_pop_layout) return new CatalogPopLayoutBindingImpl(component, view);
        if (layoutId == R.layout.fragment_catalog_listviw) return new FragmentCatalogListviwBindingImpl(component, view);
        if (layoutId == R.layout.fragment_catalog_recycleview) return new FragmentCatalogRecycleviewBindingImpl(component, view);
        // A layout not listed gets null, meaning this mapper has no binding for it; a newly bound
        // layout needs its own line above.
        return null;
    }

    /**
     * Layouts bound from several root views are not served here; this always returns null whatever
     * the ids.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Zero for every tag: no layout is looked up by its tag.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * No variable name is given back for any BR id.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    /**
     * An empty list: this mapper pulls in no other mappers.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
