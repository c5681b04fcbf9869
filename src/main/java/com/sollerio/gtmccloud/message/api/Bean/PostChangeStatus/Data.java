/*
 * Holds the "data" object of a change-status response, wrapped by PostChangeStatusBean and filled
 * by Jackson through the setters. Unlike the article and comment Data classes it has a status_id
 * and a deleted_at, and no groups list, so there is no nested tree beneath it.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostChangeStatus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys such as a groups array are skipped on read; on write, null strings and a null
 * deleted_at are left out, while userId and id always appear.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Data{

	/**
	 * status_id is a String, while the other ids are ints; a numeric JSON value is coerced to text
	 * by Jackson's default, so 2 becomes "2".
	 */
	@JsonProperty("status_id")
	private String statusId;

	@JsonProperty("updated_at")
	private String updatedAt;

	/**
	 * A primitive, so a missing or null user_id reads as 0.
	 */
	@JsonProperty("user_id")
	private int userId;

	@JsonProperty("subject")
	private String subject;

	@JsonProperty("created_at")
	private String createdAt;

	@JsonProperty("id")
	private int id;

	/**
	 * Typed Object, so a JSON null stays null and a timestamp arrives as a String; callers must
	 * check the type before use.
	 */
	@JsonProperty("deleted_at")
	private Object deletedAt;

	public String getCreatedAt(){
		return createdAt;
	}

	public Object getDeletedAt(){
		return deletedAt;
	}

	public int getId(){
		return id;
	}

	public String getStatusId(){
		return statusId;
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

	public void setId(int id){
		this.id = id;
	}

	public void setStatusId(String statusId){
		this.statusId = statusId;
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
		// For example, statusId "2" with a null deletedAt prints status_id = '2' and deleted_at =
		// 'null'.
		return 
			"Data{" + 
			"status_id = '" + statusId + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",user_id = '" + userId + '\'' + 
			",subject = '" + subject + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",id = '" + id + '\'' + 
			",deleted_at = '" + deletedAt + '\'' + 
			"}";
		}
}
