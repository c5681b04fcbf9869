/*
 * Immutable pair of a download URL and a current size, set once in the constructor and read back
 * through its two getters.
 */
package com.sollerio.gtmccloud.archive.module;

public class DownloadProgreesData {
    private int currentSize;
    private String url;

    public DownloadProgreesData(String url, int currentSize) {
        this.url = url;
        this.currentSize = currentSize;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public String getUrl() {
        return url;
    }
}
