/*
 * Pairs a display name with a URL or path for one playable source.
 */
package com.sollerio.gtmccloud.widget.gsy_video;

/**
 * One source of a video: a name (what the switch dialog lists) and its URL or local path.
 */
public class SwitchVideoModel {
    private String url;
    private String name;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Anything that lists these objects by toString shows the name.
        return name;
    }
}
