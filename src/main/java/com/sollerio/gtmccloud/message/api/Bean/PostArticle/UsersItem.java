/*
 * Maps one element of a group's "users" array: account details, a time window given as two
 * strings, and a Pivot. Jackson fills it through the setters. address, phone and file_id are typed
 * Object, so any JSON value fits and arrives as null, a String, Number or Boolean, or a Map or
 * List for nested JSON. Unknown keys are skipped, and null references are left out when writing.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostArticle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UsersItem{

	/**
	 * Kept in Jackson's untyped form, so callers must test the runtime type before casting; a JSON
	 * object here becomes a Map.
	 */
	@JsonProperty("address")
	private Object address;

	/**
	 * actual_user_id is read separately from id; both are ints that read as 0 when absent.
	 */
	@JsonProperty("actual_user_id")
	private int actualUserId;

	/**
	 * active is an int, not a boolean, so a JSON 1 or 0 is kept exactly as given.
	 */
	@JsonProperty("active")
	private int active;

	@JsonProperty("created_at")
	private String createdAt;

	/**
	 * database is carried as an unparsed string.
	 */
	@JsonProperty("database")
	private String database;

	/**
	 * Start and end are raw strings; nothing here parses them or checks that start comes before
	 * end.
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
	 * Like address and phone, file_id is untyped; a whole number arrives as Integer, or Long when
	 * it does not fit in an int.
	 */
	@JsonProperty("file_id")
	private Object fileId;

	@JsonProperty("name")
	private String name;

	/**
	 * The Pivot read from this user's own "pivot" object, separate from the one on the enclosing
	 * GroupsItem.
	 */
	@JsonProperty("pivot")
	private Pivot pivot;

	@JsonProperty("id")
	private int id;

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
		// Prints every field, email and account included, so logging this object writes those
		// values out; Object fields use their runtime toString, for example a Map prints as
		// {key=value}.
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
