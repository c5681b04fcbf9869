/*
 * Jackson binding for one thread message with ids, body, timestamps, a deletion marker, attached
 * files and the sending user. Its fields and JSON keys are the same as LatestItem's, and it has no
 * shared supertype with that class, so code written for one cannot take the other. Unknown keys
 * are ignored during reading.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetComment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MessagesItem{

	/**
	 * thread_id and user_id are primitive ints: they read 0 when missing and are always written on
	 * serialization.
	 */
	@JsonProperty("thread_id")
	private int threadId;

	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("user_id")
	private int userId;

	@JsonProperty("created_at")
	private String createdAt;

	/**
	 * Elements bind to FilesItem from the GetListing package; the list is null when the key is
	 * missing.
	 */
	@JsonProperty("files")
	private List<FilesItem> files;

	@JsonProperty("id")
	private int id;

	@JsonProperty("body")
	private String body;

	/**
	 * Object-typed, so it holds JSON null or whatever value type the response carries, and a
	 * caller must check the type before using it.
	 */
	@JsonProperty("deleted_at")
	private Object deletedAt;

	/**
	 * Nested user object; nothing here checks that it matches user_id.
	 */
	@JsonProperty("user")
	private User user;

	public String getBody(){
		return body;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public Object getDeletedAt(){
		return deletedAt;
	}

	public List<FilesItem> getFiles(){
		return files;
	}

	public int getId(){
		return id;
	}

	public int getThreadId(){
		return threadId;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public User getUser(){
		return user;
	}

	public int getUserId(){
		return userId;
	}

	public void setBody(String body){
		this.body = body;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public void setDeletedAt(Object deletedAt){
		this.deletedAt = deletedAt;
	}

	public void setFiles(List<FilesItem> files){
		this.files = files;
	}

	public void setId(int id){
		this.id = id;
	}

	public void setThreadId(int threadId){
		this.threadId = threadId;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public void setUser(User user){
		this.user = user;
	}

	public void setUserId(int userId){
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Labels follow the JSON keys; the files list and user print through their own toString
		// methods.
		return 
			"MessagesItem{" + 
			"thread_id = '" + threadId + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",user_id = '" + userId + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",files = '" + files + '\'' + 
			",id = '" + id + '\'' + 
			",body = '" + body + '\'' + 
			",deleted_at = '" + deletedAt + '\'' + 
			",user = '" + user + '\'' + 
			"}";
		}
}
