/*
 * Maps one file record that carries a message_id, together with a public URL, disk, size, mime
 * type, original name and timestamps. All values are flat. Jackson binds them by snake_case key,
 * skips unknown keys and drops null strings when writing, while toString prints every field in
 * single quotes.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilesItem {

	/**
	 * Plain string; no URL parsing or validation happens here.
	 */
	@JsonProperty("public_url")
	private String publicUrl;

	@JsonProperty("disk")
	private String disk;

	/**
	 * An int, so a JSON size beyond 2147483647 makes Jackson fail the read; a missing key yields
	 * 0, and the value is always written.
	 */
	@JsonProperty("size")
	private int size;

	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("mime_type")
	private String mimeType;

	@JsonProperty("original_name")
	private String originalName;

	@JsonProperty("created_at")
	private String createdAt;

	/**
	 * An int link to a message id; nothing in this class checks it against any Message object.
	 */
	@JsonProperty("message_id")
	private int messageId;

	@JsonProperty("id")
	private int id;

	public String getCreatedAt() {
		return createdAt;
	}

	public String getDisk() {
		return disk;
	}

	public int getId() {
		return id;
	}

	public int getMessageId() {
		return messageId;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getOriginalName() {
		return originalName;
	}

	public String getPublicUrl() {
		return publicUrl;
	}

	public int getSize() {
		return size;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setDisk(String disk) {
		this.disk = disk;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public void setPublicUrl(String publicUrl) {
		this.publicUrl = publicUrl;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	@Override
	public String toString() {
		return
				"FilesItem{" +
						"public_url = '" + publicUrl + '\'' +
						",disk = '" + disk + '\'' +
						",size = '" + size + '\'' +
						",updated_at = '" + updatedAt + '\'' +
						",mime_type = '" + mimeType + '\'' +
						",original_name = '" + originalName + '\'' +
						",created_at = '" + createdAt + '\'' +
						",message_id = '" + messageId + '\'' +
						",id = '" + id + '\'' +
						"}";
	}
}
