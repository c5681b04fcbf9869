package com.sollerio.gtmccloud.message.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the board's root page: a Fragmentation page, whose activity is in _mActivity.
 */
public class BaseMainFragment extends SupportFragment {
}
