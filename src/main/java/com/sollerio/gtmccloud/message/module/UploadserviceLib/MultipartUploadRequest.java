/*
 * Collects what one multipart upload needs through chained setters, then hands itself to a new
 * UploadTask thread. Parameters and files are kept as pairs in the order they are added. The task
 * reads every package-level field directly, so all settings must be made before startUpload.
 */
package com.sollerio.gtmccloud.message.module.UploadserviceLib;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data request: text parameters and files, sent in the background by an
 * UploadTask once startUpload() is called.
 */
public class MultipartUploadRequest {
    final Context context;
    final String uploadId;
    final String serverUrl;
    String method = "POST";
    /**
     * Encodes only the text parameters; it stays US-ASCII until setUtf8Charset is called.
     */
    Charset charset = StandardCharsets.US_ASCII;
    boolean fixedLength;
    UploadNotificationConfig notificationConfig;
    UploadStatusDelegate delegate;
    /**
     * Each entry is {name, value}; files holds {part name, path}, the reverse of addFileToUpload's
     * argument order.
     */
    final List<String[]> parameters = new ArrayList<>();
    final List<String[]> files = new ArrayList<>();

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) throws MalformedURLException {
        if (serverUrl == null || !(serverUrl.startsWith("http://") || serverUrl.startsWith("https://"))) {
            throw new MalformedURLException("Not an http(s) URL: " + serverUrl);
        }
        // The application context is kept, so the request does not hold on to an activity while
        // the upload runs.
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    /**
     * The method must be one that takes a request body, such as POST or PUT, or OkHttp fails to
     * build the request.
     */
    public MultipartUploadRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public MultipartUploadRequest setUtf8Charset() {
        this.charset = StandardCharsets.UTF_8;
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * With fixed length the whole size is sent as Content-Length instead of chunks.
     */
    public MultipartUploadRequest setUsesFixedLengthStreamingMode(boolean fixedLength) {
        this.fixedLength = fixedLength;
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        // A null value becomes an empty string; the same name may be added more than once, e.g.
        // for a list field.
        parameters.add(new String[]{name, value == null ? "" : value});
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        // The file is checked when it is added: a missing path or a directory fails now, not
        // during the upload.
        if (path == null || !new File(path).isFile()) throw new FileNotFoundException(path);
        files.add(new String[]{parameterName, path});
        return this;
    }

    public String startUpload() {
        // Each call starts a separate thread with a new task; the id is returned as given.
        new Thread(new UploadTask(this), "UploadTask-" + uploadId).start();
        return uploadId;
    }
}
