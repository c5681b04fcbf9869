/*
 * Maps one entry of a listing: a count, status and user ids, a subject, timestamps, the embedded
 * Author, a Message object, and a loosely typed deleted_at. Jackson fills the fields by key and
 * skips unknown keys. toString prints every field, nested objects through their own toString.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataItem {

	/**
	 * An int count; a missing key reads as 0, and the value is always serialized.
	 */
	@JsonProperty("messages_count")
	private int messagesCount;

	@JsonProperty("status_id")
	private int statusId;

	@JsonProperty("updated_at")
	private String updatedAt;

	/**
	 * user_id is an int separate from author.id; this class keeps both as received and does not
	 * check that they agree.
	 */
	@JsonProperty("user_id")
	private int userId;

	@JsonProperty("subject")
	private String subject;

	@JsonProperty("author")
	private Author author;

	@JsonProperty("created_at")
	private String createdAt;

	@JsonProperty("id")
	private int id;

	/**
	 * Nested Message object, held by reference; it is null when the key is missing.
	 */
	@JsonProperty("message")
	private Message message;

	/**
	 * Typed as Object, so a null stays null and any other value is kept in whatever type Jackson
	 * picks; with NON_NULL, a null deleted_at is omitted on output.
	 */
	@JsonProperty("deleted_at")
	private Object deletedAt;

	public Author getAuthor() {
		return author;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public Object getDeletedAt() {
		return deletedAt;
	}

	public int getId() {
		return id;
	}

	public Message getMessage() {
		return message;
	}

	public int getMessagesCount() {
		return messagesCount;
	}

	public int getStatusId() {
		return statusId;
	}

	public String getSubject() {
		return subject;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public int getUserId() {
		return userId;
	}

	public void setAuthor(Author author) {
		this.author = author;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setDeletedAt(Object deletedAt) {
		this.deletedAt = deletedAt;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public void setMessagesCount(int messagesCount) {
		this.messagesCount = messagesCount;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return
				"DataItem{" +
						"messages_count = '" + messagesCount + '\'' +
						",status_id = '" + statusId + '\'' +
						",updated_at = '" + updatedAt + '\'' +
						",user_id = '" + userId + '\'' +
						",subject = '" + subject + '\'' +
						",author = '" + author + '\'' +
						",created_at = '" + createdAt + '\'' +
						",id = '" + id + '\'' +
						",message = '" + message + '\'' +
						",deleted_at = '" + deletedAt + '\'' +
						"}";
	}
}
