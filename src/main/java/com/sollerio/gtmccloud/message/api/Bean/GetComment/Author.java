/*
 * Jackson binding for an author record in a comment response, mapping snake_case JSON keys to
 * camelCase fields with plain getters and setters. Unknown keys are skipped during reading, and
 * null String or object fields are left out when the object is written back. No field is validated
 * or converted beyond Jackson's own type binding. The nested file object binds to the File class
 * of this package.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetComment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Author{

	@JsonProperty("address")
	private String address;

	/**
	 * Primitive int fields such as this one read as 0 when their key is missing, so 0 cannot be
	 * told apart from an absent value.
	 */
	@JsonProperty("actual_user_id")
	private int actualUserId;

	@JsonProperty("active")
	private int active;

	@JsonProperty("created_at")
	private String createdAt;

	@JsonProperty("database")
	private String database;

	/**
	 * Both limit times are kept as raw strings; nothing here parses them or checks that the start
	 * comes before the end.
	 */
	@JsonProperty("limit_time_start")
	private String limitTimeStart;

	@JsonProperty("limit_time_end")
	private String limitTimeEnd;

	/**
	 * Refers to the File type of this package, not a file-system class; it is null when the JSON
	 * has no file key.
	 */
	@JsonProperty("file")
	private File file;

	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("phone")
	private String phone;

	/**
	 * Held apart from the nested file object; nothing here checks that it matches that object's
	 * id.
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

	public String getAccount(){
		return account;
	}

	public int getActive(){
		return active;
	}

	public int getActualUserId(){
		return actualUserId;
	}

	public String getAddress(){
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

	public File getFile(){
		return file;
	}

	public int getFileId(){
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

	public String getPhone(){
		return phone;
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

	public void setAddress(String address){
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

	public void setFile(File file){
		this.file = file;
	}

	public void setFileId(int fileId){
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

	public void setPhone(String phone){
		this.phone = phone;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	/**
	 * Labels use the JSON key names, not the Java field names, and every value, numbers included,
	 * is wrapped in single quotes; the nested file prints through its own toString.
	 */
	@Override
	public String toString() {
		return 
			"Author{" + 
			"address = '" + address + '\'' + 
			",actual_user_id = '" + actualUserId + '\'' + 
			",active = '" + active + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",database = '" + database + '\'' + 
			",limit_time_start = '" + limitTimeStart + '\'' + 
			",limit_time_end = '" + limitTimeEnd + '\'' + 
			",file = '" + file + '\'' + 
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
