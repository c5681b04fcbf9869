/*
 * Maps one archive entry of the JSON payload onto fields through Jackson, binding each snake_case
 * key by its @JsonProperty name. Unknown keys are ignored on reading. On writing, null strings are
 * left out, while the int fields are always written because a primitive is never null. The class
 * only stores values: getters and setters pass values straight through, and toString lists every
 * field under its JSON key.
 */
package com.sollerio.gtmccloud.archive.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ArchiveButtonItemBean {

    /**
     * Kept as an int, so a missing key gives 0, the same value as an explicit zero.
     */
    @JsonProperty("shared")
    private int shared;
    @JsonProperty("extension")
    private String extension;
    @JsonProperty("archive_public_url")
    private String archivePublicUrl;
    @JsonProperty("thumbnail_public_url")
    private String thumbnailPublicUrl;
    @JsonProperty("description")
    private String description;
    @JsonProperty("type")
    private String type;
    /**
     * Stored as an int, which caps the value at Integer.MAX_VALUE; 0 also stands for a missing
     * key.
     */
    @JsonProperty("size")
    private int size;
    /**
     * Kept as the raw JSON string with no date parsing, so whatever format arrives passes through
     * unchanged.
     */
    @JsonProperty("updated_at")
    private String updatedAt;
    @JsonProperty("mime_type")
    private String mimeType;
    /**
     * IDs are ints, so an absent parent_path_id, file_id or id reads as 0 and cannot be told apart
     * from a real 0.
     */
    @JsonProperty("parent_path_id")
    private int parentPathId;
    @JsonProperty("file_id")
    private int fileId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("id")
    private int id;
    @JsonProperty("order")
    private int order;

    public String getArchivePublicUrl() {
        return archivePublicUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getExtension() {
        return extension;
    }

    public int getFileId() {
        return fileId;
    }

    public int getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getParentPathId() {
        return parentPathId;
    }

    public int getShared() {
        return shared;
    }

    public int getSize() {
        return size;
    }

    public String getThumbnailPublicUrl() {
        return thumbnailPublicUrl;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setArchivePublicUrl(String value) {
        this.archivePublicUrl = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setExtension(String value) {
        this.extension = value;
    }

    public void setFileId(int value) {
        this.fileId = value;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setOrder(int value) {
        this.order = value;
    }

    public void setParentPathId(int value) {
        this.parentPathId = value;
    }

    public void setShared(int value) {
        this.shared = value;
    }

    public void setSize(int value) {
        this.size = value;
    }

    public void setThumbnailPublicUrl(String value) {
        this.thumbnailPublicUrl = value;
    }

    public void setType(String value) {
        this.type = value;
    }

    public void setUpdatedAt(String value) {
        this.updatedAt = value;
    }

    @Override
    public String toString() {
        // Every value, ints included, is wrapped in single quotes, and a null string prints inside
        // them, e.g. name = 'null'.
        return "ArchiveButtonItemBean{" +
                "shared = '" + shared + '\'' +
                ",extension = '" + extension + '\'' +
                ",archive_public_url = '" + archivePublicUrl + '\'' +
                ",thumbnail_public_url = '" + thumbnailPublicUrl + '\'' +
                ",description = '" + description + '\'' +
                ",type = '" + type + '\'' +
                ",size = '" + size + '\'' +
                ",updated_at = '" + updatedAt + '\'' +
                ",mime_type = '" + mimeType + '\'' +
                ",parent_path_id = '" + parentPathId + '\'' +
                ",file_id = '" + fileId + '\'' +
                ",name = '" + name + '\'' +
                ",id = '" + id + '\'' +
                ",order = '" + order + '\'' +
                "}";
    }
}
