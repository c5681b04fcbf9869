/*
 * Maps the account record nested under the login reply's user key, with one field per JSON key.
 * Unlike LoginBean, it carries no ignoreUnknown setting. With Jackson's default configuration, a
 * key that has no field here makes the read fail, so new server keys need a field added.
 * Timestamps and access-window values stay as the raw strings received; nothing in the class
 * parses or checks them.
 */
package com.sollerio.gtmccloud.api.Bean.Login;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL only drops String fields that are null. The int and long fields can never be null, so
 * they are always written, with 0 when no value was read.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class User {

    @JsonProperty("account")
    private String account;
    /**
     * The int type makes a missing key and an explicit 0 indistinguishable. Jackson's defaults
     * also turn a JSON null into 0 here.
     */
    @JsonProperty("active")
    private int active;
    @JsonProperty("company_name")
    private String companyName;
    /**
     * As with every long id in this class, an absent key leaves the value at 0.
     */
    @JsonProperty("file_id")
    private long fileId;
    @JsonProperty("phone")
    private String phone;
    /**
     * The server's timestamp text is stored exactly as sent. Comparing or ordering these values
     * needs parsing elsewhere.
     */
    @JsonProperty("updated_at")
    private String updatedAt;
    /**
     * Together with limit_time_start, this is kept as unparsed text. No code here checks that the
     * end value follows the start value.
     */
    @JsonProperty("limit_time_end")
    private String limitTimeEnd;
    /**
     * The record id is read as a long, so ids above the int range still fit.
     */
    @JsonProperty("id")
    private long id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("role")
    private String role;
    @JsonProperty("backend_code")
    private String backendCode;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("file_url")
    private String fileUrl;
    @JsonProperty("database")
    private String database;
    @JsonProperty("address")
    private String address;
    /**
     * The setter takes a snake_case parameter but is named setActualUserId. Its implicit name
     * matches this field, so the annotation's key actual_user_id covers both.
     */
    @JsonProperty("actual_user_id")
    private long actualUserId;
    @JsonProperty("created_at")
    private String createdAt;
    @JsonProperty("email")
    private String email;
    @JsonProperty("limit_time_start")
    private String limitTimeStart;
    public String getAccount() {
        return account;
    }

    public int getActive() {
        return active;
    }

    public long getActualUserId() {
        return actualUserId;
    }

    public String getAddress() {
        return address;
    }

    public String getBackendCode() {
        return backendCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDatabase() {
        return database;
    }

    public String getEmail() {
        return email;
    }

    public long getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public long getId() {
        return id;
    }

    public String getLimitTimeEnd() {
        return limitTimeEnd;
    }

    public String getLimitTimeStart() {
        return limitTimeStart;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActive(int active) {
        this.active = active;
    }

    /**
     * The parameter name has no effect on mapping; only the method name links it to the field.
     */
    public void setActualUserId(long actual_user_id) {
        this.actualUserId = actual_user_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBackendCode(String backend_code) {
        this.backendCode = backend_code;
    }

    public void setCompanyName(String company_name) {
        this.companyName = company_name;
    }

    public void setCountryCode(String country_code) {
        this.countryCode = country_code;
    }

    public void setCreatedAt(String created_at) {
        this.createdAt = created_at;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFileId(long file_id) {
        this.fileId = file_id;
    }

    public void setFileUrl(String file_url) {
        this.fileUrl = file_url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLimitTimeEnd(String limit_time_end) {
        this.limitTimeEnd = limit_time_end;
    }

    public void setLimitTimeStart(String limit_time_start) {
        this.limitTimeStart = limit_time_start;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUpdatedAt(String updated_at) {
        this.updatedAt = updated_at;
    }

    /**
     * Lists every field as key = 'value' in a fixed order that differs from the declaration order.
     * Numbers are quoted like strings, so the output is for logs, not for parsing.
     */
    @Override
    public String toString() {
        return "User{" +
                "file_url = '" + fileUrl + '\'' +
                ",address = '" + address + '\'' +
                ",role = '" + role + '\'' +
                ",backend_code = '" + backendCode + '\'' +
                ",actual_user_id = '" + actualUserId + '\'' +
                ",active = '" + active + '\'' +
                ",created_at = '" + createdAt + '\'' +
                ",database = '" + database + '\'' +
                ",limit_time_start = '" + limitTimeStart + '\'' +
                ",limit_time_end = '" + limitTimeEnd + '\'' +
                ",updated_at = '" + updatedAt + '\'' +
                ",phone = '" + phone + '\'' +
                ",file_id = '" + fileId + '\'' +
                ",name = '" + name + '\'' +
                ",id = '" + id + '\'' +
                ",email = '" + email + '\'' +
                ",account = '" + account + '\'' +
                "}";
    }
}
