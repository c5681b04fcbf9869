/*
 * Models one content entry inside a news item from the news list reply: its text, a numeric id, a
 * sort position and a type label. Unknown JSON keys are ignored, so extra keys such as file data
 * do not break reading.
 */
package com.sollerio.gtmccloud.api.Bean.NewsApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentItem{

    @JsonProperty("content")
    private String content;

    /**
     * Read as a long, while the ContentItem in the NewsContentApi package reads the same key as an
     * int.
     */
    @JsonProperty("content_id")
    private long contentId;

    /**
     * Sort position as sent. The class does no ordering itself; any list ordering by this value
     * happens in calling code.
     */
    @JsonProperty("sort")
    private long sort;

    @JsonProperty("type")
    private String type;

    public String getContent() {
        return content;
    }

    public long getContentId() {
        return contentId;
    }

    public long getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(long content_id) {
        this.contentId = content_id;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints the id, sort and type before the content text, so a long content string appears last.
     */
    @Override
    public String toString() {
        return "ContentItem{" +
                "content_id = '" + contentId + '\'' +
                ",sort = '" + sort + '\'' +
                ",type = '" + type + '\'' +
                ",content = '" + content + '\'' +
                "}";
    }
}
