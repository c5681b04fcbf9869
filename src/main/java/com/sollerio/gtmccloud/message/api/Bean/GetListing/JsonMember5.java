/*
 * Stores the Statuses entry under key "5" as a "class" string plus a nested Descriptions object.
 * Unknown properties are skipped, and null values are left out when the object is written.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JsonMember5
{

	/**
	 * The annotation maps the reserved word "class" from JSON onto this differently named field.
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
			"JsonMember5{" + 
			"class = '" + jsonMemberClass + '\'' + 
			",descriptions = '" + descriptions + '\'' + 
			"}";
		}
}
