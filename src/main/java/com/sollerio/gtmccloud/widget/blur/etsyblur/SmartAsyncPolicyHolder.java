/*
 * Enum singleton holding one shared AsyncPolicy; init must run first, otherwise smartAsyncPolicy
 * returns null.
 */
package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.content.Context;

import androidx.annotation.NonNull;

public enum SmartAsyncPolicyHolder {
    INSTANCE;

    private AsyncPolicy asyncPolicy;

    public void init(@NonNull Context context) {
        asyncPolicy = new SmartAsyncPolicy(context, true);
    }

    public AsyncPolicy smartAsyncPolicy() {
        return asyncPolicy;
    }
}
