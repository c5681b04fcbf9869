package com.sollerio.gtmccloud.widget.blur.etsyblur;

/** The policy for blurring off the main thread that SmartAsyncPolicyHolder keeps. */
public interface AsyncPolicy {
}
