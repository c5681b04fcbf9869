/*
 * Represents one group in the groups list: an id, names in several languages plus a language name,
 * a public value and a nested App. Jackson fills it from snake_case keys and ignores keys it does
 * not know. On output it leaves out null strings and a null app.
 */
package com.sollerio.gtmccloud.api.Bean.GroupApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class GroupsItem {
    /**
     * Null when the group JSON has no app object; reading buttons through getApp().getButton()
     * needs both levels to be non-null.
     */
    @JsonProperty("app")
    private App app;

    @JsonProperty("lang_name")
    private String langName;

    /**
     * The JSON key public is a Java reserved word, so the field carries another name and the
     * annotation renames the property. The getter and setter share that field's name, so they bind
     * to the same public key rather than adding a second one.
     */
    @JsonProperty("public")
    private int jsonMemberPublic;

    @JsonProperty("jp_name")
    private String jpName;

    @JsonProperty("tw_name")
    private String twName;

    @JsonProperty("en_name")
    private String enName;

    @JsonProperty("id")
    private long id;

    public App getApp(){
        return app;
    }

    public String getEnName(){
        return enName;
    }

    public long getId(){
        return id;
    }

    public String getJpName(){
        return jpName;
    }

    public int getJsonMemberPublic(){
        return jsonMemberPublic;
    }

    public String getLangName(){
        return langName;
    }

    public String getTwName(){
        return twName;
    }

    public void setApp(App app){
        this.app = app;
    }

    public void setEnName(String enName){
        this.enName = enName;
    }

    public void setId(long id){
        this.id = id;
    }

    public void setJpName(String jpName){
        this.jpName = jpName;
    }

    public void setJsonMemberPublic(int JsonMemberPublic){
        this.jsonMemberPublic = JsonMemberPublic;
    }

    public void setLangName(String langName){
        this.langName = langName;
    }

    public void setTwName(String twName){
        this.twName = twName;
    }

    @Override
    public String toString(){
        // Nests the App's own toString output inside the app entry, so one group prints its
        // buttons as well.
        return
                "GroupsItem{" +
                        "app = '" + app + '\'' +
                        ",lang_name = '" + langName + '\'' +
                        ",public = '" + jsonMemberPublic + '\'' +
                        ",jp_name = '" + jpName + '\'' +
                        ",tw_name = '" + twName + '\'' +
                        ",en_name = '" + enName + '\'' +
                        ",id = '" + id + '\'' +
                        "}";
    }
}
