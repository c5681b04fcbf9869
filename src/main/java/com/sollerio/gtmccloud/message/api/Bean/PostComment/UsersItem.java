/*
 * Maps one user inside a comment-response group, with account fields, a two-string time window and
 * its own Pivot. Jackson sets everything through the setters. address, phone and file_id are
 * Object, so they take whatever JSON value arrives: null, a scalar, a Map or a List. Undeclared
 * keys are skipped on read, and null references are omitted on write.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostComment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UsersItem{

	/**
	 * Untyped, so a JSON object arrives as a Map and a string as a String; test the type before
	 * casting.
	 */
	@JsonProperty("address")
	private Object address;

	/**
	 * actual_user_id and id are separate ints, and each reads as 0 when missing.
	 */
	@JsonProperty("actual_user_id")
	private int actualUserId;

	/**
	 * Kept as an int rather than a boolean, so the exact number sent is preserved.
	 */
	@JsonProperty("active")
	private int active;

	@JsonProperty("created_at")
	private String createdAt;

	/**
	 * database is passed through as unparsed text.
	 */
	@JsonProperty("database")
	private String database;

	/**
	 * The window bounds are raw strings; they are neither parsed nor compared here.
	 */
	@JsonProperty("limit_time_start")
	private String limitTimeStart;

	@JsonProperty("limit_time_end")
	private String limitTimeEnd;

	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("phone")
	private Object phone;

	/**
	 * file_id is untyped; a whole number arrives as Integer, or Long if it is too large for an
	 * int.
	 */
	@JsonProperty("file_id")
	private Object fileId;

	@JsonProperty("name")
	private String name;

	/**
	 * The user's own Pivot, read separately from the enclosing group's pivot.
	 */
	@JsonProperty("pivot")
	private Pivot pivot;

	@JsonProperty("id")
	private int id;

	/**
	 * email and account are plain strings with no format checking.
	 */
	@JsonProperty("email")
	private String email;

	@JsonProperty("account")
	private String account;

	public String getAccount(){
		return account;
	}

	public int getActive(){
		return active;
	}

	public int getActualUserId(){
		return actualUserId;
	}

	public Object getAddress(){
		return address;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public String getDatabase(){
		return database;
	}

	public String getEmail(){
		return email;
	}

	public Object getFileId(){
		return fileId;
	}

	public int getId(){
		return id;
	}

	public String getLimitTimeEnd(){
		return limitTimeEnd;
	}

	public String getLimitTimeStart(){
		return limitTimeStart;
	}

	public String getName(){
		return name;
	}

	public Object getPhone(){
		return phone;
	}

	public Pivot getPivot(){
		return pivot;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setAccount(String account){
		this.account = account;
	}

	public void setActive(int active){
		this.active = active;
	}

	public void setActualUserId(int actualUserId){
		this.actualUserId = actualUserId;
	}

	public void setAddress(Object address){
		this.address = address;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public void setDatabase(String database){
		this.database = database;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public void setFileId(Object fileId){
		this.fileId = fileId;
	}

	public void setId(int id){
		this.id = id;
	}

	public void setLimitTimeEnd(String limitTimeEnd){
		this.limitTimeEnd = limitTimeEnd;
	}

	public void setLimitTimeStart(String limitTimeStart){
		this.limitTimeStart = limitTimeStart;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setPhone(Object phone){
		this.phone = phone;
	}

	public void setPivot(Pivot pivot){
		this.pivot = pivot;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	@Override
 	public String toString(){
		// Prints all fields, including email and account, so this output exposes those values
		// wherever it is logged; Object fields use their runtime toString.
		return 
			"UsersItem{" + 
			"address = '" + address + '\'' + 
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
			",pivot = '" + pivot + '\'' + 
			",id = '" + id + '\'' + 
			",email = '" + email + '\'' + 
			",account = '" + account + '\'' + 
			"}";
		}
}
