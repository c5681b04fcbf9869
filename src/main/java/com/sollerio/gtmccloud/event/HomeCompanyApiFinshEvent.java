/*
 * Mutable holder of sixteen values: booleans, int counters and statuses, text timestamps, a device
 * system, a token, a language and an untyped user id. Each value is read and written only through
 * its own getter and setter pair. With only the default constructor, a new instance starts with
 * false for the booleans, 0 for the ints and null for the strings and user_id until setters run.
 * Nothing here links fields to one another or checks a value, so callers decide which fields to
 * fill and in what order.
 */
package com.sollerio.gtmccloud.event;

public class HomeCompanyApiFinshEvent {

    private boolean app_allowable;
    private int archive_updated;
    /**
     * Timestamps stay plain strings; no parsing or format check happens in this class.
     */
    private String created_at;
    private String device_system;
    private String firebase_token;
    private int force;
    private int home_updated;
    private int id;
    private String lang;
    private boolean publicX;
    private boolean unit_allowable;
    private int update;
    /**
     * Separate from the int update field and from updated_at; setting one never changes the
     * others.
     */
    private String updated;
    private String updated_at;
    /**
     * Typed as Object, so any reference or null can be stored and readers must check or cast what
     * getUser_id returns.
     */
    private Object user_id;
    private int user_status;

    public boolean getApp_allowable() {
        return app_allowable;
    }

    public int getArchive_updated() {
        return archive_updated;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDevice_system() {
        return device_system;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public int getForce() {
        return force;
    }

    public int getHome_updated() {
        return home_updated;
    }

    public int getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public boolean getPublicX() {
        return publicX;
    }

    public boolean getUnit_allowable() {
        return unit_allowable;
    }

    public int getUpdate() {
        return update;
    }

    public String getUpdated() {
        return updated;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public Object getUser_id() {
        return user_id;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setApp_allowable(boolean app_allowable) {
        this.app_allowable = app_allowable;
    }

    public void setArchive_updated(int archive_updated) {
        this.archive_updated = archive_updated;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDevice_system(String device_system) {
        this.device_system = device_system;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setHome_updated(int home_updated) {
        this.home_updated = home_updated;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPublicX(boolean publicX) {
        this.publicX = publicX;
    }

    public void setUnit_allowable(boolean unit_allowable) {
        this.unit_allowable = unit_allowable;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(Object user_id) {
        this.user_id = user_id;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }
}
