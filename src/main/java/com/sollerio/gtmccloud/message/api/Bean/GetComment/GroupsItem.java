/*
 * Jackson binding for a group in a comment response, with flags, ordering, a default language id,
 * a nested list of language entries and the group's users. Lists bind element by element to
 * LangsItem and UsersItem, and a missing list key leaves the field null. Unknown keys are ignored
 * during reading.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetComment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GroupsItem{

	/**
	 * app_public and app_active arrive as ints rather than booleans and are stored unchanged; no
	 * range is checked.
	 */
	@JsonProperty("app_public")
	private int appPublic;

	@JsonProperty("app_active")
	private int appActive;

	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("created_at")
	private String createdAt;

	/**
	 * An empty JSON array gives an empty list, while a missing key leaves null.
	 */
	@JsonProperty("langs")
	private List<LangsItem> langs;

	@JsonProperty("id")
	private int id;

	/**
	 * Stored as received; nothing in this class sorts groups by it.
	 */
	@JsonProperty("sort")
	private int sort;

	/**
	 * Nothing here checks that this id matches any entry in langs.
	 */
	@JsonProperty("default_lang_id")
	private int defaultLangId;

	@JsonProperty("users")
	private List<UsersItem> users;

	public int getAppActive(){
		return appActive;
	}

	public int getAppPublic(){
		return appPublic;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public int getDefaultLangId(){
		return defaultLangId;
	}

	public int getId(){
		return id;
	}

	public List<LangsItem> getLangs(){
		return langs;
	}

	public int getSort(){
		return sort;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public List<UsersItem> getUsers(){
		return users;
	}

	public void setAppActive(int appActive){
		this.appActive = appActive;
	}

	public void setAppPublic(int appPublic){
		this.appPublic = appPublic;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public void setDefaultLangId(int defaultLangId){
		this.defaultLangId = defaultLangId;
	}

	public void setId(int id){
		this.id = id;
	}

	public void setLangs(List<LangsItem> langs){
		this.langs = langs;
	}

	public void setSort(int sort){
		this.sort = sort;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public void setUsers(List<UsersItem> users){
		this.users = users;
	}

	@Override
	public String toString() {
		return 
			"GroupsItem{" + 
			"app_public = '" + appPublic + '\'' + 
			",app_active = '" + appActive + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",langs = '" + langs + '\'' + 
			",id = '" + id + '\'' + 
			",sort = '" + sort + '\'' + 
			",default_lang_id = '" + defaultLangId + '\'' + 
			",users = '" + users + '\'' + 
			"}";
		}
}
