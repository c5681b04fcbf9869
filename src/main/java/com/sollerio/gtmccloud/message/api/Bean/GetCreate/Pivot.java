/*
 * Carries the user, role and group ids of a join record, all as int, so an absent key reads as 0.
 * Jackson binds group_id through its annotated field, while the accessor pairs serve callers.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetCreate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Pivot{


	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonProperty("user_id")
	private int userId;

	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonProperty("role_id")
	private int roleId;

	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonProperty("group_id")
	private int groupId;

	/**
	 * Despite its name, this assigns groupId; because it takes a parameter, Jackson does not treat
	 * it as a getter.
	 */
	public void getGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getRoleId(){
		return roleId;
	}

	public int getUserId(){
		return userId;
	}

	public void setRoleId(int roleId){
		this.roleId = roleId;
	}

	public void setUserId(int userId){
		this.userId = userId;
	}

	@Override
 	public String toString(){
		return 
			"Pivot{" + 
			"user_id = '" + userId + '\'' + 
			",role_id = '" + roleId + '\'' +
			",group_id = '" + groupId + '\'' +
			"}";
		}

	/**
	 * Reads group_id; Jackson also uses it when writing the property out.
	 */
	public int getGroupId() {
	    return groupId;
    }
}
