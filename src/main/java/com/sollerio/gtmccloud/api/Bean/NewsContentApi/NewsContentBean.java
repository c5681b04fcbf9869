/*
 * Maps the reply for one news entry: its date, name, type and content type ids, sort value, a list
 * of NewsContentApi ContentItem entries, an editor_web_page value and a message. Unknown keys are
 * skipped while reading. Unlike LoginBean, this class has no NON_NULL setting, so null fields are
 * written out when serialized.
 */
package com.sollerio.gtmccloud.api.Bean.NewsContentApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsContentBean {

    @JsonProperty("date")
    private String date;

    /**
     * Declared as Object, so Jackson stores whatever JSON shape arrives. An object becomes a Map,
     * an array becomes a List, text becomes a String, a number becomes a Number, and null stays
     * null. Callers must check the runtime type before use.
     */
    @JsonProperty("editor_web_page")
    private Object editorWebPage;

    @JsonProperty("type_id")
    private int typeId;

    @JsonProperty("name")
    private String name;

    /**
     * Kept as text, while type_id is an int. The two ids are read and compared differently.
     */
    @JsonProperty("content_type_id")
    private String contentTypeId;

    @JsonProperty("sort")
    private int sort;

    /**
     * Holds ContentItem from the NewsContentApi package, the variant with file_url and extension.
     * A missing key leaves it null.
     */
    @JsonProperty("content")
    private List<ContentItem> content;

    /**
     * Set only when the reply carries a message key; otherwise it stays null.
     */
    @JsonProperty("message")
    private String message;

    public List<ContentItem> getContent() {
        return content;
    }

    public String getContentTypeId() {
        return contentTypeId;
    }

    public String getDate() {
        return date;
    }

    public Object getEditorWebPage() {
        return editorWebPage;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setContent(List<ContentItem> content) {
        this.content = content;
    }

    public void setContentTypeId(String content_type_id) {
        this.contentTypeId = content_type_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEditorWebPage(Object editor_web_page) {
        this.editorWebPage = editor_web_page;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTypeId(int type_id) {
        this.typeId = type_id;
    }

    /**
     * editor_web_page is printed through its own runtime toString, so a Map shows as its keys and
     * values.
     */
    @Override
    public String toString() {
        return "NewsContentBean{" +
                "date = '" + date + '\'' +
                ",editor_web_page = '" + editorWebPage + '\'' +
                ",type_id = '" + typeId + '\'' +
                ",name = '" + name + '\'' +
                ",content_type_id = '" + contentTypeId + '\'' +
                ",sort = '" + sort + '\'' +
                ",content = '" + content + '\'' +
                "}";
    }
}
