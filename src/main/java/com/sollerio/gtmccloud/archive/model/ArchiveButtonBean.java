/*
 * Holds one JSON object as Jackson reads or writes it: a list of archive items, two integer update
 * fields and a browse string. Unknown keys are skipped on reading and null fields are dropped on
 * writing, so a missing list or browse stays null.
 */
package com.sollerio.gtmccloud.archive.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ArchiveButtonBean {

    @JsonProperty("archive")
    private List<ArchiveButtonItemBean> archive;
    /**
     * Primitive int fields become 0 when their keys are absent. They are never null, so the
     * NON_NULL rule always writes them.
     */
    @JsonProperty("home_updated")
    private int homeUpdated;
    @JsonProperty("file_updated")
    private int fileUpdated;
    @JsonProperty("browse")
    private String browse;

    public List<ArchiveButtonItemBean> getArchive() {
        return archive;
    }

    public String getBrowse() {
        return browse;
    }

    public int getFileUpdated() {
        return fileUpdated;
    }

    public int getHomeUpdated() {
        return homeUpdated;
    }

    public void setArchive(List<ArchiveButtonItemBean> value) {
        this.archive = value;
    }

    public void setBrowse(String value) {
        this.browse = value;
    }

    public void setFileUpdated(int value) {
        this.fileUpdated = value;
    }

    public void setHomeUpdated(int value) {
        this.homeUpdated = value;
    }

    @Override
    public String toString() {
        return "ArchiveButtonBean{" +
                "archive = '" + archive + '\'' +
                ",home_updated = '" + homeUpdated + '\'' +
                ",file_updated = '" + fileUpdated + '\'' +
                ",browse = '" + browse + '\'' +
                "}";
    }
}
