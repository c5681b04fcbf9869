/*
 * Models one content entry in the single-news-content reply. Besides the text, id, sort and type,
 * it adds a file URL and a file extension. It shares its simple name with the NewsApi ContentItem,
 * so imports decide which one a caller gets. Unknown JSON keys are ignored when reading.
 */
package com.sollerio.gtmccloud.api.Bean.NewsContentApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentItem{

    /**
     * Null when the JSON has no file_url key. Text-only entries can therefore be read without it.
     */
    @JsonProperty("file_url")
    private String fileUrl;

    @JsonProperty("extension")
    private String extension;

    /**
     * Stored as an int, so an id above the int range in the JSON would not fit. The NewsApi
     * counterpart uses a long for this key.
     */
    @JsonProperty("content_id")
    private int contentId;

    /**
     * Sort position as sent; any ordering by it is left to calling code.
     */
    @JsonProperty("sort")
    private int sort;

    @JsonProperty("type")
    private String type;

    @JsonProperty("content")
    private String content;

    public String getContent() {
        return content;
    }

    public int getContentId() {
        return contentId;
    }

    public String getExtension() {
        return extension;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(int content_id) {
        this.contentId = content_id;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFileUrl(String file_url) {
        this.fileUrl = file_url;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints the file fields first and the content text last, with every value quoted.
     */
    @Override
    public String toString() {
        return "ContentItem{" +
                "file_url = '" + fileUrl + '\'' +
                ",extension = '" + extension + '\'' +
                ",content_id = '" + contentId + '\'' +
                ",sort = '" + sort + '\'' +
                ",type = '" + type + '\'' +
                ",content = '" + content + '\'' +
                "}";
    }
}
