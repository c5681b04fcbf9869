/*
 * Jackson binding for one language entry inside a group, with code, names, an active flag,
 * timestamps and a nested pivot object. Unknown keys are ignored at both the class level and
 * within the pivot.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetComment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LangsItem{

	@JsonProperty("code")
	private String code;

	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("name")
	private String name;

	@JsonProperty("active")
	private int active;

	/**
	 * Declared as Object, so Jackson stores whatever JSON value arrives: null, a string, a number,
	 * or a map or list; a caller must check the type before casting.
	 */
	@JsonProperty("created_at")
	private Object createdAt;

	/**
	 * The property-level ignoreUnknown lets extra keys inside the pivot object be skipped while it
	 * is bound.
	 */
	@JsonProperty("pivot")
	@JsonIgnoreProperties(ignoreUnknown = true)
	private Pivot pivot;

	@JsonProperty("id")
	private int id;

	/**
	 * Kept apart from name; both are stored as given.
	 */
	@JsonProperty("title_name")
	private String titleName;

	public int getActive(){
		return active;
	}

	public String getCode(){
		return code;
	}

	public Object getCreatedAt(){
		return createdAt;
	}

	public int getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public Pivot getPivot(){
		return pivot;
	}

	public String getTitleName(){
		return titleName;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setActive(int active){
		this.active = active;
	}

	public void setCode(String code){
		this.code = code;
	}

	public void setCreatedAt(Object createdAt){
		this.createdAt = createdAt;
	}

	public void setId(int id){
		this.id = id;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setPivot(Pivot pivot){
		this.pivot = pivot;
	}

	public void setTitleName(String titleName){
		this.titleName = titleName;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	@Override
	public String toString() {
		return 
			"LangsItem{" + 
			"code = '" + code + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",name = '" + name + '\'' + 
			",active = '" + active + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",pivot = '" + pivot + '\'' + 
			",id = '" + id + '\'' + 
			",title_name = '" + titleName + '\'' + 
			"}";
		}
}
