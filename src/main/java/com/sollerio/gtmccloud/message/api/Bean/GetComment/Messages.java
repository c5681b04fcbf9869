/*
 * Jackson binding that splits a thread's messages into two lists, old and latest, both of
 * LatestItem. Either list stays null when its key is absent.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetComment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Messages{

	/**
	 * An empty JSON array gives an empty list rather than null; nothing here merges or orders the
	 * two lists.
	 */
	@JsonProperty("old")
	private List<LatestItem> old;

	@JsonProperty("latest")
	private List<LatestItem> latest;

	public List<LatestItem> getLatest(){
		return latest;
	}

	public List<LatestItem> getOld(){
		return old;
	}

	public void setLatest(List<LatestItem> latest){
		this.latest = latest;
	}

	public void setOld(List<LatestItem> old){
		this.old = old;
	}

	@Override
	public String toString() {
		return 
			"Messages{" + 
			"old = '" + old + '\'' + 
			",latest = '" + latest + '\'' + 
			"}";
		}
}
