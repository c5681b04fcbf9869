/*
 * Reads a small text file, such as a catalog's info.json, into one string by loading all its bytes
 * in a single read.
 */
package com.sollerio.gtmccloud.widget.catalog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class JSONParser {

    /** The file's text as UTF-8, or null when it cannot be read. */
    public static String readFileString(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
