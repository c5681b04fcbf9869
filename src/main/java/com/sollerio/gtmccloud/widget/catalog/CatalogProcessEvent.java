/*
 * Carries one int visibility value as an event object; the value can be changed after
 * construction.
 */
package com.sollerio.gtmccloud.widget.catalog;

public class CatalogProcessEvent {
    private int visible;
    public CatalogProcessEvent(int visible){
        this.visible = visible;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
