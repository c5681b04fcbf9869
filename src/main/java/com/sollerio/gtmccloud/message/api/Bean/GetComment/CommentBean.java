/*
 * Jackson binding for the top level of a comment response: the message lists, the thread, the
 * participating users and groups, and two id lists. Each nested object binds to its own class, and
 * any list or object whose key is missing stays null. Unknown keys are ignored during reading.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetComment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommentBean{

	/**
	 * Null when the response has no messages key, so a caller reaching the latest list must check
	 * this level and the list below it.
	 */
	@JsonProperty("messages")
	private Messages messages;

	@JsonProperty("groups")
	private List<GroupsItem> groups;

	/**
	 * This JSON key and groupParticipantsIds are camelCase, unlike the snake_case keys of the
	 * nested types, so each annotation value must match the response exactly.
	 */
	@JsonProperty("participantsIds")
	private List<Integer> participantsIds;

	@JsonProperty("thread")
	private Thread thread;

	/**
	 * Uses the same UsersItem element type as the users list of GroupsItem.
	 */
	@JsonProperty("users")
	private List<UsersItem> users;

	@JsonProperty("groupParticipantsIds")
	private List<Integer> groupParticipantsIds;

	public List<Integer> getGroupParticipantsIds(){
		return groupParticipantsIds;
	}

	public List<GroupsItem> getGroups(){
		return groups;
	}

	public Messages getMessages(){
		return messages;
	}

	public List<Integer> getParticipantsIds(){
		return participantsIds;
	}

	public Thread getThread(){
		return thread;
	}

	public List<UsersItem> getUsers(){
		return users;
	}

	public void setGroupParticipantsIds(List<Integer> groupParticipantsIds){
		this.groupParticipantsIds = groupParticipantsIds;
	}

	public void setGroups(List<GroupsItem> groups){
		this.groups = groups;
	}

	public void setMessages(Messages messages){
		this.messages = messages;
	}

	public void setParticipantsIds(List<Integer> participantsIds){
		this.participantsIds = participantsIds;
	}

	public void setThread(Thread thread){
		this.thread = thread;
	}

	public void setUsers(List<UsersItem> users){
		this.users = users;
	}

	@Override
	public String toString() {
		return 
			"CommentBean{" + 
			"messages = '" + messages + '\'' + 
			",groups = '" + groups + '\'' + 
			",participantsIds = '" + participantsIds + '\'' + 
			",thread = '" + thread + '\'' + 
			",users = '" + users + '\'' + 
			",groupParticipantsIds = '" + groupParticipantsIds + '\'' + 
			"}";
		}
}
