/*
 * Describes a catalog as plain data: display flags, a colour, a size, and three lists holding page
 * images, search entries and objects placed on pages. The field names, plus Gson's name
 * annotations on two nested fields, decide which JSON keys map to which values. Each object can
 * carry one file reference or a list of them. The three outer list getters store a new empty
 * LinkedList when their field is null, so callers can iterate or add without null checks; the
 * setters can still put null back.
 */
package com.sollerio.gtmccloud.widget.catalog.DataObject;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class InfoBean {

    private boolean cover;
    private boolean single;
    private String color;
    private int width;
    private int height;
    /**
     * Left null until a setter or the getter below fills it.
     */
    private List<PageBean> page;
    private List<SearchBean> search;
    private List<ObjectBean> object;

    public String getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    public List<ObjectBean> getObject() {
        // Creating the list once and storing it means items added through the returned list
        // persist in this bean. A null set later through setObject is replaced again here on the
        // next call.
        if (object == null) {
            object = new LinkedList<>();
        }
        return object;
    }

    public List<PageBean> getPage() {
        if (page == null) {
            page = new LinkedList<>();
        }
        return page;
    }

    public List<SearchBean> getSearch() {
        if (search == null) {
            search = new LinkedList<>();
        }
        return search;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCover() {
        return cover;
    }

    public boolean isSingle() {
        return single;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setObject(List<ObjectBean> object) {
        this.object = object;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    public void setSearch(List<SearchBean> search) {
        this.search = search;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * One page image, given as a url and a path pair.
     */
    public static class PageBean {

        private String url;
        private String path;

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A page number with its keywords. Unlike the outer list getters, getKeyword returns null when
     * no list was set.
     */
    public static class SearchBean {

        private int page;
        private List<String> keyword;

        public List<String> getKeyword() {
            return keyword;
        }

        public int getPage() {
            return page;
        }

        public void setKeyword(List<String> keyword) {
            this.keyword = keyword;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    /**
     * An element placed on a page, with a position, a size, a page and a toPage. The width and
     * height fields are reached through getW/getH and setW/setH.
     */
    public static class ObjectBean {

        private String type;
        private int count;
        private int page;
        private int toPage;
        private int x;
        private int y;
        private int width;
        private int height;
        private boolean auto;
        /**
         * On deserialization Gson accepts either file_url or fileUrl as the key. When serializing
         * it writes file_url.
         */
        @SerializedName(value = "file_url", alternate = "fileUrl")
        private FileUrlBean fileUrl;
        @SerializedName(value = "file_array", alternate = "fileArray")
        private List<FileUrlBean> fileArray;

        public int getCount() {
            return count;
        }

        /**
         * The accessor names keep the underscored JSON spelling, while the fields use camel case.
         */
        public List<FileUrlBean> getFile_array() {
            return fileArray;
        }

        public FileUrlBean getFile_url() {
            return fileUrl;
        }

        public int getH() {
            return height;
        }

        public int getPage() {
            return page;
        }

        public int getToPage() {
            return toPage;
        }

        public String getType() {
            return type;
        }

        public int getW() {
            return width;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public boolean isAuto() {
            return auto;
        }

        public void setAuto(boolean auto) {
            this.auto = auto;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setFile_array(List<FileUrlBean> file_array) {
            this.fileArray = file_array;
        }

        public void setFile_url(FileUrlBean file_url) {
            this.fileUrl = file_url;
        }

        public void setH(int h) {
            this.height = h;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setToPage(int toPage) {
            this.toPage = toPage;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setW(int w) {
            this.width = w;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        /**
         * The same url and path shape as PageBean, kept as its own nested type.
         */
        public static class FileUrlBean {

            private String url;
            private String path;

            public String getPath() {
                return path;
            }

            public String getUrl() {
                return url;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
