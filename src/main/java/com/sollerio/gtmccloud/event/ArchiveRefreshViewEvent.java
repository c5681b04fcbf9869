/*
 * Wraps a single message string, fixed at construction, with no other state.
 */
package com.sollerio.gtmccloud.event;

public class ArchiveRefreshViewEvent {
    private String message;

    public ArchiveRefreshViewEvent(String message) {

        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
