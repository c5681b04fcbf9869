/*
 * Maps the author object embedded in each listing entry (DataItem): profile, contact and account
 * strings, int flags and ids, time-window strings, and a nested Avatar. Its scalar fields match
 * UsersItem from GetCreate, but it has no role or pivot and adds avatar. Jackson binds fields by
 * snake_case key and skips unknown keys. toString prints all of them, the avatar through its own
 * toString.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * On output, NON_NULL drops only null references such as a missing avatar; actual_user_id, active,
 * file_id and id are ints and always appear.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Author {

	@JsonProperty("address")
	private String address;

	@JsonProperty("actual_user_id")
	private int actualUserId;

	@JsonProperty("active")
	private int active;

	@JsonProperty("created_at")
	private String createdAt;

	/**
	 * The only nested object here; it is null when the key is absent or null, and toString then
	 * prints null.
	 */
	@JsonProperty("avatar")
	private Avatar avatar;

	@JsonProperty("database")
	private String database;

	/**
	 * Both bounds stay as the strings received; this class neither parses nor compares them.
	 */
	@JsonProperty("limit_time_start")
	private String limitTimeStart;

	@JsonProperty("limit_time_end")
	private String limitTimeEnd;

	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("phone")
	private String phone;

	/**
	 * An int, so a missing key gives 0; Avatar carries its own id field, and nothing here ties the
	 * two together.
	 */
	@JsonProperty("file_id")
	private int fileId;

	@JsonProperty("name")
	private String name;

	/**
	 * Int id; a JSON value beyond the int range makes Jackson fail the read rather than wrap
	 * around.
	 */
	@JsonProperty("id")
	private int id;

	@JsonProperty("email")
	private String email;

	@JsonProperty("account")
	private String account;

	public String getAccount() {
		return account;
	}

	public int getActive() {
		return active;
	}

	public int getActualUserId() {
		return actualUserId;
	}

	public String getAddress() {
		return address;
	}

	public Avatar getAvatar() {
		return avatar;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getDatabase() {
		return database;
	}

	public String getEmail() {
		return email;
	}

	public int getFileId() {
		return fileId;
	}

	public int getId() {
		return id;
	}

	public String getLimitTimeEnd() {
		return limitTimeEnd;
	}

	public String getLimitTimeStart() {
		return limitTimeStart;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public void setActualUserId(int actualUserId) {
		this.actualUserId = actualUserId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvatar(Avatar avatar) {
		this.avatar = avatar;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLimitTimeEnd(String limitTimeEnd) {
		this.limitTimeEnd = limitTimeEnd;
	}

	public void setLimitTimeStart(String limitTimeStart) {
		this.limitTimeStart = limitTimeStart;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	@Override
	public String toString() {
		return
				"Author{" +
						"address = '" + address + '\'' +
						",actual_user_id = '" + actualUserId + '\'' +
						",active = '" + active + '\'' +
						",created_at = '" + createdAt + '\'' +
						",avatar = '" + avatar + '\'' +
						",database = '" + database + '\'' +
						",limit_time_start = '" + limitTimeStart + '\'' +
						",limit_time_end = '" + limitTimeEnd + '\'' +
						",updated_at = '" + updatedAt + '\'' +
						",phone = '" + phone + '\'' +
						",file_id = '" + fileId + '\'' +
						",name = '" + name + '\'' +
						",id = '" + id + '\'' +
						",email = '" + email + '\'' +
						",account = '" + account + '\'' +
						"}";
	}
}
