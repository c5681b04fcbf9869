/*
 * Maps one language attached to a group: code, names, an active flag, timestamps and a Pivot of
 * related ids. Fields are bound by their JSON keys and unknown keys are skipped. toString prints
 * each field, the Pivot included.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetCreate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LangsItem {

	@JsonProperty("code")
	private String code;

	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("name")
	private String name;

	@JsonProperty("active")
	private int active;

	/**
	 * Typed as Object, unlike updated_at, so Jackson keeps whatever the key holds: a JSON string
	 * becomes a String, a number becomes a numeric type, and null stays null.
	 */
	@JsonProperty("created_at")
	private Object createdAt;

	/**
	 * The same Pivot type is used by users and roles; only the ids present in this JSON object are
	 * set, and the rest stay 0.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonProperty("pivot")
	private Pivot pivot;

	@JsonProperty("id")
	private int id;

	@JsonProperty("title_name")
	private String titleName;

	public int getActive() {
		return active;
	}

	public String getCode() {
		return code;
	}

	public Object getCreatedAt() {
		return createdAt;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Pivot getPivot() {
		return pivot;
	}

	public String getTitleName() {
		return titleName;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCreatedAt(Object createdAt) {
		this.createdAt = createdAt;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPivot(Pivot pivot) {
		this.pivot = pivot;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setUpdatedAt(String updatedAt) {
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
