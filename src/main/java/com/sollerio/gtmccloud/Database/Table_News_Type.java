/*
 * Plain holder for a news type row: a type id, a name, a parent id, a sort value and a lang
 * string. Table_News_TypeDao creates instances through the five-argument constructor and copies
 * values through the getters and setters.
 */
package com.sollerio.gtmccloud.Database;

public class Table_News_Type {
    private long type_id;
    private String name;
    private long parent_id;
    private long sort;
    private String lang;


    public Table_News_Type(){

    }

    /**
     * The parameter order matches the order TABLE__NEWS__TYPE columns are read in, with type_id
     * first and lang last.
     */
    public Table_News_Type(long type_id, String name, long parent_id, long sort, String lang) {
        this.type_id = type_id;
        this.name = name;
        this.parent_id = parent_id;
        this.sort = sort;
        this.lang = lang;
    }


    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public long getParent_id() {
        return parent_id;
    }

    public long getSort() {
        return sort;
    }

    public long getType_id() {
        return type_id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public void setType_id(long type_id) {
        this.type_id = type_id;
    }
}
