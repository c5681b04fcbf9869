/*
 * Maps one group entry of the create response: integer flags, timestamps, the group's language
 * list (LangsItem) and its member list (UsersItem). Jackson fills the fields from their snake_case
 * keys, the accessors pass values straight through, and toString renders every field, nested lists
 * included.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetCreate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * NON_NULL drops only null references (timestamps and lists) on output. The int and long fields
 * are always written, even when they hold 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupsItem {

	/**
	 * Kept as an int rather than a boolean, so any integer in the JSON is stored as is; a missing
	 * key leaves 0.
	 */
	@JsonProperty("app_public")
	private int appPublic;

	@JsonProperty("app_active")
	private int appActive;

	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("created_at")
	private String createdAt;

	@JsonProperty("langs")
	private List<LangsItem> langs;

	/**
	 * This is the only long id in these beans; the ids in LangsItem and UsersItem are int, so a
	 * value above 2147483647 fits here but not there.
	 */
	@JsonProperty("id")
	private long id;

	@JsonProperty("sort")
	private int sort;

	@JsonProperty("default_lang_id")
	private int defaultLangId;

	/**
	 * Members of the group; each UsersItem may carry its own Pivot, read from the same JSON
	 * object.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonProperty("users")
	private List<UsersItem> users;

	public int getAppActive() {
		return appActive;
	}

	public int getAppPublic() {
		return appPublic;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public int getDefaultLangId() {
		return defaultLangId;
	}

	public long getId() {
		return id;
	}

	public List<LangsItem> getLangs() {
		return langs;
	}

	public int getSort() {
		return sort;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public List<UsersItem> getUsers() {
		return users;
	}

	public void setAppActive(int appActive) {
		this.appActive = appActive;
	}

	public void setAppPublic(int appPublic) {
		this.appPublic = appPublic;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setDefaultLangId(int defaultLangId) {
		this.defaultLangId = defaultLangId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLangs(List<LangsItem> langs) {
		this.langs = langs;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUsers(List<UsersItem> users) {
		this.users = users;
	}

	@Override
	public String toString() {
		return
				"GroupsItem{" +
						"app_public = '" + appPublic + '\'' +
						",app_active = '" + appActive + '\'' +
						",updated_at = '" + updatedAt + '\'' +
						",created_at = '" + createdAt + '\'' +
						",langs = '" + langs + '\'' +
						",id = '" + id + '\'' +
						",sort = '" + sort + '\'' +
						",default_lang_id = '" + defaultLangId + '\'' +
						",users = '" + users + '\'' +
						"}";
	}
}
