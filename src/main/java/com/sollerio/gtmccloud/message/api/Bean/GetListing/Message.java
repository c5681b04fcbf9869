/*
 * Maps one message record from JSON onto typed fields: ids as int, timestamps as raw strings,
 * attachments as a list, and deleted_at left untyped. Jackson fills it through the annotated
 * fields and setters, and nothing here parses or validates values.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Message{

	/**
	 * A missing key leaves an int field at 0, which cannot be told apart from a real 0.
	 */
	@JsonProperty("thread_id")
	private int threadId;

	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("user_id")
	private int userId;

	/**
	 * Timestamps are kept as the strings received, so any date parsing, comparison or sorting is
	 * up to the caller.
	 */
	@JsonProperty("created_at")
	private String createdAt;

	/**
	 * Stays null when the key is absent, so callers should not assume an empty list.
	 */
	@JsonProperty("files")
	private List<FilesItem> files;

	@JsonProperty("id")
	private int id;

	@JsonProperty("body")
	private String body;

	/**
	 * Typed as Object so any JSON shape is accepted: a JSON null stays null, and a present value
	 * arrives as whatever Jackson's untyped mapping produces, such as a String or a Map.
	 */
	@JsonProperty("deleted_at")
	private Object deletedAt;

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

	public void setUserId(int userId){
		this.userId = userId;
	}

	@Override
 	public String toString(){
		return 
			"Message{" + 
			"thread_id = '" + threadId + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",user_id = '" + userId + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",files = '" + files + '\'' + 
			",id = '" + id + '\'' + 
			",body = '" + body + '\'' + 
			",deleted_at = '" + deletedAt + '\'' + 
			"}";
		}
}
