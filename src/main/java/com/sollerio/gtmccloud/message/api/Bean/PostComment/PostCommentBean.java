/*
 * Root of a comment response: "data" becomes this package's Data tree and "message" stays as text.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostComment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PostCommentBean{

	/**
	 * Null when the response carries no data, so check it before reading groups or users.
	 */
	@JsonProperty("data")
	private Data data;

	@JsonProperty("message")
	private String message;

	public Data getData(){
		return data;
	}

	public String getMessage(){
		return message;
	}

	public void setData(Data data){
		this.data = data;
	}

	public void setMessage(String message){
		this.message = message;
	}

	@Override
 	public String toString(){
		// Wraps the nested Data dump in quotes, producing one long line for the whole response.
		return 
			"PostCommentBean{" + 
			"data = '" + data + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
