/*
 * Carries one progress snapshot from the image downloads to listeners as public fields set by the
 * constructor.
 */
package com.sollerio.gtmccloud.event;

/**
 * Progress of the home image downloads: files done, files in all, the speed text, and whether the
 * downloads have finished.
 */
public class HomeImageDownEvent {

    /**
     * The fields are public and not final, so a receiver can change an event after it arrives.
     */
    public int currentCount;
    public int totalCount;
    public String speed;
    public boolean isFinsh;

    public HomeImageDownEvent(int currentCount, int totalCount, String speed, boolean isFinsh) {
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        this.speed = speed;
        this.isFinsh = isFinsh;
    }
}
