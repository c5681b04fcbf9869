/*
 * Carries an ad push's URL in the message field and its ad_schedule_id in the id field, both
 * fixed.
 */
package com.sollerio.gtmccloud.event;

public class PushAdEvent {

    private String message;
    private String id;

    public PushAdEvent(String message, String id) {

        this.message = message;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
