/*
 * Top-level record of the news list reply: a type id, a parent id, a name, a sort value and the
 * list of ItemItem entries, each of which holds its own ContentItem list. Jackson fills the whole
 * tree in one read, and unknown keys are skipped at every level because each class ignores them.
 */
package com.sollerio.gtmccloud.api.Bean.NewsApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsBean {

    @JsonProperty("type_id")
    private int typeId;

    @JsonProperty("sort")
    private int sort;

    /**
     * Null when the reply has no item key, so callers must check before iterating.
     */
    @JsonProperty("item")
    private List<ItemItem> item;

    /**
     * Both ids in this class are ints, while the nested items use long ids.
     */
    @JsonProperty("parent_id")
    private int parentId;

    @JsonProperty("name")
    private String name;

    public List<ItemItem> getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public int getSort() {
        return sort;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setItem(List<ItemItem> item) {
        this.item = item;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parent_id) {
        this.parentId = parent_id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTypeId(int type_id) {
        this.typeId = type_id;
    }

    /**
     * The text starts with "Response{" rather than the class name. Log lines from this class
     * therefore carry that label.
     */
    @Override
    public String toString() {
        return "Response{" +
                "item = '" + item + '\'' +
                ",type_id = '" + typeId + '\'' +
                ",parent_id = '" + parentId + '\'' +
                ",name = '" + name + '\'' +
                ",sort = '" + sort + '\'' +
                "}";
    }
}
