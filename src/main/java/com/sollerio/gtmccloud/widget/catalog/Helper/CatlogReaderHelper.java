/*
 * Static state: loadInfo replaces pageHashMap on every call, so the map always describes the
 * catalog loaded last.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import com.google.gson.Gson;
import com.sollerio.gtmccloud.widget.catalog.DataObject.InfoBean;
import com.sollerio.gtmccloud.widget.catalog.JSONParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a catalog's info/info.json and keeps its page objects by 1-based page number.
 */
public class CatlogReaderHelper {
    /**
     * Anyone holding an older reference keeps the old map; a page with no objects has no key at
     * all.
     */
    public static HashMap<Integer, ArrayList<InfoBean.ObjectBean>> pageHashMap = new HashMap<>();

    /**
     * Parses unzipDir/info/info.json (an empty catalog description when there is none) and fills
     * pageHashMap. A file named by an object's path that lies in unzipDir/info/ is used in place
     * of its url, so objects show from the unzipped files whichever step unzipped them.
     */
    public static InfoBean loadInfo(String unzipDir) {
        String json = JSONParser.readFileString(unzipDir + "/info/info.json");
        InfoBean infoBean = null;
        try {
            // A missing file gives a null string, which Gson turns into null, so both a missing
            // file and a malformed one end in an empty InfoBean.
            infoBean = new Gson().fromJson(json, InfoBean.class);
        } catch (Exception ignored) {
        }
        if (infoBean == null) infoBean = new InfoBean();
        pageHashMap = new HashMap<>();
        for (InfoBean.ObjectBean object : infoBean.getObject()) {
            localise(unzipDir, object.getFile_url());
            if (object.getFile_array() != null) {
                for (InfoBean.ObjectBean.FileUrlBean file : object.getFile_array()) localise(unzipDir, file);
            }
            // Objects are listed under their page in the order the file gives them.
            if (!pageHashMap.containsKey(object.getPage())) pageHashMap.put(object.getPage(), new ArrayList<>());
            pageHashMap.get(object.getPage()).add(object);
        }
        return infoBean;
    }

    private static void localise(String unzipDir, InfoBean.ObjectBean.FileUrlBean file) {
        if (file == null || file.getPath() == null) return;
        // Only the last name of the path counts: path "images/p3/a.png" is looked for as
        // unzipDir/info/a.png, and the url is replaced by its absolute path only if that file
        // exists.
        File local = new File(unzipDir + "/info/" + new File(file.getPath()).getName());
        if (local.isFile()) file.setUrl(local.getAbsolutePath());
    }
}
