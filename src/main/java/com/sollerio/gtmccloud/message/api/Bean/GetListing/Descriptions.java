/*
 * Holds a description under the two keys tw and en.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Descriptions {

	@JsonProperty("tw")
	private String descriptionTw;

	@JsonProperty("en")
	private String descriptionEn;

	public String getEn() {
		return descriptionEn;
	}

	public String getTw() {
		return descriptionTw;
	}

	public void setEn(String descriptionEn) {
		this.descriptionEn = descriptionEn;
	}

	public void setTw(String descriptionTw) {
		this.descriptionTw = descriptionTw;
	}

	@Override

 	public String toString(){
		return 
			"Descriptions{" + 
			"tw = '" + descriptionTw + '\'' + 
			",en = '" + descriptionEn + '\'' + 
			"}";
	}
}
