/*
 * Carries one whole percent; UploadTask posts a new one only when that percent changes.
 */
package com.sollerio.gtmccloud.message.event;

/**
 * Upload progress of a new thread in percent; 100 means the files are sent and the server is processing.
 */
public class UploadFileProcessEvent {
    public int process;

    public UploadFileProcessEvent(int process) {
        this.process = process;
    }
}
