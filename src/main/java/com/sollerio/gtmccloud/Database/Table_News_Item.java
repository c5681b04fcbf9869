/*
 * Plain holder for one news row: a date kept as an unparsed String, a news id, a name, a parent
 * id, a sort value and an editor_web_page string. Table_News_ItemDao builds instances with the
 * six-argument constructor and copies values in and out through the getters and setters.
 */
package com.sollerio.gtmccloud.Database;

public class Table_News_Item {
    private String date;
    private long news_id;
    private String name;
    private long parent_id;
    private long sort;
    private String editor_web_page;


    public Table_News_Item(){

    }

    /**
     * The argument order matches the column order Table_News_ItemDao reads, with date first and
     * editor_web_page last.
     */
    public Table_News_Item(String date, long news_id, String name, long parent_id, long sort, String editor_web_page) {
        this.date = date;
        this.news_id = news_id;
        this.name = name;
        this.parent_id = parent_id;
        this.sort = sort;
        this.editor_web_page = editor_web_page;
    }

    public String getDate() {
        return date;
    }

    public String getEditor_web_page() {
        return editor_web_page;
    }

    public String getName() {
        return name;
    }

    public long getNews_id() {
        return news_id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public long getSort() {
        return sort;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEditor_web_page(String editor_web_page) {
        this.editor_web_page = editor_web_page;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNews_id(long news_id) {
        this.news_id = news_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }
}
