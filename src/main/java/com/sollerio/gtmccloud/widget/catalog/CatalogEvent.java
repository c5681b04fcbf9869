/*
 * Carries a path string as an event object; the path can be replaced after construction.
 */
package com.sollerio.gtmccloud.widget.catalog;

public class CatalogEvent {
    private String path;
    public CatalogEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
