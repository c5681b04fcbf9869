/*
 * Root of a post-article response: Jackson reads the JSON top level into it, turning "data" into a
 * Data tree and keeping "message" as text.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostArticle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PostArticleBean{

	/**
	 * Null when the response has no data key, so check it before reaching into
	 * getData().getGroups().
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
		// Nests the whole Data tree's toString inside quotes, which can make a long single line.
		return 
			"PostArticleBean{" + 
			"data = '" + data + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
