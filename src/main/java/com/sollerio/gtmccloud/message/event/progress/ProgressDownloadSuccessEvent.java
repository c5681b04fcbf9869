/*
 * Carries one public String, set by the constructor and readable by every subscriber.
 */
package com.sollerio.gtmccloud.message.event.progress;

/**
 * An attachment download has ended; path is the downloaded file.
 */
public class ProgressDownloadSuccessEvent {
    public String path;

    public ProgressDownloadSuccessEvent(String path) {
        this.path = path;
    }
}
