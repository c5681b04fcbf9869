/*
 * Binds the object found under key "4" in Statuses to a "class" string and a Descriptions object.
 * Unknown keys do not fail the read, and null members stay out of written JSON.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JsonMember4
{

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
		// Nested descriptions are rendered through their own toString, and a missing one appears
		// as 'null'.
		return 
			"JsonMember4{" + 
			"class = '" + jsonMemberClass + '\'' + 
			",descriptions = '" + descriptions + '\'' + 
			"}";
		}
}
