package com.sollerio.gtmccloud.message.api.Bean.GetComment;

import com.sollerio.gtmccloud.message.api.Bean.GetListing.DataItem;

/**
 * The thread of a thread detail: the same fields as a thread of the listing.
 */
public class Thread extends DataItem {
}
