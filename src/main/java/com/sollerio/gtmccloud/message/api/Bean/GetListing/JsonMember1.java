/*
 * Holds the status entry under key "1" of Statuses: a "class" string and a nested Descriptions
 * object. Unknown JSON keys are skipped on read, and null fields are left out on write.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JsonMember1
{

	/**
	 * "class" is a Java keyword, so the annotation maps that JSON key onto jsonMemberClass
	 * instead.
	 */
	@JsonProperty("class")
	private String jsonMemberClass;

	@JsonProperty("descriptions")
	private Descriptions descriptions;

	public Descriptions getDescriptions()
	{
		return descriptions;
	}

	public String getJsonMemberClass()
	{
		return jsonMemberClass;
	}

	public void setDescriptions(Descriptions descriptions)
	{
		this.descriptions = descriptions;
	}

	public void setJsonMemberClass(String jsonMemberClass)
	{
		this.jsonMemberClass = jsonMemberClass;
	}

	@Override
 	public String toString()
	{
		return 
			"JsonMember1{" + 
			"class = '" + jsonMemberClass + '\'' + 
			",descriptions = '" + descriptions + '\'' + 
			"}";
		}
}
