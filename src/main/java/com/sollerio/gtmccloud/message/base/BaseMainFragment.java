package com.sollerio.gtmccloud.message.base;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the board's root page: a Fragmentation page that keeps its activity in y0.
 */
public class BaseMainFragment extends SupportFragment {
    /**
     * The hosting activity, set once the fragment is attached.
     */
    protected FragmentActivity y0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        y0 = (FragmentActivity) context;
    }
}
