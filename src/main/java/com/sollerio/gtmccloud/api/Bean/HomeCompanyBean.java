/*
 * Holds the flat set of fields Jackson reads from one JSON object: integer counters and flags,
 * ids, language and device text, allowable values kept as text, a Firebase token and timestamps.
 * Each field is bound to the snake_case key in its annotation, and unknown keys are skipped. When
 * written back, null text fields are omitted while the int fields always appear. The class
 * performs no validation or conversion, so each getter returns exactly what was parsed or last
 * set.
 */
package com.sollerio.gtmccloud.api.Bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class HomeCompanyBean {

    /**
     * Integer fields such as this one default to 0 when their key is absent, so a 0 may mean
     * either an explicit zero or a missing value.
     */
    @JsonProperty("user_status")
    private int userStatus;

    @JsonProperty("archive_updated")
    private int archiveUpdated;

    @JsonProperty("update")
    private int update;

    /**
     * Timestamps are kept as raw strings with no date parsing here, so ordering or comparing them
     * needs the format the server sends to be parsed first.
     */
    @JsonProperty("created_at")
    private String createdAt;

    @JsonProperty("home_updated")
    private int homeUpdated;

    /**
     * Stored and printed as is; toString includes the token in full.
     */
    @JsonProperty("firebase_token")
    private String firebaseToken;

    @JsonProperty("device_system")
    private String deviceSystem;

    /**
     * Held as one String, not a collection; any splitting of its content is left to whatever reads
     * it.
     */
    @JsonProperty("unit_allowable")
    private String unitAllowable;

    /**
     * Bound to the reserved word public through the annotation and typed String here, so the value
     * is kept as text.
     */
    @JsonProperty("public")
    private String jsonMemberPublic;

    @JsonProperty("updated_at")
    private String updatedAt;

    /**
     * user_id and id are plain int fields, so Jackson reports an error for a JSON number beyond
     * 2147483647 instead of wrapping it.
     */
    @JsonProperty("user_id")
    private int userId;

    @JsonProperty("app_allowable")
    private String appAllowable;

    @JsonProperty("force")
    private int force;

    @JsonProperty("id")
    private int id;

    @JsonProperty("lang")
    private String lang;

    /**
     * updated and updated_at are bound independently as separate Strings; neither is derived from
     * the other.
     */
    @JsonProperty("updated")
    private String updated;

    @JsonProperty("status")
    private int status;

    public String getAppAllowable(){
        return appAllowable;
    }

    public int getArchiveUpdated(){
        return archiveUpdated;
    }

    public String getCreatedAt(){
        return createdAt;
    }

    public String getDeviceSystem(){
        return deviceSystem;
    }

    public String getFirebaseToken(){
        return firebaseToken;
    }

    public int getForce(){
        return force;
    }

    public int getHomeUpdated(){
        return homeUpdated;
    }

    public int getId(){
        return id;
    }

    public String getJsonMemberPublic(){
        return jsonMemberPublic;
    }

    public String getLang(){
        return lang;
    }

    public int getStatus(){
        return status;
    }

    public String getUnitAllowable(){
        return unitAllowable;
    }

    public int getUpdate(){
        return update;
    }

    public String getUpdated(){
        return updated;
    }

    public String getUpdatedAt(){
        return updatedAt;
    }

    public int getUserId(){
        return userId;
    }

    public int getUserStatus(){
        return userStatus;
    }

    public void setAppAllowable(String appAllowable){
        this.appAllowable = appAllowable;
    }

    public void setArchiveUpdated(int archiveUpdated){
        this.archiveUpdated = archiveUpdated;
    }

    public void setCreatedAt(String createdAt){
        this.createdAt = createdAt;
    }

    public void setDeviceSystem(String deviceSystem){
        this.deviceSystem = deviceSystem;
    }

    public void setFirebaseToken(String firebaseToken){
        this.firebaseToken = firebaseToken;
    }

    public void setForce(int force){
        this.force = force;
    }

    public void setHomeUpdated(int homeUpdated){
        this.homeUpdated = homeUpdated;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setJsonMemberPublic(String JsonMemberPublic){
        this.jsonMemberPublic = JsonMemberPublic;
    }

    public void setLang(String lang){
        this.lang = lang;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public void setUnitAllowable(String unitAllowable){
        this.unitAllowable = unitAllowable;
    }

    public void setUpdate(int update){
        this.update = update;
    }

    public void setUpdated(String updated){
        this.updated = updated;
    }

    public void setUpdatedAt(String updatedAt){
        this.updatedAt = updatedAt;
    }

    public void setUserId(int userId){
        this.userId = userId;
    }

    public void setUserStatus(int userStatus){
        this.userStatus = userStatus;
    }

    @Override
    public String toString(){
        // Lists every field under its JSON key with the value in single quotes; the label is
        // Response, not the class name, and null text fields print as null.
        return
                "Response{" +
                        "user_status = '" + userStatus + '\'' +
                        ",archive_updated = '" + archiveUpdated + '\'' +
                        ",update = '" + update + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",home_updated = '" + homeUpdated + '\'' +
                        ",firebase_token = '" + firebaseToken + '\'' +
                        ",device_system = '" + deviceSystem + '\'' +
                        ",unit_allowable = '" + unitAllowable + '\'' +
                        ",public = '" + jsonMemberPublic + '\'' +
                        ",updated_at = '" + updatedAt + '\'' +
                        ",user_id = '" + userId + '\'' +
                        ",app_allowable = '" + appAllowable + '\'' +
                        ",force = '" + force + '\'' +
                        ",id = '" + id + '\'' +
                        ",lang = '" + lang + '\'' +
                        ",updated = '" + updated + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
