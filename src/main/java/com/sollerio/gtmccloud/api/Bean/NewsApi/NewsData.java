/*
 * Holds the same three-level news shape as NewsBean without any Jackson annotations: a category
 * with ItemBean entries, each with ContentBean entries. The ContentBean type also has file_url and
 * extension fields. All ids and sort values are ints. No toString is defined at any level, so
 * printing shows only the default object identity.
 */
package com.sollerio.gtmccloud.api.Bean.NewsApi;

import java.util.List;

/**
 * The fields use camelCase, while several accessors use snake_case names such as getParent_id and
 * setType_id. A mapper working through bean accessors sees parent_id and type_id, whereas one
 * reading the fields directly sees parentId and typeId.
 */
public class NewsData {

    /**
     * Null until setItem is called or a mapper fills it.
     */
    private List<ItemBean> item;


    private int typeId;
    private String name;
    private int parentId;
    private int sort;

    public List<ItemBean> getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public int getParent_id() {
        return parentId;
    }

    public int getSort() {
        return sort;
    }

    public int getType_id() {
        return typeId;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(int parent_id) {
        this.parentId = parent_id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType_id(int type_id) {
        this.typeId = type_id;
    }

    /**
     * A static nested class, so instances can be created without an enclosing NewsData.
     * Reflection-based mappers need this to construct it.
     */
    public static class ItemBean {

        private String date;
        private String name;
        private List<ContentBean> content;
        /**
         * Exposed through getNews_id and setNews_id, so the accessor-derived property name is
         * news_id.
         */
        private int newsId;
        private int sort;


        public List<ContentBean> getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public String getName() {
            return name;
        }

        public int getNews_id() {
            return newsId;
        }

        public int getSort() {
            return sort;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNews_id(int news_id) {
            this.newsId = news_id;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Like the NewsContentApi ContentItem, it adds fileUrl and extension to the basic content
         * fields. Its ids are ints, unlike the long ids in NewsApi.ContentItem.
         */
        public static class ContentBean {

            private int contentId;
            private String content;
            private String type;
            private int sort;
            /**
             * Exposed as file_url through getFile_url and setFile_url; stays null when no value is
             * set.
             */
            private String fileUrl;
            private String extension;

            public String getContent() {
                return content;
            }

            public int getContent_id() {
                return contentId;
            }

            public String getExtension() {
                return extension;
            }

            public String getFile_url() {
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

            /**
             * This setter's parameter is already camelCase, unlike the other snake_case
             * parameters; only the method name matters for mapping.
             */
            public void setContent_id(int contentId) {
                this.contentId = contentId;
            }

            public void setExtension(String extension) {
                this.extension = extension;
            }

            public void setFile_url(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
