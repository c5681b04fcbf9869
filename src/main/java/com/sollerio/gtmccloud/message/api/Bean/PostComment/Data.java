/*
 * Holds the "data" object of a comment response, wrapped by PostCommentBean. It has the same shape
 * as the article Data plus deleted_at, and its groups are nested into this package's GroupsItem,
 * UsersItem and Pivot. Jackson fills the tree through the setters, skips undeclared keys, and
 * leaves out null references when writing.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostComment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Same annotations as the other beans: extra keys never fail the read, and only null reference
 * fields are omitted on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Data{

	@JsonProperty("updated_at")
	private String updatedAt;

	/**
	 * A primitive, so an absent user_id reads as 0 and is always written.
	 */
	@JsonProperty("user_id")
	private int userId;

	@JsonProperty("subject")
	private String subject;

	@JsonProperty("created_at")
	private String createdAt;

	/**
	 * Elements are read into this package's GroupsItem; the field is null if the key is absent,
	 * and an empty list if the array is empty.
	 */
	@JsonProperty("groups")
	private List<GroupsItem> groups;

	@JsonProperty("id")
	private int id;

	/**
	 * Typed Object, so JSON null stays null and a timestamp arrives as a String; NON_NULL drops it
	 * on write while it is null.
	 */
	@JsonProperty("deleted_at")
	private Object deletedAt;

	public String getCreatedAt(){
		return createdAt;
	}

	public Object getDeletedAt(){
		return deletedAt;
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

	public void setDeletedAt(Object deletedAt){
		this.deletedAt = deletedAt;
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
		// Quotes every value; for example, a null deletedAt prints as deleted_at = 'null', and
		// groups prints each GroupsItem through its own toString.
		return 
			"Data{" + 
			"updated_at = '" + updatedAt + '\'' + 
			",user_id = '" + userId + '\'' + 
			",subject = '" + subject + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",groups = '" + groups + '\'' + 
			",id = '" + id + '\'' + 
			",deleted_at = '" + deletedAt + '\'' + 
			"}";
		}
}
