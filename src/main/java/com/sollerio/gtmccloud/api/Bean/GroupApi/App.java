/*
 * Describes one app entry nested in GroupsItem: a list of ButtonItem objects, a screen value, an
 * update timestamp and several file URLs. Jackson binds each field to the snake_case key named in
 * its annotation. Unknown keys are skipped when reading, and null fields are left out when
 * writing, so a partly filled App serializes to only the keys it holds. The class only stores what
 * it is given and performs no checks.
 */
package com.sollerio.gtmccloud.api.Bean.GroupApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class App {

    /**
     * Stays null when the JSON has no button key, while an empty array gives an empty list, so
     * callers must tell the two cases apart before iterating.
     */
    @JsonProperty("button")
    private List<ButtonItem> button;

    @JsonProperty("tool_member_file_url")
    private String toolMemberFileUrl;

    @JsonProperty("tool_update_active_file_url")
    private String toolUpdateActiveFileUrl;

    @JsonProperty("tool_member_logout_file_url")
    private String toolMemberLogoutFileUrl;

    /**
     * Kept as the raw string from the JSON; no date parsing happens here, so its format is
     * whatever the server sends.
     */
    @JsonProperty("app_updated_at")
    private String appUpdatedAt;

    @JsonProperty("tool_update_file_url")
    private String toolUpdateFileUrl;

    @JsonProperty("app_file_url")
    private String appFileUrl;

    @JsonProperty("screen")
    private String screen;

    @JsonProperty("tool_group_file_url")
    private String toolGroupFileUrl;

    public String getAppFileUrl(){
        return appFileUrl;
    }

    public String getAppUpdatedAt(){
        return appUpdatedAt;
    }

    public List<ButtonItem> getButton(){
        return button;
    }

    public String getScreen(){
        return screen;
    }

    public String getToolGroupFileUrl(){
        return toolGroupFileUrl;
    }

    public String getToolMemberFileUrl(){
        return toolMemberFileUrl;
    }

    public String getToolMemberLogoutFileUrl(){
        return toolMemberLogoutFileUrl;
    }

    public String getToolUpdateActiveFileUrl(){
        return toolUpdateActiveFileUrl;
    }

    public String getToolUpdateFileUrl(){
        return toolUpdateFileUrl;
    }

    public void setAppFileUrl(String appFileUrl){
        this.appFileUrl = appFileUrl;
    }

    public void setAppUpdatedAt(String appUpdatedAt){
        this.appUpdatedAt = appUpdatedAt;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up in this App.
     */
    public void setButton(List<ButtonItem> button){
        this.button = button;
    }

    public void setScreen(String screen){
        this.screen = screen;
    }

    public void setToolGroupFileUrl(String toolGroupFileUrl){
        this.toolGroupFileUrl = toolGroupFileUrl;
    }

    public void setToolMemberFileUrl(String toolMemberFileUrl){
        this.toolMemberFileUrl = toolMemberFileUrl;
    }

    public void setToolMemberLogoutFileUrl(String toolMemberLogoutFileUrl){
        this.toolMemberLogoutFileUrl = toolMemberLogoutFileUrl;
    }

    public void setToolUpdateActiveFileUrl(String toolUpdateActiveFileUrl){
        this.toolUpdateActiveFileUrl = toolUpdateActiveFileUrl;
    }

    public void setToolUpdateFileUrl(String toolUpdateFileUrl){
        this.toolUpdateFileUrl = toolUpdateFileUrl;
    }

    @Override
    public String toString(){
        // Builds a debug string listing every field under its JSON key in single quotes; the
        // button list prints through each ButtonItem's own toString, and null fields print as
        // null.
        return
                "App{" +
                        "button = '" + button + '\'' +
                        ",tool_member_file_url = '" + toolMemberFileUrl + '\'' +
                        ",tool_update_active_file_url = '" + toolUpdateActiveFileUrl + '\'' +
                        ",tool_member_logout_file_url = '" + toolMemberLogoutFileUrl + '\'' +
                        ",app_updated_at = '" + appUpdatedAt + '\'' +
                        ",tool_update_file_url = '" + toolUpdateFileUrl + '\'' +
                        ",app_file_url = '" + appFileUrl + '\'' +
                        ",screen = '" + screen + '\'' +
                        ",tool_group_file_url = '" + toolGroupFileUrl + '\'' +
                        "}";
    }
}
