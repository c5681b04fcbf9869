/*
 * Carries a single float; e.g. 0.25 means a quarter has been downloaded.
 */
package com.sollerio.gtmccloud.message.event.progress;

/**
 * Download progress as a fraction from 0 to 1.
 */
public class ProgressEvent {
    public float value;

    public ProgressEvent(float value) {
        this.value = value;
    }
}
