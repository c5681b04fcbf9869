/*
 * Holds the list it is given, not a copy, so changes made through either reference show in both.
 */
package com.sollerio.gtmccloud.widget.catalog.DataObject;

import java.util.ArrayList;

/**
 * The unzipped page images of a catalog, kept as JSON in Table_File.unzipFilesJsonString.
 */
public class FilePathList {
    public ArrayList<String> filePathArrayList;

    public FilePathList(ArrayList<String> filePathArrayList) {
        this.filePathArrayList = filePathArrayList;
    }
}
