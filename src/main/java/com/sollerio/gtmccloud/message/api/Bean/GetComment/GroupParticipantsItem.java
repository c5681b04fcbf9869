/*
 * Jackson binding for one link between a thread and a group, holding the two ids, its own id and
 * two timestamp strings. Unknown keys are ignored, and the class does no validation.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetComment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GroupParticipantsItem{

	/**
	 * thread_id and group_id are primitive ints, so each reads 0 when missing, and both are always
	 * written on serialization.
	 */
	@JsonProperty("thread_id")
	private int threadId;

	@JsonProperty("updated_at")
	private String updatedAt;

	@JsonProperty("group_id")
	private int groupId;

	/**
	 * Timestamps stay as unparsed strings.
	 */
	@JsonProperty("created_at")
	private String createdAt;

	@JsonProperty("id")
	private int id;

	public String getCreatedAt(){
		return createdAt;
	}

	public int getGroupId(){
		return groupId;
	}

	public int getId(){
		return id;
	}

	public int getThreadId(){
		return threadId;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public void setGroupId(int groupId){
		this.groupId = groupId;
	}

	public void setId(int id){
		this.id = id;
	}

	public void setThreadId(int threadId){
		this.threadId = threadId;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	@Override
	public String toString() {
		return 
			"GroupParticipantsItem{" + 
			"thread_id = '" + threadId + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",group_id = '" + groupId + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",id = '" + id + '\'' + 
			"}";
		}
}
