/*
 * Plain holder for one news content block's columns, with no logic beyond getters and setters.
 */
package com.sollerio.gtmccloud.Database;

/**
 * One block (text, image, video or url) of a news item, parent_id being the item's news_id. Row of
 * TABLE__NEWS__CONTENT.
 */
public class Table_News_Content {

    /**
     * content_id, sort and parent_id are primitive longs, so a block made with the no-argument
     * constructor holds 0 in each until set, never null.
     */
    private long content_id;
    private long sort;
    private String type;
    private String content;
    private long parent_id;
    private String extension;
    private String file_url;

    public Table_News_Content() {
    }

    /**
     * Arguments follow field order; the four strings may be null, the three longs cannot.
     */
    public Table_News_Content(long content_id, long sort, String type, String content, long parent_id, String extension, String file_url) {
        this.content_id = content_id;
        this.sort = sort;
        this.type = type;
        this.content = content;
        this.parent_id = parent_id;
        this.extension = extension;
        this.file_url = file_url;
    }

    public long getContent_id() {
        return content_id;
    }

    public void setContent_id(long content_id) {
        this.content_id = content_id;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    /**
     * type is a plain string; nothing here restricts it to the block kinds named above.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * file_url and extension are kept as given; nothing here checks or builds them.
     */
    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
