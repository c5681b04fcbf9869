/*
 * Carries everything a new thread needs in public fields. The lists are kept as passed, not
 * copied, so changing them afterwards changes the event.
 */
package com.sollerio.gtmccloud.message.event;

import com.sollerio.gtmccloud.message.entity.Permission;

import java.util.ArrayList;

/**
 * Posted when the user submits a new thread; UploadDataService uploads it.
 */
public class UploadFileEvent {
    public String subject;
    public String message;
    /**
     * Local paths of the files to attach; the two recipient lists hold Permission items with their
     * select flags.
     */
    public ArrayList<String> file_path;
    public ArrayList<Permission> group_recipients;
    public ArrayList<Permission> recipients;
    public boolean isPublic;

    public UploadFileEvent(String subject, String message, ArrayList<String> file_path, ArrayList<Permission> group_recipients, ArrayList<Permission> recipients, boolean isPublic) {
        this.subject = subject;
        this.message = message;
        this.file_path = file_path;
        this.group_recipients = group_recipients;
        this.recipients = recipients;
        this.isPublic = isPublic;
    }
}
