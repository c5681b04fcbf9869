/*
 * Builds the UploadNotificationConfig for a thread upload on the "message_upload" channel. It
 * resolves the given title and the fixed running, done and failed strings in the given context's
 * language.
 */
package com.sollerio.gtmccloud.message.module.UploadService;

import android.content.Context;

import androidx.annotation.StringRes;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadNotificationConfig;

/**
 * The notification a thread upload shows: the given title with the upload, done and failed texts.
 */
public class NotificationConfig {

    /**
     * The texts are read once here, so a later language change does not alter a running upload's
     * notification.
     */
    public UploadNotificationConfig getNotificationConfig(Context context, String uploadId, @StringRes int title) {
        return new UploadNotificationConfig("message_upload", context.getString(title),
                context.getString(R.string.message_post_upload), context.getString(R.string.message_post_success),
                context.getString(R.string.message_fail));
    }
}
