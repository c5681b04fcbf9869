/*
 * UploadTask calls onProgress when the whole percent changes, onCompleted for a 2xx answer, and
 * onError for any other answer or a failed connection.
 */
package com.sollerio.gtmccloud.message.module.UploadserviceLib;

import android.content.Context;

/**
 * Hears how an upload goes; every call comes on the main thread.
 */
public interface UploadStatusDelegate {
    void onProgress(Context context, UploadInfo uploadInfo);

    /**
     * serverResponse is null when the connection failed, and exception is null when the server
     * answered with an error code.
     */
    void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception);

    void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    void onCancelled(Context context, UploadInfo uploadInfo);
}
