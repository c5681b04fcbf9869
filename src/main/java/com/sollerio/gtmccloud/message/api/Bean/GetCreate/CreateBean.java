/*
 * Holds the top-level JSON object with two arrays, groups and users, whose elements Jackson binds
 * to GroupsItem and UsersItem. The setters store the list reference they are given as is.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetCreate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * On write, a null list is left out. On read, unknown keys are skipped, so a response carrying
 * only one array leaves the other field null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateBean {

	@JsonProperty("groups")
	private List<GroupsItem> groups;

	@JsonProperty("users")
	private List<UsersItem> users;

	public List<GroupsItem> getGroups() {
		return groups;
	}

	public List<UsersItem> getUsers() {
		return users;
	}

	public void setGroups(List<GroupsItem> groups) {
		this.groups = groups;
	}

	public void setUsers(List<UsersItem> users) {
		this.users = users;
	}

	@Override
	public String toString() {
		return
				"CreateBean{" +
						"groups = '" + groups + '\'' +
						",users = '" + users + '\'' +
						"}";
	}
}
