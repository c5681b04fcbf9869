/*
 * Holds the "data" object of a post-article response, which Jackson fills from JSON and
 * PostArticleBean wraps. Each entry of the groups array becomes a GroupsItem, which in turn
 * carries a Pivot and a list of UsersItem, each with its own Pivot. Reading skips keys the class
 * does not declare, and writing leaves out null references.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostArticle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * ignoreUnknown lets the response gain new keys without failing deserialization; NON_NULL only
 * drops null references, so userId and id are always written, as 0 if never set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Data{

	@JsonProperty("updated_at")
	private String updatedAt;

	/**
	 * A primitive int, so a missing user_id or a JSON null reads as 0 under Jackson's default,
	 * which looks the same as a real id of 0.
	 */
	@JsonProperty("user_id")
	private int userId;

	@JsonProperty("subject")
	private String subject;

	@JsonProperty("created_at")
	private String createdAt;

	/**
	 * Null when the key is absent or null; an empty JSON array gives an empty list instead, so
	 * callers should check both cases.
	 */
	@JsonProperty("groups")
	private List<GroupsItem> groups;

	@JsonProperty("id")
	private int id;

	public String getCreatedAt(){
		return createdAt;
	}

	public List<GroupsItem> getGroups(){
		return groups;
	}

	public int getId(){
		return id;
	}

	public String getSubject(){
		return subject;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public int getUserId(){
		return userId;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public void setGroups(List<GroupsItem> groups){
		this.groups = groups;
	}

	public void setId(int id){
		this.id = id;
	}

	public void setSubject(String subject){
		this.subject = subject;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public void setUserId(int userId){
		this.userId = userId;
	}

	@Override
 	public String toString(){
		// Every value is wrapped in single quotes, nested ones too, so a null subject prints as
		// subject = 'null' and groups prints the list's own toString of each GroupsItem.
		return 
			"Data{" + 
			"updated_at = '" + updatedAt + '\'' + 
			",user_id = '" + userId + '\'' + 
			",subject = '" + subject + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",groups = '" + groups + '\'' + 
			",id = '" + id + '\'' + 
			"}";
		}
}
