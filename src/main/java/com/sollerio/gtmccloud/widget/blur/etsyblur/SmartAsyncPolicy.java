/*
 * An AsyncPolicy that holds no state; its constructor keeps neither the context nor the debug
 * flag.
 */
package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.content.Context;

/** SmartAsyncPolicyHolder's policy; BlurringView blurs on the main thread, so nothing asks it. */
public class SmartAsyncPolicy implements AsyncPolicy {

    public SmartAsyncPolicy(Context context, boolean debug) {
    }
}
