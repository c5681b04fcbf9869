/*
 * Holds the HTTP status code and the whole body text; the body is an empty string when the
 * response had none.
 */
package com.sollerio.gtmccloud.message.module.UploadserviceLib;

/**
 * The server's answer to an upload.
 */
public class ServerResponse {
    private final int httpCode;
    private final String body;

    public ServerResponse(int httpCode, String body) {
        this.httpCode = httpCode;
        this.body = body;
    }

    public String getBodyAsString() {
        return body;
    }
}
