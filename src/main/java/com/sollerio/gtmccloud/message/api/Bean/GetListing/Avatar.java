/*
 * Maps the avatar object nested in Author: names, type and mime type, storage location strings, a
 * public URL, a size and timestamps. Every field is a flat value bound by its snake_case key.
 * Unknown keys are skipped, and null strings are left out on write. toString lists all fourteen
 * fields in declaration order.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Avatar {

	/**
	 * real_path, storage_path and parent_path are three separate strings; this class does not
	 * build one from another, so each holds whatever the JSON held.
	 */
	@JsonProperty("real_path")
	private String realPath;

	@JsonProperty("extension")
	private String extension;

	@JsonProperty("modify_name")
	private String modifyName;

	@JsonProperty("created_at")
	private String createdAt;

	/**
	 * type and mime_type are separate strings, and no link between them is enforced here.
	 */
	@JsonProperty("type")
	private String type;

	/**
	 * Stored as a plain string, not a URL type, so no format check happens on read.
	 */
	@JsonProperty("public_url")
	private String publicUrl;

	@JsonProperty("disk")
	private String disk;

	/**
	 * An int, like FilesItem.size; a JSON value above 2147483647 makes Jackson fail the read
	 * rather than overflow, and a missing key gives 0.
	 */
	@JsonProperty("size")
	private int size;

	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("mime_type")
	private String mimeType;

	@JsonProperty("storage_path")
	private String storagePath;

	@JsonProperty("original_name")
	private String originalName;

	@JsonProperty("parent_path")
	private String parentPath;

	/**
	 * Unlike the string fields, this int is never dropped on output, so a missing id is written as
	 * 0.
	 */
	@JsonProperty("id")
	private int id;

	public String getCreatedAt() {
		return createdAt;
	}

	public String getDisk() {
		return disk;
	}

	public String getExtension() {
		return extension;
	}

	public int getId() {
		return id;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getModifyName() {
		return modifyName;
	}

	public String getOriginalName() {
		return originalName;
	}

	public String getParentPath() {
		return parentPath;
	}

	public String getPublicUrl() {
		return publicUrl;
	}

	public String getRealPath() {
		return realPath;
	}

	public int getSize() {
		return size;
	}

	public String getStoragePath() {
		return storagePath;
	}

	public String getType() {
		return type;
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

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setModifyName(String modifyName) {
		this.modifyName = modifyName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public void setPublicUrl(String publicUrl) {
		this.publicUrl = publicUrl;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setStoragePath(String storagePath) {
		this.storagePath = storagePath;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	@Override
	public String toString() {
		return
				"Avatar{" +
						"real_path = '" + realPath + '\'' +
						",extension = '" + extension + '\'' +
						",modify_name = '" + modifyName + '\'' +
						",created_at = '" + createdAt + '\'' +
						",type = '" + type + '\'' +
						",public_url = '" + publicUrl + '\'' +
						",disk = '" + disk + '\'' +
						",size = '" + size + '\'' +
						",updated_at = '" + updatedAt + '\'' +
						",mime_type = '" + mimeType + '\'' +
						",storage_path = '" + storagePath + '\'' +
						",original_name = '" + originalName + '\'' +
						",parent_path = '" + parentPath + '\'' +
						",id = '" + id + '\'' +
						"}";
	}
}
