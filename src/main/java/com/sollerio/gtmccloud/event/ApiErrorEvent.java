/*
 * Holds one message string, set once at construction and read through its only getter.
 */
package com.sollerio.gtmccloud.event;

public class ApiErrorEvent {
    private String message;

    // API 回覆有問題的訊息
    public ApiErrorEvent(String message) {

        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
