/*
 * Holds one version row: its own id, the file it belongs to and its name, each nullable and set
 * through the constructor or setters.
 */
package com.sollerio.gtmccloud.Database;

/**
 * A named version of the pens and notes drawn on one catalog file (fileId is Table_File.file_id).
 */
public class CatalogEditVersion {

    /**
     * Pens and notes point to this through their versionId.
     */
    private Long id;
    private Long fileId;
    private String name;

    public CatalogEditVersion() {
    }

    public CatalogEditVersion(Long id, Long fileId, String name) {
        this.id = id;
        this.fileId = fileId;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
