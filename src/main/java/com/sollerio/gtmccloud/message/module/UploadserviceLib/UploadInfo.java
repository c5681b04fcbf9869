/*
 * Holds an upload's id, the bytes sent and the total. After any server answer both counts are the
 * body's length. After a connection failure the bytes sent are 0. The total is -1 when it cannot
 * be computed.
 */
package com.sollerio.gtmccloud.message.module.UploadserviceLib;

/**
 * Where an upload stands: its id and the bytes sent so far of all.
 */
public class UploadInfo {
    private final String uploadId;
    private final long uploadedBytes;
    private final long totalBytes;

    public UploadInfo(String uploadId, long uploadedBytes, long totalBytes) {
        this.uploadId = uploadId;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }
}
