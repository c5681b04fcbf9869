/*
 * Maps one user of the create response: contact and account strings, an active flag, time-window
 * strings, a role list and a Pivot. Jackson binds each field from its snake_case key and skips
 * unknown keys, and the getters and setters pass values straight through. Author in GetListing has
 * the same scalar fields, but it has no role or pivot and adds an avatar.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetCreate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Null strings, the role list and the pivot are left out on output; the four int fields are always
 * written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsersItem {

	@JsonProperty("address")
	private String address;

	/**
	 * A list even though the key is singular; each element is a RoleItem with its own Pivot.
	 */
	@JsonProperty("role")
	private List<RoleItem> role;

	@JsonProperty("actual_user_id")
	private int actualUserId;

	@JsonProperty("active")
	private int active;

	@JsonProperty("created_at")
	private String createdAt;

	@JsonProperty("database")
	private String database;

	/**
	 * Both bounds stay as the raw strings received; this class neither parses them nor checks that
	 * start precedes end.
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
	 * Stored as int, so a missing file_id reads as 0 and looks the same as an explicit 0.
	 */
	@JsonProperty("file_id")
	private int fileId;

	@JsonProperty("name")
	private String name;

	@JsonProperty("id")
	private int id;

	@JsonProperty("email")
	private String email;

	@JsonProperty("account")
	private String account;

	/**
	 * Read from JSON and written back out, but not shown by toString below.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonProperty("pivot")
	private Pivot pivot;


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

	public Pivot getPivot() {
		return pivot;
	}

	public List<RoleItem> getRole() {
		return role;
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

	public void setPivot(Pivot pivot) {
		this.pivot = pivot;
	}

	public void setRole(List<RoleItem> role) {
		this.role = role;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	@Override
	public String toString() {
		// Prints every field except pivot, each value in single quotes; role is printed through
		// each RoleItem's own toString.
		return
				"UsersItem{" +
						"address = '" + address + '\'' +
						",role = '" + role + '\'' +
						",actual_user_id = '" + actualUserId + '\'' +
						",active = '" + active + '\'' +
						",created_at = '" + createdAt + '\'' +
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
