/*
 * Carries one download's state for a receiver: two ids, source URL, status code, progress, size,
 * name, extension, local path and a need-download flag. The ten-argument constructor sets every
 * field. All of them except the file path are read-only afterwards, and setFile_path lets the path
 * be replaced once the event exists.
 */
package com.sollerio.gtmccloud.event;

public class ArchiveDownLoadEvent {

    private String url; //下載網址
    private long id; //檔案id
    private float progress; //進度
    private int currentSize; //下載總大小
    private int type; //狀態
    private String name;
    private boolean needDownload;

    public String getFile_extension() {
        return file_extension;
    }

    private String file_extension;

    public long getFile_id() {
        return file_id;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_path() {
        return file_path;
    }

    private long file_id;
    private String file_path;


    public boolean getNeedDownload() {
        return needDownload;
    }


    /**
     * Argument order differs from field order. id and file_id are both long, and type and
     * currentSize are both int, so swapping either pair still compiles.
     */
    public ArchiveDownLoadEvent(long id,long file_id, String url, int type, float progress, int currentSize, String name, boolean needDownload, String file_extension, String file_path) {
        this.id = id;
        this.file_id = file_id;
        this.url = url;
        this.type = type;
        this.progress = progress;
        this.currentSize = currentSize;
        this.name = name;
        this.needDownload = needDownload;
        this.file_extension = file_extension;
        this.file_path = file_path;
    }


    public int getCurrentSize() {
        return currentSize;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getProgress() {
        return progress;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
