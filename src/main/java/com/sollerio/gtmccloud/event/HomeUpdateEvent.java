/*
 * Carries one message string; posted with "update" when a home-type push arrives.
 */
package com.sollerio.gtmccloud.event;

public class HomeUpdateEvent {

    private String message;

    public HomeUpdateEvent(String message) {

        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
