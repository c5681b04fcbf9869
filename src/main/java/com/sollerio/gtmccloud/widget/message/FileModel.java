/*
 * Holds a file path set once at construction and read back through getPath.
 */
package com.sollerio.gtmccloud.widget.message;

public class FileModel {

    private String path;

    public FileModel(String path, String name) {
        this.path = path;
    }


    public String getPath() {
        return path;
    }
}
