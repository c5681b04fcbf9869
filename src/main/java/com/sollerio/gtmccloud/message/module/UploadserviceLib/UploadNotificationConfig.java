/*
 * Holds five strings read directly by UploadTask: the channel id and title also name the
 * notification channel, and the other three are the texts while running, after success and after
 * failure.
 */
package com.sollerio.gtmccloud.message.module.UploadserviceLib;

/**
 * What the upload's notification shows: its channel, title and the texts for running, done and
 * failed.
 */
public class UploadNotificationConfig {
    String channelId;
    String title;
    String progress;
    String completed;
    String error;

    public UploadNotificationConfig(String channelId, String title, String progress, String completed, String error) {
        this.channelId = channelId;
        this.title = title;
        this.progress = progress;
        this.completed = completed;
        this.error = error;
    }
}
