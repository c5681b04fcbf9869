/*
 * Maps one element of the "groups" array inside the article Data, which Jackson fills through the
 * setters. It nests its own Pivot and a list of UsersItem, and field names are tied to the
 * snake_case JSON keys by @JsonProperty. Timestamps stay raw strings, and toString renders the
 * whole subtree.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostArticle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GroupsItem{

	/**
	 * app_public and app_active are read as plain ints, so the value is kept as sent and a missing
	 * key reads as 0.
	 */
	@JsonProperty("app_public")
	private int appPublic;

	@JsonProperty("app_active")
	private int appActive;

	/**
	 * Timestamps are stored as the exact text received; nothing here parses them or applies a time
	 * zone.
	 */
	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("created_at")
	private String createdAt;

	/**
	 * Same Pivot class that each UsersItem carries, but a separate instance for each JSON object
	 * it is read from.
	 */
	@JsonProperty("pivot")
	private Pivot pivot;

	@JsonProperty("id")
	private int id;

	/**
	 * sort is carried as received; nothing in this class orders the groups or users lists by it.
	 */
	@JsonProperty("sort")
	private int sort;

	@JsonProperty("default_lang_id")
	private int defaultLangId;

	/**
	 * Each array element is read into a UsersItem; the field is null when the key is missing.
	 */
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

	public Pivot getPivot(){
		return pivot;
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

	public void setPivot(Pivot pivot){
		this.pivot = pivot;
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
 	public String toString(){
		// pivot and users print through their own toString, so the output grows with the number of
		// users in the group.
		return 
			"GroupsItem{" + 
			"app_public = '" + appPublic + '\'' + 
			",app_active = '" + appActive + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",pivot = '" + pivot + '\'' + 
			",id = '" + id + '\'' + 
			",sort = '" + sort + '\'' + 
			",default_lang_id = '" + defaultLangId + '\'' + 
			",users = '" + users + '\'' + 
			"}";
		}
}
