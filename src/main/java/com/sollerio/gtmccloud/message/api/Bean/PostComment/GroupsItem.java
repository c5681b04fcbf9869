/*
 * Maps one element of the comment response's "groups" array into this package's types. Jackson
 * sets its scalars, a Pivot and a list of UsersItem through the setters. It has the same fields as
 * the article GroupsItem but is a separate class, so values cannot be passed between the two
 * without copying.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostComment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GroupsItem{

	/**
	 * Flag-like values are kept as ints; a missing key or JSON null reads as 0.
	 */
	@JsonProperty("app_public")
	private int appPublic;

	@JsonProperty("app_active")
	private int appActive;

	/**
	 * Both timestamps are stored as raw text, with no parsing.
	 */
	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("created_at")
	private String createdAt;

	/**
	 * The pivot read for the group itself; each UsersItem below has its own.
	 */
	@JsonProperty("pivot")
	private Pivot pivot;

	@JsonProperty("id")
	private int id;

	/**
	 * sort is stored only; the users list keeps the JSON array order.
	 */
	@JsonProperty("sort")
	private int sort;

	@JsonProperty("default_lang_id")
	private int defaultLangId;

	/**
	 * Null if the key is missing; each element becomes a UsersItem from this package.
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
		// Recurses into pivot and every user, so the printed length grows with the number of
		// users.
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
