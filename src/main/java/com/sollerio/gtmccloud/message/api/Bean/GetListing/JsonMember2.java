/*
 * Holds the status entry under key "2" of Statuses, with the same shape as the other numbered
 * members: a "class" string plus a Descriptions object. Extra keys are ignored, and nulls are
 * omitted when writing.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JsonMember2
{

	@JsonProperty("class")
	private String jsonMemberClass;

	@JsonProperty("descriptions")
	private Descriptions descriptions;

	public Descriptions getDescriptions()
	{
		return descriptions;
	}

	public  String getJsonMemberClass()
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
		// Each value is wrapped in quotes, so an absent field prints as class = 'null'.
		return 
			"JsonMember2{" + 
			"class = '" + jsonMemberClass + '\'' + 
			",descriptions = '" + descriptions + '\'' + 
			"}";
		}
}
