package com.sollerio.gtmccloud.message.base;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * Base of the pages started on top of the board (a thread, the post editor and its audience
 * pages): a drag from the left edge goes back.
 */
public class BaseSwipeBackFragment extends SwipeBackFragment {
}
