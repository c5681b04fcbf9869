/*
 * Models one news item in the news list reply: date text, name, id, sort position and its list of
 * NewsApi ContentItem entries. Unknown keys are ignored on reading. The content list is whatever
 * Jackson built from the JSON array, and it stays null when the key is missing.
 */
package com.sollerio.gtmccloud.api.Bean.NewsApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemItem{

    /**
     * The date is kept as the server's text; nothing here parses it.
     */
    @JsonProperty("date")
    private String date;

    @JsonProperty("name")
    private String name;

    /**
     * Holds ContentItem from this same package, not the NewsContentApi class of the same name. An
     * empty JSON array gives an empty list, and a missing key gives null.
     */
    @JsonProperty("content")
    private List<ContentItem> content;

    /**
     * The id is read as a long, unlike NewsData.ItemBean, which stores the news id as an int.
     */
    @JsonProperty("news_id")
    private long newsId;

    @JsonProperty("sort")
    private long sort;

    public List<ContentItem> getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public long getNewsId() {
        return newsId;
    }

    public long getSort() {
        return sort;
    }

    public void setContent(List<ContentItem> content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsId(long news_id) {
        this.newsId = news_id;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    /**
     * The content list prints through the list's toString, which calls each ContentItem.toString
     * in turn.
     */
    @Override
    public String toString() {
        return "ItemItem{" +
                "date = '" + date + '\'' +
                ",name = '" + name + '\'' +
                ",sort = '" + sort + '\'' +
                ",news_id = '" + newsId + '\'' +
                ",content = '" + content + '\'' +
                "}";
    }
}
