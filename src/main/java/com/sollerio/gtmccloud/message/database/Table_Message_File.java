/*
 * A plain row object for a downloaded message attachment, with a no-argument constructor, a full
 * one, and a getter and setter for each column.
 */
package com.sollerio.gtmccloud.message.database;

/**
 * A message attachment already downloaded: the server's file id, the local path and its MIME type
 * ("mine").
 */
public class Table_Message_File {

    /**
     * Boxed, so it may be null, unlike fileId.
     */
    private Long id;
    private int fileId;
    /**
     * Stored as given; nothing here checks that the file at this path still exists.
     */
    private String path;
    private String mine;

    public Table_Message_File() {
    }

    public Table_Message_File(Long id, int fileId, String path, String mine) {
        this.id = id;
        this.fileId = fileId;
        this.path = path;
        this.mine = mine;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMine() {
        return mine;
    }

    public void setMine(String mine) {
        this.mine = mine;
    }
}
