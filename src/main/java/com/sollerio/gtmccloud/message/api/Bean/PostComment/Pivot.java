/*
 * Holds the group_id and user_id pair read from any "pivot" object in a comment response, under a
 * group or a user.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostComment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Pivot{

	/**
	 * Ints, so missing keys read as 0 and are still written, since NON_NULL only affects
	 * references.
	 */
	@JsonProperty("group_id")
	private int groupId;

	@JsonProperty("user_id")
	private int userId;

	public int getGroupId(){
		return groupId;
	}

	public int getUserId(){
		return userId;
	}

	public void setGroupId(int groupId){
		this.groupId = groupId;
	}

	public void setUserId(int userId){
		this.userId = userId;
	}

	@Override
 	public String toString(){
		// For example, groupId 4 and userId 9 print as Pivot{group_id = '4',user_id = '9'}.
		return 
			"Pivot{" + 
			"group_id = '" + groupId + '\'' + 
			",user_id = '" + userId + '\'' + 
			"}";
		}
}
