/*
 * Reports one unzip job's state: an id, a status code, a progress value and a name. All four are
 * set once by the constructor and exposed only through getters.
 */
package com.sollerio.gtmccloud.event;

public class ArchiveUnZipEvent {

    private long id;
    private float progress;
    private int type; //狀態
    private String name;



    public ArchiveUnZipEvent(long id, int type, float progress, String name) {
        this.id = id;
        this.type = type;
        this.progress = progress;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getProgress() {
        return progress;
    }

    public int getType() {
        return type;

    }

}
