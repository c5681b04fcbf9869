/*
 * Root of a change-status response: Jackson maps "data" to this package's Data and keeps "message"
 * as text.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostChangeStatus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PostChangeStatusBean{

	/**
	 * This is the PostChangeStatus Data, not the same-named class in the article or comment
	 * packages, so imports must not mix them.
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
		// Embeds the Data toString inside quotes, giving one single-line dump of the whole
		// response.
		return 
			"PostChangeStatusBean{" + 
			"data = '" + data + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
