/*
 * Shows a centered popup holding a ViewPager with three fragments, a version view and two note
 * views (text and drawing), tied to a bottom navigation bar. Each fragment is given this dialog,
 * and it reports user actions through the public on...Click methods here, which pass them to the
 * Listener. Page, version-change and delete actions also close the dialog, while export leaves it
 * open. The fragment list is built in onCreate and dropped in onDismiss.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.base.BottomNavigationViewEx;
import com.sollerio.gtmccloud.widget.catalog.catalog_reader.CatalogInfosNoteFragment;
import com.sollerio.gtmccloud.widget.catalog.catalog_reader.CatalogInfosVersionFragment;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NotesView;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class CatalogVersionInfosDialog extends CenterPopupView {

    /**
     * Created in onCreate and set to null in onDismiss. The pager adapter keeps its own reference
     * to the same list.
     */
    private ArrayList<Fragment> fragments;
    /**
     * The host's FragmentManager. The pager adds its fragments to it.
     */
    private FragmentManager fragmentManager;

    public CatalogVersionInfosDialog(@NonNull Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.catalog_dialog_version_infos;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //Obtain ViewPager and BottomNavigationView from the xml
        ViewPager viewPager = findViewById(R.id.viewpager);
        BottomNavigationViewEx navigationView = findViewById(R.id.bnve);

        fragments = new ArrayList<>();
        // Each fragment's index in this list is its pager position, which the navigation bar
        // follows after setupWithViewPager.
        fragments.add(new CatalogInfosVersionFragment(this));
        fragments.add(new CatalogInfosNoteFragment(this,NotesView.MODE_TEXT));
        fragments.add(new CatalogInfosNoteFragment(this,NotesView.MODE_DRAW));

        viewPager.setAdapter(new VpAdapter(fragmentManager, fragments));
        navigationView.setupWithViewPager(viewPager);

        findViewById(R.id.close).setOnClickListener(v -> onCloseClick(v));

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (listener != null)
            listener.onDismiss();
        // Only this field is cleared. The adapter still holds the list it was given.
        fragments = null;
    }

    /* Listener */
    public interface Listener {

        void onDismiss();

        void onPageChange(String page);

        /**
         * The only Listener action that does not close the dialog. See onVersionExportItemClick.
         */
        void onVersionExport(CatalogEditVersion version);

        void onVersionChange(CatalogEditVersion version);

        void onDeleteCurrentVersion();

    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Forwards the page string from a fragment, then closes the dialog whether or not a Listener
     * is set.
     */
    public void onPageItemClick(String page) {
        if (listener != null)
            listener.onPageChange(page);
        dismiss();
    }

    /**
     * Unlike the other item handlers, this one does not call dismiss, so the dialog stays open
     * after an export.
     */
    public void onVersionExportItemClick(CatalogEditVersion version) {
        if (listener != null)
            listener.onVersionExport(version);
    }

    public void onVersionItemClick(CatalogEditVersion version) {
        if (listener != null)
            listener.onVersionChange(version);
        dismiss();
    }

    public void onVersionItemDeleteCurrent() {
        if (listener != null)
            listener.onDeleteCurrentVersion();
        dismiss();
    }

    /**
     * Hands out the fragment instances built in onCreate instead of creating new ones on demand.
     * The count is the list size, three here.
     */
    private class VpAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public VpAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
